/*
 * Pairs a title with an icon held both as a Drawable and as an int id.
 */
package com.lannoren.app.provider.model;

import android.graphics.drawable.Drawable;

public class MenuEntity {
	public Drawable icon;
	public CharSequence title;
	public int iconId;

}
