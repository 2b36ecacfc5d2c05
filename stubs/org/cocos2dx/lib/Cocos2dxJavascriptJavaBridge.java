// Stand-in for the Cocos2d-x engine's script bridge: no JS engine is behind it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /** Writes the script it would evaluate to the log, where a person running the app reads it. */
    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
