/*
 * Serialises objects to JSON strings with fastjson, optionally keeping or dropping named
 * properties through a SimplePropertyPreFilter built per call.
 */
package net.drasazo.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

import java.util.Arrays;

/**
 * JSON输出（fastjson），Controller的json渲染使用
 */
public class JsonUtil {

	public static String toJson(Object obj) {
		return JSON.toJSONString(obj);
	}

	/**
	 * 只把param中的字段变成json（各层对象都按字段名过滤）
	 */
	public static String toJsonWith(Object obj, String... param) {
		SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
		// The filter matches property names at every nesting level, and an empty include list lets
		// every property through.
		filter.getIncludes().addAll(Arrays.asList(param));
		return JSON.toJSONString(obj, filter);
	}

	/**
	 * 除了param中的字段，其余全部变成json
	 */
	public static String toJsonWithOut(Object obj, String... param) {
		SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
		// An excluded name is dropped wherever it appears in the object graph.
		filter.getExcludes().addAll(Arrays.asList(param));
		return JSON.toJSONString(obj, filter);
	}
}
