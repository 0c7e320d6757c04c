package com.lannoren.app.purchasebaiying.ui.frament;

/**
 * Told the price typed into a {@link YingjiaDialogFragment}.
 */
public interface YingjiaCallback {
    /**
     * TradeListAdapter sends this text to replyInquiry unchanged.
     */
    void onPrice(String price);
}
