/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.network.ErrorResult, a failed request's code and message.
 */
package com.kakao.network;

public class ErrorResult {

	private final int errorCode;

	private final String errorMessage;

	public ErrorResult(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * The answer to a request made without an open session.
	 */
	public static ErrorResult sessionClosed() {
		return new ErrorResult(-1, "session is closed");
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return "ErrorResult{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
	}
}
