<%@ page contentType="text/html;charset=UTF-8" %><html><body>Hello ${name} from a JSP</body></html>
