/*
 * Declares a two-method callback, one method taking a ConfigObject and one taking nothing.
 */
package support;

import config.ConfigObject;

public interface ResponseCallback {
    void onSuccess(ConfigObject obj);

    void onComplete();
}
