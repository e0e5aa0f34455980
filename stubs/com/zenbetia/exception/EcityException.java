// Stand-in for the host GIS platform's class of the same name (the platform cannot be had here).
package com.zenbetia.exception;

/**
 * Checked error of the platform's data access.
 */
public class EcityException extends Exception {

	public EcityException(String message, Throwable cause) {
		super(message, cause);
	}
}
