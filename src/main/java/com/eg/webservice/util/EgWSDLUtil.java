package com.eg.webservice.util;

import com.ibm.wsdl.BindingInputImpl;
import com.ibm.wsdl.BindingOperationImpl;
import com.ibm.wsdl.ImportImpl;
import com.ibm.wsdl.PartImpl;
import com.ibm.wsdl.PortImpl;
import com.ibm.wsdl.ServiceImpl;
import com.ibm.wsdl.extensions.soap.SOAPAddressImpl;
import com.ibm.wsdl.extensions.soap.SOAPBindingImpl;
import com.ibm.wsdl.extensions.soap.SOAPHeaderImpl;
import com.ibm.wsdl.extensions.soap.SOAPOperationImpl;
import com.ibm.wsdl.extensions.soap12.SOAP12AddressImpl;
import com.ibm.wsdl.extensions.soap12.SOAP12BindingImpl;
import com.ibm.wsdl.extensions.soap12.SOAP12HeaderImpl;
import com.ibm.wsdl.extensions.soap12.SOAP12OperationImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Types;
import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class contains utility methods to retrieve operations, types,
 * Schema, Messages and services
 */
public class EgWSDLUtil {

	/**
	 * Local names of the XML Schema built-in types. Types are compared with these after any prefix
	 * is stripped.
	 */
	public static String[] dataTypes = { 
		"anyURI", "base64Binary", "boolean", "byte", 
		"date", "dateTime", "decimal", "double", 
		"duration", "float", "gDay", "gMonth",
		"gMonthDay", "gYear", "gYearMonth",
		"hexBinary","ID", "IDREF", "IDREFS","int", "integer", "language", "long", 
		"Name", "NCName", "negativeInteger", "NMTOKEN", "NMTOKENS", 
		"nonNegativeInteger", "nonPositiveInteger", "normalizedString", "positiveInteger", 
		"QName", "short", "string", "time", "token", "unsignedByte", "unsignedInt",
		"unsignedLong", "unsignedShort", "anyType" };

	/**
	 * Filled once from dataTypes so the lookups can use contains. Changing either array or vector
	 * at runtime affects all callers.
	 */
	public static Vector dataTypesVector = new Vector<String>();

	static {
		for (int i = 0; i < dataTypes.length; i++)
			dataTypesVector.add(dataTypes[i]);
	}

	/**
	 * Static and shared across all callers, and not set anywhere in this class.
	 */
	public static Document wsdlDocument;

	private HashMap repMap = new HashMap();

	/**
	 * Method to get all parameters
	 */
	public HashMap getAllParameters() {
		return null;
	}

