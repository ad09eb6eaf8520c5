/*
 * Renders FreeMarker templates from the web app's /WEB-INF/ftls folder into strings, using the
 * servlet context of the request held by ActionContext, so it must run on a thread where that
 * context is set. Both overloads build a new Configuration on each call, with UTF-8 encoding and
 * number format "0.##". One overload takes a ready data map. The other builds the map from
 * alternating key and value arguments. Template and I/O failures come back as unchecked
 * RuntimeExceptions.
 */
package net.drasazo.util;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.drasazo.ioc.ActionContext;

public class FreemarkUtil {
    /**
     * ftl文件存储在/WEB-INF/ftls/下
     * 
     * @param templateName
     *            ftl的文件名
     * @param rootMap
     *            放入模板的数据
     * @return String 返回模板
     **/
    public static String render(String templateName, Map rootMap)
    {
        Configuration cfg = new Configuration();
        // Numbers print with at most two decimals and no trailing zeros, so 3.14159 renders as
        // 3.14 and 5.0 as 5.
        cfg.setNumberFormat("0.##");
        cfg.setDefaultEncoding("UTF-8");
        // 获取请求
        HttpServletRequest request = ActionContext.getContext().getRequest();
        cfg.setServletContextForTemplateLoading(request.getServletContext(), "/WEB-INF/ftls");
        try {
            // The ".ftl" suffix is added here, so callers pass a bare name such as "user" to load
            // /WEB-INF/ftls/user.ftl.
            Template t = cfg.getTemplate(templateName + ".ftl", "UTF-8");
            StringWriter sw = new StringWriter();
            t.process(rootMap, sw);
            return sw.toString();
        } catch (TemplateException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String render(String templateName, Object... params)
    {
        Configuration cfg = new Configuration();
        cfg.setNumberFormat("0.##");
        cfg.setDefaultEncoding("UTF-8");
        // 获取请求
        HttpServletRequest request = ActionContext.getContext().getRequest();
        cfg.setServletContextForTemplateLoading(request.getServletContext(), "/WEB-INF/ftls");
        try {
            Template t = cfg.getTemplate(templateName + ".ftl", "UTF-8");
            StringWriter sw = new StringWriter();
            Map map = new HashMap();
            // This check runs before any template processing. Its RuntimeException is not caught
            // by the catch clauses below.
            if (params.length % 2 != 0) {
                throw new RuntimeException("参数个数必须为偶数个");
            }
            // The index goes up by two each pass, so render("user", "name", "Li", "age", 3) yields
            // the map {name=Li, age=3}.
            for (int i = 0; i < params.length; i++, i++) {
                map.put(params[i], params[i + 1]);
            }
            t.process(map, sw);
            return sw.toString();
        } catch (TemplateException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
