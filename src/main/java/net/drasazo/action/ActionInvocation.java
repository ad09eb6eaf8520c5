/*
 * Runs one request through an action. The constructor fetches the controller from
 * ApplicationContext and an iterator over the interceptors; each invoke call either hands this
 * invocation to the next interceptor or, once none remain, calls the handler reflectively with
 * values read from the request. Results and exceptions go into the per-request ActionContext, and
 * doInvoke renders the outcome. Because the iterator is consumed as the chain advances, an
 * instance serves one run only.
 */
package net.drasazo.action;

import java.util.Iterator;

import net.drasazo.aop.ControllerInterceptor;
import net.drasazo.controllers.Controller;
import net.drasazo.ioc.ActionContext;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.render.Render;

public class ActionInvocation
{
    private Action action;

    private Controller controller;

    private Iterator<ControllerInterceptor> interceptorsIter;

    public ActionInvocation(Action action)
    {
        this.action = action;
        this.controller = ApplicationContext.get(action.getControllerClass());
        interceptorsIter = action.getInterceptors().iterator();
    }

    public void doInvoke()
    {
        Render render = invoke();
        try
        {
            render.render();
        }
        catch (Exception e)
        {
            ActionContext context = ActionContext.getContext();
            context.setControllerOrInterceptorException(e);
            // The exception is recorded in the context and then rethrown; this compiles because
            // the try body throws no checked exception.
            throw e;
        }

    }

    public Render invoke()
    {
        try
        {
            // An interceptor's Render is returned as is; the handler runs only when the chain
            // reaches this point with the iterator empty.
            if (interceptorsIter.hasNext())
            {
                return interceptorsIter.next().intercept(this);
            }

            Render render = (Render) action.getMethod().invoke(controller, getParamValues());

            // 如果servie 抛出异常，则交由controller 处理
            if (ActionContext.getContext().getServiceException() != null)
            {
                Throwable e = ActionContext.getContext().getServiceException();

                // A service exception recorded in the context replaces the handler's Render with
                // an error page, which is not stored via setRender.
                return controller.renderError(parseError(e));
            }

            ActionContext.getContext().setRender(render);
            return render;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ActionContext.getContext().setControllerOrInterceptorException(e);

            return controller.renderError(parseError(e));
        }
    }

    private Object[] getParamValues()
    {
        if (action.getParamInfos() == null)
        {
            return null;
        }

        Object[] values = new Object[action.getParamInfos().length];
        for (int i = 0; i < action.getParamInfos().length; i++)
        {
            values[i] = action.getParamInfos()[i].extractValueFromRequest((DrasazoRequest) ActionContext.getContext().getRequest());
        }
        return values;
    }

    /**
     * Uses one level of cause, because Method.invoke wraps handler exceptions in
     * InvocationTargetException; the escaped message and each stack frame are each followed by
     * <br>.
     */
    private String parseError(Throwable e)
    {
        StringBuilder sb = new StringBuilder();
        Throwable c = e.getCause();
        if (c == null)
        {
            c = e;
        }
        sb.append(escapeHtml(String.valueOf(c)));
        sb.append("<br>");

        for (StackTraceElement ste : c.getStackTrace())
        {
            sb.append(escapeHtml(ste.toString()));
            sb.append("<br>");
        }
        return sb.toString();
    }

    /**
     * Escapes the five HTML-special characters, e.g. a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
     */
    private static String escapeHtml(String text)
    {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            switch (ch)
            {
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&#39;");
                    break;
                default:
                    out.append(ch);
            }
        }
        return out.toString();
    }

    public Action getAction()
    {
        return action;
    }

    public void setAction(Action action)
    {
        this.action = action;
    }

    public Controller getController()
    {
        return controller;
    }

    public void setController(Controller controller)
    {
        this.controller = controller;
    }
}
