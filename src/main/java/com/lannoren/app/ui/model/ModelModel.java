package com.lannoren.app.ui.model;

/**
 * The server's answer to a model request or its deletion: success "true" when the call was
 * understood, dataStatus "0" when it was done, and a message for the user.
 */
public class ModelModel {
	private String success;
	private String dataStatus;
	private String message;

	/**
	 * These are text, not a boolean or a number: compare with "true" and "0".
	 */
	public String getSuccess() {
		return success;
	}

	public String getDataStatus() {
		return dataStatus;
	}

	public String getMessage() {
		return message;
	}
}
