/*
 * Reports the activity's requested orientation as the same 0 to 3 codes that
 * EngineDelegate.SetLandscape accepts; any other orientation, such as unspecified, reads as 0.
 */
package com.brimevex.fengine;

import android.content.pm.ActivityInfo;

class LandscapeMode
{
	public static int GetLandscape()
	{
		switch(EngineDelegate.shared().GetActivity().getRequestedOrientation())
		{
			case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
			{
				return 2;
			}

			case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
			{
				return 1;
			}
			
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			{
				return 3;
			}

			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			{
				return 0;
			}
		}
		
		return 0;
	}
}
