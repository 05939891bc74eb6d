package com.brimevex.vsmode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MainActivity extends com.brimevex.fengine.MainActivity
{
	/**
	 * The game's own messages; message 100 from BannerAdMob.SetState changes the ads on the UI
	 * thread.
	 */
	public final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// Other message codes reach nothing here.
			if(msg.what == 100)
			{
				BannerAdMob.ChangeState(msg.arg1);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Each created activity replaces the last as the engine's activity, before the banner is
		// made.
		JavaManager.activity = this;
		new BannerAdMob(this);
	}
}
