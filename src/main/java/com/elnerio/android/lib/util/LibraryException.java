package com.elnerio.android.lib.util;

import java.io.Serializable;

/**
 * Represents the exceptions for errors in the library operation.
 */
public final class LibraryException extends Exception implements Serializable {

	/**
	 * Create instance of Library Exception
	 */
	public LibraryException() {
		super();
	}

	/**
	 * Create instance of Library Exception using cause exception.
	 * 
	 * @param cause
	 *            Original exception, which caused this LibraryException
	 */
	public LibraryException(Exception cause) {
		// The message of this exception becomes the cause's toString(), as with
		// Throwable(Throwable).
		super(cause);

	}

	/**
	 * Create instance of Library Exception using custom message
	 * 
	 * @param msg
	 *            Message
	 */
	public LibraryException(java.lang.String msg) {
		super(msg);
	}
}
