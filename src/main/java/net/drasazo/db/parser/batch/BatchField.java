package net.drasazo.db.parser.batch;

import java.io.Serializable;

/**
 * One column value of a batch row and its java.sql.Types type.
 */
public class BatchField {

    private Serializable value;
    private int          sqlType;

    public BatchField(Serializable value, int sqlType)
    {
        this.value = value;
        this.sqlType = sqlType;
    }

    public Serializable getValue()
    {
        return value;
    }

    public int getSqlType()
    {
        return sqlType;
    }

}
