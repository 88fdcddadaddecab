package com.google.ads;

/**
 * Stand-in for the ad SDK's AdRequest. Test devices only matter to a real ad server, so they are
 * not kept.
 */
public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }

    public void addTestDevice(String device) {
    }
}
