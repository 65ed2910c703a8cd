/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the request as a SOAP 1.1 envelope whose
 * operation element holds one child element per property, and reads the reply's result text or
 * its Fault.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * Neither flag is read in this stub: properties always go out with no xsi:type attribute,
     * inheriting the operation element's namespace, whereas ksoap2 varies both by these flags.
     */
    public boolean dotNet;
    public boolean implicitTypes;
    final List<Marshal> marshals = new ArrayList<>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The result of the operation, or the fault the service sent, thrown. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn;
    }

    public String writeRequest() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\">")
                .append("<soap:Body><").append(request.name).append(" xmlns=\"").append(request.namespace).append("\">");
        for (int i = 0; i < request.names.size(); i++) {
            Object value = request.values.get(i);
            String name = request.names.get(i);
            xml.append('<').append(name).append('>');
            if (value != null) {
                xml.append(escape(write(value)));
            }
            xml.append("</").append(name).append('>');
        }
        return xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>").toString();
    }

    private String write(Object value) {
        for (Marshal marshal : marshals) {
            if (marshal.handles(value)) {
                return marshal.write(value);
            }
        }
        return String.valueOf(value);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Reads the reply: a Fault becomes a SoapFault, else the first element of the operation's response. */
    public void parseResponse(InputStream in) throws XmlPullParserException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
            body = firstChild(envelope, "Body");
        } catch (Exception e) {
            throw new XmlPullParserException(e.getMessage());
        }
        if (body == null) {
            throw new XmlPullParserException("No SOAP Body in the reply");
        }
        Element response = firstChild(body, null);
        if (response == null) {
            bodyIn = null;
        } else if ("Fault".equals(response.getLocalName())) {
            Element code = firstChild(response, "faultcode");
            Element message = firstChild(response, "faultstring");
            bodyIn = new SoapFault(code == null ? null : code.getTextContent(), message == null ? null : message.getTextContent());
        } else {
            Element result = firstChild(response, null);
            // A result with child elements is flattened to its text content here, where ksoap2
            // would read it as a SoapObject.
            bodyIn = result == null ? null : new SoapPrimitive(result.getNamespaceURI(), result.getLocalName(), result.getTextContent());
        }
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }
}
