package com.fendador.mypantone;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import java.util.concurrent.Callable;

/**
 * Sends the account creation request and returns the new account ID.
 *
 */
final class CreateAccountCallable implements Callable
{
    final PantoneWebService owner;

    private final SoapObject request;

    CreateAccountCallable( PantoneWebService service, SoapObject request )
    {
        owner = service;
        this.request = request;
    }

    /**
     * The result may be a String or a SoapPrimitive. Anything else leaves "0" and fails as "Error
     * creating account".
     */
    private Long parseAccountId() throws Exception {
        Object result = PantoneWebService.sendRequest(request);
        // Check if the request returned a result.
        if (result == null) {
            throw new Exception("Creating account failed");
        }

        String accountId = "0";
        if (result instanceof String) {
            accountId = (String)result;
        } else if (result instanceof SoapPrimitive) {
            accountId = ((SoapPrimitive)result).toString();
        }

        // Return the result as a long.
        try {
            long returnedAccountId = Long.parseLong(accountId);
            // An ID of 0 means the account was not created.
            if (returnedAccountId == 0) {
                // Guard against a response that returned an account ID of 0 in the expected return format
                throw new Exception("Error creating account");
            }
            return returnedAccountId;
        } catch(NumberFormatException e) {
            // The response was not a number; pass it on as the message
            throw new Exception(accountId);
        }
    }

    @Override
    public final Object call() throws Exception {
        // Returns a boxed Long, matching the cast in createAccount.
        return parseAccountId();
    }
}
