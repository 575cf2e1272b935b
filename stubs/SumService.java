/*
 * Stand-in for a public SOAP web service (the program's built-in URL needs the internet): a small
 * document/literal SOAP 1.1 service on 127.0.0.1 whose one operation, Add, answers the sum of two
 * integers. Start it with: java stubs/SumService.java <port> [<user> <password>]
 */
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class SumService
{
	private static final String WSDL =
		"<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
		+ " xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"urn:sum\" targetNamespace=\"urn:sum\">"
		+ "<types><xs:schema targetNamespace=\"urn:sum\" elementFormDefault=\"qualified\">"
		+ "<xs:element name=\"Add\"><xs:complexType><xs:sequence><xs:element name=\"a\" type=\"xs:int\"/>"
		+ "<xs:element name=\"b\" type=\"xs:int\"/></xs:sequence></xs:complexType></xs:element>"
		+ "<xs:element name=\"AddResponse\"><xs:complexType><xs:sequence><xs:element name=\"sum\" type=\"xs:int\"/>"
		+ "</xs:sequence></xs:complexType></xs:element></xs:schema></types>"
		+ "<message name=\"AddRequest\"><part name=\"parameters\" element=\"tns:Add\"/></message>"
		+ "<message name=\"AddResponse\"><part name=\"parameters\" element=\"tns:AddResponse\"/></message>"
		+ "<portType name=\"SumPortType\"><operation name=\"Add\"><input message=\"tns:AddRequest\"/>"
		+ "<output message=\"tns:AddResponse\"/></operation></portType>"
		+ "<binding name=\"SumBinding\" type=\"tns:SumPortType\">"
		+ "<soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
		+ "<operation name=\"Add\"><soap:operation soapAction=\"urn:sum#Add\"/><input><soap:body use=\"literal\"/></input>"
		+ "<output><soap:body use=\"literal\"/></output></operation></binding>"
		+ "<service name=\"SumService\"><port name=\"SumPort\" binding=\"tns:SumBinding\">"
		+ "<soap:address location=\"http://127.0.0.1:%d/sum\"/></port></service></definitions>";

	private static final String ENVELOPE =
		"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>%s</soapenv:Body></soapenv:Envelope>";

	public static void main(String[] args) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		int port = server.getAddress().getPort();
		HttpContext context = server.createContext("/", exchange -> handle(exchange, port));
		if (args.length == 3)
		{
			context.setAuthenticator(new BasicAuthenticator("SumService")
			{
				public boolean checkCredentials(String user, String password)
				{
					return user.equals(args[1]) && password.equals(args[2]);
				}
			});
		}
		server.start();
		System.out.println("SumService WSDL: http://127.0.0.1:" + port + "/sum?wsdl");
	}

	private static void handle(HttpExchange exchange, int port) throws IOException
	{
		int status = 200;
		String body;
		if ("wsdl".equalsIgnoreCase(exchange.getRequestURI().getQuery()))
		{
			body = String.format(WSDL, port);
		}
		else
		{
			try
			{
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
				long sum = Long.parseLong(request.getElementsByTagNameNS("*", "a").item(0).getTextContent().trim())
					+ Long.parseLong(request.getElementsByTagNameNS("*", "b").item(0).getTextContent().trim());
				body = String.format(ENVELOPE, "<AddResponse xmlns=\"urn:sum\"><sum>" + sum + "</sum></AddResponse>");
			}
			catch (Exception e)
			{
				status = 500;
				body = String.format(ENVELOPE, "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>"
					+ "Add needs two integers a and b</faultstring></soapenv:Fault>");
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
