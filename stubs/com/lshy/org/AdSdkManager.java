// Stand-in for the ad SDK: no ad network is behind it; it answers through AppManager's callbacks.
package com.lshy.org;

import android.app.Activity;

import org.cocos2dx.javascript.AppManager;

public class AdSdkManager {

    private static final AdSdkManager INSTANCE = new AdSdkManager();
    private Activity activity;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void initSdk() {
        AppManager.getInstance().onInitAdSdkCallback("Success", "ad sdk ready for " + activity.getPackageName());
    }

    public void showAd() {
        AppManager.getInstance().onShowAdCallback("Success", "ad shown");
    }
}
