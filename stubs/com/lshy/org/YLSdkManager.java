// Stand-in for the YL channel SDK (sign-in, billing, float view, review, role report): no channel
// server is behind it. It answers through AppManager's callbacks; billing always answers unpaid.
package com.lshy.org;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import org.cocos2dx.javascript.AppManager;
import org.json.JSONObject;

import java.util.UUID;

public class YLSdkManager {

    private static final String TAG = "YLSdkManager";
    private static final YLSdkManager INSTANCE = new YLSdkManager();
    private Activity activity;
    private int logins;

    public static YLSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        activity = null;
    }

    public void initSdk() {
        AppManager.getInstance().onInitSdkCallback("Success", "sdk ready for " + activity.getPackageName());
    }

    public void login() {
        logins++;
        AppManager.getInstance().onLoginCallback("Success", "mem" + logins, UUID.randomUUID().toString(), "login ok");
    }

    public void logout() {
        AppManager.getInstance().onLogoutCallback("Success", "logout ok");
    }

    public void showFloatView() {
        Toast.makeText(activity, "float view", Toast.LENGTH_SHORT).show();
    }

    public void pay(JSONObject order) {
        AppManager.getInstance().onPayCallback("Fail", "order " + order + " unpaid: no billing service");
    }

    public void openReview(String eventName) {
        AppManager.getInstance().onOpenRiveiwCallback("Success", eventName);
    }

    public void reportRole(JSONObject role) {
        Log.i(TAG, "reportRole " + role);
    }
}
