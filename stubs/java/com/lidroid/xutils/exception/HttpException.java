// Stand-in for xUtils 2's HttpException (the library is not served by any registry).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int exceptionCode;

	/** code: the HTTP status of a failed answer, or 0 when no answer came. */
	public HttpException(int exceptionCode, String msg, Throwable cause) {
		super(msg, cause);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
