/*
 * Checks how EgWSDLUtil's schema reading shows in EgWebServiceBase operation maps: named complex
 * types become nested maps, and enumeration values are listed once each and in order, also for a
 * schema without a prefix. It also calls getMessageDetails on a raw DOM.
 */
package com.eg.webservice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eg.webservice.EgWebServiceBase;
import com.eg.webservice.TestServer;

import java.util.Arrays;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class EgWSDLUtilTest
{
	@Test
	public void inputMapKeepsNamedTypeOfElementWithContentAndEachEnumerationValueOnce()
	{
		EgWebServiceBase client = new EgWebServiceBase(TestServer.file("doc.wsdl"), null, null);
		HashMap add = TestServer.operation(client, "Add");
		HashMap input = (HashMap) add.get("Input");
		HashMap pair = (HashMap) ((HashMap) input.get("pair")).get("type");
		assertEquals("int", ((HashMap) pair.get("a")).get("type"));
		assertEquals("int", ((HashMap) pair.get("b")).get("type"));
		HashMap mode = (HashMap) ((HashMap) input.get("mode")).get("type");
		// List equality checks both that each value appears once and that the schema's order is
		// kept.
		assertEquals(Arrays.asList("FAST", "EXACT"), mode.get("enumeration"));

		String request = client.getSOAPRequest(add);
		assertTrue(request, request.contains("<xs:a>$UnConfigured</xs:a>"));
		// pair has child elements, so the request must nest them instead of writing an empty
		// element.
		assertFalse(request, request.contains("<xs:pair/>"));
	}

	@Test
	public void readsEnumerationOfUnprefixedSchema()
	{
		EgWebServiceBase client = new EgWebServiceBase(TestServer.file("rpc.wsdl"), null, null);
		HashMap input = (HashMap) TestServer.operation(client, "Paint").get("Input");
		HashMap color = (HashMap) ((HashMap) input.get("color")).get("type");
		assertEquals(Arrays.asList("RED", "GREEN"), color.get("enumeration"));
	}

	@Test
	public void messageDetailsWalkTheNamedOperationsChildren() throws Exception
	{
		// The default factory is not namespace-aware, and the result for Add is expected to be
		// empty.
		Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(TestServer.file("doc.wsdl"));
		assertTrue(EgWSDLUtil.getMessageDetails(dom, "Add").isEmpty());
	}
}
