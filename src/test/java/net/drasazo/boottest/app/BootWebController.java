/*
 * Maps /boot requests to what the host test checks: each render kind, a plain object, the
 * session's captcha code, transactional service calls, table generation and a record round trip.
 * Most handlers return a Render for the framework to write to the response, while /object returns
 * a plain value through @ResponseBody. tx sends each op to one service call and answers done once
 * that call returns.
 */
package net.drasazo.boottest.app;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import net.drasazo.db.parser.Conditions;
import net.drasazo.domains.DomainUtil;
import net.drasazo.render.CaptchaRender;
import net.drasazo.render.Render;
import net.drasazo.render.RenderFactory;
import net.drasazo.services.JdbcService;

@Controller
@RequestMapping("/boot")
public class BootWebController {
	@Autowired
	private RenderFactory renderFactory;
	@Autowired
	private BootItemService items;
	@Autowired
	private BootOuterService outer;
	@Autowired
	private DomainUtil domainUtil;
	@Autowired
	private JdbcService jdbcService;

	@RequestMapping("/render/{kind}")
	public Render render(@PathVariable("kind") String kind) throws IOException {
		switch (kind) {
		case "json":
			return Render.renderJson("{\"a\":1}");
		case "html":
			return Render.renderHtml("<b>hi</b>");
		case "xml":
			return Render.renderXml("<a>1</a>");
		case "text":
			return Render.renderText("plain");
		case "error":
			return Render.renderError("bad");
		case "file":
			return Render.renderFile("f.txt", new ByteArrayInputStream("file body".getBytes()));
		case "img":
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A 20 by 10 image, whose width the test reads back.
			ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
			return Render.renderImg(new ByteArrayInputStream(png.toByteArray()));
		case "redirect":
			return Render.renderActionRedirect("/boot/render/text");
		case "captcha":
			return new CaptchaRender();
		default:
			// Any other kind, such as factory, goes to the render factory.
			return renderFactory.createJsonRender("{\"f\":2}");
		}
	}

	@RequestMapping("/object")
	@ResponseBody
	public Object object() {
		return "not a render";
	}

	@RequestMapping("/captcha-code")
	public Render captchaCode(HttpSession session) {
		// String.valueOf turns a missing code into "null", which the test's length check of 4
		// rejects.
		return Render.renderText(String.valueOf(session.getAttribute(CaptchaRender.SESSION_CAPTCHACODE)));
	}

	@RequestMapping("/tx/{op}")
	public Render tx(@PathVariable("op") String op, @RequestParam("name") String name) {
		switch (op) {
		case "add":
			items.addItem(name);
			break;
		case "sql":
			items.addThenFailSql(name);
			break;
		case "annotated":
			items.recordThenError(name);
			break;
		case "plain":
			items.recordPlainThenError(name);
			break;
		case "nested":
			outer.saveTwoThenError(name);
			break;
		case "throw-then-add":
			// The exception is caught here so the second call still runs within the same request.
			try {
				items.addThenThrow(name);
			} catch (IllegalStateException e) {
				items.addItem(name);
			}
			break;
		case "then-add":
			outer.saveTwoThenError(name);
			items.addItem(name);
			break;
		// Any unnamed op, such as nestedok, runs saveTwo.
		default:
			outer.saveTwo(name);
		}
		return Render.renderText("done");
	}

	@RequestMapping("/gen")
	public Render gen(@RequestParam("id") int id) {
		// Single tables first, then the multi tables for this id, such as BootLog_<id>.
		domainUtil.generateAllSingleTable();
		domainUtil.generateAllMultiTable(id);
		return Render.renderText("done");
	}

	@RequestMapping("/records")
	public Render records(@RequestParam("name") String name) {
		Serializable id = items.addItem(name);
		BootItem item = items.getById(BootItem.class, id);
		item.setName(name + "2");
		items.modify(item);
		// Queries by the modified name, so a list of 1 shows the modify took effect.
		List<BootItem> list = items.getList(new Conditions("BootItem").putEW("name", name + "2"));
		int count = jdbcService.getCount(new Conditions("BootItem").putEW("name", name + "2"));
		items.delById(BootItem.class, id);
		// Counted again after the delete; 0 shows the row is gone.
		int after = jdbcService.getCount(new Conditions("BootItem").putEW("name", name + "2"));
		// list.get(0) throws if nothing matched.
		return Render.renderText(list.size() + "," + list.get(0).getName() + "," + count + "," + after);
	}
}
