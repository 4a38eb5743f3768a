package config;

import android.util.Log;

import com.ironsource.mediationsdk.sdk.InitializationListener;

/**
 * App-wide settings. baseUrl is the backend's address; the start command and the tests point it at
 * the backend stand-in on this machine.
 */
public final class AppConfig {
    public static String baseUrl = "http://localhost:8080/";
    /**
     * Filled in by ZApplication.onCreate and null before that.
     */
    public static String packageName;
    public static int inviteMode = 2;
    public static boolean userWallpapersSet = false;

    /**
     * This only logs; nothing waits for it.
     */
    public static InitializationListener initListener = new InitializationListener() {
        @Override
        public void onInitializationComplete() {
            Log.i("AppConfig", "IronSource initialized");
        }
    };
}
