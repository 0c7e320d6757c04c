package com.lannoren.app.ui.model;

/**
 * A call's result: error code 0 with the data, or the code of the failure (the HTTP status, or
 * -1 when the server could not be reached) with no data.
 */
public class BaseModel<T> {
	private final int errorCode;
	private final T data;

	public BaseModel(int errorCode, T data) {
		this.errorCode = errorCode;
		this.data = data;
	}

	/**
	 * Check this before getData; a non-zero code comes without data.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public T getData() {
		return data;
	}
}
