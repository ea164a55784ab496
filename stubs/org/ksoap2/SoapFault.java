// Part of the small SOAP client that stands in for the one the web-service code was written against
// (not served by any registry): the SOAP fault a server answers with, as an IOException.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public final String faultCode;

    public SoapFault(String faultCode, String faultString) {
        super(faultString);
        this.faultCode = faultCode;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultCode + "' faultstring: '" + getMessage() + "'";
    }
}