	/**
	 * Method to get all operations available in WSDL Definition object
	 * 
	 * @param defn
	 * @param bindingName
	 *            QName
	 * @return ArrayList
	 */
	public static ArrayList getAllOperations(Definition defn, QName bindingName) {
		ArrayList toReturn = new ArrayList(); // This stores all HashMaps
		Binding binding = defn.getBinding(bindingName);
		List extElements = binding.getExtensibilityElements();
		if (extElements != null)
			for (int i = 0; i < extElements.size(); i++) {
				try {
					// A SOAP 1.2 binding element fails this cast, and the catch below tells it
					// apart by the class name in the exception message. Any other element type is
					// passed over without adding anything.
					SOAPBindingImpl soapbinding = (SOAPBindingImpl) extElements
							.get(i);
					List bindingOperations = binding.getBindingOperations();
					BindingOperationImpl bindingOperation = null;
					HashMap operationInfo = null;

					for (int k = 0; k < bindingOperations.size(); k++) { // This loops for all operations
						bindingOperation = (BindingOperationImpl) bindingOperations
								.get(k);
						operationInfo = new HashMap();
						// BindingInput Details
						BindingInputImpl opInput = (BindingInputImpl) bindingOperation
								.getBindingInput();
						List bindinginput = opInput.getExtensibilityElements();
						for (int headerIndex = 0; headerIndex < bindinginput
								.size(); headerIndex++) {
							try {
								// SOAP Header Details
								SOAPHeaderImpl head = (SOAPHeaderImpl) bindinginput
										.get(headerIndex);
								// Only the last SOAP header in the binding input is kept. The key
								// is absent when the input has no header, and non-header elements
								// are skipped by the cast.
								operationInfo.put("soapheader", head
										.getMessage());
							} catch (Exception ex) {
								// do nothing
							}
						}
						operationInfo.put("OperationName", bindingOperation
								.getName());

						// Determine the style attribute
						List extensibilityElements = bindingOperation.getExtensibilityElements();
						SOAPOperationImpl SOAPOperationObject = null;
						for (int j = 0; j < extensibilityElements.size(); j++) {
							try {
								SOAPOperationObject = (SOAPOperationImpl) extensibilityElements
										.get(j);
							} catch (Exception ex) {
								// skips an element that is not a SOAP operation
								continue;
							}

							// Style precedence is the operation's own style, then the binding's
							// style, then "document". Every operation map therefore carries a
							// non-empty "bindingStyle", which getInputMap depends on.
							if (SOAPOperationObject.getStyle() != null
									&& SOAPOperationObject.getStyle().length() > 0)
								operationInfo.put("bindingStyle",
										SOAPOperationObject.getStyle());
							else if (soapbinding.getStyle() != null
									&& soapbinding.getStyle().length() > 0)
								operationInfo.put("bindingStyle", soapbinding
										.getStyle());
							else
								operationInfo.put("bindingStyle", "document");

							if (SOAPOperationObject.getSoapActionURI() != null
									&& SOAPOperationObject.getSoapActionURI()
											.length() > 0)
								operationInfo.put("SOAPAction",
										SOAPOperationObject.getSoapActionURI());
							// "PortType" holds the QName of the binding's portType and is the same
							// for every operation of this binding.
							operationInfo.put("PortType", binding
									.getPortType().getQName());
							// One map is added for each SOAP operation extensibility element. An
							// operation with none adds nothing, and the same operationInfo map
							// would be added twice if an operation had two.
							toReturn.add(operationInfo);
						}
					}
				} catch (ClassCastException ex1) {
					// cast exception means that we are dealing with soap 1.2
					String errorMsg = ex1.getMessage();
					// Telling SOAP 1.2 apart depends on the cast message naming SOAP12BindingImpl.
					// If the message is null or names another class, this extensibility element
					// yields no operations.
					if (errorMsg != null && errorMsg.contains("SOAP12BindingImpl")) {
						SOAP12BindingImpl soap12binding = (SOAP12BindingImpl) extElements
								.get(i);
						List bindingOperations = binding.getBindingOperations();
						BindingOperationImpl bindingOperation = null;
						HashMap operationInfo = null;

						for (int k = 0; k < bindingOperations.size(); k++) { // This loops for all operations
							bindingOperation = (BindingOperationImpl) bindingOperations
									.get(k);
							operationInfo = new HashMap();
							// BindingInput Details
							BindingInputImpl opInput = (BindingInputImpl) bindingOperation
									.getBindingInput();
							List bindinginput = opInput.getExtensibilityElements();
							for (int j = 0; j < bindinginput.size(); j++) {
								try {
									// SOAP Header Details
									SOAP12HeaderImpl head = (SOAP12HeaderImpl) bindinginput
											.get(j);
									operationInfo.put("soapheader",
											head.getMessage());
								} catch (Exception ex) {
								}
							}
							operationInfo.put("OperationName",
									bindingOperation.getName());

							// Determine the style attribute
							List extensibilityElements = bindingOperation.getExtensibilityElements();
							for (int l = 0; l < extensibilityElements.size(); l++) {
								SOAP12OperationImpl SOAPOperationObject = null;
								try {
									// An element that is not a SOAP 1.2 operation is skipped.
									SOAPOperationObject = (SOAP12OperationImpl) extensibilityElements
											.get(l);
								} catch (Exception ex) {
									continue;
								}

								if (SOAPOperationObject.getStyle() != null
										&& SOAPOperationObject.getStyle().length() > 0)
									operationInfo.put("bindingStyle",
											SOAPOperationObject.getStyle());
								else if (soap12binding.getStyle() != null
										&& soap12binding.getStyle().length() > 0)
									operationInfo.put("bindingStyle",
											soap12binding.getStyle());
								else
									operationInfo
											.put("bindingStyle", "document");

								if (SOAPOperationObject.getSoapActionURI() != null
										&& SOAPOperationObject.getSoapActionURI()
												.length() > 0)
									operationInfo.put("SOAPAction",
											SOAPOperationObject
													.getSoapActionURI());
								operationInfo.put("PortType", binding
										.getPortType().getQName());

								toReturn.add(operationInfo);
							}
						}
					}
				}
			}
		else
			//binding has no extended elements here
			System.out.println("The WSDL file does not contain a binding element");

		return toReturn;
	}

