// Part of the small SOAP client that stands in for the one the web-service code was written against
// (not served by any registry): a simple value in an answer, read through toString().
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String text;

    public SoapPrimitive(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
