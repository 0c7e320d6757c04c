/*
 * Shows a CityPicker inside an alert dialog titled 交货地, and the positive button passes the picked
 * province and city text to the CityCallback, so setCallback has to be called before the dialog is
 * used.
 */
package com.lannoren.app.view.city;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.lannoren.app.R;

public class CityFragment extends DialogFragment {
	CityPicker picker;
	CityCallback callback;

	public void setCallback(CityCallback callback) {
		this.callback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A null root fits here because the dialog, not a parent view, hosts this layout.
		View view = getActivity().getLayoutInflater().inflate(R.layout.activity_city, null);
		picker = (CityPicker) view.findViewById(R.id.citypicker);
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).setTitle("交货地").setPositiveButton("确定",
				new ConfirmClickListener(this)).setNegativeButton("取消", null).create();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/** 确定: hands the picked "province city" text to the callback. */
	static class ConfirmClickListener implements DialogInterface.OnClickListener {
		private final CityFragment fragment;

		ConfirmClickListener(CityFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Reads the wheels at click time, so the text matches whatever they show when the
			// button is pressed.
			fragment.callback.onCitySelected(fragment.picker.getCity_string());
		}
	}
}
