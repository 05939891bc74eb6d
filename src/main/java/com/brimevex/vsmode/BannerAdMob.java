/*
 * Creates one smart banner and one interstitial ad and keeps them in static fields, so the static
 * ChangeState can act on them without an instance. Callers use SetState, which posts the state to
 * the main activity's handler instead of touching the views directly. An interstitial is only
 * requested in ChangeState and shown later, when onReceiveAd reports it has arrived. Leaving the
 * application clears all the static fields.
 */
package com.brimevex.vsmode;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class BannerAdMob implements AdListener {

	/**
	 * Static and shared, so each new BannerAdMob overwrites the ads of the previous one.
	 */
	private static AdView adView = null;							// 배너 광고 클래스
	private static AdRequest request = null;						// 애드몹으로 요청 클래스

	private static InterstitialAd interstitialAd = null;
	private static AdRequest interstitialRequest= null;


	public BannerAdMob(MainActivity activity)
	{
		Log.d("MY_LOG", "생성  ");
		// 배너 애드몹 생성
		adView = new AdView(activity, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adView.setAdListener(this); // 애드몹 리스너 설정
		request = new AdRequest(); // 애드몹으로 요청 클래스 생성

		//전체광고
		interstitialAd = new InterstitialAd(activity, "YOUR_ADMOB_PUBLISHER_ID");
		interstitialAd.setAdListener(this);
		interstitialRequest= new AdRequest();

		// 애드몹 뷰를 View에 추가한다.
		activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * State 0 hides the banner, 1 requests a fresh banner and shows it, 2 only requests an
	 * interstitial; other values are ignored, and each case does nothing once its field is null.
	 */
	public static void ChangeState(int state) {
		switch (state) {
		case 0:
			if (BannerAdMob.adView != null) {
				Log.d("MY_LOG", "View.INVISIBLE View.INVISIBLE");
				BannerAdMob.adView.setVisibility(View.INVISIBLE);
			}
			break;

		case 1:
			if (BannerAdMob.adView != null) {
				Log.d("MY_LOG", "View.VISIBLE  배너콜 ");
				adView.loadAd(request); // 애드몹으로 요청
				adView.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if (BannerAdMob.interstitialAd != null) {
				Log.d("MY_LOG", "View.VISIBLE  전체광고콜 ");
				interstitialAd.loadAd(interstitialRequest); 
			}
			break;
		}
	}

	/**
	 * Needs JavaManager.activity set first; the message carries what 100 and the state in arg1.
	 */
	public static void SetState(int state) 
	{
		Message msg = new Message();
		msg.what = 100;
		msg.arg1 = state;
		JavaManager.activity.mHandler.sendMessage(msg);
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		Log.d("MY_LOG", "onDismissScreen");
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		Log.d("MY_LOG", "onLeaveApplication");
		adView.setVisibility(View.INVISIBLE);
		// With these cleared, ChangeState ignores every state until a new BannerAdMob is
		// constructed.
		adView = null;
		request = null;
		interstitialAd = null;
		interstitialRequest= null;
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		Log.d("MY_LOG", "onPresentScreen");
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("MY_LOG", "Did Receive Ad");
		// The listener serves both ads, so the identity check keeps banner arrivals from
		// triggering show.
		if (ad == interstitialAd) {
			interstitialAd.show();
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		Log.d("MY_LOG", "failed to receive ad (" + arg1 + ")");
	}
}
