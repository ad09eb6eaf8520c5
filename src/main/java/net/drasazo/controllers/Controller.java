/*
 * Serves as a base class for request handlers. It reads the request, response and session through
 * ActionContext.getContext() on each call, passes parameter and upload parsing to the injected
 * ParamParser, and builds Render objects through the injected RenderFactory. Each typed getter has
 * an overload that puts a default in place of a null parse result. The JSON helpers wrap the
 * payload in a ServiceResult and serialize it with JsonUtil as full output, an include list or an
 * exclude list. Cookie and captcha helpers work directly on the servlet objects.
 */
package net.drasazo.controllers;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.drasazo.action.DrasazoRequest;
import net.drasazo.annotation.Inject;
import net.drasazo.bean.Pager;
import net.drasazo.bean.ServiceResult;
import net.drasazo.bean.UploadFile;
import net.drasazo.ioc.ActionContext;
import net.drasazo.render.CaptchaRender;
import net.drasazo.render.Render;
import net.drasazo.render.RenderFactory;
import net.drasazo.util.JsonUtil;
import net.drasazo.util.StringUtil;

public class Controller {
	/**
	 * Only injection sets these two fields; every parameter, upload and factory-backed render
	 * method calls through them.
	 */
	@Inject
	private ParamParser paramParser;
	@Inject
	private RenderFactory renderFactory;
	
	/**
	 * The context is looked up afresh on every call, so the controller keeps no request state in
	 * its fields.
	 */
	public ActionContext getActionContext(){
		return ActionContext.getContext();
	}

	public HttpServletRequest getRequest() {
		return getActionContext().getRequest();
	}
	public HttpServletResponse getResponse() {
		return getActionContext().getResponse();
	}
	public UploadFile getFile(String name) {
		return paramParser.getFile(name);
	}
	public UploadFile getFile() {
		return paramParser.getFile();
	}
	public List<UploadFile> getFiles() {
		 return paramParser.getFiles();
	}
	public UploadFile getFile(String name,String uploadPath){
		return paramParser.getFile(name,uploadPath);
	}
	public List<UploadFile> getFiles(String uploadPath){
		return paramParser.getFiles(uploadPath);
	}

	public String getParamString(String name) {
		return paramParser.parseRequestString(name, getRequest());
	}
	/**
	 * Only a null result is replaced; any non-null value, an empty string included, is returned as
	 * it is.
	 */
	public String getParamString(String name,String defaultValue) {
		String value = getParamString(name);
		return value == null? defaultValue : value;
	}
	public Date getParamDate(String name) {
		return paramParser.parseRequestDate(name,getRequest());
	}
	public Date getParamTime(String name) {
		return paramParser.parseRequestTime(name,getRequest());
	}
	public Date getParamDate(String name,Date defaultDate) {
		Date date = paramParser.parseRequestDate(name,getRequest());
		if(date == null){
			return defaultDate;
		}else{
			return date;
		}
	}
	public Date getParamDate(String name,String partten) {
		return paramParser.parseRequestDate(name,partten,getRequest());
	}
	public Integer getParamInteger(String name){
		return paramParser.parseRequestInteger(name,getRequest());
	}
	public Integer getParamInteger(String name,Integer defaultValue){
		Integer value = getParamInteger(name);
		return value == null? defaultValue : value;
	}
	public Double getParamDouble(String name){
		return paramParser.parseRequestDouble(name,getRequest());
	}
	public Double getParamDouble(String name,Double defaultValue){
		Double value = getParamDouble(name);
		return value == null? defaultValue : value;
	}
	public Long getParamLong(String name){
		return paramParser.parseRequestLong(name,getRequest());
	}
	public Boolean getParamBoolean(String name){
		return paramParser.parseRequestBoolean(name,getRequest());
	}
	public Boolean getParamBoolean(String name,Boolean defaultValue){
		Boolean value = getParamBoolean(name);
		return value == null? defaultValue : value;
	}

