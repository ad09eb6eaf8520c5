/*
 * Unchecked exception that carries only a message string.
 */
package net.drasazo.exception;

public class OrmConfigNotLoadException extends RuntimeException {

	public OrmConfigNotLoadException(String string) {
		super(string);
	}
	
}
