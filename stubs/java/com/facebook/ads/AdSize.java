/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members
 * that com.braritro.ads.FacebookHelper calls. It acts like a network that always has an ad and
 * sends no traffic: loads report success on the main thread after the call returns, or failure when
 * the device has no connection.
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
