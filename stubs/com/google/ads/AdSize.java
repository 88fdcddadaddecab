package com.google.ads;

/**
 * Stand-in for the ad SDK's AdSize: only the banner size is used.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
