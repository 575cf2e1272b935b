package com.sun.net.ssl.internal.ssl;

/**
 * Stand-in for the removed JDK class com.sun.net.ssl.internal.ssl.Provider: a security provider
 * with no services of its own, so the JDK's own TLS provider serves.
 */
public class Provider extends java.security.Provider
{
	public Provider()
	{
		super("SunJSSE-Legacy", "1.0", "Stand-in for com.sun.net.ssl.internal.ssl.Provider");
	}
}
