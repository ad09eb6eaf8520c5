package net.drasazo.example.service;

import java.io.Serializable;
import java.util.List;

import net.drasazo.bean.ServiceResult;
import net.drasazo.db.parser.Conditions;
import net.drasazo.example.domain.ExNote;
import net.drasazo.services.Service;

public class NoteService extends Service {

	/** add*: runs in a transaction; an empty text rolls back through error(). */
	public ServiceResult addNote(ExNote note) {
		Serializable id = add(note);
		if (note.text == null || note.text.isEmpty()) {
			return error("empty note " + id + " rolled back");
		}
		return success(id);
	}

	/** add*: the exception after the insert rolls it back. */
	public ServiceResult addAndFail(ExNote note) {
		add(note);
		throw new IllegalStateException("failed after insert, rolled back");
	}

	public List<ExNote> list() {
		return getList(new Conditions(ExNote.class).putASC("id"));
	}
}
