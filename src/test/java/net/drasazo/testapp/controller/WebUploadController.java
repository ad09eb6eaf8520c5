/*
 * Handlers that echo uploaded files and form fields as text. describe gives parameter name,
 * original name and saved path for each file, or "none" when the file is null.
 */
package net.drasazo.testapp.controller;

import java.util.Arrays;
import java.util.List;

import net.drasazo.bean.UploadFile;
import net.drasazo.controllers.Controller;
import net.drasazo.render.Render;

public class WebUploadController extends Controller {

	public Render one(UploadFile doc, String title) {
		return renderText(title + "|" + describe(doc));
	}

	public Render tags(String[] tag) {
		return renderText(Arrays.toString(tag));
	}

	public Render into(String dir) {
		// Replies with the file count first, then one described file per entry, each after a pipe.
		List<UploadFile> files = getFiles(dir);
		StringBuilder sb = new StringBuilder(String.valueOf(files.size()));
		for (UploadFile file : files) {
			sb.append("|").append(describe(file));
		}
		return renderText(sb.toString());
	}

	private String describe(UploadFile file) {
		return file == null ? "none" : file.getParameterName() + ":" + file.getOriginalFileName() + ":" + file.getFile().getAbsolutePath();
	}
}
