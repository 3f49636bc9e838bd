/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
 * com.braritro.ads.AdmobHelper calls. It acts like a network that always has an ad and sends no
 * traffic: loads report success on the main thread after the call returns, or failure when
 * the device has no connection.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
