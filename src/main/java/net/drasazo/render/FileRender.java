/*
 * Sends a stored input stream to the client as a download attachment named by FILE_NAME, and
 * closes that stream after the copy or after a failure.
 */
package net.drasazo.render;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;

/**
 * 文件下载渲染器，输出后关闭文件流
 */
public class FileRender extends Render {

	public static final String FILE_NAME = "FILE_NAME";
	public static final String FILE_DATA_INPUTSTREAM = "FILE_DATA_INPUTSTREAM";

	@Override
	public void render() {
		HttpServletResponse response = ActionContext.getContext().getResponse();
		String fileName = getAttr(FILE_NAME);
		response.setContentType("application/octet-stream");
		try (InputStream is = getAttr(FILE_DATA_INPUTSTREAM)) {
			// URLEncoder turns spaces into +, so they are replaced with %20; "my report.pdf"
			// becomes "my%20report.pdf".
			response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
			OutputStream out = response.getOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			// Copies 8192 bytes at a time until read returns -1.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
