package com.eg.webservice;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * <p>Title: EgWebServiceAuthenticator.java</p>
 * <p>Description: Web Service monitoring(SOAP) uses Authentication to Authenticate username and passcode </p>
 */
public class EgWebServiceAuthenticator extends Authenticator
{
	private String myUserName = null;
	private String myPassword = null;

	public EgWebServiceAuthenticator(String username,String password)
	{
		myUserName = username;
		myPassword = password;
	}

 	protected PasswordAuthentication getPasswordAuthentication ()
	{
		// A fresh char array is built on every call because PasswordAuthentication takes a char[];
		// a null password throws here, so callers should pass non-null values.
		char[] pwdChar =myPassword.toCharArray();
		return new PasswordAuthentication (myUserName,pwdChar);
	}
 }
