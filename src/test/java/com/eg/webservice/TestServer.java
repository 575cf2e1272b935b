/*
 * Runs a JDK HttpServer, or a given HttpsServer, whose single context "/" records every exchange
 * and answers it with status 200. A path ending in .wsdl or .xsd is read from src/test/resources,
 * and any other path gets RESPONSE. Tests build it with http() or the constructor, take addresses
 * from url(), inspect requests, and must call stop() to free the port. file() and operation()
 * serve tests that read a WSDL from disk or look up an operation map by name.
 */
package com.eg.webservice;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tests' own server on 127.0.0.1: serves the files of src/test/resources by name, answers any
 * other request with a SOAP envelope, and keeps each request's exchange; and the tests' lookups.
 */
public class TestServer
{
	public static final String RESPONSE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
		+ "<soapenv:Body><Answered/></soapenv:Body></soapenv:Envelope>";

	public final HttpServer server;
	/**
	 * The handler runs on the server's thread while tests read on their own, so the list must be
	 * safe for concurrent add and get.
	 */
	public final List<HttpExchange> requests = new CopyOnWriteArrayList<>();

	public TestServer(HttpServer server, String user, String password)
	{
		this.server = server;
		// A null user means no authenticator. Otherwise Basic auth rejects wrong credentials
		// before handle runs, so rejected requests never reach requests.
		server.createContext("/", this::handle).setAuthenticator(user == null ? null : new BasicAuthenticator("test")
		{
			public boolean checkCredentials(String name, String pass)
			{
				return name.equals(user) && pass.equals(password);
			}
		});
		server.start();
	}

	public static TestServer http(String user, String password) throws IOException
	{
		return new TestServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), user, password);
	}

	public String url(String path)
	{
		return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
	}

	public static String file(String name)
	{
		// The path is relative to the working directory, so tests must run from the project root.
		return new File("src/test/resources", name).toURI().toString();
	}

	public static HashMap operation(EgWebServiceBase client, String name)
	{
		for (Object operation : client.getWsdlOperations())
		{
			if (name.equals(((HashMap) operation).get("OperationName")))
			{
				return (HashMap) operation;
			}
		}
		throw new AssertionError("no operation " + name);
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		requests.add(exchange);
		String path = exchange.getRequestURI().getPath();
		// Paths.get joins the strings, so the leading slash of the request path does not make it
		// absolute.
		byte[] body = path.endsWith(".wsdl") || path.endsWith(".xsd")
			? Files.readAllBytes(Paths.get("src/test/resources", path))
			: RESPONSE.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
