/*
 * Converts HTTP request data into the typed values controller methods take: strings, numbers,
 * booleans, dates, enums, uploaded files, bean objects, lists and arrays. Named scalar getters go
 * through parseRequestString, and index-based getters read the ActionContext URL parameters; both
 * then pass through private helpers that return null for blank or unparseable text instead of
 * throwing. Object, list and array parsing first asks the DrasazoRequest whether it is a JSON
 * request. If so, values come from its JSON data by type; otherwise they are built from the flat
 * parameter map using keys such as "user.name" or "user[0][name]". Whenever the ActionContext
 * holds a multipart request, its parameters are read in place of the servlet request's.
 */
package net.drasazo.controllers;

import com.alibaba.fastjson.TypeReference;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import net.drasazo.action.DrasazoRequest;
import net.drasazo.annotation.Inject;
import net.drasazo.annotation.UseSetMethod;
import net.drasazo.bean.UploadFile;
import net.drasazo.converter.TypeConverter;
import net.drasazo.converter.TypeMismatchException;
import net.drasazo.domains.Domain;
import net.drasazo.ioc.ActionContext;
import net.drasazo.upload.MultipartRequest;
import net.drasazo.util.DateUtil;
import net.drasazo.util.EnumUtil;
import net.drasazo.util.NumberUtil;
import net.drasazo.util.StringUtil;

/**
 * 解析请求参数
 */
public class ParamParser {

	@Inject
	private TypeConverter typeConverter;
	
	/**
	 * 解析请求中string类型的参数
	 * @param name 参数名
	 * @param pattern 日期格式
	 * @param request Http请求对象
	 * @return 请求参数的Date类型表示
	 */
	public Date parseRequestDate(String name,String pattern,HttpServletRequest request){
		// A blank or missing parameter returns null before DateUtil is reached; otherwise the
		// given pattern is handed to DateUtil.getDate.
		return parseDateByPattern(parseRequestString(name, request),pattern);
	}
	
	/**
	 * 解析请求中string类型的参数
	 * @param name 参数名
	 * @param request Http请求对象
	 * @return 请求参数的Date类型表示
	 */
	public Date parseRequestDate(String name,HttpServletRequest request){
		// Passes a null pattern, so the format is whatever DateUtil.getDate does with no pattern.
		return parseDateByPattern(parseRequestString(name, request),null);
	}
	
	/**
	 * 解析请求中string类型的参数
	 * @param name 参数名
	 * @param request Http请求对象
	 * @return 请求参数的Time类型表示
	 */
	public Date parseRequestTime(String name,HttpServletRequest request){
		return parseTime(parseRequestString(name, request));
	}
	
	
	/**
	 * 根据格式解析日期参数
	 * @param value 从Http请求中获取到的参数的字符串值
	 * @param pattern 日期格式
	 * @return 请求参数的Date类型表示
	 */
	private Date parseDateByPattern(String value,String pattern){
		// Missing or empty text maps to null, so callers see null rather than a parse error.
		if(StringUtil.isBlank(value)){
			return null;
		}
		return DateUtil.getDate(value, pattern);
	}
	
	/**
	 * 解析时间类型参数
	 * @param value 从Http请求中获取到的参数的字符串值
	 * @return 时间的Date表示
	 */
	private Date parseTime(String value){
		if(StringUtil.isBlank(value)){
			return null;
		}
		// Time strings go to DateUtil.getTime, not getDate, so they need no date part.
		return DateUtil.getTime(value);
	}
	
	/**
	 * 获取请求参数的数字类型值
	 * @param name 参数名
	 * @param request Http请求对象
	 * @return 请求参数的Integer类型表示
	 */
	public Integer parseRequestInteger(String name,HttpServletRequest request){
		return parseRequestInteger(parseRequestString(name, request));
	}
	
	
	/**
	 * 解析整型参数值，以N或n开头表示负数
	 * @param value 从Http请求中获取到的参数的字符串值
	 * @return 参数整型值
	 */
	private Integer parseRequestInteger(String value){
		if(StringUtil.isBlank(value)){
			return null;
		}
		// A leading N or n stands for a minus sign: "N15" and "n15" give -15, "15" gives 15. "N"
		// alone or "Nabc" gives null if NumberUtil.isInt rejects the rest.
		if(value.startsWith("N") || value.startsWith("n")){
			value = value.substring(1);
			if(!NumberUtil.isInt(value)){
				return null;
			}
			// The digits after the prefix are parsed first and then negated.
			return -Integer.parseInt(value);
		}else{
			// Text that NumberUtil.isInt rejects returns null instead of letting Integer.parseInt
			// throw.
			if(!NumberUtil.isInt(value)){
				return null;
			}
			return Integer.parseInt(value);
		}
	}
	
