/*
 * Static init entry taking a Context; calling it has no effect.
 */
package com.zenbevio.ha;

import android.content.Context;

public class HaHelper {

    public static void init(Context context) {
    }
}
