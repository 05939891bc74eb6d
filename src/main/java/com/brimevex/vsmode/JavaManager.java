/*
 * Holds the MainActivity that BannerAdMob.SetState sends its messages through.
 */
package com.brimevex.vsmode;

class JavaManager {

	public static MainActivity activity = null;
	
	static void Init(int test)
	{
	}
	
}
