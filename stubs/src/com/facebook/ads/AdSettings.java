// Stand-in of the ad SDK (com.facebook.ads): only the members that the app calls.
package com.facebook.ads;

/**
 * The SDK's settings. Every ad here is a test ad, so a test device changes nothing.
 */
public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
