package com.lannoren.app.view.listener;

/**
 * Called when a home grid button is released.
 */
public interface HomeClickListener {
    void onClick();
}
