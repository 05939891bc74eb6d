/*
 * Byte codes for network state, combined by JavaManager.InternetConnectionState.
 */
package com.brimevex.fengine;

class FJavaEnum
{
	class Internet
	{
		public static final byte NOT_CONNECT_INTERNET = 0;
		public static final byte CONNECT_INTERNET_WIFI = 1;
		public static final byte CONNECT_INTERNET_MOBILE = 2;
	};
}
