/*
 * Handles the create-account button on the send-to-myPantone screen by calling the activity's
 * createAccount method; the clicked view itself is ignored.
 */
package com.fendador.mypantone;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

final class CreateAccountClickListener
        implements View.OnClickListener
{
    final SendToMyPantone activity;

    CreateAccountClickListener(SendToMyPantone activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Map eventParams = new HashMap();
        eventParams.put("SendToMyPantone->createAccountButton", "A new Pantone account has been created.");

        activity.createAccount();
    }
}
