/*
 * Shows the introduction screen: the content comes entirely from the plas_introduce layout, and
 * the toolbar is given the shared button layout with the introduction title.
 */
package com.lannoren.app.ui;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

public class PlasIntroduce extends ToolBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plas_introduce);
	}

	@Override
	public void setupToolbar(Toolbar toolbar) {
		// Inflates the shared toolbar button layout and sets its title view to the plas_introduce
		// string.
		super.setupToolbar(toolbar);
		toolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
		TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
		title.setText(getResources().getString(R.string.plas_introduce));
	}
}
