package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's full-screen ad callbacks.
 */
public interface TapjoyFullScreenAdNotifier {
	void getFullScreenAdResponse();
	void getFullScreenAdResponseFailed(int error);
}
