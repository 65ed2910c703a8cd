/*
 * Stand-in for ksoap2's SoapEnvelope (no registry serves ksoap2): the SOAP 1.1 envelope that
 * NetWorkOpration fills and reads. Written from its callers; only the members they use.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

    /** The request body: a SoapObject whose properties become child elements. */
    public Object bodyOut;
    /** The parsed reply: a SoapPrimitive, or the SoapFault the service sent. */
    public Object bodyIn;
    public String encodingStyle;
    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