	/**
	 * 获取double数字类型值
	 * @param name
	 * @param request
	 * @return
	 */
	public Double parseRequestDouble(String name,HttpServletRequest request){
		return parseRequestDouble(parseRequestString(name, request));
	}
	
	/**
	 * 解析双精度类型
	 * @param value 从Http请求中获取到的参数的字符串值
	 * @return 双精度浮点型
	 */
	private Double parseRequestDouble(String value){
		if(StringUtil.isBlank(value)){
			return null;
		}
		// Double.parseDouble is only reached for text NumberUtil.isDouble accepts; anything else
		// yields null.
		if(!NumberUtil.isDouble(value)){
			return null;
		}
		return Double.parseDouble(value);
	}
	
	/**
	 * 获取Long类型值
	 * @param name
	 * @param request
	 * @return
	 */
	public Long parseRequestLong(String name,HttpServletRequest request){
		return parseRequestLong(parseRequestString(name, request));
	}
	
	/**
	 * 解析长整型参数值
	 * @param value 从Http请求中获取到的参数的字符串值
	 * @return 长整型值
	 */
	private Long parseRequestLong(String value){
		if(StringUtil.isBlank(value)){
			return null;
		}
		// Same guard for longs; unlike integers, there is no N-prefix handling here.
		if(!NumberUtil.isLong(value)){
			return null;
		}
		return Long.parseLong(value);
		
	}
	
	/**
	 * 获取Boolean类型值
	 * @param name
	 * @param request
	 * @return
	 */
	public Boolean parseRequestBoolean(String name,HttpServletRequest request){
		return parseRequestBoolean(parseRequestString(name, request));
	}
	
	/**
	 * 解析布尔参数值
	 * @param value 从Http请求中获取到的参数的字符串值
	 * @return 布尔值
	 */
	private Boolean parseRequestBoolean(String value){
		if(StringUtil.isBlank(value)){
			return null;
		}
		// Case and surrounding spaces are ignored: " TRUE " becomes "true" and gives true, "0"
		// gives false.
		value = value.toLowerCase().trim();
		if(value.equals("true") || value.equals("1")){
			return true;
		}else if(value.equals("false") || value.equals("0")){
			return false;
		}
		// Any other text, such as "yes", gives null.
		return null;
	}
	
	
	/**
	 * 获取上传文件信息
	 * @param uploadPath 上传路径
	 * @param maxPostSize 最大支持的上传文件大小
	 * @return 文件上传的相关信息
	 */
	public List<UploadFile> getFiles(String uploadPath,int maxPostSize){
		// The multipart request comes from the current ActionContext; a form not sent as
		// multipart/form-data makes this throw.
		MultipartRequest multipartRequest = ActionContext.getContext().getMultipartRequest();
		if(multipartRequest == null){
			throw new RuntimeException("form enctype is not multipart/form-data!");
		}
		// The size limit is set before parseFiles so that it applies to this parse.
		multipartRequest.setMaxPostSize(maxPostSize);
		return multipartRequest.parseFiles(uploadPath);
	}
	
	/**
	 * 获取上传文件信息
	 * @param parameterName
	 * @param uploadPath
	 * @param maxPostSize
	 */
	public UploadFile getFile(String parameterName,String uploadPath,int maxPostSize){
		// Parses and stores every uploaded file under uploadPath first, then looks up the named
		// one; the returned list is not used.
		getFiles(uploadPath,maxPostSize);
		return getFile(parameterName);
	}
	
	/**
	 * 解析上传文件信息<br>
	 * @param uploadPath 上传路径
	 * @return 上传后的文件信息
	 */
	public List<UploadFile> getFiles(String uploadPath){
		MultipartRequest multipartRequest = ActionContext.getContext().getMultipartRequest();
		if(multipartRequest == null){
			throw new RuntimeException("form enctype is not multipart/form-data!");
		}
		return multipartRequest.parseFiles(uploadPath);
	}
	
