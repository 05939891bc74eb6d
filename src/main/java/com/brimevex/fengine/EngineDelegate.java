/*
 * Holds the single activity, GL view and handler the engine runs against, and routes lifecycle,
 * key, activity-result and headset events into the view, native code and the purchase manager.
 * SetActivity must run first, because almost every other method dereferences the activity, view or
 * handler it stores. Work that touches UI or billing arrives as a Message through sendMessage, and
 * handleMessage carries it out when the handler delivers it on the handler's thread. The headset
 * receiver is registered in SetActivity and removed in onDestroy, so those two calls must stay
 * paired.
 */
package com.brimevex.fengine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;

import java.io.File;
import java.util.List;

public class EngineDelegate 
{
	static EngineDelegate gInstance = null;
	/**
	 * Creates the instance lazily on the first call; every later call returns that same object.
	 */
	public static EngineDelegate shared()
	{
		if(gInstance == null)
		{
			gInstance = new EngineDelegate();
		}
		return gInstance;
	}
	
	Activity mActivity = null;
	FGLView mView = null;
	private Handler mHandler = null;
	
	public void RenderingColorBuffer()
	{
		mView.RenderingColorBuffer();
	}
	
	public AssetManager GetAssets() 
	{
		return mActivity.getResources().getAssets();
	}
	
	public File GetFileDir()
	{
		return mActivity.getFilesDir();
	}
	
	public Activity GetActivity()
	{
		return mActivity;
	}
	
	/**
	 * Also creates the GL view from the application context, makes it the content view and turns
	 * on keep-screen-on, the same flag that MESSAGE_SCREEN_ON_OFF later toggles.
	 */
	public void SetActivity(Activity activity,Handler handler)
	{
		mHandler = handler;
		mActivity = activity;
		mView = new FGLView(activity.getApplicationContext());
		activity.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		activity.setContentView(mView);
		IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		// The receiver is registered here and unregistered in onDestroy.
		activity.registerReceiver(mHeadsetReceiver, receiverFilter);
	}
	
	/**
	 * Posts msg to the handler given to SetActivity, so it needs SetActivity to have run.
	 */
	public void sendMessage(Message msg)
	{
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Values of Message.what that handleMessage understands; the senders in JavaManager and this
	 * switch must agree on them.
	 */
	static public final int MESSAGE_SETUP_PURCHASE = 0;
	static public final int MESSAGE_SCREEN_ON_OFF  = 1;
	static public final int MESSAGE_OPEN_URL 	   = 2;
	static public final int MESSAGE_PURCHASE 	   = 3;
	static public final int MESSAGE_RESTORE		   = 4;
	static public final int MESSAGE_MESSAGE_BOX	   = 5;
	
	/**
	 * Returns false for an unknown what, so the caller can tell the message was not consumed; each
	 * case casts msg.obj to the type its sender packed.
	 */
	public boolean handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case MESSAGE_SETUP_PURCHASE:
			{
				PurchaseManager.shared().SetupPurchase((String)msg.obj);
			} break;
			
			case MESSAGE_SCREEN_ON_OFF:
			{
				// An arg1 of 0 lets the screen sleep; any other value keeps it on.
				if(msg.arg1 == 0)
				{
					mActivity.getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
				else
				{
					mActivity.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			} break;
			
			case MESSAGE_OPEN_URL:
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String)msg.obj));
				// Tagging the intent with the package name lets a browser reuse one window for
				// repeated opens from this app.
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, mActivity.getApplication().getPackageName());
				mActivity.startActivity(intent);
			}break;
			
			case MESSAGE_PURCHASE:
			{
				// obj is a two-element list holding the product ID and then the payload.
				List<String> strList = (List<String>) msg.obj;
				PurchaseManager.shared().Purchase(strList.get(0), strList.get(1));
			}break;
			
			case MESSAGE_RESTORE:
			{
				PurchaseManager.shared().Restore();
			}break;
			
			case MESSAGE_MESSAGE_BOX:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity);
				AlertListener listener = new AlertListener();
				// obj holds title, message, positive label and negative label in that order; arg1
				// is the tag that the listener echoes back to native code.
				List<String> argList = (List<String>) msg.obj;
				listener.tag = msg.arg1;
				builder.setTitle(argList.get(0));
				builder.setMessage(argList.get(1));
				builder.setPositiveButton(argList.get(2), listener);
				builder.setNegativeButton(argList.get(3), listener);
				// Because the dialog can't be cancelled, it only closes through one of its
				// buttons, and each button reports to native code.
				builder.setCancelable(false);
				builder.show();
			}break;
			
			
			default:
				return false;
		}
		
		return true;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		PurchaseManager.shared().handleActivityResult(requestCode, resultCode, data);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return FNative.OnKeyDown(keyCode);
	}
	
	public void onPause()
	{
		mView.willPause();
	}
	
	public void onStop()
	{
		mView.pause();
	}
	
	public void onResume()
	{
		mView.resume();
	}
	
	public void onStart()
	{
		mView.willResume();
	}
	
	public void onDestroy()
	{
		// Tears down the view, unregisters the headset receiver added in SetActivity and disposes
		// the billing helper.
		mView.destroy();
		mActivity.unregisterReceiver(mHeadsetReceiver);
		PurchaseManager.shared().RemoveHelper();
	}
	
	BroadcastReceiver mHeadsetReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG))
			{				
				// The state extra is 1 when a headset is plugged in; any other value, including a
				// missing extra (default 0), is reported as unplugged.
				if(intent.getIntExtra("state", 0) == 1) 
				{              
					FNative.ChangeHeadsetState(true);
				}
				else
				{	
					FNative.ChangeHeadsetState(false);
				}
			}
		}	
	};
	/**
	 * Mode 0 is portrait, 1 reverse portrait, 2 reverse landscape and 3 landscape, the same codes
	 * LandscapeMode.GetLandscape returns; any other mode leaves the orientation unchanged.
	 */
	public void SetLandscape(int mode)
	{
		switch(mode)
		{
			case 0:
			{
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}break;
			
			case 1:
			{
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			}break;
			
			case 2:
			{
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}break;
			
			case 3:
			{
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}break;
		}
	}
}
