package net.drasazo.db.parser.batch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.drasazo.db.orm.Attribute;
import net.drasazo.util.BeanUtil;
import net.drasazo.util.HtmlUtil;

/**
 * Walks one object's column values in attribute order; hasNext both tests and advances, so call it
 * exactly once before each next.
 */
public class BatchSetter {
	private List<BatchField> fields;
	private int index = -1;

	public BatchSetter(Object object, List<Attribute> attributes) {
		fields = new ArrayList<BatchField>();
		parse(object, attributes);
	}

	private void parse(Object data, List<Attribute> attributes) {
		for (Attribute at : attributes) {
			// Attributes that are not database columns produce no field.
			if (!at.isDbColumn()) {
				continue;
			}
			Serializable value = (Serializable) BeanUtil.getSimpleProperty(data, at.getName());
			if (value instanceof String) {
				value = HtmlUtil.processScript((String) value);
			}
			fields.add(new BatchField(value, at.getSqlType()));
		}
	}

	public boolean hasNext() {
		if (fields.size() == 0) {
			return false;
		}
		index++;
		if (index >= fields.size()) {
			return false;
		}
		return true;
	}

	public BatchField next() {
		return fields.get(index);
	}
}
