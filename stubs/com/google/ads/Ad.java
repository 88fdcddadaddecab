package com.google.ads;

/**
 * Stand-in for the ad SDK's Ad: an ad that reports to an AdListener. No network is used.
 */
public interface Ad {
}
