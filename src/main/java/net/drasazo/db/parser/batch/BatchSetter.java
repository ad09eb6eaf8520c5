/*
 * Reads the database-column attributes of one bean into an ordered list of value and SQL type
 * pairs, replacing String values with the result of HtmlUtil.processScript. It then hands them out
 * through a cursor: each hasNext call advances the position, and next returns the field at that
 * position.
 */
package net.drasazo.db.parser.batch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.drasazo.db.orm.Attribute;
import net.drasazo.util.BeanUtil;
import net.drasazo.util.HtmlUtil;

public class BatchSetter {

    private List<BatchField> fields;
    /**
     * Starts before the first field, and only hasNext moves it, so next must follow a hasNext that
     * returned true.
     */
    private int              index = -1;

    public BatchSetter(Object object, List<Attribute> attributes)
    {
        fields = new ArrayList<>();
        parse(object, attributes);
    }

    private void parse(Object data, List<Attribute> attributes)
    {
        for (Attribute at : attributes) {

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

    public boolean hasNext()
    {
        if (fields.size() == 0) {
            return false;
        }
        index++;
        return index < fields.size();
    }

    public BatchField next()
    {
        return fields.get(index);
    }

}
