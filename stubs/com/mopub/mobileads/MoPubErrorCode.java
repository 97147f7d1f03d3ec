package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK's error codes.
 */
public enum MoPubErrorCode {
	NO_FILL
}
