/*
 * Static helpers for dialogs, URLs, screen, billing, device info, text measurement, image decoding
 * and file access. All of them reach the activity through the EngineDelegate singleton, so they
 * need SetActivity to have run. Methods that touch UI or billing don't act directly: they pack
 * their arguments into a Message and post it, and EngineDelegate.handleMessage unpacks the same
 * layout on the handler's thread. Files are read and written under the app's files directory,
 * while ReadFile and GetFileSize read packaged assets; file and image failures come back as null,
 * 0 or false.
 */
package com.brimevex.fengine;

import android.app.Service;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class JavaManager
{
	public static void RenderingColorBuffer()
	{
		EngineDelegate.shared().RenderingColorBuffer();
	}
	
	public static void ShowMessageBox(String title, String message, String yes, String no, int tag)
	{
		// The order title, message, yes, no must match the indexes that handleMessage reads.
		List<String> strList = new ArrayList<String>();
		strList.add(title);
		strList.add(message);
		strList.add(yes);
		strList.add(no);
		Message msg = new Message();
		msg.what = EngineDelegate.MESSAGE_MESSAGE_BOX;
		msg.arg1 = tag;
		msg.obj = strList;
		EngineDelegate.shared().sendMessage(msg);
	}
	
	public static String GetAndroidID()
	{
		return Settings.Secure.getString(EngineDelegate.shared().GetActivity().getContentResolver(), Settings.Secure.ANDROID_ID); 
	}
	
	public static String GetSystemLanguage()
	{
		return EngineDelegate.shared().GetActivity().getResources().getConfiguration().locale.getLanguage();
	}
	
	public static FSize GetTextSize(String text, int fontSize)
	{
		FSize size = new FSize();
		Paint textPaint = new Paint();
	    Rect bound = new Rect();
	    textPaint.setStyle(Paint.Style.FILL_AND_STROKE);   
	    textPaint.setTextSize(fontSize);  
	    textPaint.setAntiAlias(true);  
	    textPaint.setStrokeWidth(1);
	    textPaint.getTextBounds(text, 0, text.length(), bound);
	    // top is normally negative because it lies above the baseline, so line takes its
	    // magnitude.
	    size.line = bound.top < 0 ? -bound.top : bound.top;
	    size.width = bound.right;
	    size.height = bound.bottom + fontSize;
		return size;
	}
	
	public static byte InternetConnectionState() 
	{
		// Starts at 0, then ORs in 1 when Wi-Fi is connected and 2 when mobile is connected, so
		// both connected yields 3.
		byte flag = FJavaEnum.Internet.NOT_CONNECT_INTERNET;
		ConnectivityManager connect = (ConnectivityManager) EngineDelegate.shared().GetActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)
		{
			flag = FJavaEnum.Internet.CONNECT_INTERNET_WIFI;
		}
		
		NetworkInfo mobile = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if( mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
		{
			flag |= FJavaEnum.Internet.CONNECT_INTERNET_MOBILE;
		}
        
		return flag;
	}
	
	public static void SetupPurchase(String publicKey)
	{
		Message msg = new Message();
		msg.what = EngineDelegate.MESSAGE_SETUP_PURCHASE;
		msg.obj = publicKey;
		EngineDelegate.shared().sendMessage(msg);
	}
	
	public static void OpenUrl(String url)
	{
		Message msg = new Message();
		msg.what = EngineDelegate.MESSAGE_OPEN_URL;
		msg.obj = url;
		EngineDelegate.shared().sendMessage(msg);
	}
	
	public static void KeepScreen(boolean keep)
	{
		Message msg = new Message();
		msg.what = EngineDelegate.MESSAGE_SCREEN_ON_OFF;
		// Encoded as arg1 because handleMessage clears keep-screen-on only when arg1 is 0.
		msg.arg1 = keep?1:0;
		EngineDelegate.shared().sendMessage(msg);
	}
	
	public static void Restore()
	{
		Message msg = new Message();
		msg.what = EngineDelegate.MESSAGE_RESTORE;
		EngineDelegate.shared().sendMessage(msg);
	}
	
	public static void Purchase(String productID, String payload)
	{
		// The order productID, then payload, matches handleMessage's get(0) and get(1).
		List<String> strList = new ArrayList<String>();
		strList.add(productID);
		strList.add(payload);
		Message msg = new Message();
		msg.what = EngineDelegate.MESSAGE_PURCHASE;
		msg.obj = strList;
		EngineDelegate.shared().sendMessage(msg);
	}

	public static void VibrateDevice(long time)
	{
		Vibrator cVib = (Vibrator)EngineDelegate.shared().GetActivity().getSystemService(Service.VIBRATOR_SERVICE);
		cVib.vibrate(time);
	}
	
	public static void SetLandscape(int mode)
	{
		EngineDelegate.shared().SetLandscape(mode);
	}
	
	/**
	 * Returns null when decoding fails, because decodeByteArray yields null for unreadable data
	 * and the resulting exception is caught; a null array ends the same way.
	 */
	public static ImageData GetImageData(byte[] array)
	{
		try
		{
			ImageData data = new ImageData();
			Bitmap bmp = BitmapFactory.decodeByteArray(array, 0, array.length);
			data.width = bmp.getWidth();
			data.height = bmp.getHeight();
			// A stride equal to width packs the rows back to back, so pixel (x, y) is at y*width +
			// x.
			data.pixels = new int[bmp.getWidth() * bmp.getHeight()];
			bmp.getPixels(data.pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
			return data;
		}catch(Exception e){}
		return null;
	}
	
	/**
	 * path is relative to the files directory, and an existing file there is overwritten; any I/O
	 * failure, such as a missing parent directory, returns false.
	 */
	public static boolean SaveFile(String path, byte[] array)
	{
		try
		{
			FileOutputStream out = new FileOutputStream(EngineDelegate.shared().GetFileDir() + "/" + path);
			try
			{
				out.write(array);
			}
			finally
			{
				out.close();
			}
			return true;
		}
		catch(Exception e)
		{
			Log.d("FEngine", e.getMessage());
		}
		return false;
	}
	
	public static boolean SaveFile(String dir, String path, byte[] array)
	{
		String DirPath = EngineDelegate.shared().GetFileDir() + "/" + dir;  
		File folder = new File(DirPath); 
		// mkdirs creates every missing parent; its result is not checked, so a failure surfaces as
		// SaveFile returning false.
		if (!folder.exists())
		{
		  folder.mkdirs();
		}	
		// No separator is added between dir and path, so dir must end with one: dir "save/" with
		// path "a.dat" writes files/save/a.dat.
		return SaveFile(dir + path, array);
	}
	
	public static long GetFileSizeWithSaved(String path)
	{
		try 
		{
			String file = EngineDelegate.shared().GetFileDir() + "/" + path;
			FileInputStream in = new FileInputStream(file);
			// available() on the opened file is taken as its length; a missing file or any other
			// error gives 0.
			int len = in.available();
			in.close();
			return len;
			
		} catch (Exception e) 
		{
		}

		return 0;
	}
	
	public static byte[] ReadFileWithSaved(String path)
	{
		try 
		{
			String file = EngineDelegate.shared().GetFileDir() + "/" + path;
			FileInputStream in = new FileInputStream(file);
			// Sizes the buffer with available() and fills it in one read; returns null if the file
			// can't be opened.
			byte[] array = new byte[in.available()];
			in.read(array);
			in.close();
			return array;
			
		} catch (Exception e) 
		{
			Log.d("FEngine", e.getMessage());
		}

		return null;
	}
	
	
	public static byte[] ReadFile(String path)
	{
		try
		{
			AssetManager am = EngineDelegate.shared().GetAssets();
			// An empty asset and a missing one both return null.
			InputStream is = am.open(path, AssetManager.ACCESS_BUFFER);
			if (is.available() == 0)
			{
				is.close();
				return null;
			}
			byte [] array = new byte[is.available()];
			is.read(array);
			is.close();
			return array;
		
		} catch (Exception e)
		{
			return null;
		} 
	}

	public static long GetFileSize(String path)
	{
		try 
		{
			AssetManager am = EngineDelegate.shared().GetAssets();

			InputStream is = am.open(path, AssetManager.ACCESS_BUFFER);
			
			// A missing asset returns 0, so callers can't tell it from an empty one.
			int len = is.available();
			is.close();

			return len;

		} catch (Exception e)
		{
		} 
		
		return 0;
	}
	
	public static long GetCurrentTime()
	{
		return System.currentTimeMillis();
	}
	
	/**
	 * InterruptedException propagates to the caller rather than being swallowed.
	 */
	public static void ThreadSleep(int ms) throws InterruptedException
	{
		Thread.sleep(ms);
	}
}
