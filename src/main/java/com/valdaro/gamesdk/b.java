package com.valdaro.gamesdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

/**
 * Shared helper of the game's Android side: log lines, toasts and the network check.
 */
public class b {
    /**
     * Tests read these log lines by this tag, so renaming it breaks them.
     */
    private static final String TAG = "GameSDK";
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    /** Logs at debug level. */
    public void a(String msg) {
        Log.d(TAG, msg);
    }

    /** Logs at error level. */
    public void b(String msg) {
        Log.e(TAG, msg);
    }

    public void a(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Whether the device has a connected network. */
    public boolean a(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, as does one that is not
        // connected.
        return info != null && info.isConnected();
    }
}
