package com.lannoren.app.purchasebaiying.ui.frament;

/**
 * Told the complaint chosen in a {@link ComplainDialogFragment}: its kind and its reason (1 the
 * price is not real, 2 there are no goods, 0 none ticked).
 */
public interface ComplainCallback {
    /**
     * complainReason 0 means no reason was ticked, so receivers must accept it.
     */
    void onComplain(int complainType, int complainReason);
}
