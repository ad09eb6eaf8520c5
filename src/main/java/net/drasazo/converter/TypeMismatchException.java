/*
 * Unchecked exception that TypeConverter throws when it cannot convert a value to the target
 * class.
 */
package net.drasazo.converter;

public class TypeMismatchException extends RuntimeException {

	public TypeMismatchException() {
		super();
	}

	public TypeMismatchException(String msg) {
		super(msg);
	}
}
