/*
 * Reads the whole request body as UTF-8 text and parses it as a JSON object. Blank bodies and any
 * read or parse failure come back as null.
 */
package net.drasazo.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求工具
 */
public class RequestUtil {

	/**
	 * 以JSON对象读取请求体（UTF-8）；请求体为空或不是JSON对象时返回null
	 */
	public static JSONObject getRequestBodyAsJSON(HttpServletRequest request) {
		try {
			InputStream in = request.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads until end of stream in 4096-byte chunks, so bodies of any length are read in
			// full.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			String body = out.toString("UTF-8");
			if (StringUtil.isBlank(body)) {
				return null;
			}
			return JSON.parseObject(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
