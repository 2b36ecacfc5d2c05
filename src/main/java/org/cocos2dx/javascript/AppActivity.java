/*
 * Starts the app's Java side: once the engine activity is created it initialises HaHelper and then
 * AppManager with itself, and it forwards destruction to AppManager.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.zenbevio.ha.HaHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HaHelper.init(this);
        AppManager.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().onDestroy();
    }
}
