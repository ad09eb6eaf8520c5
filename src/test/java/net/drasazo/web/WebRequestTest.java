/*
 * Sends HTTP requests to the test application, which WebTestBase starts once for the class, and
 * checks the status, body, content type and headers of each response. get issues a plain GET. call
 * sets the method, content type, body bytes and a Cookie header. The session and captcha tests
 * feed call the first part of a Set-Cookie header to stay in one session. The tests cover URL
 * routing, binding of query, form and JSON parameters to handler arguments, the render kinds, and
 * the parameter XSS filter.
 */
package net.drasazo.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 2, 3, 4 and 8: routing, handler arguments, renders, XSS filtering of parameters. */
public class WebRequestTest extends WebTestBase {

	@BeforeAll
	public static void up() throws Exception {
		start();
	}

	@AfterAll
	public static void down() throws Exception {
		stop();
	}

	/**
	 * Request bodies are sent as UTF-8 bytes.
	 */
	private static byte[] bytes(String s) throws Exception {
		return s.getBytes("UTF-8");
	}

	@Test
	public void routing() throws Exception {
		assertEquals("hello", get("/webRoute/hello").body);
		// The controller path alone and the same path with index both reach the index action.
		assertEquals("index", get("/webRoute").body);
		assertEquals("index", get("/webRoute/index").body);
		assertEquals("greet", get("/webRoute/greet").body);
		assertEquals(404, get("/webRoute/greeting/1").code);
		assertEquals("whole", get("/whole/path").body);
		// The segment after the action is split at the dash into two values. With only ab given,
		// the second value comes back as -1.
		assertEquals("show:5,7", get("/webRoute/show/5-7").body);
		assertEquals("show:ab,-1", get("/webRoute/show/ab").body);
		assertEquals(404, get("/webRoute/plain/1").code);
		// an unknown last segment is the controller's URL parameter, for its index
		assertEquals("index", get("/webRoute/plain").body);
		// onlyPost answers a POST, but a GET gets 404.
		assertEquals(404, get("/webRoute/onlyPost").code);
		assertEquals("post", call("POST", "/webRoute/onlyPost", "application/x-www-form-urlencoded", bytes("a=1"), null).body);
		// paths with a dot, or with no action, go on to the container
		assertEquals("static file", get("/static.txt").body.trim());
		assertEquals(404, get("/webRoute/hello.json").code);
		assertEquals(404, get("/nothing/here").code);
	}

	@Test
	public void scalarArguments() throws Exception {
		// i=N3 arrives as -3 and b=1 as true; the body joins the argument values with |.
		assertEquals("abc|-3|5|9000000000|1.5|2.5|true|2024-02-03|10:20:30|GREEN",
				get("/wp/scalars?s=abc&i=N3&boxed=5&l=9000000000&d=1.5&f=2.5&b=1&date=2024-02-03&time=10:20:30&color=GREEN").body);
		// values that can't be parsed give the type's default
		assertEquals("null|0|null|0|0.0|0.0|false|null|null|null", get("/wp/scalars?i=x&boxed=1.5&l=y&d=z&f=w&b=maybe&date=soon&time=late").body);
		// Dash-separated segments fill arguments by position. With none given, the int falls back
		// to 0 and the others to null.
		assertEquals("12|bob|RED", get("/wp/byIndex/12-bob-RED").body);
		assertEquals("0|null|null", get("/wp/byIndex").body);
	}

