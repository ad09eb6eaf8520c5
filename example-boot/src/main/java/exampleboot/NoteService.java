/*
 * Writes and reads Note rows through the inherited Service helpers. addNote returns the insert
 * result wrapped by success, and addNoteThenError inserts and then returns error. listNotes
 * fetches rows through a Conditions on Note with no further criteria.
 */
package exampleboot;

import java.util.List;

import org.springframework.stereotype.Component;

import net.drasazo.bean.ServiceResult;
import net.drasazo.db.parser.Conditions;
import net.drasazo.services.Service;

@Component
public class NoteService extends Service {

	/** 以 add 开头, 在事务中执行 */
	public ServiceResult addNote(String title) {
		Note note = new Note();
		note.setTitle(title);
		return success(add(note));
	}

	/** 写入后报错, 整个事务回滚 */
	public ServiceResult addNoteThenError(String title) {
		Note note = new Note();
		note.setTitle(title);
		add(note);
		return error("rolled back: " + title);
	}

	public List<Note> listNotes() {
		return getList(new Conditions("Note"));
	}
}