	/**
	 * 获取上传文件信息
	 * @param parameterName 参数名
	 * @param uploadPath 上传路径
	 * @return 文件上传后的文件信息
	 */
	public UploadFile getFile(String parameterName,String uploadPath){
		// Same two steps as above, without setting a size limit.
		getFiles(uploadPath);
		return getFile(parameterName);
	}
	
	
	
	/**
	 * 获取所有上传文件的信息
	 * @return 所有上传文件的信息
	 */
	public List<UploadFile> getFiles(){
		MultipartRequest multipartRequest = ActionContext.getContext().getMultipartRequest();
		if(multipartRequest == null){
			throw new RuntimeException("form enctype is not multipart/form-data!");
		}
		// Uses the no-argument parseFiles, so no upload path is passed.
		return multipartRequest.parseFiles();
	}
	
	/**
	 * 获取第一个上传文件的信息
	 * @return 第一个上传文件的信息
	 */
	public UploadFile getFile(){
		List<UploadFile> uploadFiles = getFiles();
		// An empty upload list gives null; otherwise the first entry in the order parseFiles
		// returned.
		return uploadFiles.size()>0 ? uploadFiles.get(0) : null;
	}
	
	/**
	 * 获取上传文件信息
	 * @param parameterName 参数名
	 * @return 文件上传的相关信息
	 */
	public UploadFile getFile(String parameterName){
		MultipartRequest multipartRequest = ActionContext.getContext().getMultipartRequest();
		if(multipartRequest == null){
			throw new RuntimeException("form enctype is not multipart/form-data!");
		}
		return multipartRequest.parseFile(parameterName);
	}
	
	
	//--------------------对象转化区开始-------------------------//
	
	
	/**
	 * 根据请求的方式分别调用不同的解析方法以对象类型解析请求参数
	 * @param name 参数名
	 * @param type 转换的类型
	 * @param request Http请求对象
	 * @return 对象
	 */
	@SuppressWarnings("unchecked")
	public <T> T parseRequestObject(String name,Type type,DrasazoRequest request){
		// JSON requests accept any Type, including generic ones; form requests can only be mapped
		// onto a plain Class.
		if(request.isJSONRequest()){
			return parseRequestObjectByJSON(name, type,request);
		}
		if(! (type instanceof Class)){
			throw new TypeMismatchException("不支持转化为" + type + "类型");
		}
		return (T)parseRequestObjectByDefault(name, (Class<?>)type, request);
	}
	
	
	/**
	 * 解析请求中的JSON数据
	 * @param name
	 * @param type 参数类型
	 * @param request
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> T parseRequestObjectByJSON(String name,Type type,DrasazoRequest request){
		// Guards direct callers as well: a non-JSON request throws TypeMismatchException here.
		if(request.isJSONRequest()){
			// The JSON value under key name is converted to the requested type.
			return (T)request.getJsonData().getObject(name, type);
		}
		throw new TypeMismatchException("该请求非JSON请求，无法从json转换参数");
	}
	
	/**
	 * 缺省方式解析请求对象
	 * @param name 请求对象的参数名
	 * @param clazz 类类型
	 * @param request Http请求
	 * @return 对象类型
	 */
	public <T> T parseRequestObjectByDefault(String name,Class<T> clazz,HttpServletRequest request){
		// exist stays false unless some key carries the object's prefix, so the caller gets null
		// rather than an empty instance.
		boolean exist = false;
		// Two key forms are accepted: "user.name" and "user[name]"; list elements arrive with name
		// "user[0]", so their keys look like "user[0][name]".
		final String objectNameAndDot = name + ".";
		final String objectNameAndBracket = name + "[";
		Object obj = null;
		Method addUpdateFiledMethod = null;
		try {
			// Needs an accessible no-argument constructor; any reflection failure is rethrown as
			// RuntimeException.
			obj = clazz.newInstance();
			if(obj instanceof Domain){
				// For Domain objects, addUpdateField is looked up once so every assigned field
				// name can be recorded on the instance.
				addUpdateFiledMethod = clazz.getMethod("addUpdateField",String.class);
			}
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
		Map<String, String[]> parasMap = null;
		// The multipart parameter map takes precedence over the servlet one when present.
		MultipartRequest multipartRequest = ActionContext.getContext().getMultipartRequest();
		if (multipartRequest != null) {
			parasMap = multipartRequest.getParameterMap();
		} else {
			parasMap = request.getParameterMap();
		}
		for (Map.Entry<String,String[]> entry : parasMap.entrySet()) {
			String paraKey = entry.getKey();
			Field field = null;
			String paraName = null;
			if (paraKey.startsWith(objectNameAndDot)) {
				exist = true;
				try {
					paraName = paraKey;
					// Only one dot is allowed: "user.name" passes, while "user.address.city" has
					// two dots and is rejected, so nested properties cannot be bound.
					if(StringUtil.count(paraKey, '.')>=2){
						throw new Exception("\".\" the number of times up to 1 times");
					}
					paraName = paraKey.substring(objectNameAndDot.length());
					// getField searches superclasses too; a field missing from the whole hierarchy
					// surfaces as an exception that is wrapped below.
					field = getField(clazz, paraName);
					if(field ==null){
						throw new Exception("The object field " + paraKey + " is not exists.");
					}
					setFieldValue(obj, field, paraName, entry.getValue(), addUpdateFiledMethod);
				} catch (Exception e) {
					// Any failure, including a failed type conversion, aborts the whole parse with
					// the parameter name in the message.
					throw new RuntimeException("Can not convert parameter: " + objectNameAndDot + paraName, e);
				}
			} else if(paraKey.startsWith(objectNameAndBracket)){
				exist = true;
				try {
					paraName = paraKey;
					// At most two brackets: with name "user[0]", key "user[0][name]" leaves
					// "name]", and stripping "]" gives the field name "name".
					if(StringUtil.count(paraKey, '[')>=3){
						throw new Exception("\"[\" the number of times up to 2 times");
					}
					paraName = paraKey.substring(objectNameAndBracket.length()).replaceAll("]", "");
					field = getField(clazz, paraName);
					setFieldValue(obj, field, paraName, entry.getValue(), addUpdateFiledMethod);
				} catch (Exception e) {
					// In bracket form an unknown field is only printed and skipped; exist was
					// already set, so the object is still returned even if no field matched.
					if(e instanceof NoSuchFieldException){
						System.out.println("The object field " + paraKey + " is not exists.");
						continue;
					}
					throw new RuntimeException("Can not convert parameter: " + objectNameAndBracket + paraName + "]", e);
				}
			}
		}
		// No key had either prefix.
		if(!exist)
			return null;
		return (T)obj;
	}
	
	/**
	 * 给对象的字段赋值，需要时通过set方法；domain同时记录被修改的字段
	 * @param addUpdateFiledMethod domain的addUpdateField方法，不是domain时为null
	 */
	private void setFieldValue(Object obj,Field field,String paraName,String[] paraValue,Method addUpdateFiledMethod) throws Exception{
		// Lets private fields be written directly or read through their setter.
		field.setAccessible(true);
		//判断是否需要用set方法
		if(needSetMethod(field)){
			// The setter name comes from the field name with its first letter upper-cased ("name"
			// becomes "setName"), and its parameter type must match the field type.
			Method method = obj.getClass().getMethod("set" + StringUtil.toUpperCaseFirstWord(paraName), field.getType());
			if(method==null){
				throw new Exception("set" + StringUtil.toUpperCaseFirstWord(paraName) + " method not found");
			}
			// The whole String[] of the parameter is passed, so the converter decides how multiple
			// values map to the field type.
			method.invoke(obj, typeConverter.converter(paraValue, field.getType()));
		}else{
			field.set(obj, typeConverter.converter(paraValue, field.getType()));
		}
		// Recording runs only after a successful assignment, so a field whose conversion threw is
		// not recorded.
		if(addUpdateFiledMethod != null){
			addUpdateFiledMethod.invoke(obj, paraName);
		}
	}
	
	/**
	 * 查找字段，含父类中声明的字段
	 * @param clazz 类类型
	 * @param name 字段名
	 * @return 字段
	 */
	private Field getField(Class<?> clazz,String name) throws NoSuchFieldException{
		try {
			// getDeclaredField sees private fields but only of this exact class, so the search
			// climbs to each superclass. At Object, whose superclass is null, the
			// NoSuchFieldException is rethrown.
			return clazz.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			if(clazz.getSuperclass()==null){
				throw e;
			}
			return getField(clazz.getSuperclass(), name);
		}
	}
	
	/**
	 * 判断是否需要通过Get/Set函数进行赋值
	 * @param field 字段
	 * @return 需要为true,否则为false
	 */
	private boolean needSetMethod(Field field){
		// Only fields annotated UseSetMethod go through their setter; all others are written
		// directly, skipping any setter logic.
		return field.isAnnotationPresent(UseSetMethod.class);
	}
	
	//--------------------列表转化区开始-------------------------//
	
	/**
	 * 根据请求的方式分别调用不同的解析方法以集合类型解析请求中的列表数据
	 * @param name 参数名
	 * @param listType 列表类型
	 * @param elementType 列表元素的类型
	 * @param request Http请求
	 * @return 指定类型的数据列表
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> parseRequestList(String name,Type listType,Type elementType,DrasazoRequest request){
		if(request.isJSONRequest()){
			return parseRequestListByJSON(name, listType,elementType,request);
		}
		if(! (elementType instanceof Class)){
			throw new TypeMismatchException("不支持转化为List<"+elementType+">类型");
		}
		// Form-mode lists need a concrete element class, because each element is built by
		// reflection.
		return parseRequestListByDefault(name, (Class<T>)elementType, request);
	}
	
	
	/**
	 * JSON方式解析列表参数
	 * @param name 参数名
	 * @param listType 列表类型
	 * @param elementType 列表元素的类型
	 * @param request Http请求
	 * @return 返回列表
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> parseRequestListByJSON(String name,Type listType,Type elementType,DrasazoRequest request){
		// A full list type resolves the generics directly; otherwise a TypeReference is built from
		// the element type.
		if(listType != null){
			return (List<T>)request.getJsonData().getObject(name, listType);
		}
		// The TypeReference is given elementType as its type argument, so the list elements are
		// converted to that type.
		return (List<T>)request.getJsonData().getObject(name,new TypeReference<List<T>>(elementType){});
	}
	
	/**
	 * 普通方式解析列表参数
	 * @param name
	 * @param clazz
	 * @param request
	 * @return
	 */
	public <T> List<T> parseRequestListByDefault(String name,Class<T> clazz,HttpServletRequest request){
		// Indices are collected first: keys "user[0][name]", "user[0][age]" and "user[1][name]"
		// give ["0", "1"].
		List<String> nos = getParamNumberList(name, request);
		
		List<T> list = new ArrayList<T>();
		T m;
		for(String no : nos){
			// Each element is parsed as an object named "user[0]", "user[1]" and so on. The
			// request must be a DrasazoRequest, and elements that yield null are left out.
			m = parseRequestObject(name + "[" + no + "]", clazz, (DrasazoRequest)request);
			if(m != null){
				list.add(m);
			}
		}
		return list;
	}
	
	/**
	 * 获取参数的下标集合
	 * @param name
	 * @param request
	 * @return
	 */
	protected List<String> getParamNumberList(String name,HttpServletRequest request){
		
		Map<String, String[]> parasMap = null;
		MultipartRequest multipartRequest = ActionContext.getContext().getMultipartRequest();
		if (multipartRequest != null) {
			parasMap = multipartRequest.getParameterMap();
		} else {
			parasMap = request.getParameterMap();
		}

		List<String> list = new ArrayList<String>();
		String paramNameAndLeft = name + "[";
		String no;
		String paraKey;
		for(Map.Entry<String, String[]> e : parasMap.entrySet()){
			paraKey = e.getKey();
			if(paraKey.startsWith(paramNameAndLeft)){
				// The index is taken between the key's first "[" and first "]"; a repeated index
				// is added only once.
				no = paraKey.substring(paraKey.indexOf("[")+1, paraKey.indexOf("]"));
				if(!list.contains(no)){
					list.add(no);
				}
			}
		}
		// 下标按数值排序：先比长度，再比字符，使 10 排在 2 之后
		Collections.sort(list, Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));
		// For example, collected indices "10", "2", "1" come back as "1", "2", "10".
		return list;
	}
	
