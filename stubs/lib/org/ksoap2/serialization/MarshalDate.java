/*
 * Stand-in for ksoap2's MarshalDate: Date properties go out as xsd:dateTime text (UTC).
 */
package org.ksoap2.serialization;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This stub only writes; ksoap2's MarshalDate also reads dateTime text back into a Date.
 */
public class MarshalDate implements Marshal {
    public boolean handles(Object value) {
        return value instanceof Date;
    }

    public String write(Object value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format((Date) value);
    }

    public void register(SoapSerializationEnvelope envelope) {
        envelope.marshals.add(this);
    }
}