	@Test
	public void arrayListAndObjectArguments() throws Exception {
		// Repeated parameters collect into an array and a list in request order.
		assertEquals("[a, b]|[1, 2]", get("/wp/arrays?tags=a&tags=b&nums=1&nums=2").body);
		// %5B and %5D are encoded brackets. pts[1] is sent before pts[0], yet the list comes back
		// in index order.
		assertEquals("pt@3|[a@1, b@2]", get("/wp/objects?p.x=3&p.label=pt&pts%5B1%5D.x=2&pts%5B1%5D.label=b&pts%5B0%5D.x=1&pts%5B0%5D.label=a").body);
		// A JSON body binds the same nested object and list as the dotted and indexed names.
		assertEquals("j@4|[k@5]", call("POST", "/wp/objects", "application/json; charset=UTF-8",
				bytes("{\"p\":{\"x\":4,\"label\":\"j\"},\"pts\":[{\"x\":5,\"label\":\"k\"}]}"), null).body);
		// With no parameters the object argument is null and the list is empty rather than null.
		assertEquals("null|[]", get("/wp/objects").body);
		// Sends indexes 0 to 10 with only x set. The body must end with 9 then 10, so indexes sort
		// as numbers, not as text where 10 would come before 2, and every label stays null.
		StringBuilder eleven = new StringBuilder("/wp/objects?");
		for (int i = 0; i <= 10; i++) {
			eleven.append("pts%5B").append(i).append("%5D.x=").append(i).append('&');
		}
		String body = get(eleven.toString()).body;
		assertTrue(body.endsWith("null@9, null@10]"), body);
		// bracket names record the update; fields declared in a superclass bind
		assertEquals("b|2|true", get("/wp/bound?item.qty=2&item%5Bname%5D=b").body);
		// Keys are listed even when their JSON value is null.
		assertEquals("[a, b]", call("POST", "/wp/names", "application/json", bytes("{\"a\":1,\"b\":null}"), null).body);
	}

	@Test
	public void controllerParamHelpers() throws Exception {
		// b=0 reads as false. The values 7 and 0.5 appear in both calls because their parameters
		// are never sent.
		assertEquals("x|7|0.5|4|false|a+b|[3]|q@1|[r@2]",
				get("/wp/helpers?s=x&l=4&b=0&tags=a&tags=b&nums=3&p.x=1&p.label=q&pts%5B0%5D.x=2&pts%5B0%5D.label=r").body);
		// Without parameters the helpers give their fallbacks: none for s, true for the boolean,
		// [] for the object list, and null for the rest.
		assertEquals("none|7|0.5|null|true|null|null|null|[]", get("/wp/helpers").body);
	}

	@Test
	public void parametersPassThroughXssFilter() throws Exception {
		// The body carries an encoded script tag followed by ok. The tag must not reach the
		// handler, while the trailing text does.
		String body = call("POST", "/wp/scalars", "application/x-www-form-urlencoded", bytes("s=%3Cscript%3Ealert(1)%3C%2Fscript%3Eok"), null).body;
		assertFalse(body.contains("<script>"), body);
		assertTrue(body.contains("ok|"), body);
	}

	@Test
	public void jsonRenders() throws Exception {
		Resp r = get("/webRender/json");
		assertTrue(r.type.startsWith("application/json"), r.type);
		// Checked with contains, so the order of the JSON fields does not matter.
		assertTrue(r.body.contains("\"success\":true") && r.body.contains("\"result\":[\"a\",\"b\"]") && r.body.contains("\"pageSize\":2"), r.body);
		r = get("/webRender/jsonDomain");
		// The domain's name field appears, while updateNotNeedCheck is left out of the JSON.
		assertTrue(r.body.contains("\"name\":\"n\"") && !r.body.contains("updateNotNeedCheck"), r.body);
		r = get("/webRender/jsonFail");
		assertTrue(r.body.contains("\"success\":false") && r.body.contains("\"msg\":\"bad\""), r.body);
		// The exact body shows that jsonWith emits only the result key.
		assertEquals("{\"result\":{\"x\":0}}", get("/webRender/jsonWith").body);
		r = get("/webRender/jsonWithout");
		assertTrue(r.body.contains("\"result\":\"r\"") && !r.body.contains("\"msg\""), r.body);
	}

