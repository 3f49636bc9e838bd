/*
 * Stand-in for the Appnext SDK, which no registry here serves: only the members that
 * com.braritro.ads.AppnextHelper calls. It acts like a network that always has an ad and sends no
 * traffic: loads report success on the main thread after the call returns, or failure when
 * the device has no connection.
 */
package com.appnext.core.callbacks;

public interface OnAdLoaded {

    void adLoaded();
}
