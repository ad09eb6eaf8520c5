/*
 * Holds one uploaded file's form field name, client file name, content type and saved File; all
 * are set once in the constructor and only read afterwards.
 */
package net.drasazo.bean;

import java.io.File;

/**
 * 上传后的文件信息
 */
public class UploadFile {

	/**
	 * 表单中的参数名
	 */
	private String parameterName;

	/**
	 * 客户端的原文件名
	 */
	private String originalFileName;

	/**
	 * 文件类型
	 */
	private String contentType;

	/**
	 * 保存后的文件（随机文件名）
	 */
	private File file;

	public UploadFile(String parameterName, String originalFileName, String contentType, File file) {
		this.parameterName = parameterName;
		this.originalFileName = originalFileName;
		this.contentType = contentType;
		this.file = file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getOriginalFileName() {
		return originalFileName;
	}

	public String getContentType() {
		return contentType;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Returns the saved file's name, not the client's, and throws NullPointerException if file is
	 * null.
	 */
	public String getFileName() {
		return file.getName();
	}
}
