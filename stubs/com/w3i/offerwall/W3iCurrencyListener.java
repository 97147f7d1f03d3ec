package com.w3i.offerwall;

import com.w3i.offerwall.business.Balance;

import java.util.List;

/**
 * Stand-in for the W3i offer-wall SDK's redeem callback.
 */
public interface W3iCurrencyListener {
	void onRedeem(List<Balance> balance);
}
