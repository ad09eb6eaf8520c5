/*
 * Routes one HTTP request to a mapped action and runs it, then follows any chained action the
 * handler names. process returns false when no mapping exists or the action's @HttpMethod does not
 * match, so the caller can handle the request another way. For a multipart POST it parses the body
 * first. Each action runs inside an ActionContext set up from the request and torn down in a
 * finally block, and a chained target may carry a query string whose parameters become request
 * attributes.
 */
package net.drasazo.dispatcher;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

import net.drasazo.action.Action;
import net.drasazo.action.ActionInvocation;
import net.drasazo.annotation.HttpMethod;
import net.drasazo.annotation.Inject;
import net.drasazo.db.enums.Method;
import net.drasazo.ioc.ActionContext;
import net.drasazo.mapping.ActionMapping;
import net.drasazo.upload.MultipartRequest;

public class ProcessDispatcher {

    public static final String MULTIPART = "multipart/";

    @Inject
    private ActionMapping      actionMapping;

    public boolean process(HttpServletRequest request, HttpServletResponse response)
    {
        Action action = actionMapping.findByParseRequest(request);
        if (action == null) {
            return false;
        }
        if (!matchMethod(action, request)) {
            return false;
        }
        MultipartRequest multipartRequest = null;
        // Only a POST whose content type starts with multipart/, in any letter case, is parsed;
        // other requests pass a null multipartRequest.
        if (isMultipartContent(request)) {
            multipartRequest = new MultipartRequest();
            multipartRequest.parseRequest(request);
        }

        processAction(request, response, action, multipartRequest);
        return true;
    }

    private void processAction(final HttpServletRequest request,
            final HttpServletResponse response, final Action action,
            final MultipartRequest multipartRequest)
    {
        // Any exception from the action chain is printed and swallowed, so process still returns
        // true; the finally block clears the context on both paths.
        try {
            ActionContext.init(action, request, multipartRequest, response);
            processAction(action, request);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            ActionContext.destory();
        }

    }

    private void processAction(Action action, HttpServletRequest request)
    {
        // Runs the action, then recurses for as long as the handler leaves a next action. The next
        // action is cleared before recursing so the chained action starts without it.
        new ActionInvocation(action).doInvoke();
        if (ActionContext.getContext().hasNextAction()) {
            String url = processMappingUrl(ActionContext.getContext().getNextAction());
            action = actionMapping.findByParseUrl(url, request);
            if (action == null) {
                throw new RuntimeException("no mapping for "
                        + ActionContext.getContext().getNextAction());
            }
            ActionContext.getContext().clearNextAction();
            processAction(action, request);
        }

    }

    /**
     * Example: "user/list?page=2" stores the attribute page="2" on the current request and returns
     * "user/list"; a string with no question mark is returned unchanged.
     */
    private String processMappingUrl(String nextAction)
    {
        int index = nextAction.indexOf("?");
        if (index != -1) {
            String queryString = nextAction.substring(index + 1);
            parseParamToRequest(queryString);
            return nextAction.substring(0, index);
        }

        return nextAction;

    }

    private void parseParamToRequest(String queryString)
    {
        @SuppressWarnings("unchecked")
        Hashtable queryParameters = HttpUtils.parseQueryString(queryString);
        Iterator<java.util.Map.Entry> iter = queryParameters.entrySet().iterator();
        while (iter.hasNext()) {
            
            java.util.Map.Entry<String, String[]> entry = iter.next();
            String[] values = entry.getValue();
            // Only the first value of a repeated parameter is kept, and it is set as a request
            // attribute, not a parameter.
            ActionContext.getContext().getRequest().setAttribute(entry.getKey(), values[0]);
        }
    }

    private boolean matchMethod(Action action, HttpServletRequest request)
    {
        boolean appointMethod = action.getMethod().isAnnotationPresent(
                net.drasazo.annotation.HttpMethod.class);
        if (!appointMethod) {
            return true;
        }
        net.drasazo.annotation.HttpMethod httpMethod = action.getMethod().getAnnotation(
                net.drasazo.annotation.HttpMethod.class);

        if (request.getMethod().equals("POST")) {

            return httpMethod.value() == Method.POST;
        } else if (request.getMethod().equals("GET")) {

            return httpMethod.value() == Method.GET;
        } else if (request.getMethod().equals("DELETE")) {

            return httpMethod.value() == Method.DELETE;
        } else if (request.getMethod().equals("PUT")) {

            return httpMethod.value() == Method.PUT;
        } else if (request.getMethod().equals("HEAD")) {

            return httpMethod.value() == Method.HEAD;

        } else if (request.getMethod().equals("OPTIONS")) {

            return httpMethod.value() == Method.OPTIONS;

        } else if (request.getMethod().equals("TRACE")) {
            return httpMethod.value() == Method.TRACE;
        }

        return false;
    }

    public boolean isMultipartContent(HttpServletRequest request)
    {

        if (!request.getMethod().equals("POST")) {
            return false;
        }
        String contentType = request.getContentType();
        if (contentType == null) {
            return false;
        }

        return (contentType.toLowerCase(Locale.ENGLISH).startsWith(MULTIPART));
    }

}
