/*
 * Renames an uploaded file to a random UUID in the same directory, keeping the original suffix, so
 * photo.png becomes a UUID followed by .png.
 */
package net.drasazo.upload;

import com.oreilly.servlet.multipart.FileRenamePolicy;

import java.io.File;
import java.util.UUID;

import net.drasazo.util.FileUtil;

/**
 *
 * 随机产生文件名
 *
 */
public class RandomFileRenamePolicy implements FileRenamePolicy {

	/**
	 * 返回新生成的File对象
	 */
	public File rename(File file) {
		String fileName = UUID.randomUUID().toString();
		String path = file.getParent();
		if( !(path.endsWith("/")) ){
			path += "/";
		}
		
		return new File( path, fileName + "." + FileUtil.getFileSuffix(file.getName()));
	}

}