	/**
	 * The index overloads mirror the name overloads and pass the int position to the parser.
	 */
	public String getParamString(int index) {
		return paramParser.parseRequestString(index, getRequest());
	}
	public String getParamString(int index,String defaultValue) {
		String value = getParamString(index);
		return value == null? defaultValue : value;
	}
	public Integer getParamInteger(int index){
		return paramParser.parseRequestInteger(index,getRequest());
	}
	public Integer getParamInteger(int index,Integer defaultValue){
		Integer value = getParamInteger(index);
		return value == null? defaultValue : value;
	}
	public Boolean getParamBoolean(int index){
		return paramParser.parseRequestBoolean(index,getRequest());
	}
	public <T> T getParamObject(String name,Class<T> clazz){
		// The request is cast to DrasazoRequest, so a plain servlet request here throws
		// ClassCastException.
		return paramParser.parseRequestObject(name,clazz,(DrasazoRequest)getRequest());
	}
	public String[] getParamArray(String name){
		return paramParser.parseRequestArray(name,null,String.class,(DrasazoRequest)getRequest());
	}
	/**
	 * The array from getParamArray is joined with the separator by StringUtil.arrayToString.
	 */
	public String getParamArrayString(String name,String separator){
		return StringUtil.arrayToString(getParamArray(name), separator);
	}
	public Integer[] getParamIntArray(String name){
		return paramParser.parseRequestArray(name,null,Integer.class,(DrasazoRequest)getRequest());
	}
	public Object getParamObject(String name) {
		return paramParser.parseRequestObject(name,Object.class,(DrasazoRequest)getRequest());
	}
	public <T> List<T> getParamList(String name, Class<T> clazz) {
		return paramParser.parseRequestList(name,null,clazz,(DrasazoRequest)getRequest());
	}
	

	public Object getAttr(String name) {
		return this.getRequest().getAttribute(name);
	}
	public void setAttr(String name,Object obj){
		this.getRequest().setAttribute(name, obj);
	}
	
	
	public void putSession(String name,Object obj){
		this.getSession().setAttribute(name, obj);
	}
	
	/**
	 * T is inferred at the call site and erased here, so a stored value of the wrong type throws
	 * ClassCastException at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getFromSession(String name){
		return (T) this.getSession().getAttribute(name);
	}
	
	public HttpSession getSession(){
		// HttpServletRequest.getSession() creates a session when none exists, so the session
		// helpers always receive one.
		return getRequest().getSession();
	}
	public Render renderRedirect(String url){
		return renderFactory.createRedirectRender(url);
	}
	
	/**
	 * The false flag selects a plain JSP render; renderJspRedirect passes true.
	 */
	public Render renderJsp(String path){
		return renderFactory.createJspRender(path, false);
	}
	
	public Render renderJspRedirect(String path){
		return renderFactory.createJspRender(path, true);
	}
	
	public Render renderAction(String action){
		return renderFactory.createActionRender(action, false);
	}
	
	public Render renderActionRedirect(String action){
		return renderFactory.createActionRender(action, true);
	}
	
	public Render renderJson(String data){
		return renderFactory.createJsonRender(data);
	}
	
	public Render renderJsonSuccess(){
		return renderJsonSuccess(null);
	}
	
	/**
	 * The result has success true, no data and msg as its message; renderJsonSuccess() passes a
	 * null msg.
	 */
	public Render renderJsonSuccess(String msg){
		return renderJsonData(new ServiceResult(true,null,msg));
	}
	
	public Render renderJsonFail(String msg){
		return renderJsonData(new ServiceResult(false,null,msg));
	}
	
	public Render renderJsonData(Object obj){
		return renderJsonData(obj, null);
	}
	
	/**
	 * An existing ServiceResult is used as it is and gets the pager only when the pager is
	 * non-null. Any other object becomes the data of a new successful result. Both routes go
	 * through renderJsonServiceResult, so the result's own with or without mode decides the
	 * output.
	 */
	public Render renderJsonData(Object obj,Pager pager){
		if(obj instanceof ServiceResult){
			ServiceResult serviceResult = (ServiceResult) obj;
			if(pager!=null){
				serviceResult.setPager(pager);
			}
			return renderJsonServiceResult(serviceResult);
		}
		return renderJsonServiceResult(new ServiceResult(true, obj,null,pager));
	}
	
	public Render renderJsonDataWith(Object obj,String... param){
		// A ServiceResult is serialized straight away with param, skipping renderJsonServiceResult
		// and its mode flags.
		if(obj instanceof ServiceResult){
			return renderJson(JsonUtil.toJsonWith(obj,param));
		}
		return renderJson(JsonUtil.toJsonWith(new ServiceResult(true, obj,null),param));
	}
	
