/*
 * Hosts the engine. On creation it hands itself and its handler to EngineDelegate, then forwards
 * every lifecycle, key and activity-result callback to it. Handler messages are routed to
 * EngineDelegate.handleMessage.
 */
package com.brimevex.fengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

public class MainActivity extends Activity
{
	/**
	 * Created while the activity is constructed on the main thread, so posted messages run on that
	 * thread, where dialogs and window flags can be changed.
	 */
	public final Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			EngineDelegate.shared().handleMessage(msg);
		}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        Log.e("test", "engine activity enable");
        EngineDelegate.shared().SetActivity(this, mHandler);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		EngineDelegate.shared().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		super.onKeyDown(keyCode, event);
		EngineDelegate.shared().onKeyDown(keyCode, event);		
		Log.e("test", "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");		
		// Returns false whatever native code reports, so the key event counts as not handled here.
		return false;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		EngineDelegate.shared().onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		EngineDelegate.shared().onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EngineDelegate.shared().onDestroy();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		EngineDelegate.shared().onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		EngineDelegate.shared().onStop();
	}
}