	/**
	 * 解析请求中string类型的参数
	 * @param name 参数名
	 * @param request Http请求对象
	 * @return 请求参数的String类型表示
	 */
	public String parseRequestString(String name,HttpServletRequest request){
		String result = null;
		MultipartRequest multipartRequest = ActionContext.getContext().getMultipartRequest();
		if (multipartRequest != null) {
			// Multipart values are returned directly, skipping the GET re-decoding and the
			// attribute fallback below.
			return multipartRequest.getParameter(name);
		} else {
			// For GET requests, a value with no CJK ideograph in U+4E00–U+9FA5 is assumed to have
			// been decoded as ISO-8859-1 and is re-decoded as UTF-8; values that already contain
			// such characters are kept as they are.
			if (request.getMethod().equals("GET")) { // 处理中文
				result = request.getParameter(name);
				if (result != null) {
					Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
					Matcher m = p.matcher(result);
					if (!m.find()) {
						try {
							// ISO-8859-1 maps each char back to one byte, so the original bytes
							// can be decoded again as UTF-8; plain ASCII comes out unchanged.
							result = new String(result.getBytes("iso8859-1"), StandardCharsets.UTF_8);
						} catch (UnsupportedEncodingException e) {
							// On failure the stack trace is printed and the undecoded value is
							// kept.
							e.printStackTrace();
						}
					}
				}
			} else {
				result = request.getParameter(name);
			}
		}
		if(result!=null)
			return result;
		// When no parameter has this name, a request attribute of the same name is used; the cast
		// requires that attribute to be a String.
		result = (String) request.getAttribute(name);

		return result;
	}

