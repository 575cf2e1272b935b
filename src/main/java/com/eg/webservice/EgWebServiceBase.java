/*
 * Discovers the operations of a SOAP web service from its WSDL and sends requests to it. The
 * constructor drives everything: it fetches the WSDL over HTTP(S) into a DOM, builds a WSDL4J
 * Definition from that DOM (or, if the fetch failed, by letting the reader load the URL itself),
 * and then fills the services, types and operations fields in that order. Each operation is a
 * HashMap that populateInputs and EgWSDLUtil.getInputMap enrich with input details drawn from the
 * schema node lists. Callers then read getWsdlOperations, build request XML with getSOAPRequest,
 * and send it with the static invokeOperation.
 */
package com.eg.webservice;

import com.eg.MyHostnameVerifier;
import com.eg.MyX509TrustManager;
import com.eg.webservice.util.EgSOAPUtil;
import com.eg.webservice.util.EgWSDLUtil;
import com.ibm.wsdl.MessageImpl;
import com.ibm.wsdl.PartImpl;
import com.ibm.wsdl.extensions.schema.SchemaImportImpl;
import com.sun.net.ssl.HttpsURLConnection;
import com.sun.net.ssl.SSLContext;
import com.sun.net.ssl.internal.ssl.Provider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Monitoring client for all SOAP based Web Services.
 */