	@Test
	public void textHtmlXmlAndErrorRenders() throws Exception {
		Resp r = get("/webRender/html");
		assertEquals("<b>hi</b>", r.body);
		assertTrue(r.type.startsWith("text/html"), r.type);
		r = get("/webRender/xml");
		assertEquals("<a>1</a>", r.body);
		assertTrue(r.type.startsWith("text/xml"), r.type);
		assertTrue(get("/webRender/text").type.startsWith("text/plain"));
		r = get("/webRender/error");
		assertEquals(500, r.code);
		assertEquals("went wrong", r.body);
		// an exception in a handler becomes the error render
		r = get("/webRender/boom");
		assertEquals(500, r.code);
		// The body starts with the exception class and message, followed by <br>.
		assertTrue(r.body.startsWith("java.lang.IllegalArgumentException: boom in handler<br>"), r.body);
	}

	@Test
	public void fileAndImageRenders() throws Exception {
		Resp r = get("/webRender/file");
		assertEquals("file body", r.body);
		// The space in the file name is sent percent-encoded as %20.
		assertEquals("attachment;filename=report%201.txt", r.header("Content-Disposition"));
		// Without w and h the image is 40 pixels wide.
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(get("/webRender/img").bytes));
		assertEquals(40, img.getWidth());
		r = get("/webRender/img?w=20&h=10");
		assertEquals("image/jpeg", r.type);
		img = ImageIO.read(new ByteArrayInputStream(r.bytes));
		assertEquals(20, img.getWidth());
		assertEquals(10, img.getHeight());
	}

	@Test
	public void captchaAndCheckCaptcha() throws Exception {
		Resp r = get("/webRender/captcha");
		assertEquals("image/jpeg", r.type);
		assertEquals(100, ImageIO.read(new ByteArrayInputStream(r.bytes)).getWidth());
		// Keeps only the name=value part of the cookie, so the checks run in the session of the
		// captcha request.
		String session = r.header("Set-Cookie").split(";")[0];
		assertEquals("5:true", call("GET", "/webRender/check", null, null, session).body);
		assertEquals("5:false", call("GET", "/webRender/check?code=wrong", null, null, session).body);
	}

	@Test
	public void templateRenders() throws Exception {
		assertEquals("Hello attr!", get("/webRender/ftl").body.trim());
		assertEquals("Hello util!", get("/webRender/ftlUtil").body.trim());
		// ftlMissing is expected to answer with failed.
		assertEquals("failed", get("/webRender/ftlMissing").body);
		assertEquals("JSP says jsp", get("/webRender/jsp").body.trim());
		Resp r = get("/webRender/jspRedirect");
		assertEquals(302, r.code);
		// The JSP redirect is a 302 whose Location ends with the page path.
		assertTrue(r.header("Location").endsWith("/hello.jsp"), r.header("Location"));
	}

	@Test
	public void actionAndUrlRedirects() throws Exception {
		// The body is the text action's output with no redirect status.
		assertEquals("text:chained", get("/webRender/chain").body);
		Resp r = get("/webRender/actionRedirect");
		assertEquals(302, r.code);
		assertTrue(r.header("Location").endsWith("/webRender/text"), r.header("Location"));
		r = get("/webRender/web");
		assertTrue(r.header("Location").endsWith("/webRender/text"), r.header("Location"));
		r = get("/webRender/redirect");
		assertEquals(302, r.code);
		// An absolute URL is passed through unchanged as the Location.
		assertEquals("http://example.org/x", r.header("Location"));
	}

	@Test
	public void cookiesAndSession() throws Exception {
		Resp r = call("GET", "/webRender/cookie", null, null, "in=abc");
		// The value of the incoming cookie in is echoed, and the response sets cookie k.
		assertEquals("cookie:abc", r.body);
		assertTrue(r.header("Set-Cookie").startsWith("k=v1"), r.header("Set-Cookie"));
		r = get("/webRender/session");
		assertEquals("n:1", r.body);
		String session = r.header("Set-Cookie").split(";")[0];
		// Sending the session cookie back makes the counter go from 1 to 2.
		assertEquals("n:2", call("GET", "/webRender/session", null, null, session).body);
	}
}
