/*
 * Shows a settings screen with two on/off switches, one for photos and one for portrait, plus a
 * button that empties the picture cache. onCreate reads each flag from the PlasApplication, writes
 * the same value back and paints the matching on or off drawable. It then hands the activity and
 * the application to three static listener classes. The listeners reach back into the activity's
 * package-visible view fields to repaint their buttons, so those fields must be assigned before
 * any click can arrive.
 */
package com.lannoren.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Setting extends ToolBarActivity{

    /**
     * Package-visible rather than private so the nested listener classes can reach them through
     * their activity reference.
     */
    ImageButton memBtn;
    ImageView photoBtn, portraitBtn;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // The application object holds the flag values, and the same instance goes to each
        // listener, so the screen and the clicks read one shared state.
        final PlasApplication application = (PlasApplication) getApplication();

        photoBtn = (ImageView) findViewById(R.id.setting_photo_btn);
        portraitBtn = (ImageView) findViewById(R.id.setting_portrait_btn);
        memBtn = (ImageButton) findViewById(R.id.setting_mem_btn);
        progressBar = (ProgressBar) findViewById(R.id.processBar);

        // Each branch writes back the value it just read, so the flag keeps its state and only the
        // drawable depends on it: a false flag shows settingoff and a true one shows settingon.
        if(!application.isPhotoEnabled()) {
            application.setPhotoEnabled(false);
            photoBtn.setBackgroundResource(R.drawable.settingoff);
        } else {
            application.setPhotoEnabled(true);
            photoBtn.setBackgroundResource(R.drawable.settingon);
        }

        if (!application.isPortraitEnabled()) {
            application.setPortraitEnabled(false);
            portraitBtn.setBackgroundResource(R.drawable.settingoff);
        } else {
            application.setPortraitEnabled(true);
            portraitBtn.setBackgroundResource(R.drawable.settingon);
        }

        // Listeners are attached only after the drawables are set, so the first click flips the
        // state that is already on screen.
        photoBtn.setOnClickListener(new PhotoClickListener(this,application));
        portraitBtn.setOnClickListener(new PortraitClickListener(this,application));
        memBtn.setOnClickListener(new MemClickListener(this,application));

    }


    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        // The title view is looked up inside the toolbar after this inflate, so tool_title must be
        // part of the toobar_button layout.
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.tool_title);
        String title = getResources().getString(R.string.new_main_setting_text);
        toolbar_title.setText(title);
    }

    /** Turns the photo setting over and shows its new state. */
    static class PhotoClickListener implements View.OnClickListener {
        private final Setting activity;
        private final PlasApplication app;

        PhotoClickListener(Setting activity, PlasApplication app) {
            this.activity = activity;
            this.app = app;
        }

        @Override
        public void onClick(View v) {
            // The flag is read again after it is written to pick the drawable, so the picture
            // follows whatever the application now reports; for example, a true flag becomes false
            // and the button shows settingoff.
            app.setPhotoEnabled(!app.isPhotoEnabled());
            activity.photoBtn.setBackgroundResource(app.isPhotoEnabled() ? R.drawable.settingon : R.drawable.settingoff);
        }
    }

    /** Turns the portrait setting over and shows its new state. */
    static class PortraitClickListener implements View.OnClickListener {
        private final Setting activity;
        private final PlasApplication app;

        PortraitClickListener(Setting activity, PlasApplication app) {
            this.activity = activity;
            this.app = app;
        }

        @Override
        public void onClick(View v) {
            app.setPortraitEnabled(!app.isPortraitEnabled());
            activity.portraitBtn.setBackgroundResource(app.isPortraitEnabled() ? R.drawable.settingon : R.drawable.settingoff);
        }
    }

    /** Clears the cached pictures. */
    static class MemClickListener implements View.OnClickListener {
        private final Setting activity;

        MemClickListener(Setting activity, PlasApplication app) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.progressBar.setVisibility(View.VISIBLE);
            // Empties both the in-memory and the on-disk cache of the shared ImageLoader instance;
            // the progress bar is shown before these calls and hidden after them within the same
            // click, and a short toast follows.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, "缓存已清除", Toast.LENGTH_SHORT).show();
        }
    }
}
