package com.eg;

/**
 * X509 trust manager of the monitoring client; connect() keeps the JDK's default trust managers.
 */
public class MyX509TrustManager
{
}