	public Render renderJsonDataWith(Object obj,Pager pager,String... param){
		if((pager != null) && (param !=null)){
			// also include the pager fields in the output
			int len = param.length;
			// Example: for param {"name"} with a pager, len is 1 and p becomes the 7 entries
			// {"name","pager","dataTotal","pageTotal","offset","pageSize","currentPage"}. With a
			// null pager or null param, param passes through unchanged.
			String[] p = new String[len+6];
			for(int i=0;i<param.length;i++){
				p[i]=param[i];
			}
			p[len]="pager";
			p[len+1]="dataTotal";
			p[len+2]="pageTotal";
			p[len+3]="offset";
			p[len+4]="pageSize";
			p[len+5]="currentPage";
			param = p;
		}
		return renderJson(JsonUtil.toJsonWith(new ServiceResult(true, obj,null,pager),param));
	}
	
	public Render renderJsonDataWithOut(Object obj,String... param){
		// The object is always wrapped as data, even when it is already a ServiceResult.
		return renderJson(JsonUtil.toJsonWithOut(new ServiceResult(true, obj,null),param));
	}
	
	public Render renderJsonDataWithOut(Object obj,Pager pager,String... param){
		return renderJson(JsonUtil.toJsonWithOut(new ServiceResult(true, obj,null,pager),param));
	}
	
	public Render renderJsonServiceResult(ServiceResult result){
		// The with mode is checked first, so it wins when both flags are set; with neither flag
		// set, every field is serialized.
		if(result.isWithMode()){
			return renderJson(JsonUtil.toJsonWith(result, result.getWithParams()));
		}
		if(result.isWithoutMode()){
			return renderJson(JsonUtil.toJsonWithOut(result, result.getWithoutParams()));
		}
		return renderJson(JsonUtil.toJson(result));
	}
	
	public Render renderHtml(String htmlText){
		return renderFactory.createHtmlRender(htmlText);
	}
	
	public Render renderText(String text){
		return renderFactory.createTextRender(text);
	}
	public Render renderError(String text){
		return renderFactory.createErrorRender(text);
	}
	
	public Render renderXml(String xmlText){
		return renderFactory.createXmlRender(xmlText);
	}
	
	public Render renderFile(String fileName,InputStream is){
		return renderFactory.createFileRender(fileName,is);
	}
	
	public Render renderFtl(String templateName){
		return renderFactory.createFreemarkerRender(templateName);
	}
	
	public Render renderImg(InputStream is){
		return renderFactory.createImgRender(is);
	}
	
	public Render renderImg(InputStream is,Integer width,Integer height){
		return renderFactory.createImgRender(is,width,height);
	}
	
	public Render renderCaptcha(int width, int height, int count){
		// The CaptchaRender is built directly rather than through the factory, with its size and
		// count stored as the attributes WIDTH, HEIGHT and COUNT.
		return new CaptchaRender().setAttr("WIDTH", width).setAttr("HEIGHT", height).setAttr("COUNT", count);
	}
	
	public Render renderCaptcha(){
		// The defaults are width 130, height 40 and count 4.
		return renderCaptcha(130,40,4);
	}
	
	public boolean checkCaptcha(String code){
		// The stored value is cast to String, so any other type under "SESSION_CAPTCHACODE" throws
		// ClassCastException.
		String cacode =  (String) this.getSession().getAttribute("SESSION_CAPTCHACODE");
		// A blank value on either side returns false, so an empty input never matches an empty
		// stored code. Otherwise the match is exact and case-sensitive.
		if(StringUtil.isBlank(cacode) || StringUtil.isBlank(code)){
			return false;
		}
		return cacode.equals(code);
	}
	
	public void setCookie(Cookie cookie) {
        getResponse().addCookie(cookie);
    }
    public void setCookie(String key,String value) {
    	Cookie cookie  = new Cookie(key,value);
        setCookie(cookie);
    }
    /**
     * expiry is the servlet max age in seconds, where 0 deletes the cookie and a negative value
     * keeps it for the browser session. Path "/" makes the cookie apply to the whole site, while
     * the two-argument overload leaves both unset.
     */
    public void setCookie(String key,String value,int expiry) {
    	Cookie cookie  = new Cookie(key,value);
    	cookie.setMaxAge(expiry);
    	cookie.setPath("/");
        setCookie(cookie);
    }
    public Cookie getCookie(String key) {
        // getCookies returns null when the request carries no cookies. With duplicate names, the
        // first one in the array is returned.
        Cookie[] cookies = getRequest().getCookies();
        if(null != cookies){
            for(Cookie cookie : cookies){
                if(cookie.getName().equals(key)){
                    return cookie;
                }
            }
        }
        return null;
    }
    
    public String getCookieValue(String key) {
    	Cookie cookie = getCookie(key);
    	// An absent cookie gives null rather than an empty string.
    	if(cookie == null){
    		return null;
    	}
    	return cookie.getValue();
    }

}
