package com.w3i.offerwall.business;

/**
 * Stand-in for the W3i offer-wall SDK's currency balance.
 */
public class Balance {
	private final String amount;

	public Balance(String amount) {
		this.amount = amount;
	}

	public String getAmount() {
		return amount;
	}
}
