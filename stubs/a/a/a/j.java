// Part of the small SOAP client that stands in for the one the web-service code was written against
// (not served by any registry): a simple value in an answer, read through toString().
package a.a.a;

public class j {
    private final String text;

    public j(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