	/**
	 * Method to retrieve all messages available in WSDL Definition
	 * 
	 * @param def
	 * @return
	 */
	public static Map getAllMessages(Definition def) {
		Map messages = def.getMessages();
		// Imports are searched only when this definition declares no messages. The first import,
		// at any depth, that yields a non-empty map wins, and later imports are not read.
		if (messages.size() == 0) {
			Map wsdlImports = def.getImports();
			if (wsdlImports.isEmpty() == false) {
				Iterator ikeys = wsdlImports.keySet().iterator();
				while (ikeys.hasNext()) {
					List importValues = (List) wsdlImports.get(ikeys.next());
					if (importValues != null && importValues.size() > 0) {
						for (int k = 0; k < importValues.size(); k++) {
							ImportImpl importDefn = (ImportImpl) importValues
									.get(k);
							Definition typesDefinition = importDefn
									.getDefinition();
							// Recursion descends through nested imports. The result is the empty
							// map of this definition when no import has messages.
							messages = getAllMessages(typesDefinition);
							if (messages.size() > 0)
								return messages;
						}
					}
				}
			}
		}
		return messages;
	}

	/**
	 * This method looks up the binding elements; the returned list is always
	 * empty
	 * 
	 * @param dom
	 * @return
	 */
	public static ArrayList getAllBindings(Document dom) {
		ArrayList toReturn = new ArrayList(); // This stores all HashMaps
		getNodeList(dom, "binding");
		return toReturn;
	}

	/**
	 * Method to retrieve types from Definition
	 * 
	 * @param def
	 * @return Types object
	 */
	public static Types getAllTypes(Definition def) {
		Types type = def.getTypes();
		// A Types element with no schema elements counts as missing, so imports are searched as
		// they are for messages.
		if (type == null
				|| type.getExtensibilityElements().size() == 0) {
			Map wsdlImports = def.getImports();
			if (wsdlImports.isEmpty() == false) {
				Iterator ikeys = wsdlImports.keySet().iterator();
				while (ikeys.hasNext()) {
					List importValues = (List) wsdlImports.get(ikeys.next());
					if (importValues != null && importValues.size() > 0) {
						for (int k = 0; k < importValues.size(); k++) {
							ImportImpl importDefn = (ImportImpl) importValues
									.get(k);
							Definition typesDefinition = importDefn
									.getDefinition();
							type = getAllTypes(typesDefinition);
							// The first import whose Types is non-null is returned, even if that
							// Types has no schema elements of its own.
							if (type != null)
								return type;
						}
					}
				}
			}
		}
		// May be null when neither this definition nor any import declares Types.
		return type;
	}

	/**
	 * This method will collect list of services available and its associated
	 * binding
	 * 
	 * @param defn
	 * @return HashMap
	 */
	public static HashMap getAllServices(Definition defn) {
		HashMap toReturn = new HashMap();
		Map services = defn.getServices();
		Iterator keys = services.keySet().iterator();
		while (keys.hasNext()) {
			QName key = (QName) keys.next();
			ServiceImpl service = (ServiceImpl) services.get(key);
			// Results are keyed by the service's local name only. A later service with the same
			// local part in another namespace replaces the earlier entry in toReturn.
			String serviceName = service.getQName().getLocalPart();
			Map ports = service.getPorts();
			Iterator portKeys = ports.keySet().iterator();
			HashMap serviceMap = new HashMap();
			while (portKeys.hasNext()) {
				String portKey = (String) portKeys.next();
				PortImpl port = (PortImpl) ports.get(portKey);
				List extElements = port.getExtensibilityElements();
				Iterator extIterator = extElements.iterator();
				while (extIterator.hasNext()) {
					HashMap servicesInfo = new HashMap();
					// "Name" is set first. A map that later holds fewer than three entries
					// therefore had neither a SOAP 1.1 nor a SOAP 1.2 address.
					servicesInfo.put("Name", serviceName);
					Object element = extIterator.next();
					try {
						SOAPAddressImpl soapAddress = (SOAPAddressImpl) element;
						servicesInfo.put("SOAP URI", soapAddress
								.getLocationURI());
						servicesInfo.put("Binding", port.getBinding()
								.getQName());
					} catch (ClassCastException ex1) {
						String classCastMessage = ex1.getLocalizedMessage();
						// As in getAllOperations, SOAP 1.2 is recognised by the class name in the
						// cast message. A null message leaves only "Name", and the size check
						// drops it.
						if (classCastMessage != null && classCastMessage.contains("SOAP12AddressImpl")) {
							// the port uses a SOAP 1.2 address
							SOAP12AddressImpl soapAddress = (SOAP12AddressImpl) element;
							servicesInfo.put("SOAP URI", soapAddress
									.getLocationURI());
							servicesInfo.put("Binding", port.getBinding()
									.getQName());
						}
					}

					int size = servicesInfo.size();
					// Only entries with Name, SOAP URI and Binding are kept. Non-SOAP addresses
					// such as HTTP ones never reach serviceMap.
					if (size < 3) continue;
					// Each service's map has a single key, its own name, whose list collects one
					// map per SOAP address across all of its ports.
					ArrayList innerList = (ArrayList) serviceMap
							.get(serviceName);
					if (innerList != null) {
						innerList.add(servicesInfo);
						serviceMap.put(serviceName, innerList);
					} else {
						ArrayList tempInnerList = new ArrayList();
						tempInnerList.add(servicesInfo);
						serviceMap.put(serviceName, tempInnerList);
					}

				}
			}
			toReturn.put(serviceName, serviceMap);
		}
		return toReturn;
	}

