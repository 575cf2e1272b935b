/*
 * Checks that EgWebServiceBase reads a WSDL from an in-process TestServer over plain HTTP,
 * Basic-authenticated HTTP and HTTPS, and from file URIs under src/test/resources. It exposes the
 * result as nested HashMaps keyed by strings such as "bindingStyle", "SOAPAction" and "Input".
 * Each server-backed test starts a TestServer, points the client at its url(), inspects the
 * exchanges in server.requests and stops the server in finally, so a failed assertion cannot leave
 * the port bound. The last two tests run main() with System.out captured and send requests through
 * both invokeOperation entry points, checking the SOAPAction and Authorization headers the server
 * received.
 */
package com.eg.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eg.webservice.util.EgSOAPUtil;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Hashtable;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.namespace.QName;

import org.junit.Test;

public class EgWebServiceBaseTest
{
	@Test
	public void readsDocumentLiteralWsdlWithHeaderOverHttpPost() throws Exception
	{
		// With null credentials TestServer installs no authenticator, so every request is served
		// and recorded.
		TestServer server = TestServer.http(null, null);
		try
		{
			// The constructor fetches and parses the WSDL itself, so one request is already
			// recorded when the next assertion runs.
			EgWebServiceBase client = new EgWebServiceBase(server.url("doc.wsdl"), "none", "none");
			assertEquals(1, server.requests.size());
			// The WSDL is fetched with POST; TestServer answers any method alike, so only this
			// assertion pins the method.
			assertEquals("POST", server.requests.get(0).getRequestMethod());
			assertEquals("urn:calc", client.getTargetNamespace());
			assertEquals("xs", client.getPrefix());

			assertPort(client, "Calc", "http://localhost/calc", "CalcBinding");

			// TestServer.operation throws AssertionError if no operation map has this
			// OperationName, which fails the test with the name.
			HashMap add = TestServer.operation(client, "Add");
			assertEquals("document", add.get("bindingStyle"));
			assertEquals("urn:calc#Add", add.get("SOAPAction"));
			assertEquals("Add", add.get("InputType"));
			assertEquals("Auth", add.get("HeaderInputType"));
			HashMap input = (HashMap) add.get("Input");
			// minOccurs is kept as the attribute's string, so "0" and not the number 0.
			assertEquals("0", ((HashMap) input.get("note")).get("minOccurs"));
			assertEquals("string", ((HashMap) input.get("note")).get("type"));
			assertTrue(((HashMap) add.get("HeaderInput")).containsKey("token"));
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void readsWsdlBehindBasicCredentials() throws Exception
	{
		// The BasicAuthenticator answers 401 before the handler runs for wrong or absent
		// credentials, so the WSDL can only be read if the client sends alice:secret.
		TestServer server = TestServer.http("alice", "secret");
		try
		{
			EgWebServiceBase client = new EgWebServiceBase(server.url("doc.wsdl"), "alice", "secret");
			// doc.wsdl has the two operations Add and Place.
			assertEquals(2, client.getWsdlOperations().size());
			assertEquals("POST", server.requests.get(0).getRequestMethod());
			String authorization = server.requests.get(0).getRequestHeaders().getFirst("Authorization");
			assertEquals("Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes()), authorization);
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void readsWsdlOverHttps() throws Exception
	{
		String store = Files.createTempDirectory("tls").resolve("server.p12").toString();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
			"-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
			"-keystore", store, "-storetype", "PKCS12", "-storepass", "changeit").inheritIO().start();
		// waitFor blocks until keytool exits; a non-zero code means the store was not written.
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(store), "changeit".toCharArray());
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// The server only presents its own key, so it needs no trust managers; null random takes
		// the default source.
		context.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(context));
		// The same PKCS12 store serves as the JVM-wide trust store, so the client's default trust
		// managers accept the self-signed certificate.
		System.setProperty("javax.net.ssl.trustStore", store);
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

		// An HttpsServer is an HttpServer, so the shared constructor applies, and url() then
		// builds an https address.
		TestServer server = new TestServer(https, null, null);
		try
		{
			EgWebServiceBase client = new EgWebServiceBase(server.url("doc.wsdl"), null, null);
			assertEquals("POST", server.requests.get(0).getRequestMethod());
			assertEquals(2, client.getWsdlOperations().size());
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void readsRpcSoap12WsdlWithSchemaImportFromFile()
	{
		// A file: URI needs no server, so the rpc.wsdl schema import is resolved from disk.
		EgWebServiceBase client = new EgWebServiceBase(TestServer.file("rpc.wsdl"), null, null);
		assertPort(client, "Paint", "http://localhost/paint", "PaintBinding");

		HashMap paint = TestServer.operation(client, "Paint");
		assertEquals("rpc", paint.get("bindingStyle"));
		assertEquals("urn:paint#Paint", paint.get("SOAPAction"));
		HashMap input = (HashMap) paint.get("Input");
		assertEquals("int", ((HashMap) input.get("count")).get("type"));
		// For a complex type, "type" holds a map of child elements instead of a type name; for
		// example, point maps y to {type=int}.
		HashMap point = (HashMap) ((HashMap) input.get("point")).get("type");
		assertEquals("int", ((HashMap) point.get("y")).get("type"));
	}

	@Test
	public void readsTypesAndMessagesThroughWsdlImport()
	{
		EgWebServiceBase client = new EgWebServiceBase(TestServer.file("main.wsdl"), null, null);
		HashMap add = TestServer.operation(client, "Add");
		assertEquals("Auth", add.get("HeaderInputType"));
		assertNotNull(((HashMap) add.get("Input")).get("note"));
	}

	@Test
	public void programPrintsEachOperationWithSoapActionAndSampleRequest() throws Exception
	{
		// System.out is swapped for a buffer and restored in finally, so a failure in main cannot
		// leave later output redirected.
		TestServer server = TestServer.http("bob", "pw");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			// main takes the WSDL URL, the user and the password, in that order.
			EgWebServiceBase.main(new String[] { server.url("doc.wsdl"), "bob", "pw" });
		}
		finally
		{
			System.setOut(out);
			server.stop();
		}
		String text = printed.toString();
		assertTrue(text, text.contains("operationName : Add\t SOAP Action URL : urn:calc#Add"));
		assertTrue(text, text.contains("operationName : Place\t SOAP Action URL : urn:calc#Place"));
		assertTrue(text, text.contains("<xs:token>$UnConfigured</xs:token>"));
		assertTrue(text, text.contains("<xs:other>$UnConfigured</xs:other>"));
	}

	@Test
	public void invokesOperationWithSoapActionAndCredentials() throws Exception
	{
		// The request is built from the file copy of doc.wsdl before any server exists; only token
		// gets a value.
		EgWebServiceBase client = new EgWebServiceBase(TestServer.file("doc.wsdl"), null, null);
		Hashtable values = new Hashtable();
		values.put("token", "t1");
		String request = client.getSOAPRequest(TestServer.operation(client, "Add"), values);
		TestServer server = TestServer.http(null, null);
		// A second server keeps the unauthenticated requests apart, so both servers' requests
		// lists can be read by index.
		TestServer anonymous = TestServer.http(null, null);
		try
		{
			// The initializer runs the two calls in order and each makes exactly one request, so
			// responses[i] matches server.requests.get(i).
			String[] responses = {
				EgWebServiceBase.invokeOperation(request, "urn:calc#Add", server.url("calc"), "alice", "secret"),
				EgSOAPUtil.invokeOperation(request, "urn:calc#Add", server.url("calc"), "alice", "secret") };
			for (int i = 0; i < responses.length; i++)
			{
				assertTrue(responses[i], responses[i].contains("<soapenv:Body><Answered/></soapenv:Body>"));
				Headers headers = server.requests.get(i).getRequestHeaders();
				assertEquals("urn:calc#Add", headers.getFirst("SOAPAction"));
				assertEquals("Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes()), headers.getFirst("Authorization"));
			}

			// A user of "none" is expected to send no Authorization header at all, as the later
			// assertNull checks.
			EgWebServiceBase.invokeOperation(request, "urn:calc#Add", anonymous.url("calc"), "none", "secret");
			EgSOAPUtil.invokeOperation(request, anonymous.url("calc"));
			assertNull(anonymous.requests.get(0).getRequestHeaders().getFirst("Authorization"));
			assertNull(anonymous.requests.get(1).getRequestHeaders().getFirst("Authorization"));
			// The two-argument EgSOAPUtil call sends no action, and the header then holds the
			// quoted empty string "".
			assertEquals("\"\"", anonymous.requests.get(1).getRequestHeaders().getFirst("SOAPAction"));
		}
		finally
		{
			server.stop();
			anonymous.stop();
		}
		// Binding port 0 and closing at once yields a free port with nothing listening, so the
		// connection is refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		socket.close();
		String refused = EgWebServiceBase.invokeOperation(request, "", "http://127.0.0.1:" + socket.getLocalPort() + "/calc", null, null);
		// A refused connection comes back as text starting with <Error> instead of an exception.
		assertTrue(refused, refused.startsWith("<Error>"));
	}

	private static void assertPort(EgWebServiceBase client, String service, String address, String binding)
	{
		// getWsdlServices maps a service name to a map that holds, under that same name, an
		// ArrayList of port maps; the first port is taken.
		HashMap port = (HashMap) ((ArrayList) ((HashMap) client.getWsdlServices().get(service)).get(service)).get(0);
		assertEquals(address, port.get("SOAP URI"));
		assertEquals(binding, ((QName) port.get("Binding")).getLocalPart());
	}
}
