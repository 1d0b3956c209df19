// Stand-in of the ad SDK (com.facebook.ads): only the members that the app calls.
package com.facebook.ads;

/**
 * Why an ad didn't load.
 */
public class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
