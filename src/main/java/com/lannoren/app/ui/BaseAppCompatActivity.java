/*
 * Base activity that keeps each screen listed in ActivityRegistry from onCreate to onDestroy and
 * gives it one LoadingDialog. showLoadingDialog and dismissLoadingDialog do the work, and
 * showLoading/hideLoading and showProgress/hideProgress are aliases for them. initActionBar makes
 * a toolbar the action bar with the up arrow enabled.
 */
package com.lannoren.app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lannoren.app.ActivityRegistry;
import com.lannoren.app.view.LoadingDialog;

/**
 * Base of the screens without ToolBarActivity's toolbar: registers with ActivityRegistry while
 * alive and shows a busy dialog under each of the names its subclasses use.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().addActivity(this);
        // Created once per activity, after registration. Every show and hide method uses this one
        // instance.
        loadingDialog = LoadingDialog.create(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is torn down, so the dialog is not left attached to a
        // destroyed window.
        loadingDialog.dismiss();
        ActivityRegistry.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void showLoadingDialog() {
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    public void initActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, hence the check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
