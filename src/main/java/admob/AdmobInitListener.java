/*
 * Sets AdmobState.initialized once the AdMob SDK calls back, without looking at the status it
 * passes.
 */
package admob;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdmobInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        AdmobState.initialized = true;
    }
}
