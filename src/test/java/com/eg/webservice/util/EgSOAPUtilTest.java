package com.eg.webservice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eg.webservice.EgWebServiceBase;
import com.eg.webservice.TestServer;
import com.sun.net.httpserver.Headers;

import org.junit.Test;

public class EgSOAPUtilTest
{
	private static final EgWebServiceBase CALC = new EgWebServiceBase(TestServer.file("doc.wsdl"), null, null);

	@Test
	public void sampleRequestHasHeaderBodyPlaceholdersAndOptionalMarks()
	{
		String request = CALC.getSOAPRequest(TestServer.operation(CALC, "Add"));
		assertTrue(request, request.contains("xmlns:xs=\"urn:calc\""));
		assertTrue(request, request.matches("(?s).*<soapenv:Header>\\s*<xs:Auth>\\s*<xs:token>\\$UnConfigured</xs:token>\\s*</xs:Auth>\\s*</soapenv:Header>\\s*<soapenv:Body>\\s*<xs:Add>.*"));
		assertTrue(request, request.matches("(?s).*<!--Optional-->\\s*<xs:note>\\$UnConfigured</xs:note>.*"));
		String place = CALC.getSOAPRequest(TestServer.operation(CALC, "Place"));
		assertTrue(place, !place.contains("soapenv:Header") && !place.contains("Optional"));
	}

	@Test
	public void invokesOperationWithAndWithoutSoapActionAndCredentials() throws Exception
	{
		String request = CALC.getSOAPRequest(TestServer.operation(CALC, "Place"));
		TestServer server = TestServer.http(null, null);
		TestServer anonymous = TestServer.http(null, null);
		try
		{
			String response = EgSOAPUtil.invokeOperation(request, "urn:calc#Place", server.url("calc"), "alice", "secret");
			assertTrue(response, response.contains("<soapenv:Body><Answered/></soapenv:Body>"));
			Headers headers = server.requests.get(0).getRequestHeaders();
			assertEquals("urn:calc#Place", headers.getFirst("SOAPAction"));
			assertEquals("Basic YWxpY2U6c2VjcmV0", headers.getFirst("Authorization"));

			assertTrue(EgSOAPUtil.invokeOperation(request, anonymous.url("calc")).contains("<Answered/>"));
			headers = anonymous.requests.get(0).getRequestHeaders();
			assertEquals("\"\"", headers.getFirst("SOAPAction"));
			assertNull(headers.getFirst("Authorization"));
		}
		finally
		{
			server.stop();
			anonymous.stop();
		}
	}

	@Test
	public void formatsXml()
	{
		assertEquals("<a>\n   <b>t</b>\n</a>\n", EgSOAPUtil.formatXML("<?xml version=\"1.0\"?><a><b>t</b></a>"));
		assertNull(EgSOAPUtil.formatXML("<a>"));
		assertTrue(EgSOAPUtil.FormatWSDL("<a><b/></a>").contains("<a>\n  <b/>\n</a>"));
		assertEquals("not xml", EgSOAPUtil.FormatWSDL("not xml"));
		assertTrue(EgSOAPUtil.getException(new IllegalStateException("boom")).startsWith("java.lang.IllegalStateException: boom\n\tat "));
	}
}
