/*
 * Builds and queries a routing table that maps URL paths to Action objects for controller methods.
 * loadActions reads a controller class by reflection and registers one Action per method returning
 * a Render type, and removeActions recomputes the same paths to delete them. findByParseRequest
 * and findByParseUrl resolve an incoming path against the table, falling back to the parent path
 * and passing the last segment on as a request attribute. The injected interceptorKeeper must be
 * set before loadActions runs.
 */
package net.drasazo.mapping;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.drasazo.action.Action;
import net.drasazo.annotation.ControllerUrl;
import net.drasazo.annotation.Inject;
import net.drasazo.annotation.MethodUrl;
import net.drasazo.annotation.Url;
import net.drasazo.aop.InterceptorKeeper;
import net.drasazo.configs.Config;
import net.drasazo.controllers.Controller;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.render.Render;
import net.drasazo.util.StringUtil;

/**
 * 请求映射
 */
public class ActionMapping {

	/**
	 * Injected dependency; loadActions reads it for every mapped method, so it must be populated
	 * before any controller is loaded.
	 */
	@Inject
	private InterceptorKeeper interceptorKeeper;

	/**
	 * 请求关系映射
	 */
	private HashMap<String, Action> actionMap;

	/**
	 * 构造函数
	 */
	public ActionMapping() {
		actionMap = new HashMap<String, Action>();
	}

	/**
	 * 通过地址查找对应的映射方法，直接用地址查找，不加额外处理
	 * 
	 * @param actionKey
	 *            地址
	 * @return 返回对应的Action对象，如果查找不到则返回null
	 */
	public Action findAction(String actionKey) {
		return actionMap.get(actionKey);
	}

	/**
	 * 分析HttpServletRequest对应的servletPath查找对应映射，查找不到则返回null
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return Action
	 */
	public Action findByParseRequest(HttpServletRequest request) {
		String url = request.getServletPath();
		return findByParseUrl(url, request);
	}

	/**
	 * 分析请求地址查找对应映射，查找不到则返回null
	 * 
	 * @param url
	 *            请求地址
	 * @param request
	 *            HttpServletRequest
	 * @return Action
	 */
	public Action findByParseUrl(String url, HttpServletRequest request) {
		// Any path containing a dot, such as "/css/a.css", is never routed and yields null.
		if (url.contains(".")) {
			return null;
		}
		Action action = findAction(url);
		if (action != null) {
			return action;
		} else {
			// Fallback for a trailing parameter: "/user/42" with no exact entry looks up "/user",
			// and if that exists, "42" is stored as the URLPARAM request attribute; "/42" has its
			// slash at index 0, so it looks up "/".
			int i = url.lastIndexOf("/");
			if (i != -1) {
				if (i == 0) {
					action = findAction("/");
				} else {
					action = findAction(url.substring(0, i));
				}
				if (action != null) {
					request.setAttribute("URLPARAM", url.substring(i + 1));
				}
				return action;
			}
		}
		return null;
	}

	/**
	 * 注册controller
	 * 
	 * @param clazz
	 *            controller的Class对象
	 */
	public void loadActions(Class clazz) {
		loadActions(clazz, true);
	}

	/**
	 * 注册controller
	 * 
	 * @param clazz
	 *            controller的Class对象
	 * @param checkDuplicate
	 *            是否检测重复
	 */
	public void loadActions(Class clazz, boolean checkDuplicate) {
		// Only methods declared on this class are scanned; inherited methods are not mapped.
		Method[] methods = clazz.getDeclaredMethods();
		String controllerName;
		String methodName = null;

		// An explicit ControllerUrl of "/" maps methods at the root, and a leading slash is
		// stripped so it is not doubled. Without the annotation, every "Controller" substring is
		// removed from the simple class name before StringUtil.toLowerCaseFirstWord is applied.
		if (clazz.isAnnotationPresent(ControllerUrl.class)) {
			ControllerUrl url = (ControllerUrl) clazz
					.getAnnotation(ControllerUrl.class);
			controllerName = url.value();
			if (controllerName.equals("/")) {
				controllerName = "";
			} else if (controllerName.startsWith("/")) {
				controllerName = controllerName.substring(1);
			}
		} else {
			controllerName = StringUtil
					.toLowerCaseFirstWord(clazz.getSimpleName().replaceAll(
							"Controller", ""));
		}

		String fullPath;
		for (Method method : methods) {
			// Only methods whose return type is Render or a subtype become actions.
			if (Render.class.isAssignableFrom(method.getReturnType())) {
				// A Url value is used verbatim as the full path, and getMethodName takes its last
				// segment, so "/a/b/" gives method name "b".
				if (method.isAnnotationPresent(Url.class)) { // 如果应应用此注解，将不会用默认规则映射方法
					Url url = method.getAnnotation(Url.class);
					fullPath = url.value();
					methodName = getMethodName(fullPath);
				} else {
					if (method.isAnnotationPresent(MethodUrl.class)) {
						MethodUrl methodUrl = method
								.getAnnotation(MethodUrl.class);
						methodName = methodUrl.value();
						if (methodName.equals("/")) {
							methodName = "";
						} else if (methodName.startsWith("/")) {
							methodName = methodName.substring(1);
						}
					} else {
						methodName = method.getName();
					}
					// With controller "user" and method "list" this yields "/user/list"; a root
					// controller yields "/list".
					if (controllerName.equals("")) {
						fullPath = "/" + methodName;
					} else {
						fullPath = "/" + controllerName + "/" + methodName;
					}
				}

				Action action = new Action();
				action.setControllerClass(clazz);
				action.setMethodName(methodName);
				action.setInterceptors(interceptorKeeper
						.getControllerInterceptors());
				action.setMethod(method);
				action.setMappingUrl(fullPath);
				putMapping(action.getMappingUrl(), action, checkDuplicate);

				// An index method is also reachable at the bare controller path, such as "/user".
				// This alias is always duplicate-checked, even when checkDuplicate is false.
				if ("index".equals(methodName)) {
					action = new Action();
					action.setControllerClass(clazz);
					action.setMethodName(methodName);
					action.setInterceptors(interceptorKeeper
							.getControllerInterceptors());
					action.setMethod(method);
					action.setMappingUrl("/" + controllerName);
					putMapping(action.getMappingUrl(), action, true);
					
					if (Config.getConfig().configStartLog()) {
						System.out.println("/" + controllerName);
					}
				}

				methodName = null;

				if (Config.getConfig().configStartLog()) {
					System.out.println(fullPath);
				}
			}
		}
	}

