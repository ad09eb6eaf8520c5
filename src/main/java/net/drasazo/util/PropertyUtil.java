/*
 * Loads and saves java.util.Properties files by path, opening a stream per call and closing it in
 * finally. I/O failures are printed and swallowed: reading a missing file returns an empty
 * Properties, and a failed write gives the caller no signal.
 */
package net.drasazo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PropertyUtil {

	public static Properties readProperties(String file){
		Properties ps = new Properties();
		InputStream in = null;
		
		try {
			in = new FileInputStream(new File(file));
			ps.load(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ps;
	}

	public static void writeProperties(String file,Properties ps,String remark){
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(file));
			// The remark becomes the header comment; the two-argument overload passes null, which
			// writes no comment line.
			ps.store(out, remark);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void writeProperties(String file,Properties ps){
		PropertyUtil.writeProperties(file, ps, null);
	}
}
