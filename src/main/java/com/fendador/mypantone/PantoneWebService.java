package com.fendador.mypantone;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.auth.AuthenticationException;

public final class PantoneWebService
{
    private final String getCustomerIdAction = "GetCustomerID";
    private final String uploadPaletteAction = "UploadPalette";

    private final String createAccountAction = "CreateMyPantoneAccount";

    /**
     * Send the request for the user's account ID.
     *
     * @param username - The user's account username.
     * @param password - The user's account password.
     * @return User's account ID, a unique identifier for the account.
     * @throws AuthenticationException
     */
    public static long getCustomerId( String username, String password ) throws AuthenticationException {
    	a.a.a.i getCustomerIdRequest = new a.a.a.i(
                "http://www.chroma.example/webservices", "GetCustomerID" );
        getCustomerIdRequest.b( "Username", username );
        getCustomerIdRequest.b( "Password", password );

        // Null means the request failed inside sendRequest, which logs the cause.
        Object resultObj = sendRequest( getCustomerIdRequest );

        if ( resultObj == null )
        {
            throw new AuthenticationException( "Request to connect with the server failed." );
        }
        else // Customer credentials valid
        {
            // A non-numeric reply throws NumberFormatException from parseLong, which is not caught
            // here. A reply of 0 means an unknown user.
            String resultString = ( (a.a.a.j) resultObj ).toString();
            // Check if the customer exists
            if(Long.parseLong(resultString) == 0) {
                throw new AuthenticationException( "Unknown user or wrong password" );
            }
            return Long.parseLong( resultString );
        }
    }

    /**
     * Uploads the palette data via web service request.
     *
     * @param customerId The customer ID currently signed in.
     * @param fileName File name of the exported palette data.
     * @param paletteData Palette data to upload.
     * @return The resulting file ID of the uploaded palette data
     * @throws Exception
     */
    public static long uploadPalette(long customerId, String fileName, String paletteData) throws Exception {
        // An ID of 0 is treated as no signed-in customer.
        if (customerId == 0) {
            throw new AuthenticationException("User undefined");
        }

        a.a.a.i request = new a.a.a.i("http://www.chroma.example/webservices", "UploadPalette");
        request.b("CustomerID", customerId);
        // ".plt" is appended here, so callers pass the name without an extension.
        request.b("FileName", fileName + ".plt");
        request.b("PaletteData", paletteData);

        Object result = sendRequest(request);
        if (result == null) {
            throw new Exception ("Sending palette failed");
        }
        String responseString = ((a.a.a.j)result).toString();

        // Ensure the returned value is an expected response
        long fileId = Long.parseLong(responseString);
        // A reply of 0 is an upload failure. A non-numeric reply has already thrown
        // NumberFormatException from the parse above.
        if (fileId == 0) {
            // Guard against a response that returned a fileId of 0 in the expected return format
            try {
                throw new Exception("Error sending palette");
            } catch(NumberFormatException e) {
                throw new Exception(responseString);
            }
        }
        return fileId;
    }

    /**
     * Creates a new account with the specified user information.
     *
     * @param context - Context used to show the progress dialog.
     * @param emailAddress - User's email address.
     * @param name - User's real name.
     * @param password - User's account password.
     * @return customerId - Account ID if successful.
     *
     * @throws InterruptedException
     * @throws ExecutionException
     */
    public long createAccount( Context context, String emailAddress, String name, String password )
            throws InterruptedException, ExecutionException {
        // Build the request object
        a.a.a.i request = new a.a.a.i("http://www.chroma.example/webservices", "CreateMyPantoneAccount");
        request.b("EmailAddress", emailAddress);
        request.b("Name", name);
        request.b("Password", password);

        // Create a dialog window with a progress spinner.
        final ProgressDialog dialog = ProgressDialog.show(context, "",
                context.getString(R.string.creating_account), true);

        // Create the service to make the asynchronous request.
        ExecutorService service = null;
        try {
            // get() blocks the calling thread until the worker finishes. Failures inside the
            // callable arrive wrapped in ExecutionException.
            service = Executors.newSingleThreadExecutor();
            // Call the future and get the account ID
            return (Long) service.submit(new CreateAccountCallable(this, request)).get();
        } finally {
            // Dismiss the dialog and shut down the service
            dialog.dismiss();
            // The finally block dismisses the dialog and shuts down the executor on both success
            // and failure.
            if (service != null) {
                service.shutdown();
            }
        }
    }

    // Sends the request to the web service; returns the response or null on failure
    static Object sendRequest(a.a.a.i request) {
    	// Returns null on any exception after logging it. Callers treat null as the only failure
    	// signal.
    	a.a.a.k envelope = new a.a.a.k();
        envelope.q = true;
        envelope.b = request;

        // Used when sending over https; the setting mypantone.endpoint points it elsewhere
        a.a.b.b transport = new a.a.b.b(System.getProperty("mypantone.endpoint",
                "https://www.chroma.example/webservices/webtools.asmx"));
        transport.d = true;

        try
        {
        	// Send the request
            transport.a("http://www.chroma.example/webservices/" + request.b(), envelope);
            // Retrieve result
            Object result = envelope.a();
            return (result);

        } catch ( a.a.c e )
        {
            android.util.Log.e( "MyChromaService:", e.toString() );
        } catch ( org.xmlpull.v1.XmlPullParserException e ) {
            android.util.Log.e( "MyChromaService:", e.toString() );
        } catch (IOException e) {
            android.util.Log.e("Message:", (new CertificateException(e)).getMessage() );
            android.util.Log.e("MyChromaService:", e.toString());
        } catch (Exception e) {
            // The catch-all ensures no exception escapes; everything else ends in the null return.
            android.util.Log.e("MyChromaService:", "Exception -> " + e.toString());
        }
        return null;
    }

}
