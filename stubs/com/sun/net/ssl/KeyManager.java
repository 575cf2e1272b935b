package com.sun.net.ssl;

/**
 * Stand-in for the removed JDK type com.sun.net.ssl.KeyManager; a javax.net.ssl.KeyManager.
 */
public interface KeyManager extends javax.net.ssl.KeyManager
{
}
