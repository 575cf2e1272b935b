package com.sun.net.ssl;

/**
 * Stand-in for the removed JDK type com.sun.net.ssl.TrustManager; a javax.net.ssl.TrustManager.
 */
public interface TrustManager extends javax.net.ssl.TrustManager
{
}
