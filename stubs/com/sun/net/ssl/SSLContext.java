/*
 * Unlike the JDK class, this stub has no getInstance overloads taking a provider, and no
 * getProtocol, getProvider or getServerSocketFactory.
 */
package com.sun.net.ssl;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the removed JDK class com.sun.net.ssl.SSLContext; hands on to javax.net.ssl.SSLContext.
 */
public class SSLContext
{
	private javax.net.ssl.SSLContext context;

	private SSLContext(javax.net.ssl.SSLContext context)
	{
		this.context = context;
	}

	public static SSLContext getInstance(String protocol) throws NoSuchAlgorithmException
	{
		return new SSLContext(javax.net.ssl.SSLContext.getInstance(protocol));
	}

	public void init(KeyManager[] keyManagers, TrustManager[] trustManagers, SecureRandom random) throws KeyManagementException
	{
		this.context.init(keyManagers, trustManagers, random);
	}

	public SSLSocketFactory getSocketFactory()
	{
		return this.context.getSocketFactory();
	}
}