	/**
	 * This method looks up the portType elements; the returned list is always
	 * empty
	 * @param dom
	 * @return
	 */
	public static ArrayList getAllPortType(Document dom) {
		ArrayList toReturn = new ArrayList(); // This stores all HashMaps
		getNodeList(dom, "portType");
		return toReturn;
	}

	/**
	 * Method to get the NodeList By element name
	 * 
	 * @param dom
	 * @param element
	 * @return NodeList
	 */
	public static NodeList getNodeList(Document dom, String element) {
		// The "wsdl:" prefix is tried only when the unprefixed tag matches nothing. Documents
		// using any other prefix for the WSDL namespace give an empty list.
		NodeList nodelists = dom.getElementsByTagName(element);
		if (nodelists.getLength() == 0)
			nodelists = dom.getElementsByTagName("wsdl:" + element);
		return nodelists;
	}

	/**
	 * Method to get the SOAP node list
	 * 
	 * @param dom
	 * @param element
	 * @return NodeList
	 */
	public static NodeList getSOAPNodeList(Document dom, String element) {
		// Same fallback with the "soap:" prefix. A "soap12:" or other prefix is not tried.
		NodeList nodelists = dom.getElementsByTagName(element);
		if (nodelists.getLength() == 0)
			nodelists = dom.getElementsByTagName("soap:" + element);
		return nodelists;
	}

