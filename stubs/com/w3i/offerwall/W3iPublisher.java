package com.w3i.offerwall;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.w3i.offerwall.business.Balance;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the W3i offer-wall SDK (ad service, not rebuilt). The offer wall only counts its
 * openings; redeeming hands over the balances it holds (none, unless added to balances) once.
 */
public class W3iPublisher {
	public final List<Balance> balances = new ArrayList<Balance>();
	public int offerWallShown = 0;

	public W3iPublisher(Context context, ApplicationInputs inputs) {
	}

	public void createSession() {
	}

	public void endSession() {
	}

	public void showOfferWall() {
		offerWallShown++;
		Log.d("W3i", "offer wall");
	}

	public void redeemCurrency(Activity activity, W3iCurrencyListener listener) {
		List<Balance> redeemed = new ArrayList<Balance>(balances);
		balances.clear();
		listener.onRedeem(redeemed);
	}
}
