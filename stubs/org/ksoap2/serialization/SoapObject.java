// Part of the small SOAP client that stands in for the one the web-service code was written against
// (not served by any registry): a request, an operation name in a namespace with its named values.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a property, sent as an element of that name holding the value's text. */
    public SoapObject addProperty(String propertyName, Object value) {
        names.add(propertyName);
        values.add(value);
        return this;
    }

    /** The operation's name. */
    public String getName() {
        return name;
    }
}
