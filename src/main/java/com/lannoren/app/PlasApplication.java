package com.lannoren.app;

import android.app.Application;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.lannoren.app.api.ApiClient;
import com.lannoren.app.bean.User;
import com.lannoren.app.utils.AssetTextReader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;

/**
 * The application: the login state (uid and sessionid in the "PlasData" preferences every screen
 * reads), the remembered account, the user's "user.*" properties and the settings, all kept in
 * preferences so they outlive the process. Sets up the image loader and push, and loads the
 * province and product name lists the pickers show.
 */
public class PlasApplication extends Application {
    public static DisplayImageOptions mOptions;

    private SharedPreferences loginData;
    private SharedPreferences userData;
    private SharedPreferences settings;

    @Override
    public void onCreate() {
        super.onCreate();
        AssetTextReader.setContext(this);
        loginData = getSharedPreferences("PlasData", MODE_PRIVATE);
        userData = getSharedPreferences("PlasUser", MODE_PRIVATE);
        settings = getSharedPreferences("PlasSettings", MODE_PRIVATE);
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(mOptions).build());
        JPushInterface.init(this);
        ApiClient.getInstance().loadBaseData();
    }

    /** The remembered account, with the login of this device. (Context has a getUser() of its own.) */
    public User getLoginUser() {
        User user = new User();
        user.account = userData.getString("account", "");
        user.pwd = userData.getString("pwd", "");
        user.isRememberMe = userData.getBoolean("isRememberMe", false);
        user.uid = getLoginUid();
        user.sessionid = loginData.getString("sessionid", "");
        user.isLogin = isLoggedIn();
        return user;
    }

    public boolean isLoggedIn() {
        return getLoginUid() != 0 && loginData.getString("sessionid", "").length() > 0;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public int getLoginUid() {
        return loginData.getInt("uid", 0);
    }

    /** A "user.*" property of the logged-in user, "" when unknown. */
    public String getProperty(String key) {
        return userData.getString(key, "");
    }

    public String getValue(String key) {
        return getProperty(key);
    }

    public String getUserValue(String key) {
        return getProperty(key);
    }

    /**
     * Stores a login: uid and sessionid in "PlasData" for every screen, and the account and
     * password when the user asked to be remembered.
     */
    public void saveLogin(User user) {
        loginData.edit().putInt("uid", user.uid).putString("sessionid", user.sessionid).apply();
        SharedPreferences.Editor editor = userData.edit().putBoolean("isRememberMe", user.isRememberMe);
        if (user.isRememberMe) {
            editor.putString("account", user.account).putString("pwd", user.pwd);
        } else {
            editor.remove("account").remove("pwd");
        }
        editor.apply();
    }

    /** Stores the logged-in user's "user.*" properties. */
    public void setProperties(Map<String, String> properties) {
        SharedPreferences.Editor editor = userData.edit();
        for (Map.Entry<String, String> property : properties.entrySet()) {
            editor.putString(property.getKey(), property.getValue());
        }
        editor.apply();
    }

    /** Forgets the login and the user's properties; a remembered account stays. */
    public void logout() {
        loginData.edit().clear().apply();
        SharedPreferences.Editor editor = userData.edit();
        for (String key : userData.getAll().keySet()) {
            if (key.startsWith("user.")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public boolean isPhotoEnabled() {
        return settings.getBoolean("photo", true);
    }

    public void setPhotoEnabled(boolean enabled) {
        settings.edit().putBoolean("photo", enabled).apply();
    }

    public boolean isPortraitEnabled() {
        return settings.getBoolean("portrait", true);
    }

    public void setPortraitEnabled(boolean enabled) {
        settings.edit().putBoolean("portrait", enabled).apply();
    }
}
