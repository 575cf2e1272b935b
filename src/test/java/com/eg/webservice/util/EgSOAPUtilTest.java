package com.eg.webservice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eg.webservice.EgWebServiceBase;
import com.eg.webservice.TestServer;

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
	public void formatsXml()
	{
		assertEquals("<a>\n   <b>t</b>\n</a>\n", EgSOAPUtil.formatXML("<?xml version=\"1.0\"?><a><b>t</b></a>"));
		assertNull(EgSOAPUtil.formatXML("<a>"));
		assertTrue(EgSOAPUtil.FormatWSDL("<a><b/></a>").contains("<a>\n  <b/>\n</a>"));
		assertEquals("not xml", EgSOAPUtil.FormatWSDL("not xml"));
		assertTrue(EgSOAPUtil.getException(new IllegalStateException("boom")).startsWith("java.lang.IllegalStateException: boom\n\tat "));
	}
}
