package com.eg;

/**
 * Host name verifier of the monitoring client; connect() keeps the JDK's default verifier.
 */
public class MyHostnameVerifier
{
}
