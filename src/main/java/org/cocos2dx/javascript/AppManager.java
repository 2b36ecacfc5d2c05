/*
 * Bridges Cocos2d-x script and two SDK managers. Script calls jsCallMethod with a flag and an
 * argument. These are packed into a Message and posted to the Handler built in init, whose
 * callback dispatches by flag to private methods that forward to YLSdkManager or AdSdkManager.
 * Results return through the public on…Callback methods, which wrap a state and message in JSON
 * and evaluate cc.onAppEvent on the GL thread. init must run first, because mActivity and handler
 * stay null until then.
 */
package org.cocos2dx.javascript;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lshy.org.AdSdkManager;
import com.lshy.org.YLSdkManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager {

    private AppActivity mActivity = null;
    /**
     * Created lazily on first call; the static entry points all reach mActivity and handler
     * through this one instance.
     */
    private static AppManager mInstance = null;

    public static AppManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppManager();
        }
        return mInstance;
    }

    /**
     * Null until init runs, so jsCallMethod before init throws NullPointerException.
     */
    private Handler handler = null;

    public AppManager() {
    }

    public void onDestroy(){
        YLSdkManager.getInstance().onDestroy();
    }

    /**
     * The activity is stored before the SDK managers start, so later callbacks and dispatched
     * calls can use it.
     */
    public void init(AppActivity activity) {
        mActivity = activity;
        YLSdkManager.getInstance().init(mActivity);
        AdSdkManager.getInstance().init(activity);

        // No Looper is passed, so the Handler binds to the Looper of the thread calling init, and
        // every dispatched call runs there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                String flag = bundle.getString("flag");
                String arg = bundle.getString("arg");
                AppManager mgr = AppManager.getInstance();
                // A switch on a null flag throws NullPointerException; unknown flags fall to
                // default and are dropped. Returning true marks the message handled.
                switch (flag) {
                    case "initSdk":
                        mgr.initSdk();
                        break;
                    case "login":
                        mgr.login();
                        break;
                    case "logout":
                        mgr.logout();
                        break;
                    case "showFloatView":
                        mgr.showFloatView();
                        break;
                    case "showAd":
                        mgr.showAd();
                        break;
                    case "pay":
                        // Only pay, openReview, reportRole, copyToClipBoard and openUrl use arg;
                        // the other flags ignore it.
                        mgr.pay(arg);
                        break;
                    case "openReview":
                        mgr.openReview(arg);
                        break;
                    case "reportRole":
                        mgr.reportRole(arg);
                        break;
                    case "copyToClipBoard":
                        mgr.copyToClipboard(arg);
                        break;
                    case "openUrl":
                        mgr.openUrl(arg);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Returns fixed boot and channel settings plus this install's package name and version as a
     * JSON string. It throws if init has not stored an activity, or if the package lookup fails.
     */
    public static String getPackageInfo() throws Exception {
        AppActivity activity = AppManager.getInstance().mActivity;
        String packageName = activity.getPackageName();
        PackageInfo pi = activity.getPackageManager().getPackageInfo(packageName, 0);
        JSONObject data = new JSONObject();
        data.put("bootConfigUrl", "http://203.0.113.10:2001/version");
        data.put("bootConfigName", "bootcfg_tap");
        data.put("envId", 5);
        data.put("channelName", "yltap");
        data.put("packageName", packageName);
        data.put("prePackageName", "com.lshy.game02.tap");
        data.put("versionCode", pi.versionCode);
        data.put("versionName", pi.versionName);
        return data.toString();
    }

    //------java 开放给 js 的能力---------//
    public static void jsCallMethod(String flag, String arg) {
        // The bundle keys "flag" and "arg" must match the keys read in handleMessage.
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        bundle.putString("arg", arg);
        msg.setData(bundle);
        // Posting to the handler moves the work off the calling script thread onto the thread that
        // ran init.
        AppManager.getInstance().handler.sendMessage(msg);
    }

    /**
     * Public, and also reached through the "copyToClipBoard" flag; the clipboard write is moved
     * onto the UI thread, and a null service is skipped.
     */
    public void copyToClipboard(final String text) {
        AppManager.getInstance().mActivity.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager cm = (ClipboardManager) AppManager.getInstance().mActivity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("text", text));
                }
            }
        });
    }
    //------java 开放给 js 的能力, end---------//

    private void initSdk() {
        // Both SDKs are started, YL first and then the ad SDK.
        YLSdkManager.getInstance().initSdk();
        AdSdkManager.getInstance().initSdk();
    }

    private void login() {
        YLSdkManager.getInstance().login();
    }

    private void logout() {
        YLSdkManager.getInstance().logout();
    }

    private void showFloatView() {
        YLSdkManager.getInstance().showFloatView();
    }

    private void showAd() {
        AdSdkManager.getInstance().showAd();
    }

    private void pay(String arg) {
        try {
            JSONObject obj = new JSONObject(arg);
            YLSdkManager.getInstance().pay(obj);
        } catch (JSONException | NullPointerException e) {
            // Malformed or missing pay JSON is reported to script as a "Fail" pay event carrying
            // the exception's message.
            onPayCallback("Fail", e.getMessage());
        }
    }

    private void openUrl(String arg) {
        // A missing URL, or one that no installed activity handles, is only logged.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arg));
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void openReview(String eventName) {
        // The script argument is passed straight through as the event name.
        YLSdkManager.getInstance().openReview(eventName);
    }

    private void reportRole(String arg) {
        try {
            JSONObject obj = new JSONObject(arg);
            YLSdkManager.getInstance().reportRole(obj);
        } catch (JSONException | NullPointerException e) {
            // Malformed or missing role JSON is only logged, and no event goes back to script.
            e.printStackTrace();
        }
    }

    // Escapes a value for use inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; in the reverse order the backslash
        // added before ' would be doubled again. Example: a\b'c becomes a\\b\'c. A null value
        // stays null, and the concatenation in callJsMethod then writes the text null.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void callJsMethod(final String eventName, final String dataStr) {
        // Script evaluation is queued onto the GL thread, so callbacks may come from any thread.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Example: eventName pay with data {"result":"Fail","msg":"x"} evaluates
                // cc.onAppEvent('pay', '{"result":"Fail","msg":"x"}'); the JSON's double quotes
                // need no escaping inside single quotes.
                Cocos2dxJavascriptJavaBridge.evalString("cc.onAppEvent('" + escapeJs(eventName) + "', '" + escapeJs(dataStr) + "')");
            }
        });
    }

    /**
     * The callbacks share one payload shape, {"result": state, "msg": data}, and differ only in
     * event name. A null value removes its key instead of storing it, and a JSONException is only
     * logged.
     */
    public void onInitSdkCallback(String state, String data) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("result", state);
            msg.put("msg", data);
            callJsMethod("initSdk", msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onInitAdSdkCallback(String state, String data) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("result", state);
            msg.put("msg", data);
            callJsMethod("initAdSdk", msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reported under event "sdkLogin", not "login"; mem_id and user_token are nested under "data"
     * beside result and msg.
     */
    public void onLoginCallback(String state, String memid, String sign, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", state);
            result.put("msg", message);

            JSONObject data = new JSONObject();
            data.put("mem_id", memid);
            data.put("user_token", sign);
            result.put("data", data);
            callJsMethod("sdkLogin", result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reported to script under event "sdkLogout".
     */
    public void onLogoutCallback(String state, String message) {
        JSONObject data = new JSONObject();
        try {
            data.put("result", state);
            data.put("msg", message);
            callJsMethod("sdkLogout", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called by pay when its JSON argument cannot be parsed.
     */
    public void onPayCallback(String state, String data) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("result", state);
            msg.put("msg", data);
            callJsMethod("pay", msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onShowAdCallback(String state, String data) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("result", state);
            msg.put("msg", data);
            callJsMethod("showAd", msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reported to script under event "openReview", the same name as the incoming flag.
     */
    public void onOpenRiveiwCallback(String state, String message) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("result", state);
            msg.put("msg", message);
            callJsMethod("openReview", msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