	/**
	 * 根据从左向右的顺序获取url里面的参数，以string类型返回
	 * @param index 参数顺序，如果从0开始，表示第一个参数
	 * @param request 请求对象
	 * @return 请求参数的String类型表示
	 */
	public String parseRequestString(int index,HttpServletRequest request){
		// The value comes from the ActionContext URL parameters at position index, not from the
		// request.
		return ActionContext.getContext().getUrlParam(index);
	}


	/**
	 * 根据从左向右的顺序获取url里面的参数，以Date类型返回
	 * @param index 参数顺序，如果从0开始，表示第一个参数
	 * @param request 请求对象
	 * @return 请求参数的Date类型表示
	 */
	public Date parseRequestDate(int index,HttpServletRequest request){
		// Same blank-to-null rule as named dates, with DateUtil's handling of a null pattern.
		return parseDateByPattern(ActionContext.getContext().getUrlParam(index),null);
	}


	/**
	 * 根据从左向右的顺序获取url里面的参数，以Date类型返回
	 * @param index 参数顺序，如果从0开始，表示第一个参数
	 * @param pattern 时间格式
	 * @param request 请求对象
	 * @return 请求参数的Date类型表示
	 */
	public Date parseRequestDate(int index,String pattern,HttpServletRequest request){
		return parseDateByPattern(ActionContext.getContext().getUrlParam(index), pattern);
	}

