/*
 * Stand-in for ksoap2's SoapObject: an operation (namespace, name) and its properties in order.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append("{");
        for (int i = 0; i < names.size(); i++) {
            Object value = values.get(i);
            // Byte arrays print as their length here; ksoap2's SoapObject prints the array object
            // itself.
            sb.append(names.get(i)).append("=").append(value instanceof byte[] ? "byte[" + ((byte[]) value).length + "]" : value).append("; ");
        }
        return sb.append("}").toString();
    }
}
