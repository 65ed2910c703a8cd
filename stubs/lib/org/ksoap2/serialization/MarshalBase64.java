/*
 * Stand-in for ksoap2's MarshalBase64: byte[] properties go out as base64 text.
 */
package org.ksoap2.serialization;

import java.util.Base64;

public class MarshalBase64 implements Marshal {
    public boolean handles(Object value) {
        return value instanceof byte[];
    }

    public String write(Object value) {
        return Base64.getEncoder().encodeToString((byte[]) value);
    }

    public void register(SoapSerializationEnvelope envelope) {
        envelope.marshals.add(this);
    }
}
