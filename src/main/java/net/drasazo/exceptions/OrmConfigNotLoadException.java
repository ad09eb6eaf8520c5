/*
 * An unchecked exception that only passes its message to RuntimeException.
 */
package net.drasazo.exceptions;

public class OrmConfigNotLoadException extends RuntimeException{
    public OrmConfigNotLoadException(String s) {
        super(s);
    }
}