	/**
	 * 根据从左向右的顺序获取url里面的参数，以Integer类型返回
	 * @param index 参数顺序，如果从0开始，表示第一个参数
	 * @param request 请求对象
	 * @return 请求参数的Integer类型表示
	 */
	public Integer parseRequestInteger(int index,HttpServletRequest request){
		// The N-prefix rule applies here too: a URL segment "N3" gives -3.
		return parseRequestInteger(ActionContext.getContext().getUrlParam(index));
	}

	/**
	 * 根据从左向右的顺序获取url里面的参数，以Double类型返回
	 * @param index 参数顺序，如果从0开始，表示第一个参数
	 * @param request 请求对象
	 * @return 请求参数的Double类型表示
	 */
	public Double parseRequestDouble(int index,HttpServletRequest request){
		return parseRequestDouble(ActionContext.getContext().getUrlParam(index));
	}

	/**
	 * 根据从左向右的顺序获取url里面的参数，以Long类型返回
	 * @param index 参数顺序，如果从0开始，表示第一个参数
	 * @param request 请求对象
	 * @return 请求参数的Long类型表示
	 */
	public Long parseRequestLong(int index,HttpServletRequest request){
		return parseRequestLong(ActionContext.getContext().getUrlParam(index));
	}

	/**
	 * 根据从左向右的顺序获取url里面的参数，以Boolean类型返回
	 * @param index 参数顺序，如果从0开始，表示第一个参数
	 * @param request 请求对象
	 * @return 请求参数的Boolean类型表示
	 */
	public Boolean parseRequestBoolean(int index,HttpServletRequest request){
		// Same true/1 and false/0 rules as named booleans.
		return parseRequestBoolean(ActionContext.getContext().getUrlParam(index));
	}

