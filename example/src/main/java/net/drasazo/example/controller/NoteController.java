/*
 * Serves the example's note actions on the framework's Controller base, and each action returns a
 * Render built by an inherited helper. Note reads go through NoteService.list and getById, while
 * add and fail go through its add-prefixed methods. The other actions produce JSP, XML, file
 * download, captcha and upload output.
 */
package net.drasazo.example.controller;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drasazo.action.UrlParamIndex;
import net.drasazo.annotation.HttpMethod;
import net.drasazo.annotation.MethodUrl;
import net.drasazo.annotation.Url;
import net.drasazo.bean.UploadFile;
import net.drasazo.controllers.Controller;
import net.drasazo.db.enums.Method;
import net.drasazo.example.domain.ExNote;
import net.drasazo.example.service.NoteService;
import net.drasazo.render.Render;

/** Routes under /note (from the class name). */
public class NoteController extends Controller {

	private NoteService noteService;

	/** /note and /note/index: the Freemarker page */
	public Render index() {
		// Each note becomes an "id: text" line, so note 3 with text hi shows as "3: hi"; the list
		// is handed to the notes template as attribute notes.
		List<String> notes = new ArrayList<String>();
		for (ExNote note : noteService.list()) {
			notes.add(note.id + ": " + note.text);
		}
		setAttr("notes", notes);
		return renderFtl("notes");
	}

	public Render list() {
		return renderJsonData(noteService.list());
	}

	/** POST note.text=... (form) or {"note":{"text":"..."}} (JSON) */
	@HttpMethod(Method.POST)
	public Render add(ExNote note) {
		return renderJsonServiceResult(noteService.addNote(note));
	}

	public Render fail(ExNote note) {
		// addAndFail always throws IllegalStateException after its insert, so that exception
		// leaves this action instead of the text render.
		noteService.addAndFail(note);
		return renderText("not reached");
	}

	/** /note/show/3 */
	public Render show(@UrlParamIndex(0) int id) {
		return renderJsonData(noteService.getById(ExNote.class, id));
	}

	/** /hello?name=...&day=2024-01-02 */
	@Url("/hello")
	public Render hello(String name, Date day, float score) {
		return renderText("Hello " + name + ", " + day + ", " + score);
	}

	@MethodUrl("/page")
	public Render jsp() {
		setAttr("name", getParamString("name", "JSP"));
		return renderJsp("/hello.jsp");
	}

	public Render xml() {
		// With two notes, the body is <notes count="2"/>.
		return renderXml("<notes count=\"" + noteService.list().size() + "\"/>");
	}

	public Render download() {
		// The file holds the note count as text, encoded with the platform default charset, for
		// example 2 for two notes.
		return renderFile("notes.txt", new ByteArrayInputStream(String.valueOf(noteService.list().size()).getBytes()));
	}

	public Render captcha() {
		return renderCaptcha();
	}

	public Render check(String code) {
		return renderJsonData(checkCaptcha(code));
	}

	/** multipart: file=@some.txt, title=... */
	public Render upload(UploadFile file, String title) {
		// A null file gives "title: no file" instead of a NullPointerException.
		return renderText(title + ": " + (file == null ? "no file" : file.getOriginalFileName() + " saved as " + file.getFile()));
	}

	public Render home() {
		return renderActionRedirect("index");
	}
}
