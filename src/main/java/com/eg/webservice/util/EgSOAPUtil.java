/*
 * Builds SOAP request XML as strings from a nested HashMap that describes an operation's header
 * and body elements, sends such a request to an endpoint, and pretty-prints XML. getSOAPRequest
 * joins three parts: the envelope opening from getSoapEnvelope, the header and body from
 * getSOAPBody, and a closing tag, then re-indents the result through FormatWSDL. getSOAPBody reads
 * "HeaderInputType"/"HeaderInput" and "InputType"/"Input" from the operation map and passes the
 * nested maps to userDefinedRequest, which recurses through each element's "type", "ref" or "base"
 * sub-map. The two-argument overloads fill leaves with placeholders, while the Hashtable overloads
 * look values up by element name or by a path of ancestor names joined with "@#@". Element order
 * follows HashMap key iteration, not insertion order.
 */
package com.eg.webservice.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class EgSOAPUtil {

	/**
	 * Start tag left open on purpose: getSoapEnvelope appends the operation prefix's namespace
	 * declaration and the closing ">". The field is public and not final, so reassigning it
	 * changes every envelope built afterwards.
	 */
	public static String soapEnvelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"";

	/**
	 * Builds a request whose leaves hold placeholder text. FormatWSDL re-parses the joined string,
	 * so prefix must be a valid XML name prefix and targetNamespace must contain no double quote;
	 * if parsing fails, the unindented string is returned.
	 */
	public static String getSOAPRequest(HashMap operation, String prefix,
			String targetNamespace) {

		StringBuffer SOAPRequest = new StringBuffer();
		
		SOAPRequest.append(getSoapEnvelope(prefix, targetNamespace));

		SOAPRequest.append(getSOAPBody(operation, prefix));

		// Must match the "soapenv:Envelope" start tag held in soapEnvelope.
		SOAPRequest.append("</soapenv:Envelope>");

		return FormatWSDL(SOAPRequest.toString());

	}
	
	/**
	 * Same as the two-argument form, but leaf text comes from values. Nested Hashtables in values
	 * supply the text for child elements.
	 */
	public static String getSOAPRequest(HashMap operation, String prefix,
			String targetNamespace, Hashtable values) {

		StringBuffer SOAPRequest = new StringBuffer();
		
		SOAPRequest.append(getSoapEnvelope(prefix, targetNamespace));

		SOAPRequest.append(getSOAPBody(operation, prefix,values));

		SOAPRequest.append("</soapenv:Envelope>");

		return FormatWSDL(SOAPRequest.toString());

	}

	/**
	 * The header section is written only when "HeaderInputType" is a non-empty String; a
	 * ClassCastException follows if it is any other type. The top-level call passes values as both
	 * the global table and the current sub-table, with an empty path.
	 */
	public static String getSOAPBody(HashMap operation, String prefix,
			Hashtable values) {

		String previousKey = "";

		StringBuffer SOAPBody = new StringBuffer();

		String headerinputType = (String) operation.get("HeaderInputType");

		if (headerinputType != null && headerinputType.length() > 0) {

			SOAPBody.append("<soapenv:Header>");

			SOAPBody.append("<").append(prefix).append(":")
					.append(headerinputType).append(">");

			HashMap headerinputInfo = (HashMap) operation.get("HeaderInput");

			SOAPBody.append(userDefinedRequest(headerinputInfo, prefix, values,
					values, previousKey));

			SOAPBody.append("</").append(prefix).append(":")
					.append(headerinputType).append(">");

			SOAPBody.append("</soapenv:Header>");
		}

		String inputType = (String) operation.get("InputType");

		// The Body element is always written, so an operation without "InputType" yields
		// "<soapenv:Body></soapenv:Body>".
		SOAPBody.append("<soapenv:Body>");

		if (inputType != null && inputType.length() > 0) {
			SOAPBody.append("<").append(prefix).append(":").append(inputType)
					.append(">");

			HashMap inputInfo = (HashMap) operation.get("Input");

			SOAPBody.append(userDefinedRequest(inputInfo, prefix, values,
					values, previousKey));

			SOAPBody.append("</").append(prefix).append(":").append(inputType)
					.append(">");

		}

		SOAPBody.append("</soapenv:Body>");

		return SOAPBody.toString();
	}

	/**
	 * Placeholder variant: same header and body layout, but it delegates to the userDefinedRequest
	 * overload that takes no values.
	 */
	public static String getSOAPBody(HashMap operation, String prefix) {

		StringBuffer SOAPBody = new StringBuffer();

		String headerinputType = (String) operation.get("HeaderInputType");

		if (headerinputType != null && headerinputType.length() > 0) {

			SOAPBody.append("<soapenv:Header>");

			SOAPBody.append("<").append(prefix).append(":")
					.append(headerinputType).append(">");

			HashMap headerinputInfo = (HashMap) operation.get("HeaderInput");

			SOAPBody.append(userDefinedRequest(headerinputInfo, prefix));

			SOAPBody.append("</").append(prefix).append(":")
					.append(headerinputType).append(">");

			SOAPBody.append("</soapenv:Header>");
		}

		String inputType = (String) operation.get("InputType");

		SOAPBody.append("<soapenv:Body>");

		if (inputType != null && inputType.length() > 0) {
			SOAPBody.append("<").append(prefix).append(":").append(inputType)
					.append(">");

			HashMap inputInfo = (HashMap) operation.get("Input");

			SOAPBody.append(userDefinedRequest(inputInfo, prefix));

			SOAPBody.append("</").append(prefix).append(":").append(inputType)
					.append(">");

		}

		SOAPBody.append("</soapenv:Body>");

		return SOAPBody.toString();
	}

	/**
	 * Walks one level of an element map, where each key is an element name and each value is a
	 * descriptor map with optional "minOccurs", "userDefined", "type", "ref" and "base" entries.
	 * values is the whole user table, subTable the table matched for the current parent, and
	 * previousKey the "@#@"-joined path of ancestor names. Returns the concatenated child
	 * elements, or "" for a null or empty map.
	 */
	private static String userDefinedRequest(HashMap userDefined, String prefix,
			Hashtable values, Hashtable subTable, String previousKey) {
		String sep="@#@";
		// The top call passes an empty path, so the first child path is "@#@Order"; stripping the
		// leading separator makes it "Order", and its child then receives "Order@#@Item".
		if(previousKey.startsWith(sep))
			previousKey=previousKey.substring(sep.length());
		StringBuilder build = new StringBuilder();

		if (userDefined instanceof HashMap && !userDefined.isEmpty()) {
			Iterator keySets = userDefined.keySet().iterator();
			while (keySets.hasNext()) {
				String attributeName = (String) keySets.next();
				
				// "enumeration" entries describe allowed values, not child elements, so they
				// produce no output.
				if(attributeName!=null && attributeName.equals("enumeration"))
					continue;

				// A descriptor that is not a HashMap throws ClassCastException; a null or empty
				// descriptor is skipped silently.
				HashMap checkDataType = (HashMap) userDefined.get(attributeName);

				if (checkDataType != null && !checkDataType.isEmpty()) {

					String minOccurs = (String) checkDataType.get("minOccurs");

					// The marker comment is written just before the element it refers to.
					if (minOccurs != null && minOccurs.equals("0")) {
						build.append("<!--Optional-->");
					}

					String userDataType = (String) checkDataType.get("userDefined");

					if (userDataType != null && userDataType.equals("yes")) {
						
						Object type = checkDataType.get("type");
						boolean ret = false;
						// A user-defined element whose "type" is an empty HashMap has no children,
						// so it is written as a leaf. Any other "type" leaves ret false and takes
						// the nested path below.
						if(type instanceof HashMap){
							HashMap typeMap = (HashMap) type;
							// an empty type map is written as a simple leaf element
							if(typeMap.size()==0){
								ret=true;
								build.append("<").append(prefix).append(":")
								.append(attributeName).append(">");
								// Leaf lookup order: the String in subTable under the element
								// name; otherwise the entry under the current path, either its
								// inner Hashtable's value for this name or the object's toString;
								// otherwise the placeholder. For example, subTable {"Qty":"5"}
								// with prefix "p" gives "<p:Qty>5</p:Qty>". A non-String value
								// under the name yields an empty element.
								if(subTable.containsKey(attributeName)){
									Object attributeValue = subTable.get(attributeName);
									if(attributeValue instanceof String)
										build.append(escapeXml(attributeValue.toString()));
								}else{
									if(subTable.containsKey(previousKey)){
										Object innerObject =subTable.get(previousKey);
										Hashtable innerTable=null;
										String attrValue="";
										if(innerObject instanceof Hashtable ){
											innerTable=(Hashtable)innerObject;
											if(innerTable.containsKey(attributeName))
												attrValue=escapeXml((String)innerTable.get(attributeName));
										}else{
											attrValue=escapeXml(innerObject.toString());
										}
											
									build.append(attrValue);
									}else
									build.append("$$$$UnConfigured");
								}
								
								build
								.append("</").append(prefix).append(":")
								.append(attributeName).append(">");
							}
						}
						if(!ret){
							// "GroupType" gets no wrapper element, so its children are written
							// inline inside the enclosing element.
							if (!attributeName.equals("GroupType")) {

								build.append("<").append(prefix).append(":")
										.append(attributeName).append(">");
							}

							if (attributeName.equals("GroupType")) {

								// "ref" takes precedence; "base" is used only when "ref" is
								// absent.
								HashMap choiceMap = (HashMap) checkDataType
										.get("ref");

								if (choiceMap == null) {
									choiceMap = (HashMap) checkDataType
											.get("base");
								}

								Hashtable attributeTable = null;
								// A direct "GroupType" entry in values is cast to Hashtable
								// without a check, while the path-qualified entry is used only if
								// it is a Hashtable. When neither matches, the recursion falls
								// back to the whole values table.
								if (values.containsKey(attributeName)) { 

									attributeTable = (Hashtable) values
											.get(attributeName);  

								} else if (values.containsKey(previousKey + sep
										+ attributeName)) {

									Object innerObject = values
											.get(previousKey + sep + attributeName);

									if (innerObject instanceof Hashtable) {
										attributeTable = (Hashtable) innerObject;
									}
								}
								if (attributeTable != null) {

									// The path grows by "GroupType" as well, so descendants' path
									// keys include that segment.
									build.append(userDefinedRequest(choiceMap, prefix,values,attributeTable,previousKey + sep
											+ attributeName));

								} else {

									build.append(userDefinedRequest(choiceMap, prefix,values,values,previousKey + sep
											+ attributeName));
								}

							} else {
								// Lookup order for a nested element: values under its name,
								// subTable under its name, values under its path, and subTable
								// under its path. Only a Hashtable found there becomes the child
								// sub-table.
								Hashtable attributeTable =null;
								String attrValue=null;
								if (values.containsKey(attributeName)) {
									Object val=values.get(attributeName);
									if(val instanceof Hashtable ){
										attributeTable = (Hashtable) val;
									}else{
									// A plain value found in values is written as escaped text,
									// and the recursion below still runs, so any child elements
									// follow that text inside the same element.
									attrValue=escapeXml(val.toString());
									if(attrValue!=null)
										build.append(attrValue);
									else
									build.append("$$$$UnConfigured");
									}
								} else if(subTable.containsKey(attributeName)){
									Object attributeValue = subTable.get(attributeName);
									if(attributeValue instanceof String)
										build.append(escapeXml(attributeValue.toString()));
								} else if (values.containsKey(previousKey + sep
										+ attributeName)) {

									Object innerObject = values
											.get(previousKey + sep
													+ attributeName);

									if (innerObject instanceof Hashtable) {
										attributeTable = (Hashtable) innerObject;
									}
								}else if (subTable.containsKey(previousKey + sep
										+ attributeName)) {

									Object innerObject = subTable.get(previousKey + sep
											+ attributeName);

									if (innerObject instanceof Hashtable) {
										attributeTable = (Hashtable) innerObject;
									}
								}

								if (attributeTable != null) {

									// A null "type" makes the recursion return "", which leaves
									// the element empty. A non-HashMap "type" throws
									// ClassCastException.
									build.append(userDefinedRequest(
											((HashMap) checkDataType
													.get("type")), prefix,values,attributeTable,previousKey+sep+attributeName));

								} else {

									build.append(userDefinedRequest(
											((HashMap) checkDataType
													.get("type")), prefix,values,values,previousKey+sep+attributeName));
								}
							}

							if (!attributeName.equals("GroupType")) {

								build.append("</").append(prefix).append(":")
										.append(attributeName).append(">");
							}
						}
					} else {
						// A non-user-defined element is always a leaf. Unlike the branch above,
						// when the object under the path is not a Hashtable, the element is left
						// empty instead of taking its toString.
						build.append("<").append(prefix).append(":")
								.append(attributeName).append(">");
						if(subTable.containsKey(attributeName)){
							Object attributeValue = subTable.get(attributeName);
							if(attributeValue instanceof String)
								build.append(escapeXml(attributeValue.toString()));
						}else{
							if(subTable.containsKey(previousKey)){
								Object innerObject =subTable.get(previousKey);
								Hashtable innerTable=null;
								String attrValue="";
								if(innerObject instanceof Hashtable ){
									innerTable=(Hashtable)innerObject;
									if(innerTable.containsKey(attributeName))
										attrValue=escapeXml((String)innerTable.get(attributeName));
								}
									
							build.append(attrValue);
							}else
							build.append("$$$$UnConfigured");
						}
						
						build.append("</").append(prefix).append(":")
								.append(attributeName).append(">");

					}
				}
			}
		}
		return build.toString();
	}
	
	/**
	 * Placeholder walk over the same descriptor layout, without value lookup. For example,
	 * {"Name":{"minOccurs":"0"}} with prefix "tns" produces
	 * "<!--Optional--><tns:Name>$UnConfigured</tns:Name>".
	 */
	private static String userDefinedRequest(HashMap userDefined, String prefix) {
		StringBuilder build = new StringBuilder();

		if (userDefined instanceof HashMap && !userDefined.isEmpty()) {
			Iterator keySets = userDefined.keySet().iterator();
			while (keySets.hasNext()) {
				String attributeName = (String) keySets.next();
				
				if(attributeName!=null && attributeName.equals("enumeration"))
					continue;
				
				HashMap checkDataType = (HashMap) userDefined.get(attributeName);

				if (checkDataType != null && !checkDataType.isEmpty()) {

					String minOccurs = (String) checkDataType.get("minOccurs");

					if (minOccurs != null && minOccurs.equals("0")) {
						build.append("<!--Optional-->");
					}

					String userDataType = (String) checkDataType.get("userDefined");

					if (userDataType != null && userDataType.equals("yes")) {

						if (!attributeName.equals("GroupType")) {

							build.append("<").append(prefix).append(":")
									.append(attributeName).append(">");
						}

						if (attributeName.equals("GroupType")) {

							HashMap choiceMap = (HashMap) checkDataType
									.get("ref");

							if (choiceMap == null) {
								choiceMap = (HashMap) checkDataType.get("base");
							}

							build.append(userDefinedRequest(choiceMap, prefix));

						} else {

							build.append(userDefinedRequest(
									((HashMap) checkDataType.get("type")), prefix));
						}

						if (!attributeName.equals("GroupType")) {

							build.append("</").append(prefix).append(":")
									.append(attributeName).append(">");
						}

					} else {
						build.append("<").append(prefix).append(":")
								.append(attributeName).append(">");

						build.append("$UnConfigured");

						build.append("</").append(prefix).append(":")
								.append(attributeName).append(">");

					}
				}
			}
		}
		return build.toString();
	}

	/**
	 * Sends the request with no SOAPAction header and no credentials.
	 */
	public static String invokeOperation(String xmlInput, String targetURL) {
		return invokeOperation(xmlInput, "", targetURL);
	}

	public static String invokeOperation(String xmlInput, String SOAPActionUrl,
			String targetURL) {

		return invokeOperation(xmlInput, SOAPActionUrl, targetURL, null, null);
	}

	/**
	 * Sends xmlInput as a SAAJ message to targetURL and returns the response envelope serialized
	 * as a string. On any failure, it returns "<Error>" followed by the exception message instead
	 * of throwing.
	 */
	public static String invokeOperation(String xmlInput, String SOAPActionUrl,
			String targetURL, String userName, String passWord) {

		String responseString = null;

		String cause = "";

		try {
			SOAPConnectionFactory conFactory = SOAPConnectionFactory
					.newInstance();
			SOAPConnection connection = conFactory.createConnection();

			MessageFactory msgFactory = MessageFactory.newInstance();

			SOAPMessage message = msgFactory.createMessage();

			SOAPPart soapPart = message.getSOAPPart();

			MimeHeaders headers = message.getMimeHeaders();

			message.getSOAPPart().getEnvelope();

			// The SOAPAction header is added only when a non-empty action is given.
			if (SOAPActionUrl != null && SOAPActionUrl.length() > 0) {
				headers.addHeader("SOAPAction", SOAPActionUrl);
			}

			// Basic authentication is sent only when both the user name and the password are
			// non-empty and neither equals "none" in any letter case.
			if (userName != null && userName.length() > 0 &&
			    (passWord != null && passWord.length() > 0)  &&
			    !userName.equalsIgnoreCase("none") && !passWord.equalsIgnoreCase("none")
			 ) {

				// The credentials are encoded as "user:password" in Base64, using the platform
				// default charset; for example "u:p" becomes "dTpw".
				String authorization = Base64.getEncoder()
						.encodeToString((userName + ":" + passWord).getBytes());
				headers.addHeader("Authorization", "Basic " + authorization);
			}

			// Uses the platform default charset, so non-ASCII content depends on the JVM's default
			// encoding.
			byte[] buffer = xmlInput.getBytes();

			ByteArrayInputStream strInputstream = new ByteArrayInputStream(buffer);

			StreamSource source = new StreamSource(strInputstream);

			soapPart.setContent(source);

			// Applies the MIME header and content changes to the message before it is written or
			// sent.
			message.saveChanges();

			URL endpoint = new URL(targetURL);

			ByteArrayOutputStream msgStream = new ByteArrayOutputStream();  
            
            message.writeTo(msgStream);  

			// Blocks until the endpoint replies; HTTP or SOAP transport errors surface as
			// exceptions caught below.
			SOAPMessage response = connection.call(message, endpoint);

			Source responseContent = response.getSOAPPart().getContent();

			TransformerFactory transFactory = TransformerFactory.newInstance();

			Transformer transformer = transFactory.newTransformer();

			StringWriter sw = new StringWriter();

			StreamResult streamResult = new StreamResult(sw);

			// An identity transform with no output properties serializes the response Source to
			// text.
			transformer.transform(responseContent, streamResult);

			responseString = sw.toString();

			connection.close();

		} catch (Exception e) {

			System.out.println("Exception Occured while invoking Operation ... ");
			// The error text has no closing tag, and it reads "<Error>null" when the exception has
			// no message. Callers can detect failure by this prefix.
			cause = "<Error>" + e.getMessage();
		}

		// responseString is still null only when an exception occurred before it was assigned.
		if (responseString == null) {
			responseString = cause;
		}

		return responseString;
	}

	/**
	 * Replaces the five XML special characters with entity references; for example a<b & 'c'
	 * becomes a&lt;b &amp; &apos;c&apos;. A null input returns null.
	 */
	private static String escapeXml(String text) {
		if (text == null)
			return null;
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Returns the exception's full stack trace as a string instead of printing it.
	 */
	public static String getException(Exception e) {

		StringWriter w = new StringWriter();
		e.printStackTrace(new PrintWriter(w));
		return w.toString();
	}

	/**
	 * For prefix "tns" and namespace "urn:x", appends  xmlns:tns="urn:x"> to soapEnvelope. The
	 * namespace is inserted without escaping.
	 */
	private static String getSoapEnvelope(String prefix, String targetNamespace) {

		StringBuffer toReturn = new StringBuffer();

		toReturn.append(" xmlns:").append(prefix).append("=").append("\"")
				.append(targetNamespace).append("\"").append(">");

		return soapEnvelope + toReturn;

	}

	public static String parseSOAPResponse() {

		return null;
	}
	
	/**
	 * External general and parameter entities are disabled before parsing. The parser is not
	 * namespace-aware, and every checked failure is rethrown as a RuntimeException.
	 */
	private static Document parseXmlFile(String in) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(in));
			return db.parse(is);
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Re-indents XML by three spaces and omits the XML declaration. Any failure, including the
	 * RuntimeException from parseXmlFile on malformed input, is printed, and the method returns
	 * null.
	 */
	public static String formatXML(String unformattedXml) {
		String formattedString = null;
		
		try {			
			Document document = parseXmlFile(unformattedXml);
			OutputFormat format = new OutputFormat(document);
			format.setIndenting(true);
			format.setIndent(3);
			format.setOmitXMLDeclaration(true);
			Writer out = new StringWriter();			
			XMLSerializer serializer = new XMLSerializer(out, format);
			serializer.serialize(document);
			formattedString = out.toString();			
		} catch (Exception e) {
			System.out.println(" Exception Occcured in formatXML");
			e.printStackTrace();
		}
		return formattedString;
		
	}	
	
	
	
	
	/**
     * Pretty-prints the given XML; returns the input unchanged if the
     * writer could not be created.
     */
    public static String FormatWSDL(String xml){
	    StreamResult result = null;
	    StringWriter writer = null;
    
    try {
    	TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer();
		
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Indent width property recognized by Xalan-based transformers, including the JDK's
		// default; a transformer that does not recognize it may throw, which leaves writer null.
		transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "2");
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness keeps the prefixed names and xmlns declarations intact through the
		// round trip.
		factory.setNamespaceAware(true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
        // The input is encoded with the platform default charset before parsing; malformed XML
        // throws here, before writer is created.
        Document doc = builder.parse(new ByteArrayInputStream(xml.getBytes()));
		DOMSource source = new DOMSource(doc);
		writer = new StringWriter();		
	    result = new StreamResult(writer);				    
		transformer.transform(source, result);
	} catch (Exception e) {
		e.printStackTrace();
	}
	 // writer is set only after a successful parse, so a failure during transform returns whatever
	 // was written so far rather than the input.
	 if(writer!=null)
		 return writer.toString();
	 else
      return xml;
     
   }
    
    
    
    /**
     * Returns a new list holding only attributeName, including when it is null.
     */
    public static ArrayList getComplexTypes(String attributeName) {
    	
    	ArrayList complexType = new ArrayList();
    	
    	if(!complexType.contains(attributeName))
    		complexType.add(attributeName);
    	return complexType;
    	
    }

}
