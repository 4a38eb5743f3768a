package compat;

import android.app.Activity;
import android.os.Bundle;

import core.AdBridge;

/** Base of the app's screens: keeps AdBridge.activity on the screen in front. */
public class CompatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdBridge.activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume, so going back to an older screen points the ads at it again.
        AdBridge.activity = this;
    }
}