public class EgWebServiceBase
{
	/**
	 * Used as the connection target and as the base URI against which relative references in the
	 * WSDL are resolved.
	 */
	private String wsdlUrl;
	/**
	 * Credentials are applied only when both are non-empty and neither equals "none" in any letter
	 * case.
	 */
	private String userName;
	private String passWord;
	/**
	 * List of operation HashMaps collected across all services and bindings, with duplicates
	 * removed by map equality.
	 */
	private ArrayList operations;
	private QName   	  portType;
	/**
	 * Keyed by service name, as returned by EgWSDLUtil.getAllServices; getAllOperations later adds
	 * an "Operations" entry to each value.
	 */
	private HashMap services;
	/**
	 * Set only when the fetch and parse in getWSDLDocument succeed; createDefinition() reads it.
	 */
	private Document 				dom;
	private Definition          defn;
	private HashMap   userDefinedDataTypes;
	/**
	 * Target namespace and XML Schema prefix are handed to EgSOAPUtil when building requests.
	 */
	private String  targetNamespace;
	private String  prefix;
	/**
	 * Null when the definition declares no types; getAllElementValues then returns an empty list.
	 */
	private Types   types;
	/**
	 * Last HTTP status from connect, or a substitute status when connecting threw.
	 */
	private int responseCode     			= 0;
  /**
   * Shared by connect, getWSDLDocument and disconnect; it holds only the most recent connection.
   */
  private HttpURLConnection connection		= null;
	public EgWebServiceBase()
	{
	}
	/**
	 * Reads the WSDL and collects its services and operations
	 * @param wsdlUrl     WSDL Url
	 * @param userName    User Name (optional)
	 * @param passWord    Pass word (optional)
	 */
	public EgWebServiceBase(String wsdlUrl,String userName,String passWord)
	{
		this.wsdlUrl 					= wsdlUrl;
		this.userName              = userName;
		this.passWord               = passWord;
    // The collections are created before any fetching because getAllOperations appends into them;
    // if the WSDL cannot be read they stay empty.
    this.operations              = new ArrayList();
		this.services					= new HashMap();
    this.userDefinedDataTypes 		= new HashMap();

		// If the WSDL could not be fetched or parsed here, the WSDL reader is left to load the URL
		// on its own as a fallback.
		boolean documentFetched 			= getWSDLDocument();
		boolean definition 				= false ;
		if(documentFetched)
		{
			definition = createDefinition();
		}
		else
		{
			definition = createDefinition(true);
		}	
    // Operations are collected only from a successfully built definition, since getOperations
    // dereferences defn.
    if(definition)
    {
      getOperations();
    }  
  }
	/**
	 * Fetches WSDL Document
	 *@return true if the document was fetched and parsed
	 */
	private boolean getWSDLDocument()
	{
		boolean flag 		  = false;
		if (connect())
		{
		  try
    	  {
        	// The response to the empty POST is parsed as the WSDL; an error status makes
        	// getInputStream throw, which ends up in the catch and returns false.
        	InputStream inStream = connection.getInputStream();
        	InputSource in = new InputSource(inStream);
        	// The system id lets relative imports and includes in the WSDL resolve against its
        	// URL.
        	in.setSystemId(wsdlUrl);
        	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        	// Namespace awareness is needed so the WSDL reader can resolve prefixed element names.
        	dbf.setNamespaceAware(true);
        	dbf.setValidating(false);
        	// external entities of the fetched document are not resolved
        	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	dbf.setExpandEntityReferences(false);
                
        	DocumentBuilder db 		 = dbf.newDocumentBuilder();
        	this.dom 				 = db.parse(in);
			flag 					 = true;
      	}
    	catch(Exception e)
    	{
      		flag		  = false;
    	}
    	finally
    	{
      		// Runs on success and on failure, so the connection is released either way.
      		disconnect();
    	}
	 }
	else
	{
		disconnect();
		flag 		= false;
	}	
	return flag;
	}
	/**
	 * <p>Establishes Connection with WebService</p>
	 */
	private boolean connect()
	{
		// Skipped when either credential is null, empty or "none", so anonymous access is the
		// default.
		if ((this.userName!=null) && (this.userName.length()>0) && (!this.userName.equalsIgnoreCase("none")) && (this.passWord!=null) && (this.passWord.length()>0) && (!this.passWord.equalsIgnoreCase("none"))) 
		{
			// This installs a JVM-wide default Authenticator, which stays in effect for later
			// connections made anywhere in the process.
			Authenticator.setDefault(new EgWebServiceAuthenticator(this.userName,this.passWord));
		}
		boolean flag = false;
		URL urldata  = null;
		try
		{
			urldata 		= new URL(this.wsdlUrl);
      		String protocol = urldata.getProtocol();
			protocol 		= protocol.toLowerCase();
			this.responseCode = 0;
		if ((protocol.equals("https"))) 
		{
			Security.addProvider(new Provider());
			System.setProperty ("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
			SSLContext sc 				= SSLContext.getInstance("SSL");
			// Passing null key managers and null trust managers makes the context fall back to the
			// provider's defaults.
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory()); 
		}
		}
 		catch(KeyManagementException ee1)
		{
			ee1.printStackTrace();
 		}
		catch(MalformedURLException ee1)
		{
			ee1.printStackTrace();
 		}
		catch(NoSuchAlgorithmException ee1)
		{
			ee1.printStackTrace();
 		}
		// If the URL was malformed, urldata is still null, so openConnection throws a
		// NullPointerException; the generic handler below maps that to status 500.
		try
		{
			this.connection = (HttpURLConnection) urldata.openConnection();
			// The WSDL is requested with a POST that has a zero-length body, not with a GET.
			this.connection.setRequestMethod("POST");	
			this.connection.setDoOutput(true);
			this.connection.setDoInput(true);
			this.connection.setRequestProperty ("Content-Type", "text/xml; charset=utf-8");
			this.connection.setRequestProperty ("Content-length", "0");
			// Only the connect phase is limited, to 60000 ms; reading the response has no timeout
			// set here.
			this.connection.setConnectTimeout(60000);
			this.connection.connect();
			// An HTTP error status is only recorded here and still returns true; getWSDLDocument
			// notices it when it reads the stream.
			this.responseCode = connection.getResponseCode();
			flag = true;
		}
		catch(ConnectException ce)
		{
			// Refused connections map to 503, a FileNotFoundException to 404, and any other
			// failure to 500.
			this.responseCode = HttpURLConnection.HTTP_UNAVAILABLE;
			flag = false;
		}
		catch(FileNotFoundException fe)
		{
			this.responseCode = HttpURLConnection.HTTP_NOT_FOUND;
			flag = false;
		}
 		catch(Exception e)
		{
			this.responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
			flag = false;
		}
 		return flag;
	}
	/**
	 * <p>Close the connection with WebService</p>
	 */
	private void  disconnect()
	{
		try
		{
			if (this.connection!=null)
			{
				this.connection.disconnect();
			}
		}
		catch(Exception e)
		{}
	}
	/**
	 * Creates an Definition Object by reading the WSDL directly from its URL
	 * @param result not used
	 * @return flag true if Successfully created and false Otherwise
	 */
	private boolean createDefinition(boolean result)
	{

		boolean flag 	= false;
		try
		{
			WSDLFactory factory = WSDLFactory.newInstance();
			WSDLReader reader = factory.newWSDLReader();
			// The reader fetches the WSDL URL itself, using null as the context URI, without the
			// pre-parsed DOM.
			this.defn = reader.readWSDL(null,wsdlUrl);
			flag = true;
		}
		catch(WSDLException e)
		{
			System.out.println("Cannot Create Definitions..."+e.getMessage());
			e.printStackTrace();
		}
		return flag;
	}
	/**
	 * Creates an Definition Object from the fetched document
	 * @return flag true if Successfully created and false Otherwise
	 */
	private boolean createDefinition()
	{
		boolean flag		= false;
		try
		{
			WSDLFactory factory = WSDLFactory.newInstance();
			WSDLReader reader = factory.newWSDLReader();
			// Builds the definition from the already parsed DOM, with wsdlUrl as the document base
			// URI.
			this.defn = reader.readWSDL(wsdlUrl,dom.getDocumentElement());
			flag = true;
		}
		catch(WSDLException e)
		{
			System.out.println(" Cann't Create Definitions..");
			e.printStackTrace();
		}
		return flag;
	}
	/**
	 * Reads namespace, prefix, services, types and operations from the definition
	 */
	private void getOperations()
	{
		this.targetNamespace = defn.getTargetNamespace();
		// For example, a WSDL declaring xmlns:xsd for the XML Schema namespace yields "xsd"; if it
		// declares no prefix for that namespace, the result is null.
		this.prefix = defn.getPrefix("http://www.w3.org/2001/XMLSchema");
		// The order matters: getAllOperations iterates services, and getAllElementValues reads the
		// types set just before it.
		getAllServices();
		getAllTypes();
		getAllOperations();
	}
	/**
	 * Gets TargetNamespace
	 *@return this.targetNamespace
	 */
	public String getTargetNamespace()
	{
		return this.targetNamespace;
	}
	/**
	 * Gets the prefix of the XML Schema namespace
	 *@return this.prefix
	 */
	public  String getPrefix()
	{
		return this.prefix;
	}
	/**
	 * Gets all the Services
	 *@return this.services
	 */
	public HashMap getWsdlServices()
	{
		return this.services;
	}
	/**
	 * Gets all the Operations Associated with the service
	 *@return this.operations
	 */
	
