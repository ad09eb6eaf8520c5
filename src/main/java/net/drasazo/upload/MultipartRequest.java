/*
 * Parses a multipart request in two stages. parseRequest only records the request and the byte
 * limit, and the first call to a parameter or file method builds the cos parser once, which reads
 * the whole body and saves the uploads. parseFiles then builds the UploadFile list once, and on
 * every call it moves the kept files into the requested directory. parseRequest must come before
 * any other call. setMaxPostSize has an effect only until the parser is built.
 */
package net.drasazo.upload;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.drasazo.bean.UploadFile;
import net.drasazo.configs.Config;
import net.drasazo.util.FileUtil;

/**
 * multipart/form-data 请求的解析（基于cos）。
 * 请求体在第一次读取参数或文件时才解析：文件以随机文件名存入Config的上传路径，
 * 后缀在 configUploadExcludeSuffixs() 中的文件被删除；parseFiles 指定其它路径时文件移到该路径。
 */
public class MultipartRequest {

	private HttpServletRequest request;

	/**
	 * 请求体的最大字节数
	 */
	private int maxPostSize;

	private com.oreilly.servlet.MultipartRequest multi;

	/**
	 * 已保存的文件
	 */
	private List<UploadFile> files;

	/**
	 * 记下请求，最大大小取自 Config.configUploadMaxSize()（k）
	 */
	public void parseRequest(HttpServletRequest request) {
		this.request = request;
		// The config value is in kilobytes, so 10240 becomes 10485760 bytes.
		this.maxPostSize = Config.getConfig().configUploadMaxSize() * 1024;
	}

	/**
	 * 最大大小（k），与 Config.configUploadMaxSize() 同单位；在请求体解析前有效
	 */
	public void setMaxPostSize(int maxPostSize) {
		this.maxPostSize = maxPostSize * 1024;
	}

	private com.oreilly.servlet.MultipartRequest getMulti() {
		// The parser is built once and then shared, so the size limit and the directory are fixed
		// at that first call.
		if (multi == null) {
			File dir = new File(Config.getConfig().configUploadPath());
			// Creates the configured upload directory if it is absent before cos writes files into
			// it.
			dir.mkdirs();
			try {
				multi = new com.oreilly.servlet.MultipartRequest(request, dir.getPath(), maxPostSize, "UTF-8", new RandomFileRenamePolicy());
			} catch (IOException e) {
				// A parsing failure reaches whichever getter or file method triggered the parse as
				// an unchecked exception.
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return multi;
	}

	public String getParameter(String name) {
		return getMulti().getParameter(name);
	}

	public Map<String, String[]> getParameterMap() {
		Map<String, String[]> map = new HashMap<String, String[]>();
		Enumeration<?> names = getMulti().getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			// multi is non-null here because the getMulti call above built it.
			map.put(name, multi.getParameterValues(name));
		}
		return map;
	}

	/**
	 * 保存到Config的上传路径
	 */
	public List<UploadFile> parseFiles() {
		return parseFiles(Config.getConfig().configUploadPath());
	}

	/**
	 * 保存到指定路径
	 */
	public List<UploadFile> parseFiles(String uploadPath) {
		// The list is built only once; a later call with another path reuses it and only moves the
		// files again.
		if (files == null) {
			files = new ArrayList<UploadFile>();
			List<String> excludes = Config.getConfig().configUploadExcludeSuffixs();
			Enumeration<?> names = getMulti().getFileNames();
			while (names.hasMoreElements()) {
				String name = (String) names.nextElement();
				File file = multi.getFile(name);
				// Skips file fields that have no saved file.
				if (file == null) {
					continue;
				}
				if (isExcluded(multi.getOriginalFileName(name), excludes)) {
					file.delete();
					continue;
				}
				files.add(new UploadFile(name, multi.getOriginalFileName(name), multi.getContentType(name), file));
			}
		}
		File dir = new File(uploadPath);
		dir.mkdirs();
		for (int i = 0; i < files.size(); i++) {
			UploadFile uploadFile = files.get(i);
			File target = new File(dir, uploadFile.getFileName());
			// Moves a file only when its target differs from its current location, so files
			// already in that directory stay where they are.
			if (!target.getAbsoluteFile().equals(uploadFile.getFile().getAbsoluteFile())) {
				try {
					// Files.move without options fails if the target already exists, and that
					// failure surfaces as a RuntimeException.
					Files.move(uploadFile.getFile().toPath(), target.toPath());
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				// Replaces the entry so that later calls and parseFile see the moved file.
				files.set(i, new UploadFile(uploadFile.getParameterName(), uploadFile.getOriginalFileName(), uploadFile.getContentType(), target));
			}
		}
		return files;
	}

	/**
	 * 参数名对应的文件，没有时为null
	 */
	public UploadFile parseFile(String parameterName) {
		// Saves to the default path only when no list exists yet; a list from an earlier
		// parseFiles(path) is used as it is.
		if (files == null) {
			parseFiles();
		}
		for (UploadFile file : files) {
			if (file.getParameterName().equals(parameterName)) {
				return file;
			}
		}
		return null;
	}

	private boolean isExcluded(String fileName, List<String> excludes) {
		if (excludes == null) {
			return false;
		}
		String suffix = FileUtil.getFileSuffix(fileName);
		for (String exclude : excludes) {
			// Strips a leading dot, so ".jsp" and "jsp" compare the same against the suffix,
			// ignoring case.
			if (exclude.startsWith(".")) {
				exclude = exclude.substring(1);
			}
			if (exclude.equalsIgnoreCase(suffix)) {
				return true;
			}
		}
		return false;
	}
}
