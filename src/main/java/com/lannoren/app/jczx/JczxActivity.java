/*
 * Screen whose toolbar shows a fixed title and a button that opens UserCenter; the content comes
 * from activity_jczx through the base class's setContentView, which calls setupToolbar while the
 * layout is installed.
 */
package com.lannoren.app.jczx;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import android.content.Intent;
import android.view.View;
import com.lannoren.app.ui.UserCenter;

public class JczxActivity extends ToolBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jczx);
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        // The toobar_button layout is inflated into the toolbar itself, so its title and button
        // views are then found through the toolbar.
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView txtBtn = (TextView) toolbar.findViewById(R.id.id_txt_btn);

        TextView txtTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        txtTitle.setText(getResources().getString(R.string.jczx_activity));

        txtBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.head_usercenter));

        // The listener keeps the activity and starts UserCenter from it on each click.
        txtBtn.setOnClickListener(new UserCenterClickListener(this));
    }

    /** The toolbar button: the user centre. */
    static class UserCenterClickListener implements View.OnClickListener {
        private final JczxActivity activity;

        UserCenterClickListener(JczxActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, UserCenter.class));
        }
    }
}
