package com.sun.net.ssl;

import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the removed JDK class com.sun.net.ssl.HttpsURLConnection; hands on to
 * javax.net.ssl.HttpsURLConnection.
 */
public class HttpsURLConnection
{
	public static void setDefaultSSLSocketFactory(SSLSocketFactory factory)
	{
		javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(factory);
	}
}
