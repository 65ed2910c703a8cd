/*
 * Stand-in for ksoap2's Marshal: writes values of one Java type as element text.
 */
package org.ksoap2.serialization;

public interface Marshal {
    boolean handles(Object value);

    String write(Object value);

    void register(SoapSerializationEnvelope envelope);
}
