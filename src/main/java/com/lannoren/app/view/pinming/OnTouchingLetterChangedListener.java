package com.lannoren.app.view.pinming;

/**
 * Told which letter of the side bar is touched.
 */
public interface OnTouchingLetterChangedListener {
    void onTouchingLetterChanged(String s);
}
