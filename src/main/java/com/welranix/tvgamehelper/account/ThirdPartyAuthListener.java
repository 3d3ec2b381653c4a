/*
 * Reports whether a third-party profile was obtained or the attempt ended without one.
 */
package com.welranix.tvgamehelper.account;

public interface ThirdPartyAuthListener {
    void onComplete();

    void onCancel();
}
