/*
 * Checks the SOAP request text that getSOAPRequest builds for doc.wsdl's Add and Place operations,
 * both as a sample with placeholders and filled from a Hashtable of values. It also checks
 * EgSOAPUtil's XML formatting and exception text. CALC is parsed once from the file URI and shared
 * by all tests.
 */
package com.eg.webservice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eg.webservice.EgWebServiceBase;
import com.eg.webservice.TestServer;

import java.util.Hashtable;

import org.junit.Test;

public class EgSOAPUtilTest
{
	/**
	 * Static, so doc.wsdl is parsed once per class and not once per test.
	 */
	private static final EgWebServiceBase CALC = new EgWebServiceBase(TestServer.file("doc.wsdl"), null, null);

	@Test
	public void sampleRequestHasHeaderBodyPlaceholdersAndOptionalMarks()
	{
		String request = CALC.getSOAPRequest(TestServer.operation(CALC, "Add"));
		assertTrue(request, request.contains("xmlns:xs=\"urn:calc\""));
		// (?s) lets . span line breaks, and \s* tolerates whatever indentation the request is
		// printed with.
		assertTrue(request, request.matches("(?s).*<soapenv:Header>\\s*<xs:Auth>\\s*<xs:token>\\$UnConfigured</xs:token>\\s*</xs:Auth>\\s*</soapenv:Header>\\s*<soapenv:Body>\\s*<xs:Add>.*"));
		// note has minOccurs 0, so it is preceded by an Optional comment.
		assertTrue(request, request.matches("(?s).*<!--Optional-->\\s*<xs:note>\\$UnConfigured</xs:note>.*"));
		String place = CALC.getSOAPRequest(TestServer.operation(CALC, "Place"));
		// Place has no header part and no optional element, so neither appears.
		assertTrue(place, !place.contains("soapenv:Header") && !place.contains("Optional"));
	}

	@Test
	public void filledRequestTakesValuesByNameAndNestedTablesEscaped()
	{
		// A nested Hashtable becomes child elements of the matching element, and its values are
		// XML-escaped like top-level ones.
		Hashtable pair = new Hashtable();
		pair.put("a", "1");
		pair.put("b", "<2>");
		Hashtable values = new Hashtable();
		values.put("token", "t&t");
		values.put("pair", pair);
		values.put("mode", "FAST");
		String request = CALC.getSOAPRequest(TestServer.operation(CALC, "Add"), values);
		assertTrue(request, request.contains("<xs:token>t&amp;t</xs:token>"));
		assertTrue(request, request.matches("(?s).*<xs:pair>\\s*<xs:a>1</xs:a>\\s*<xs:b>&lt;2&gt;</xs:b>\\s*</xs:pair>.*"));
		assertTrue(request, request.contains("<xs:mode>FAST</xs:mode>"));
		// An element left without a value reads $$$$UnConfigured here, unlike the $UnConfigured of
		// the sample request.
		assertTrue(request, request.contains("<xs:note>$$$$UnConfigured</xs:note>"));
	}

	@Test
	public void filledRequestReadsGroupTypeTableByItsPathKey()
	{
		Hashtable order = new Hashtable();
		order.put("other", "o");
		Hashtable extra = new Hashtable();
		extra.put("x", "X1");
		Hashtable values = new Hashtable();
		values.put("order", order);
		// Values for the group type of order are looked up under the element path joined to
		// GroupType by @#@.
		values.put("order@#@GroupType", extra);
		String request = CALC.getSOAPRequest(TestServer.operation(CALC, "Place"), values);
		assertTrue(request, request.contains("<xs:other>o</xs:other>"));
		assertTrue(request, request.contains("<xs:x>X1</xs:x>"));
	}

	@Test
	public void formatsXml()
	{
		// formatXML drops the declaration, indents by three spaces and ends with a newline;
		// malformed input gives null.
		assertEquals("<a>\n   <b>t</b>\n</a>\n", EgSOAPUtil.formatXML("<?xml version=\"1.0\"?><a><b>t</b></a>"));
		assertNull(EgSOAPUtil.formatXML("<a>"));
		assertTrue(EgSOAPUtil.FormatWSDL("<a><b/></a>").contains("<a>\n  <b/>\n</a>"));
		// FormatWSDL indents by two spaces and returns input that is not XML unchanged.
		assertEquals("not xml", EgSOAPUtil.FormatWSDL("not xml"));
		assertTrue(EgSOAPUtil.getException(new IllegalStateException("boom")).startsWith("java.lang.IllegalStateException: boom\n\tat "));
	}
}