	//--------------------普通数组转化区开始-------------------------//
	/**
	 * 解析普通数组
	 * @param name 参数名
	 * @param arrayType 数组类型
	 * @param elementType 数组元素类型
	 * @param request Http请求对象
	 */
	@SuppressWarnings("unchecked")
	public <T> T[] parseRequestArray(String name,Type arrayType,Type elementType,DrasazoRequest request){
		if(request.isJSONRequest()){
			return parseRequestArrayByJSON(name, arrayType,elementType, request);
		}
		if(! (elementType instanceof Class)){
			throw new TypeMismatchException("不支持转化成" + elementType + "[]数组");
		}
		// In form mode only String and Integer/int element types are supported; any other type
		// throws.
		if(elementType==String.class){
			return (T[])parseRequestArrayByDefault(name, request);
		}else if(elementType==Integer.class || elementType==int.class){
			// int.class is also answered with a boxed Integer[].
			return (T[])parseRequestIntArrayByDefault(name, request);
		}else{
			throw new TypeMismatchException("不支持转化成" + elementType + "[]数组");
		}
	}
	
	/**
	 * 使用JSON方式解析普通数组
	 * @param name 参数名
	 * @param arrayType 数组类型
	 * @param elementType 数组元素类型
	 * @param request Http请求对象
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> T[] parseRequestArrayByJSON(String name,Type arrayType,Type elementType,DrasazoRequest request){
		if(arrayType != null){
			return (T[])request.getJsonData().getObject(name, arrayType);
		}
		List<T> list = parseRequestListByJSON(name, null, elementType, request);
		// Array.newInstance gives toArray a correctly typed array, which needs elementType to be a
		// Class; a null list from the JSON stays null.
		return list==null ? null : list.toArray((T[])Array.newInstance((Class<T>)elementType,list.size()));
	}
	
	/**
	 * 使用缺省方式解析普通数组
	 * @param name 参数名
	 * @param request Http请求对象
	 * @return 返回String[]类型值的数组
	 */
	public String[] parseRequestArrayByDefault(String name,HttpServletRequest request){
		MultipartRequest multipartRequest = ActionContext.getContext().getMultipartRequest();
		// Both lookups give null when the parameter is absent.
		return multipartRequest != null ? multipartRequest.getParameterMap().get(name) : request.getParameterValues(name);
	}
	
	
	/**
	 * 使用默认方式解析int普通数组
	 * @param name
	 * @param request
	 * @return
	 */
	public Integer[] parseRequestIntArrayByDefault(String name,HttpServletRequest request){
		String[] values = parseRequestArrayByDefault(name, request);
		if(values==null){
			return null;
		}
		Integer[] intValues = new Integer[values.length];
		int i = 0;
		for(String value : values){
			// Any non-integer element aborts the whole array with an exception, unlike the
			// single-value parsers that return null; the N prefix is not recognised here.
			if(!NumberUtil.isInt(value)){
				throw new RuntimeException(value + "不是数字");
			}
			intValues[i] = NumberUtil.getInt(value);
			i++;
		}
		return intValues;
	}
	
	
	/**
	 * Finds the enum constant by name through EnumUtil; a blank parameter returns null without
	 * calling it.
	 */
	public <E> E parseRequestEnum(String name,Class<E> type,DrasazoRequest request){
		String value = parseRequestString(name, request);
		if(StringUtil.isBlank(value)){
			return null;
		}
		return EnumUtil.getValueByName(type, value);
	}
	
	
	public <E> E parseRequestEnum(int index,Class<E> type,DrasazoRequest request){
		// There is no blank check here, so the URL value goes to EnumUtil exactly as given, null
		// included.
		return EnumUtil.getValueByName(type, ActionContext.getContext().getUrlParam(index));
	}
	//--------------------普通数组转化区结束-------------------------//
	
}
