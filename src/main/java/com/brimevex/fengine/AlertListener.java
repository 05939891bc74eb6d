/*
 * Reports an alert dialog button press to native code, together with the dialog's tag.
 */
package com.brimevex.fengine;

import android.content.DialogInterface;

class AlertListener implements DialogInterface.OnClickListener
{
	public int tag = 0;
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// BUTTON_POSITIVE (-1) becomes 0 and BUTTON_NEGATIVE (-2) becomes 1.
		FNative.MessageBoxCallback(tag, Math.abs(which+1));
	}
}
