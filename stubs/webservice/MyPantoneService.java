// Stand-in for the MyPantone web service, which cannot be had here: a small SOAP 1.1 server on this
// machine serving the three actions the app calls. It keeps the accounts it creates
// (CreateMyPantoneAccount gives a new id, or 0 for an e-mail address already taken), answers
// GetCustomerID from them (0 for an unknown user or a wrong password) and stores each
// UploadPalette's file (giving a file id). The app reaches it when the system property
// mypantone.endpoint holds its address (see url()).
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class MyPantoneService implements HttpHandler {
    private static final String NAMESPACE = "http://www.chroma.example/webservices";
    private static final String ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";

    /** An account: its id, e-mail address, name and password. */
    public static final class Account {
        public final long id;
        public final String email, name, password;

        Account(long id, String email, String name, String password) {
            this.id = id;
            this.email = email;
            this.name = name;
            this.password = password;
        }
    }

    /** An uploaded palette file. */
    public static final class Upload {
        public final long id, customerId;
        public final String fileName, data;

        Upload(long id, long customerId, String fileName, String data) {
            this.id = id;
            this.customerId = customerId;
            this.fileName = fileName;
            this.data = data;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    public final List<Upload> uploads = new ArrayList<Upload>();
    private final HttpServer server;
    private final File store;

    /** Serves on the loopback address; port 0 takes a free one. Uploads are also written to store, if given. */
    public MyPantoneService(int port, File store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The address to give the app as mypantone.endpoint. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservices/webtools.asmx";
    }

    public void stop() {
        server.stop(0);
    }

    private static String field(Element request, String name) {
        for (Node child = request.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return "";
    }

    private synchronized String answer(String action, Element request) throws IOException {
        if (action.equals("CreateMyPantoneAccount")) {
            String email = field(request, "EmailAddress");
            if (accounts.containsKey(email)) {
                return "0";
            }
            Account account = new Account(1000 + accounts.size() + 1, email, field(request, "Name"), field(request, "Password"));
            accounts.put(email, account);
            return String.valueOf(account.id);
        }
        if (action.equals("GetCustomerID")) {
            Account account = accounts.get(field(request, "Username"));
            return account != null && account.password.equals(field(request, "Password")) ? String.valueOf(account.id) : "0";
        }
        if (action.equals("UploadPalette")) {
            long customer = Long.parseLong(field(request, "CustomerID"));
            boolean known = false;
            for (Account account : accounts.values()) {
                known |= account.id == customer;
            }
            if (!known) {
                return "0";
            }
            Upload upload = new Upload(uploads.size() + 1, customer, field(request, "FileName"), field(request, "PaletteData"));
            uploads.add(upload);
            if (store != null) {
                store.mkdirs();
                FileOutputStream out = new FileOutputStream(new File(store, upload.id + "-" + new File(upload.fileName).getName()));
                out.write(upload.data.getBytes("UTF-8"));
                out.close();
            }
            return String.valueOf(upload.id);
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        action = action.substring(action.lastIndexOf('/') + 1);
        String body;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            Element request = (Element) envelope.getElementsByTagNameNS(ENVELOPE, "Body").item(0).getFirstChild();
            while (request != null && !(request instanceof Element)) {
                request = (Element) request.getNextSibling();
            }
            String result = answer(action, request);
            if (result == null) {
                throw new IllegalArgumentException("Unknown action " + action);
            }
            body = "<" + action + "Response xmlns=\"" + NAMESPACE + "\"><" + action + "Result>" + result + "</" + action
                    + "Result></" + action + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + e.getMessage() + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENVELOPE + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Runs the service: java -cp target/classes webservice.MyPantoneService [port [folder for uploads]] */
    public static void main(String[] args) throws IOException {
        MyPantoneService service = new MyPantoneService(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                new File(args.length > 1 ? args[1] : "target/uploads"));
        System.out.println("MyPantone web service stand-in at " + service.url());
    }
}
