/*
 * Describes one mapped handler: its controller class, the URL it answers, the handler Method with
 * a ParamInfo built for each parameter, and the interceptors to run first. ActionInvocation reads
 * all of these when it runs a request, so they must be set before an invocation is built.
 */
package net.drasazo.action;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.List;

import net.drasazo.aop.ControllerInterceptor;
import net.drasazo.controllers.Controller;

public class Action
{
    private Class<? extends Controller> controllerClass;

    private String mappingUrl; // action 请求映射的url

    private String methodName;

    private Method method;

    private ParamInfo[] paramInfos; // handle 方法中的参数信息

    /**
     * Must be non-null before an ActionInvocation is created, since its constructor calls
     * iterator() on it.
     */
    private List<ControllerInterceptor> interceptors; // controller 与 handler的拦截器

    public Class<? extends Controller> getControllerClass()
    {
        return controllerClass;
    }

    public void setControllerClass(Class<? extends Controller> controllerClass)
    {
        this.controllerClass = controllerClass;
    }

    public List<ControllerInterceptor> getInterceptors()
    {
        return interceptors;
    }

    public void setInterceptors(List<ControllerInterceptor> interceptors)
    {
        this.interceptors = interceptors;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public void setMethodName(String methodName)
    {
        this.methodName = methodName;
    }

    public Method getMethod()
    {
        return method;
    }

    /**
     * Rebuilds paramInfos on every call, so it replaces any array given earlier to setParamInfos;
     * call setParamInfos afterwards to override it.
     */
    public void setMethod(Method method)
    {
        this.method = method;
        this.paramInfos = analyseParamInfos(method.getParameters());
    }

    /**
     * Gives one ParamInfo per parameter in declaration order, so (String a, int b) yields two
     * entries; a method with no parameters gets null, not an empty array.
     */
    private ParamInfo[] analyseParamInfos(Parameter[] parameters)
    {
        if (parameters.length > 0)
        {
            ParamInfo[] infos = new ParamInfo[parameters.length];
            for (int i = 0; i < parameters.length; i++)
            {
                infos[i] = new ParamInfo(parameters[i]);
            }
            return infos;
        }
        return null;
    }

    public String getMappingUrl()
    {
        return mappingUrl;
    }

    public void setMappingUrl(String mappingUrl)
    {
        this.mappingUrl = mappingUrl;
    }

    public ParamInfo[] getParamInfos()
    {
        return paramInfos;
    }

    public void setParamInfos(ParamInfo[] paramInfos)
    {
        this.paramInfos = paramInfos;
    }

}
