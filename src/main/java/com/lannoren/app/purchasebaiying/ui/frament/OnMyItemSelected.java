package com.lannoren.app.purchasebaiying.ui.frament;

/**
 * Told the text of the option picked in an option dialog.
 */
public interface OnMyItemSelected {
    /**
     * The option's text is passed, not its index.
     */
    void onItemChoose(String text);
}