	/**
	 * 删除一个controller的映射关系
	 * 
	 * @param clazz
	 *            controller的Class对象
	 */
	public void removeActions(Class clazz) {
		// Mirrors the path derivation in loadActions exactly; any change to one must be copied to
		// the other, or stale entries will remain after a reload.
		Method[] methods = clazz.getDeclaredMethods();
		String controllerName;
		String methodName = null;

		if (clazz.isAnnotationPresent(ControllerUrl.class)) {
			ControllerUrl url = (ControllerUrl) clazz
					.getAnnotation(ControllerUrl.class);
			controllerName = url.value();
			if (controllerName.equals("/")) {
				controllerName = "";
			} else if (controllerName.startsWith("/")) {
				controllerName = controllerName.substring(1);
			}
		} else {
			controllerName = StringUtil
					.toLowerCaseFirstWord(clazz.getSimpleName().replaceAll(
							"Controller", ""));
		}

		String fullPath;
		for (Method method : methods) {
			if (Render.class.isAssignableFrom(method.getReturnType())) {
				if (method.isAnnotationPresent(Url.class)) {
					Url url = method.getAnnotation(Url.class);
					fullPath = url.value();
					methodName = getMethodName(fullPath);
				} else {
					if (method.isAnnotationPresent(MethodUrl.class)) {
						MethodUrl methodUrl = method
								.getAnnotation(MethodUrl.class);
						methodName = methodUrl.value();
						if (methodName.equals("/")) {
							methodName = "";
						} else if (methodName.startsWith("/")) {
							methodName = methodName.substring(1);
						}
					} else {
						methodName = method.getName();
					}
					if (controllerName.equals("")) {
						fullPath = "/" + methodName;
					} else {
						fullPath = "/" + controllerName + "/" + methodName;
					}
				}
				actionMap.remove(fullPath);

				if (methodName.equals("index")) {
					actionMap.remove("/" + controllerName);
				}
			}
		}
	}

	/**
	 * 解析出路径中的方法名
	 * 
	 * @param fullPath
	 *            连接
	 * @return 方法名称
	 */
	private String getMethodName(String fullPath) {
		// "/" maps to an empty name; otherwise one trailing slash is dropped and the text after
		// the last slash is returned.
		if (fullPath.equals("/")) {
			return "";
		} else if (fullPath.endsWith("/")) {
			fullPath = fullPath.substring(0, fullPath.length() - 1);
		}
		int index = fullPath.lastIndexOf("/");
		return fullPath.substring(index + 1);
	}

	/**
	 * 注册到路由表
	 * 
	 * @param path
	 *            路径
	 * @param action
	 *            控制方法
	 * @param checkDuplicate
	 *            是否检查重复注册
	 */
	private void putMapping(String path, Action action, boolean checkDuplicate) {
		// With checkDuplicate set, an existing entry for the path raises a RuntimeException;
		// otherwise the new action silently replaces it.
		Object obj = actionMap.get(path);
		if (checkDuplicate && obj != null) {
			throw new RuntimeException(path + " config duplicate");
		}
		actionMap.put(path, action);
	}

	/**
	 * 加载控制类
	 * 
	 * @param paths
	 *            控制类的类名完整路径列表
	 */
	public void LoadControllers(List<String> paths) {
		Class clazz;
		try {
			// The try surrounds the whole loop, so a class that fails to load or instantiate stops
			// every path after it. Classes that are not Controller subtypes are skipped.
			for (String path : paths) {
				clazz = Class.forName(path);
				if (Controller.class.isAssignableFrom(clazz)) {
					this.loadActions(clazz);
					ApplicationContext.load(clazz.newInstance());
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有的映射路径
	 * 
	 * @return 映射路径列表
	 */
	public List<String> getAllMappingPath() {
		// Returns a new list each call; its order follows HashMap key iteration and is
		// unspecified.
		List<String> paths = new ArrayList<String>();
		Iterator<String> iter = actionMap.keySet().iterator();
		while (iter.hasNext()) {
			paths.add(iter.next());
		}
		return paths;
	}

}