	/**
	 * Method to extract values from Node list
	 * 
	 * @param nodeList
	 * @return HashSet
	 */
	public static HashSet getNodeValues(NodeList nodeList) {
		HashSet toReturn = new HashSet();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			NamedNodeMap attributes = node.getAttributes();
			for (int j = 0; j < attributes.getLength(); j++) {
				Node attributeNode = attributes.item(j);
				// All attribute values of all nodes go into one set, so equal values from
				// different attributes or nodes collapse to one entry.
				toReturn.add(attributeNode.getNodeValue());
			}
		}
		return toReturn;
	}

	/**
	 * Method to walk the message references of the named operation; the
	 * returned map stays empty
	 * 
	 * @param dom
	 * @param operation
	 * @return HashMap
	 */
	public static HashMap getMessageDetails(Document dom, String operation) {
		HashMap toReturn = new HashMap();
		NodeList operationNodeList = getNodeList(dom, "operation");
		for (int i = 0; i < operationNodeList.getLength(); i++) {
			Node operationNode = operationNodeList.item(i);
			NamedNodeMap attributes = operationNode.getAttributes();
			for (int j = 0; j < attributes.getLength(); j++) {
				Node attributeNode = attributes.item(j);
				// The attribute name is matched case-insensitively, but the operation name must
				// match exactly.
				if (attributeNode.getNodeName().equalsIgnoreCase("name")
						&& attributeNode.getNodeValue().equals(operation)) {
					// Now get message name from the operation's child nodes
					NodeList nodes = operationNode.getChildNodes();
					for (int k = 0; k < nodes.getLength(); k++) {
						Node messageNode = nodes.item(k);
						NamedNodeMap messageAttributeNodes = messageNode
								.getAttributes();
						// Text nodes between the child elements have no attributes.
						if (messageAttributeNodes == null)
							continue;
						for (int l = 0; l < messageAttributeNodes.getLength(); l++) {
							Node messageAttributeNode = messageAttributeNodes
									.item(l);
							String input = messageAttributeNode.getNodeValue();
							// Only the part after the first colon is kept, so "tns:GetQuote"
							// becomes "GetQuote".
							if (input.indexOf(":") != -1)
								input = input.split(":")[1];
						}
					}
				}
			}
		}
		return toReturn;
	}

	
	/**
	 * This method will populate the inputmap
	 * @param operation
	 * @param allMainNodeLists
	 * @return
	 */
	public static HashMap getInputMap(HashMap operation,
			ArrayList allMainNodeLists) {
		String bindingStyle = (String) operation.get("bindingStyle");
		HashMap toReturn = new HashMap();
		// Any style other than "rpc", ignoring case, is handled as document style. bindingStyle
		// must be present, because a null value throws here.
		if (bindingStyle.equalsIgnoreCase("rpc") == false) {
			//Get the sub-nodes associated with input
			String inputType = (String) operation.get("InputType");
			//for input
			toReturn = getInputDataTypes(operation, allMainNodeLists, inputType);

			//for header
			String headerInput = (String) operation.get("HeaderInputType");
			// Header types are resolved only when the caller put "HeaderInputType" on the
			// operation, and they are stored under "HeaderInput" rather than in the returned input
			// map.
			if (headerInput != null) {
				HashMap soapheader = getInputDataTypes(operation,
						allMainNodeLists, headerInput);
				operation.put("HeaderInput", soapheader);
			}
		} else { //Binding is of rpc style
			Map parts = (Map) operation.get("input");
			if (parts != null && parts.size() > 0) {
				Iterator partKey = parts.keySet().iterator();
				while (partKey.hasNext()) {
					String key = (String) partKey.next();
					HashMap val = new HashMap();
					PartImpl partimpl = (PartImpl) parts.get(key);
					String name = partimpl.getName();
					// For rpc parts, a type is taken as built-in when its local name alone is in
					// dataTypesVector, whatever its namespace. This needs a part declared with
					// type, since getTypeName is dereferenced.
					String type = partimpl.getTypeName().getLocalPart();
					if (dataTypesVector.contains(type)) {
						val.put("type", type);
						val.put("userDefined", "no");
						val.put("name", name);
					} else {
						val.put("type", getInputDataTypes(operation,
								allMainNodeLists, type));
						val.put("userDefined", "yes");
						val.put("name", name);
					}
					// Parts are keyed by part name, so two parts with the same name keep only the
					// last.
					toReturn.put(name, val);
				}
			}
		}
		// The operation map is changed in place and also returned. "Input" is always set, and may
		// be empty.
		operation.put("Input", toReturn);
		return operation;
	}

	/**
	 * 
	 * Method to fetch the data types
	 */
	private static HashMap getInputDataTypes(HashMap operation,
			ArrayList allMainNodeLists, String inputType) {
		ArrayList nodeLists = new ArrayList();
		HashMap toReturn = new HashMap();
		ArrayList nodes = new ArrayList();

		//Assuming we have nodes extracted, now extract sub-details of xsds
		HashMap userDefined = new HashMap();
		for (int listIndex = 0; listIndex < allMainNodeLists.size(); listIndex++) {
			NodeList nodeList = (NodeList) allMainNodeLists.get(listIndex);
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				NamedNodeMap attributes = node.getAttributes();
				for (int j = 0; j < attributes.getLength(); j++) {
					String nameOfNode = attributes.item(j).getNodeName();
					String valueOfNode = attributes.item(j).getNodeValue();
					// Any node whose name attribute equals inputType matches, across all the node
					// lists. When several match, toReturn ends up as the map from the last one
					// processed.
					if (nameOfNode.equals("name")
							&& valueOfNode.equals(inputType)) {
						//This means we need to parse the nodes
						//We need to analyze whether we have element ref tag
						//If not then use name to locate and append
						String typeValue = null;
						for (int k = 0; k < attributes.getLength(); k++) {
							if (attributes.item(k).getNodeName()
									.equals("type")) {
								typeValue = attributes.item(k).getNodeValue();
								System.out.println(" [" + k + "] ->" + typeValue);
							}
						} // end of search attributes for type
						//after loop we can get information related to type
						if (typeValue != null) {
							//Go further to parse internal information
							if (typeValue.indexOf(":") != -1)
								typeValue = typeValue.split(":")[1];
							nodeLists.add(inputType);
							//Populate the operation data type information
							Node namedNode = getNodeByName(typeValue,
									allMainNodeLists);
							// nodes acts as the visited list that convertXSDtoMap fills, so a type
							// already expanded in this call is not expanded again.
							if (namedNode != null && !nodes.contains(namedNode)) {
								toReturn = convertXSDtoMap(nodes, namedNode,
										allMainNodeLists, userDefined);
							}
						} else { //We can analyze with inputType
							//xs:element
							if (nodeLists.contains(inputType) == false
									&& node
											.getChildNodes().item(0) != null) {
								//check whether nodeList is already processed for node
								if (nodes.contains(node) == false) {
									nodeLists.add(inputType);
									toReturn = convertXSDtoMap(nodes, node,
											allMainNodeLists, userDefined);
								} //end of nodes contains node
							}//end of xs:element data type processing
						} //end of else for inputType != null
					} //end of nameof node attribute if
				} //end of attribute length for loop
			} //end of nodeList loop
		} //end of big loop of allMainNodelists.size
		return toReturn;
	}

	/**
	 * This method will generate the map representation of XML Schema using Node
	 * object
	 * 
	 * @param subNodes
	 * @param node
	 * @param nodeList
	 * @param userDefinedNodeMap
	 * @return
	 */
	public static HashMap convertXSDtoMap(ArrayList subNodes, Node node,
			ArrayList nodeList, HashMap userDefinedNodeMap) {
		HashMap toReturn = new HashMap();// Stores after processing the nodes
		// Dispatch uses a substring of the node name, so the namespace prefix does not matter. The
		// checks run in this order, and a name that matches several takes the first.
		if (node.getNodeName().contains("simpleType")) {
			toReturn = parseSimpleType(node);
		} else if (node.getNodeName().contains("element")) {
			// Adding the node to subNodes before recursing marks it visited. A self-referencing or
			// mutually recursive type then stops instead of recursing without end.
			subNodes.add(node);
			toReturn = convertElementNodeToMap(subNodes, node, nodeList,
					userDefinedNodeMap);
		} else if (node.getNodeName().contains("complexType")
				|| node.getNodeName().contains("group")
				|| node.getNodeName().contains("extension")) {
			subNodes.add(node);
			toReturn = convertNodeToMap(subNodes, node, nodeList,
					userDefinedNodeMap);
		}
		return toReturn;
	}

	/**
	 * This method will convert the node to a map representation
	 * @param subNodes
	 * @param node
	 * @param allNodeList
	 * @param userDefinedNodeMap
	 * @return
	 */
	public static HashMap convertNodeToMap(ArrayList subNodes, Node node,
			ArrayList allNodeList, HashMap userDefinedNodeMap) {
		NodeList sequenceNodeLists = node.getChildNodes();
		HashMap typeInfo = new HashMap();
		for (int j = 0; j < sequenceNodeLists.getLength(); j++) {
			Node sequenceNode = sequenceNodeLists.item(j);
			if (sequenceNode.getNodeType() == Node.ELEMENT_NODE) {
				NodeList simpleElementNodes = sequenceNode.getChildNodes();
				for (int k = 0; k < simpleElementNodes.getLength(); k++) {
					Node simpleElementNode = simpleElementNodes.item(k);
					if (simpleElementNode.getNodeType() == Node.ELEMENT_NODE) {
						//Now navigate through all elements and attributes of it to set the data type
						NamedNodeMap attributes = simpleElementNode
								.getAttributes();
						String name = null;
						HashMap inputInfo = new HashMap();
						for (int attributeIndex = 0; attributeIndex < attributes
								.getLength(); attributeIndex++) {
							Node finalNode = attributes.item(attributeIndex);
							if (finalNode.getNodeName().equalsIgnoreCase("type")
									|| finalNode.getNodeName()
											.equalsIgnoreCase("arrayType")
									|| finalNode.getNodeName()
											.equalsIgnoreCase("ref")
									|| finalNode.getNodeName()
											.equalsIgnoreCase("base")) {
								String type = finalNode.getNodeValue();
								// A prefixed value like "xsd:int" is reduced to "int" before the
								// built-in lookup.
								if (type.indexOf(":") != -1)
									type = type.split(":")[1];
								// Any name not in the built-in list is treated as user defined. It
								// maps to an empty map when no named node with children matches
								// it.
								if (dataTypesVector.contains(type) == false) {
									//Go and check whether it is contained within Node
									Node user = null;
									HashMap userdefined = new HashMap();
									user = getNodeByName(type, allNodeList);
									// When a user-defined type is already visited, its cached map
									// is reused, or an empty map when its expansion is still in
									// progress. This ends recursion on cyclic types.
									if (user != null
											&& subNodes.contains(user) == true) {
										//Check whether hashmap exists
										if (userDefinedNodeMap
												.containsKey(user)) {
											userdefined = (HashMap) userDefinedNodeMap
													.get(user);
										}
									} else if (user != null
											&& subNodes.contains(user) == false) {
										userdefined = convertXSDtoMap(subNodes, user,
												allNodeList, userDefinedNodeMap);
										// Caches the expansion per type node, so later references
										// to the same type share this map.
										userDefinedNodeMap.put(user, userdefined);
									}
									inputInfo.put(finalNode.getNodeName(),
											userdefined);
									inputInfo.put("userDefined", "yes");
								} else {
									inputInfo.put(finalNode.getNodeName(), type);
									inputInfo.put("userDefined", "no");
								}
							} else if (finalNode.getNodeName().equalsIgnoreCase(
									"name")) {
								name = finalNode.getNodeValue();
								inputInfo.put(finalNode.getNodeName(), finalNode
										.getNodeValue());
							} else {
								inputInfo.put(finalNode.getNodeName(),
										finalNode.getNodeValue());
							}
						} //end of attributeLength loop
						// Unnamed children, such as ref-only elements or groups, all share the key
						// "GroupType", so each one replaces the last.
						if (name == null)
							name = "GroupType";
						typeInfo.put(name, inputInfo);
						if (simpleElementNode.getChildNodes().item(0) != null) { // It can be namedNodeMap in it
							//Do further process
							if (subNodes.contains(simpleElementNode) == false) {
								HashMap value = convertXSDtoMap(subNodes,
										simpleElementNode, allNodeList,
										userDefinedNodeMap);
								// An element without a type of its own stores its expansion under
								// "type"; an element with one keeps it, and any nested result is
								// flattened into typeInfo.
								if (inputInfo.containsKey("type") == false) {
									//key is unknown - It may be group or whatever. In this process we will get type also. Whether user defined or not
									inputInfo.put("type", value);
									typeInfo.put(name, inputInfo);
								} else {
									//It means we are returning another copy of
									//same map. No need of repetition of values
									//So we put inputInfo to typeInfo as value for
									//get key
									Iterator it = value.keySet().iterator();
									while (it.hasNext()) {
										String key = (String) it.next();
										typeInfo.put(key, value.get(key));
									}
								}
							}
						}
					} //end of simple element node
				} //end of simple element nodes loop
			} //end of sequence node type element check
		} //End of sequenceNodeLists 
		return typeInfo;
	}

	/**
	 * This method will loop through the child nodes of the
	 * argument and call convertXSDtoMap for each of them
	 * 
	 * @param subNodes
	 * @param node
	 * @param nodeList
	 * @param userDefinedNodeMap
	 * @return
	 */
	public static HashMap convertElementNodeToMap(ArrayList subNodes,
			Node node, ArrayList nodeList, HashMap userDefinedNodeMap) {
		HashMap typeInfo = new HashMap();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node elementNode = childNodes.item(i);
			// Only element children are expanded, and their maps are merged flat, so a key
			// repeated in a later child overwrites an earlier one.
			if (elementNode.getNodeType() == Node.ELEMENT_NODE
					|| subNodes.contains(elementNode)) {
				HashMap subMap = convertXSDtoMap(subNodes, elementNode, nodeList,
						userDefinedNodeMap);
				//Concatenate all values of subMap to typeInfo
				typeInfo.putAll(subMap);
			}

		}
		return typeInfo;
	}

	/**
	 * This method will parse simple type
	 * @param node
	 * @return
	 */
	private static HashMap parseSimpleType(Node node) {
		//if simple Type contains  <xs:restriction  base="xsd:string">
		//check the existence of xs:restriction String and then get the values of enumerations
		HashMap typeInfo = new HashMap();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node elementNode = childNodes.item(i);
			boolean hasChild = elementNode.hasChildNodes();
			String elementNodeName = elementNode.getNodeName();
			int restrictionIndex = elementNodeName.indexOf("restriction");
			// A prefixed "xs:restriction" and an unprefixed "restriction" are both read.
			if (restrictionIndex >= 0 && hasChild == true) {
				//This means we have a child node containing restriction.
				//Get Details of it
				ArrayList valueList = getEnumDetails(elementNode);
				if (valueList != null && valueList.size() > 0)
					typeInfo.put("enumeration", valueList);
			}
			// For a non-restriction child such as a union, restrictions two levels further down
			// are searched. Each one found replaces the previous "enumeration" list.
			if (restrictionIndex < 0 && hasChild == true) {
				//We go and check for union child node
				NodeList childNodeList = elementNode.getChildNodes();
				int childLen = childNodeList.getLength();
				for (int y = 0; y < childLen; y++) {
					Node childNode = childNodeList.item(y);
					boolean hasChildNo = childNode.hasChildNodes();
					String thisChildNodeName = "";
					if (hasChildNo) {
						NodeList innerChildNodeList = childNode
								.getChildNodes();
						int innerChildNodeLen = innerChildNodeList.getLength();
						for (int t = 0; t < innerChildNodeLen; t++) {
							Node thisChildNode = innerChildNodeList.item(t);
							boolean thisChildNodeHasChild = false;
							ArrayList valueList = null;
							if (thisChildNode != null) {
								thisChildNodeName = thisChildNode.getNodeName();
								int innerRestrictionIndex = thisChildNodeName
										.indexOf("restriction");
								thisChildNodeHasChild = thisChildNode
										.hasChildNodes();
								if (innerRestrictionIndex >= 0
										&& thisChildNodeHasChild == true) {
									//This means we have a child node containing restriction.
									//Get Details of it
									valueList = getEnumDetails(thisChildNode);
									if (valueList != null && valueList.size() > 0)
										typeInfo.put("enumeration", valueList);
								}
							}
						}
					}
				}

			}
		}
		return typeInfo;
	}

	/**
	 * This method will get the listof enum values for a node
	 * @param elementNode
	 * @return
	 */
	private static ArrayList getEnumDetails(Node elementNode) {
		NamedNodeMap childAttributes = null;
		String valueStr = null;
		ArrayList enumList = new ArrayList();
		NodeList childNodeList = elementNode.getChildNodes();
		int childLen = childNodeList.getLength();
		for(int y=0; y<childLen;y++){
			Node childNode = childNodeList.item(y);
			String childNodeName = childNode.getNodeName();
			if(childNodeName!=null && childNodeName.length()>0){
				int enumerationIndex = childNodeName.indexOf("enumeration");
				if(enumerationIndex>=0){
					childAttributes = childNode.getAttributes();
					int childAttLen = childAttributes.getLength();
					for(int attIndex = 0;attIndex<childAttLen;attIndex++){
						// The attribute's toString gives the form value="RED", and the steps below
						// reduce it to RED; other attributes are passed over.
						valueStr = childAttributes.item(attIndex).toString();
						if(valueStr!=null && valueStr.indexOf("value=")>=0){
							String valStr = valueStr.substring(valueStr.indexOf("value=")+6);
							if(valStr.startsWith("\""))
								valStr = valStr.substring(valStr.indexOf("\"")+1);
							if(valStr.endsWith("\""))
								valStr = valStr.substring(0, valStr.lastIndexOf("\""));
							enumList.add(valStr);
						}
					}
				}
			}
		}
		return enumList;
	}

	/**
	 * Returns the first node in list order whose name attribute matches exactly and that has at
	 * least one child. Childless declarations with that name are skipped, and null means none was
	 * found.
	 */
	public static Node getNodeByName(String userDefinedDataType,
			ArrayList arrlist) {
		for (int listIndex = 0; listIndex < arrlist.size(); listIndex++) {
			NodeList nodeList = (NodeList) arrlist.get(listIndex);
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				NamedNodeMap attributes = node.getAttributes();
				for (int j = 0; j < attributes.getLength(); j++) {
					if (attributes.item(j).getNodeName().equals("name")) {
						if (attributes.item(j).getNodeValue().equals(
								userDefinedDataType)) { // returning the correct node
							if (node.getChildNodes().item(0) != null) {
								return node;
							}
						}
					}
				}
			}
		}
		return null;
	}
}
