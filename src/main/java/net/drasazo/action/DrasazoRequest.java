/*
 * Wraps a servlet request so parameter lookups read a JSON body when the content type asks for it,
 * and the request's own parameters otherwise, passing returned values through
 * XssFilterUtil.stripXss. The body is parsed once in the constructor and kept as jsonData, which
 * the overridden getters then consult; the Action is carried along for later code.
 */
package net.drasazo.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import net.drasazo.util.RequestUtil;
import net.drasazo.util.XssFilterUtil;

public class DrasazoRequest extends HttpServletRequestWrapper
{
    private static final String JSON_CONTENT_TYPE = "application/json";

    private HttpServletRequest request;

    private Action action;

    private boolean isJSONRequest;

    private JSONObject jsonData;

    public DrasazoRequest(HttpServletRequest request, Action action)
    {
        super(request);

        this.request = request;
        this.action = action;
        String contentType = request.getContentType();
        // A substring test, so application/json; charset=UTF-8 also counts as JSON.
        isJSONRequest = contentType != null && contentType.contains(JSON_CONTENT_TYPE);

        if (isJSONRequest)
        {
            jsonData = RequestUtil.getRequestBodyAsJSON(request);
            if (jsonData == null)
            {
                // An unparseable or empty body becomes an empty object, so the getters need no
                // null check on jsonData.
                jsonData = new JSONObject();
            }
        }
    }

    @Override
    public Map<String, String[]> getParameterMap()
    {
        // In JSON mode only body keys appear; query-string parameters are left out.
        if (isJSONRequest)
        {
            HashMap<String, String[]> map = new HashMap<String, String[]>();
            for (String key : jsonData.keySet())
            {
                // Every JSON value, including nested objects and arrays, is flattened with
                // toString into a one-element array; a null value gives { null }.
                map.put(key, new String[] { XssFilterUtil.stripXss(jsonData.getString(key)) });

            }
            return map;
        }

        // Copied so values can be replaced; putting an existing key during entrySet iteration is
        // not a structural change, so it does not break the loop.
        Map<String, String[]> map = new HashMap<String, String[]>(request.getParameterMap());

        for (Map.Entry<String, String[]> entry : map.entrySet())
        {
            String[] values = entry.getValue();
            if (values == null)
            {
                continue;
            }
            // Filtered into a copy, so the wrapped request's array is left as it was.
            values = values.clone();

            for (int i = 0; i < values.length; i++)
            {
                values[i] = XssFilterUtil.stripXss(values[i]);
            }

            map.put(entry.getKey(), values);
        }
        return map;
    }

    @Override
    public String getParameter(String name)
    {
        String value = null;
        if (isJSONRequest)
        {
            Object v = jsonData.get(name);
            value = v != null ? v.toString() : null;
        }

        // Falls back to the wrapped request when the JSON key is absent or null, so with body
        // {a:1} and query b=2, getParameter returns b's value though getParameterNames lists only
        // a.
        if (value == null)
        {
            value = request.getParameter(name);
        }

        return XssFilterUtil.stripXss(value);
    }

    @Override
    public Enumeration<String> getParameterNames()
    {

        if (isJSONRequest)
        {
            return Collections.enumeration(jsonData.keySet());
        }

        return request.getParameterNames();
    }

    @Override
    public String[] getParameterValues(String name)
    {
        String[] values = null;

        if (isJSONRequest)
        {
            Object v = jsonData.get(name);
            // Unlike getParameter, JSON mode has no fallback, and a JSON array yields one element
            // holding its whole text.
            values = v != null ? new String[] { v.toString() } : null;
        }
        else
        {
            values = request.getParameterValues(name);
        }

        if (values == null)
        {
            return null;
        }

        int count = values.length;
        String[] encodedValues = new String[count];
        for (int i = 0; i < count; i++)
        {
            encodedValues[i] = XssFilterUtil.stripXss(values[i]);
        }

        return encodedValues;
    }

    /**
     * Returns the wrapped request without XSS filtering or JSON substitution.
     */
    public HttpServletRequest getOriginRequest()
    {
        return request;
    }

    public boolean isJSONRequest()
    {
        return isJSONRequest;
    }

    public JSONObject getJsonData()
    {
        return jsonData;
    }

    public Action getAction()
    {
        return action;
    }

}
