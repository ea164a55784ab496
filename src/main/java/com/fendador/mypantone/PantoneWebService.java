package com.fendador.mypantone;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.auth.AuthenticationException;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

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
    	SoapObject getCustomerIdRequest = new SoapObject(
                "http://www.chroma.example/webservices", "GetCustomerID" );
        getCustomerIdRequest.addProperty( "Username", username );
        getCustomerIdRequest.addProperty( "Password", password );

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
            String resultString = ( (SoapPrimitive) resultObj ).toString();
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

        SoapObject request = new SoapObject("http://www.chroma.example/webservices", "UploadPalette");
        request.addProperty("CustomerID", customerId);
        // ".plt" is appended here, so callers pass the name without an extension.
        request.addProperty("FileName", fileName + ".plt");
        request.addProperty("PaletteData", paletteData);

        Object result = sendRequest(request);
        if (result == null) {
            throw new Exception ("Sending palette failed");
        }
        String responseString = ((SoapPrimitive)result).toString();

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
        SoapObject request = new SoapObject("http://www.chroma.example/webservices", "CreateMyPantoneAccount");
        request.addProperty("EmailAddress", emailAddress);
        request.addProperty("Name", name);
        request.addProperty("Password", password);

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
    static Object sendRequest(SoapObject request) {
    	// Returns null on any exception after logging it. Callers treat null as the only failure
    	// signal.
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
        envelope.dotNet = true;
        envelope.bodyOut = request;

        // Used when sending over https; the setting mypantone.endpoint points it elsewhere
        HttpTransportSE transport = new HttpTransportSE(System.getProperty("mypantone.endpoint",
                "https://www.chroma.example/webservices/webtools.asmx"));
        transport.debug = true;

        try
        {
        	// Send the request
            transport.call("http://www.chroma.example/webservices/" + request.getName(), envelope);
            // Retrieve result
            return envelope.getResponse();

        } catch ( SoapFault e )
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
