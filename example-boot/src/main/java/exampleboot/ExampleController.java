/*
 * Maps Spring MVC paths to drasazo Render results. The root page links to the notes and captcha,
 * /gen creates tables for the entity beans, and the note paths call NoteService and serialize its
 * output with fastjson.
 */
package exampleboot;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import com.alibaba.fastjson.JSON;

import net.drasazo.domains.DomainUtil;
import net.drasazo.render.CaptchaRender;
import net.drasazo.render.Render;
import net.drasazo.render.RenderFactory;

@Controller
public class ExampleController {
	@Autowired
	private NoteService noteService;
	@Autowired
	private DomainUtil domainUtil;
	@Autowired
	private RenderFactory renderFactory;

	@RequestMapping("/")
	public Render index() {
		return Render.renderHtml("<a href=\"/notes\">notes</a> <a href=\"/captcha\">captcha</a>");
	}

	/** 按实体 bean 建表 */
	@RequestMapping("/gen")
	public Render gen() {
		domainUtil.generateAllSingleTable();
		return Render.renderText("tables made");
	}

	@RequestMapping("/notes")
	public Render notes() {
		return Render.renderJson(JSON.toJSONString(noteService.listNotes()));
	}

	@RequestMapping("/notes/add")
	public Render add(@RequestParam("title") String title) {
		// Unlike /notes, this goes through the injected RenderFactory, and the JSON is the whole
		// ServiceResult with its success flag, result and msg.
		return renderFactory.createJsonRender(JSON.toJSONString(noteService.addNote(title)));
	}

	@RequestMapping("/notes/fail")
	public Render fail(@RequestParam("title") String title) {
		// Only the result's msg reaches the response, so title x gives "rolled back: x".
		return Render.renderError(noteService.addNoteThenError(title).getMsg());
	}

	@RequestMapping("/captcha")
	public Render captcha() {
		return new CaptchaRender();
	}

	@RequestMapping("/home")
	public Render home() {
		return Render.renderActionRedirect("/");
	}
}
