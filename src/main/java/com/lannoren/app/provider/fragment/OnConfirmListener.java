package com.lannoren.app.provider.fragment;

/**
 * Told the counter-offer confirmed in a ProviderMgrUpdateDialogFragment: its price, quantity,
 * validity and container count.
 */
public interface OnConfirmListener {
    /**
     * All four values arrive as text, as entered in the dialog.
     */
    void onConfirm(String price, String num, String validateTime, String containerSl);
}
