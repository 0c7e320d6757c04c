/*
 * Carries only a success string and a prompt message.
 */
package com.lannoren.app.provider.model;

public class SubmitModel {

	public String success;

	public String desc;// 提示语
}