	public ArrayList getWsdlOperations()
	{
		return this.operations;
	}
	/**
	 * Gets all the Information about the services
	 *@return HashMap services
	 */
	public HashMap getAllServices()
	{
		// Replaces the services map on each call rather than merging into it.
		this.services = EgWSDLUtil.getAllServices(this.defn);
		return services;
	}
	/**
	 * Gets all the information about the types
	 *@return types
	 */
	public Types getAllTypes()
	{
		this.types = EgWSDLUtil.getAllTypes(this.defn);
		return this.types;

	}
	/**
	 * Gets all the information about the operations
	 *@return operations Arraylist
	 */
	public ArrayList getAllOperations()
	{
		Iterator keys = services.keySet().iterator();
		String keyName				= null;
	
		while(keys.hasNext())
		{			
			keyName					= (String) keys.next();
			HashMap serviceInfo 	= (HashMap) services.get(keyName);
			// Each service's info map holds, under the service's own name, a list of port maps;
			// services without that list are skipped.
			ArrayList innerList 	= (ArrayList) serviceInfo.get(keyName);
			if(innerList == null)
			{
				continue;
			}	
			for(int k=0;k<innerList.size();k++)
			{
				HashMap innerMap	= (HashMap) innerList.get(k);
				// Ports that carry no "Binding" QName contribute no operations.
				QName binding		= (QName)innerMap.get("Binding"); 
				if(binding != null)
				{
					ArrayList operationList = EgWSDLUtil.getAllOperations(defn,binding);
					if(operationList!=null)
					{
						for(int j=0;j<operationList.size();j++)
						{
							Object operationObject = operationList.get(j);	
							// contains compares HashMaps by content, so an operation reachable
							// through two bindings is added only once.
							if(!this.operations.contains(operationObject))	
							{
					  			this.operations.add(operationObject);
							}	
				  		}
			    	}
				}
       }
	   // Schema node lists are gathered again for each service, after its operations have been
	   // merged in.
	   ArrayList allNodeList 	= getAllElementValues();
    	   	Iterator itr = this.operations.iterator();
    	   	// populateInputs changes each map in place, so discarding the returned value loses
    	   	// nothing.
    	   	while(itr.hasNext())
    	   	{
    	   		HashMap operation = (HashMap)itr.next();
    	   		operation 		  = populateInputs(operation);
    	   	}
	  	   	itr = this.operations.iterator();
    	   	while(itr.hasNext())
    	   	{
    	   		HashMap operation = (HashMap)itr.next();
    	   		operation		  = getInputMap(operation,allNodeList);
    	   	}
			
   	   	// Every service ends up sharing the same operations list, which includes operations found
   	   	// under the services processed before it.
   	   	serviceInfo.put("Operations",this.operations);
			
		}	
		return this.operations;
	}
	/**
	 * Fills in the input types of the operation
	 * @param operation Operation HashMap
	 * @return operation operations HashMap
	 */
	private HashMap populateInputs(HashMap operation)
	{
		// Input details come from the port type operation whose name matches the operation's
		// "OperationName".
		QName portTypeKey = (QName)operation.get("PortType");
		PortType port = defn.getPortType(portTypeKey);
		List portOperations = port.getOperations();
		Map wsdlMessage = EgWSDLUtil.getAllMessages(defn);
       	String operationName = (String) operation.get("OperationName");
		for(int i=0;i<portOperations.size();i++)
		{
			Operation portOperation  = (Operation)portOperations.get(i);
			if(portOperation.getName().equals(operationName))
			{
				if(portOperation.getInput().getMessage()!=null)
				{
					Map parts = portOperation.getInput().getMessage().getParts();
					// When the operation declares a SOAP header message, its parts supply
					// "HeaderInputType".
					QName headerName = (QName)operation.get("soapheader");
					  if(headerName!=null)
					  {
						 MessageImpl headerMessage = (MessageImpl)wsdlMessage.get(headerName);
					  	 Map messagePart = headerMessage.getParts();
						 Iterator partkeys = messagePart.keySet().iterator();
						  // Each part overwrites "HeaderInputType", so the last part in map order
						  // wins; a part without an element name throws, and the empty catch skips
						  // it.
						  while(partkeys.hasNext())
						  {
							  PartImpl headerPart = (PartImpl)messagePart.get(partkeys.next());
							  try
							  {
								 operation.put("HeaderInputType",headerPart.getElementName().getLocalPart());
							  }
							  catch(Exception e){ }
						  }
			       }
		   		   Iterator keys = parts.keySet().iterator();
		   		   // Only the first part of the input message is examined.
		   		   if(keys.hasNext())
		   		   {
		   			   PartImpl part = (PartImpl)parts.get(keys.next());
		   			   QName elementQName = part.getElementName();
		   			   // For a part declared with element "tns:GetScore", InputType becomes
		   			   // "GetScore"; for a part declared by type, the raw parts map is stored
		   			   // under "input" and InputType falls back to the operation name.
		   			   if(elementQName!=null)
		   			   {
		   				   operation.put("InputType",elementQName.getLocalPart());
		   			   }
		   			   else
		   			   {
		   				   operation.put("input",parts);
		   				   operation.put("InputType",operationName);
		   			   }
		   		   }
    	       }	
			}
		}
		return operation;
	}
	/**
	 * Returns All Elements
	 * @return arr 
	 */
	public ArrayList getAllElementValues()
	{
		ArrayList arr = new ArrayList();
		if(types!=null)
		{
			// Extensibility elements that are not Schema instances are skipped through the
			// ClassCastException below.
			List childElements = this.types.getExtensibilityElements();
			Iterator keys = childElements.iterator();

			while(keys.hasNext())
			{
				try
				{
					Schema schema 				= (Schema)keys.next();
        			// A fresh visited list per top-level schema means a schema imported by two
        			// top-level schemas is collected twice.
        			ArrayList schemaImport 		= new ArrayList();
  	  				arr.addAll(getAllNodeValues(schema,schemaImport));
				}
				catch(ClassCastException e){ }
			}
			return arr;
		}
		return arr;
	}
	/**
	 * Gets All NodeList Values
	 * @param schema 
	 * @param schemaLoc Array List
	 * @return allMainNodeLists 
	 */ 
	private ArrayList getAllNodeValues(Schema schema,ArrayList schemaLoc)
	{
		ArrayList allMainNodeLists = new ArrayList();
		Element schemaElement = schema.getElement();
		// The schema element's own prefix is used to build the tag names, because
		// getElementsByTagName matches qualified names.
		String prefix = schema.getElement().getPrefix();
		if(prefix!=null)
		{  
			// With prefix "xsd", this searches all descendants for "xsd:element", then
			// "xsd:complexType", then "xsd:simpleType".
			allMainNodeLists.add(schemaElement.getElementsByTagName(prefix+":"+"element"));
			allMainNodeLists.add(schemaElement.getElementsByTagName(prefix+":"+"complexType"));
			allMainNodeLists.add(schemaElement.getElementsByTagName(prefix+":"+"simpleType"));
		}
		else
		{
			allMainNodeLists.add(schemaElement.getElementsByTagName("element"));
			allMainNodeLists.add(schemaElement.getElementsByTagName("complexType"));
			allMainNodeLists.add(schemaElement.getElementsByTagName("simpleType"));
		}
		Map schemaImports = schema.getImports();

		if(!schemaImports.isEmpty())
		{
			Iterator schemakeys = schemaImports.keySet().iterator();
			List schemaValues;
			while(schemakeys.hasNext()) // Looping Through the Schema Keys 
			{
				schemaValues = (List)schemaImports.get(schemakeys.next());
				Iterator itr = schemaValues.iterator();
				while(itr.hasNext())
				{
					SchemaImportImpl schemaImpl = (SchemaImportImpl)itr.next();
					
					String schemaLocation = schemaImpl.getSchemaLocationURI();
					// Already visited locations are not followed again, which stops import cycles;
					// imports without a schemaLocation are never followed.
					if((schemaLocation!=null)&&(!schemaLoc.contains(schemaLocation)))
					{
						schemaLoc.add(schemaLocation);
       				    Schema schemaRef = schemaImpl.getReferencedSchema();
         				 // Each visited schema contributes three NodeLists, so a schema importing
         				 // one other schema yields six.
         				 allMainNodeLists.addAll(getAllNodeValues(schemaRef,schemaLoc));
  					}

				}	
			}		
			return allMainNodeLists;
	   }		
		return allMainNodeLists;
	}
	/**
	 *
	 * @param operation HashMap
	 * @param nodeListArray NodeList Array
	 *@return operation HashMap
	 */
	private HashMap getInputMap(HashMap operation,ArrayList nodeListArray)
	{
		// EgWSDLUtil matches the operation against the collected element, complexType and
		// simpleType node lists.
		return EgWSDLUtil.getInputMap(operation,nodeListArray);
	}
	/**
	 * Returns XMLInput from Operation
	 *@param operation Operation HashMap
	 *@param params input values of the operation
	 *@return SOAP Request to be Sent
	 */
	public String getSOAPRequest(HashMap operation,Hashtable params)
	{
		// params supplies values for the operation's inputs; the overload below builds the request
		// without them.
		return EgSOAPUtil.getSOAPRequest(operation,this.prefix,this.targetNamespace,params);
	}
	/**
	 * Returns XMLInput from Operation
	 *@param operation Operation HashMap
	 *@return SOAP Request to be Sent
	 */
	public String getSOAPRequest(HashMap operation)
	{
		return EgSOAPUtil.getSOAPRequest(operation,this.prefix,this.targetNamespace);
	}
	/**
	 *Main Method to be run through Command Line Test
	 */
	public static void main(String[] args)
	{
		int argsLen			= args.length;
		String testUrl 	= "http://footballpool.dataaccess.eu/data/info.wso?WSDL";
		String userName = "None";
		String passWord = "None";
		if(argsLen>0)
		{
			testUrl			= args[0];
			// Credentials are taken only when exactly three arguments are given; with two, the
			// second is ignored.
			if(argsLen==3)
			{
				userName 	= args[1];
				passWord 	= args[2];
			}	
		}
		// The usage text is printed, but the run still continues against the built-in default WSDL
		// URL.
		if (argsLen==0)
		{
			System.out.println("=====================================================================================");
			System.out.println("                         Acme Web Service Monitring                                  ");
			System.out.println("=====================================================================================");
			System.out.println("USAGE :");
			System.out.println("         java EgWebServiceBase  <<WSDL_URL>>  <<USER_NAME>>  <<PASS_WORD>>");
			System.out.println("  (e.g) "); 
			System.out.println("         java EgWebServiceBase http://footballpool.dataaccess.eu/data/info.wso?WSDL");
			System.out.println("=====================================================================================");
		}
		EgWebServiceBase wsclient = new EgWebServiceBase(testUrl,userName,passWord);
    	ArrayList operationArrList = wsclient.getWsdlOperations();
		if(wsclient.getWsdlOperations()!=null)
		{
			if(wsclient.getWsdlOperations().size()>0)
			{
				for(int k=0;k<operationArrList.size();k++)
				{
					HashMap operation = (HashMap)operationArrList.get(k);
					// Builds a request without parameter values for each discovered operation and
					// prints it with the operation's SOAPAction.
					String SOAPReq = wsclient.getSOAPRequest(operation);
					String operationName=(String)operation.get("OperationName");
					if(operation.containsKey("Input"))
					{
						try 
						{
							HashMap inputHashTable=(HashMap)operation.get("Input");
							Set keys = inputHashTable.keySet();
							Iterator thisItr=keys.iterator();
							while(thisItr.hasNext()) 
							{
								String s = (String)thisItr.next();
							}
						}
						catch (Exception ee) 
						{
							ee.printStackTrace();
							
						}
					}
					else
					{
						System.out.println(" This Operation doesn't have any inputs");
					}  
					System.out.print("\n operationName : "+operationName);
					String soapActionUrl=(String)operation.get("SOAPAction");
					if(soapActionUrl!=null && soapActionUrl.length()>0) 
						System.out.println("\t SOAP Action URL : "+soapActionUrl);
					else 
						System.out.println(" \t SOAP Action URL : "+soapActionUrl);
					System.out.println("==========================================================================");
					System.out.println(SOAPReq);
					System.out.println("\n\n");

				}
			}	
		}
	}	
	/**
	 *Executes the SOAP Request and gives the response resulting
	 *@param xmlInput Xml Document as String 
	 *@param SOAPActionUrl(if required) SOAPActionUrl 
	 *@param targetURL  target url 
	 *@param userName  Target User name
	 *@param passWord  Target Password 
	 *@return the response, or "<Error>" followed by the failure message
	 */
	public static String invokeOperation(String xmlInput,String SOAPActionUrl,String targetURL,String userName,String passWord)
	{
		// Static, so it depends on no parsed WSDL; the caller supplies the endpoint URL and the
		// SOAPAction taken from an operation map.
		String responseString = null;
		SOAPConnectionFactory conFactory;
		SOAPConnection connection;
		MessageFactory msgFactory;
		SOAPMessage message ;
		SOAPPart soapPart; 
		MimeHeaders headers ;
		String cause = "";
		try
		{
			conFactory = SOAPConnectionFactory.newInstance();
			connection = conFactory.createConnection();
			msgFactory = MessageFactory.newInstance();
			message = msgFactory.createMessage();
			soapPart = message.getSOAPPart();
			headers = message.getMimeHeaders();
   			message.getSOAPPart().getEnvelope();
			// The SOAPAction header is added only when a non-empty action is given.
			if(SOAPActionUrl!=null && SOAPActionUrl.length()>0)
			{
				headers.addHeader("SOAPAction",SOAPActionUrl);
			}
			if ((userName!=null) && (userName.length()>0) && (passWord!=null) && (passWord.length()>0)  && (!userName.equalsIgnoreCase("none")) && (!passWord.equalsIgnoreCase("none"))) 
			{	
				// Basic authentication header: "Basic " followed by the Base64 encoding of
				// "name:password", using the same "none" rule as connect.
				String authorization = Base64.getEncoder().encodeToString( (userName+":"+passWord).getBytes() );
				headers.addHeader("Authorization", "Basic "+ authorization);
			}
			// The string replaces the whole SOAP part, so it must be a complete envelope; getBytes
			// uses the platform default charset.
			byte[] buffer = xmlInput.getBytes();
			ByteArrayInputStream stream = new ByteArrayInputStream( buffer );
			StreamSource source = new StreamSource( stream );
			soapPart.setContent(source);    
			message.saveChanges();
			URL endpoint = new URL(targetURL);
			ByteArrayOutputStream msgStream = new ByteArrayOutputStream();
			message.writeTo(msgStream);
			// Sends the message synchronously to the endpoint and waits for the reply.
			SOAPMessage response = connection.call(message, endpoint);
			Source responseContent = response.getSOAPPart().getContent();
			TransformerFactory transFactory = TransformerFactory.newInstance();
			Transformer transformer = transFactory.newTransformer();
			StringWriter sw = new StringWriter();
			StreamResult streamResult = new StreamResult(sw);
			// An identity transform serializes the response SOAP part to a string.
			transformer.transform(responseContent, streamResult);
			responseString = sw.toString();
			connection.close();
		}
		catch(Exception e)
		{
			System.out.println("Exception Occured while invoking Operation ... ");
			// A failure anywhere above yields "<Error>" followed by the exception message, for
			// example "<Error>Connection refused".
			cause = "<Error>"+e.getMessage();
			
		}
		// responseString stays null only when an exception interrupted the call, so the error text
		// is returned in that case.
		if(responseString==null)
		{
			responseString = cause;
		}	
		return responseString;
	}
}
