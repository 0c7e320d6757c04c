/*
 * Base activity for toolbar screens: it registers itself with ActivityRegistry from onCreate to
 * onDestroy, reports resume and pause to Analytics and owns a LoadingDialog. A layout id passed to
 * setContentView is wrapped by ToolbarDelegate, whose toolbar becomes the support action bar and
 * is then passed to the overridable setupToolbar hook.
 */
package com.lannoren.app.gxsl.ui.toolbar;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.analytics.agent.Analytics;
import com.lannoren.app.ActivityRegistry;
import com.lannoren.app.view.LoadingDialog;

public abstract class ToolBarActivity extends AppCompatActivity {

    private ToolbarDelegate toolbarDelegate;

    protected View keyHandlerView;
    public Toolbar toolbar;
    private boolean showToolbarShadow = true;
    private boolean consumeBackKey = true;

    LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().addActivity(this);

        progressDialog = LoadingDialog.create(this);
    }

    /**
     * The null check covers calls made before onCreate has created the dialog.
     */
    public void hideProgress() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /** Hides the soft keyboard. */
    public void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void showProgress() {
        if (null != progressDialog) {
            progressDialog.show();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to keyHandlerView first; when consumeBackKey is false the method then
        // returns false without the superclass handling the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyHandlerView != null) {
            keyHandlerView.onKeyDown(keyCode, event);
            if (!consumeBackKey) return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The hook runs last, after the toolbar has become the action bar, so subclass overrides
        // run inside this call, before any code that follows setContentView in their onCreate.
        toolbarDelegate = new ToolbarDelegate(this, layoutResID);
        toolbar = toolbarDelegate.getToolbar();
        View contentView = toolbarDelegate.getContentView();
        setContentView(contentView);
        setSupportActionBar(toolbar);
        setupToolbar(toolbar);
    }

    public void setupToolbar(Toolbar toolbar) {
        // Dropping the absolute insets lets views inflated into the toolbar start at its edge.
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up button closes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
