package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the MoPub banner view (ad service, not rebuilt): a layout can hold it, and every
 * load fails with no fill, as a request that gets no ad does.
 */
public class MoPubView extends FrameLayout {
	private BannerAdListener listener;

	public interface BannerAdListener {
		void onBannerFailed(MoPubView banner, MoPubErrorCode code);
		void onBannerLoaded(MoPubView banner);
		void onBannerClicked(MoPubView banner);
		void onBannerCollapsed(MoPubView banner);
		void onBannerExpanded(MoPubView banner);
	}

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	/** The failure arrives later on the main thread, as the answer to a network request would. */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
