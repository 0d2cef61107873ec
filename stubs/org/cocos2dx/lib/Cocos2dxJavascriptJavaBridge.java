// Stand-in for the Cocos2d-x engine's JS bridge, which is not rebuilt here. There is no JS engine,
// so evalString logs the script it is given, and a run can read what the game was told.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
