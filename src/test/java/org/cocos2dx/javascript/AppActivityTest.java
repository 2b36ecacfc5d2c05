/*
 * Robolectric tests that call AppManager.jsCallMethod the way the game script would. They check
 * what reaches the engine bridge, the stubbed SDKs, toasts, the clipboard and started intents.
 * Each test gets a fresh AppActivity whose creation has already run AppActivity.onCreate. The call
 * helper returns the scripts the stub bridge logs instead of evaluating them, and event pulls the
 * JSON payload out of one such cc.onAppEvent script.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.qapmsdk.athena.trackrecord.b.a.a.ViewTagAccessor;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        // setup drives the activity through create, start and resume, so AppManager.init has run
        // before any test body.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** Hands the call to the app as the script does and returns the scripts the engine receives. */
    private List<String> call(String flag, String arg) {
        // Clearing first means only lines logged by this call come back.
        ShadowLog.clear();
        AppManager.jsCallMethod(flag, arg);
        // Work the call queued on the main looper runs here; without this, queued callbacks would
        // not yet have logged their scripts.
        shadowOf(Looper.getMainLooper()).idle();
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The JSON of the event named eventName among the scripts, with the literal's escapes undone. */
    private static JSONObject event(List<String> scripts, String eventName) throws Exception {
        String prefix = "cc.onAppEvent('" + eventName + "', '";
        for (String script : scripts) {
            if (script.startsWith(prefix)) {
                // Strips the prefix and the closing two characters (the quote and the
                // parenthesis), then turns every backslash pair into its second character. For
                // example, msg it\'s a\\\\b becomes it's a\\b, which the JSON parser reads as it's
                // a\b.
                return new JSONObject(script.substring(prefix.length(), script.length() - 2).replaceAll("\\\\(.)", "$1"));
            }
        }
        // A missing event fails the test and lists every script that did arrive.
        throw new AssertionError("no event " + eventName + " in " + scripts);
    }

    @Test
    public void startBindsTheActivityAndStopReachesTheSdk() throws Exception {
        // The package name can only come back if AppManager holds the started activity.
        assertEquals(activity.getPackageName(), new JSONObject(AppManager.getPackageInfo()).getString("packageName"));
        ShadowLog.clear();
        controller.destroy();
        // Destroying the activity must reach YLSdkManager.onDestroy through AppManager; the stub
        // logs exactly one onDestroy line for it.
        assertEquals(List.of("onDestroy"), logs("YLSdkManager"));
    }

    @Test
    public void initSdkInitsBothSdks() throws Exception {
        List<String> scripts = call("initSdk", "");
        // Exactly two scripts come back, one per SDK's init callback, and nothing else.
        assertEquals(2, scripts.size());
        assertEquals("Success", event(scripts, "initSdk").getString("result"));
        assertEquals("Success", event(scripts, "initAdSdk").getString("result"));
    }

    @Test
    public void loginSendsMemberIdAndToken() throws Exception {
        JSONObject login = event(call("login", ""), "sdkLogin");
        assertEquals("Success", login.getString("result"));
        JSONObject data = login.getJSONObject("data");
        assertTrue(data.getString("mem_id").length() > 0);
        assertTrue(data.getString("user_token").length() > 0);
    }

    @Test
    public void logoutSendsEvent() throws Exception {
        assertEquals("Success", event(call("logout", ""), "sdkLogout").getString("result"));
    }

    @Test
    public void showFloatViewShowsToast() {
        // showFloatView sends no event to the script; its only effect is the stub's toast.
        assertEquals(List.of(), call("showFloatView", ""));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void showAdSendsEvent() throws Exception {
        assertEquals("Success", event(call("showAd", ""), "showAd").getString("result"));
    }

    @Test
    public void payIsUnpaid() throws Exception {
        // The stub's billing always answers Fail, and its message carries the order JSON.
        JSONObject pay = event(call("pay", "{\"orderId\":\"A1\"}"), "pay");
        assertEquals("Fail", pay.getString("result"));
        assertTrue(pay.getString("msg").contains("A1"));
    }

    @Test
    public void malformedPayFailsWithParserMessage() throws Exception {
        // An arg that does not parse still answers pay with Fail and echoes the raw text. A null
        // arg also fails instead of throwing.
        JSONObject pay = event(call("pay", "{bad"), "pay");
        assertEquals("Fail", pay.getString("result"));
        assertTrue(pay.getString("msg").contains("{bad"));
        assertEquals("Fail", event(call("pay", null), "pay").getString("result"));
    }

    @Test
    public void openReviewEscapesQuoteAndBackslash() {
        // The arg is JSON-encoded first, which doubles the backslash. Each quote and backslash is
        // then escaped for the single-quoted literal, so the script holds it\'s a, then four
        // backslashes, then b.
        assertEquals(List.of("cc.onAppEvent('openReview', '{\"result\":\"Success\",\"msg\":\"it\\'s a\\\\\\\\b\"}')"),
                call("openReview", "it's a\\b"));
    }

    @Test
    public void reportRoleReachesSdk() {
        // reportRole sends no event back; the parsed role only reaches the stub, which logs it.
        assertEquals(List.of(), call("reportRole", "{\"roleId\":\"r1\"}"));
        assertEquals(List.of("reportRole {\"roleId\":\"r1\"}"), logs("YLSdkManager"));
    }

    @Test
    public void malformedRoleSendsNothing() {
        // A malformed or null role reaches neither the script nor the SDK.
        assertEquals(List.of(), call("reportRole", "{bad"));
        assertEquals(List.of(), call("reportRole", null));
        assertEquals(List.of(), logs("YLSdkManager"));
    }

    @Test
    public void copyToClipBoardSetsClipboard() {
        call("copyToClipBoard", "hello");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openUrlStartsViewIntent() {
        call("openUrl", "https://example.com/a");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a", intent.getDataString());
        // A null URL must not throw out of jsCallMethod.
        call("openUrl", null);
        // From here Robolectric throws ActivityNotFoundException when nothing resolves an intent.
        // The call must swallow that, and the check below expects no intent queued, which also
        // shows the null URL started none.
        shadowOf(activity.getApplication()).checkActivities(true);
        call("openUrl", "https://example.com/a");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownFlagIsIgnored() {
        // An unknown flag produces no script and starts no activity.
        assertEquals(List.of(), call("other", "x"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void packageInfoComesFromManifest() throws Exception {
        JSONObject info = new JSONObject(AppManager.getPackageInfo());
        // These expected values are fixed, so any change to the package, version or channel
        // metadata must be mirrored here.
        assertEquals("org.cocos2dx.javascript", info.getString("packageName"));
        assertEquals(1, info.getInt("versionCode"));
        assertEquals("1.0", info.getString("versionName"));
        assertEquals("yltap", info.getString("channelName"));
    }

    @Test
    public void viewTagReturnsStoredRecord() {
        View view = new View(activity);
        com.tencent.qapmsdk.athena.trackrecord.b.a.b record = new com.tencent.qapmsdk.athena.trackrecord.b.a.b();
        // The record goes onto the view as a keyed tag under that drawable resource id. That is
        // why reading the tag directly returns the same instance.
        new ViewTagAccessor().a(view, record);
        assertSame(record, new ViewTagAccessor().a(view));
        assertSame(record, view.getTag(com.qq.e.R.drawable.gdt_ic_video_detail_close));
    }
}
