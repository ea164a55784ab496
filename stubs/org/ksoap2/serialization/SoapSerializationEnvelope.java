// Part of the small SOAP client that stands in for the one the web-service code was written against
// (not served by any registry): a SOAP 1.1 envelope that writes its request and reads the answer.
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope {
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The .NET flag: request values are written in the operation's namespace. */
    public boolean dotNet;
    /** The request, a {@link SoapObject}. */
    public Object bodyOut;
    private Object answer;

    /** The answer's value, a {@link SoapPrimitive}, or null where the operation answered nothing. */
    public Object getResponse() {
        return answer;
    }

    public void write(XmlSerializer out) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        out.setPrefix("soap", ENV);
        out.startTag(ENV, "Envelope");
        out.startTag(ENV, "Body");
        out.setPrefix("", request.namespace);
        out.startTag(request.namespace, request.name);
        String valueNamespace = dotNet ? request.namespace : "";
        for (int n = 0; n < request.names.size(); n++) {
            out.startTag(valueNamespace, request.names.get(n));
            Object value = request.values.get(n);
            if (value != null) {
                out.text(value.toString());
            }
            out.endTag(valueNamespace, request.names.get(n));
        }
        out.endTag(request.namespace, request.name);
        out.endTag(ENV, "Body");
        out.endTag(ENV, "Envelope");
        out.endDocument();
    }

    /** Reads the answer: the text of the response element's first child, or a fault, which is thrown. */
    public void read(XmlPullParser in) throws IOException, XmlPullParserException {
        answer = null;
        in.nextTag();
        in.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (!(in.getEventType() == XmlPullParser.START_TAG && "Body".equals(in.getName()))) {
            in.next();
            if (in.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP body");
            }
        }
        if (in.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        if ("Fault".equals(in.getName())) {
            String code = null;
            String message = null;
            while (in.nextTag() == XmlPullParser.START_TAG) {
                String field = in.getName();
                String text = in.nextText();
                if ("faultcode".equals(field)) {
                    code = text;
                } else if ("faultstring".equals(field)) {
                    message = text;
                }
            }
            throw new SoapFault(code, message);
        }
        if (in.nextTag() == XmlPullParser.START_TAG) {
            answer = new SoapPrimitive(in.nextText());
        }
    }
}
