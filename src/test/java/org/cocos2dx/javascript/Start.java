package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's start: launches AppActivity under Robolectric and plays the game script's part. Each
 * line of the file named by -Dcalls is a flag, a space, then the arg, handed to jsCallMethod.
 * Run by the README's start command, not by a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("getPackageInfo: " + AppManager.getPackageInfo());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            String[] call = line.split(" ", 2);
            String arg = call.length > 1 ? call[1] : "";
            System.out.println("> jsCallMethod(" + call[0] + ", " + arg + ")");
            AppManager.jsCallMethod(call[0], arg);
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                System.out.println("started intent: " + intent.getAction() + " " + intent.getDataString());
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
        }
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        System.out.println("clipboard: " + (cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText() : ""));
    }
}
