package com.fendador.mypantone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Date;
import java.util.List;

import org.apache.http.auth.AuthenticationException;

// AsyncTask responsible for uploading a palette to the myPantone web service
public final class PaletteUploadTask extends AsyncTask {
    /**
     * These three views are looked up in onPreExecute, so the task only works when context is an
     * Activity whose layout has these ids.
     */
    EditText paletteNameEdit;
    EditText usernameEdit;
    EditText passwordEdit;

    String errorMessage;
    String statusMessage;

    Context context;
    PantoneWebService service;

    DoneCallback callback;

    /**
     * Status codes published to onProgressUpdate.
     */
    private final int successCode = 101;
    private final int errorCode = 102;
    private final int warningCode = 301;
    private final int cancelCode = -1;

    SharedPreferences preferences;

    public PaletteUploadTask(Context context, SharedPreferences preferences, DoneCallback callback) {
        this.context = context;
        this.preferences = preferences;
        this.callback = callback;
        this.service = new PantoneWebService();
    }

    /**
     * Runs on the background thread. It returns cancelCode after a failed login and null
     * otherwise. Other failures are reported only through errorMessage and an error toast.
     */
    private Integer uploadPalette() {
        try {
            // Any exception thrown from here down lands in the outer catch and becomes an error
            // toast with its message.
            DeckRenderer.checkInternetConnection(this.context);

            long customerId;

            try
            {
                // pull up our customer id
                customerId = PantoneWebService.getCustomerId(getUsername(),
                        this.passwordEdit.getText().toString());
            } catch (AuthenticationException e)
            {
                // The alert opens only when the exception carries a message. A failed login never
                // shows the error toast and never saves credentials.
                if (e.getLocalizedMessage() != null)
                {
                    String message = e.getLocalizedMessage();
                    Intent intent = new Intent(this.context, AlertFailedCommunications.class);
                    intent.putExtra("ErrorMsg", message);
                    this.context.startActivity(intent);
                }

                return cancelCode;
            }

            // build the palette XML
            String dataToSend = buildLibraryXml();

            // send the palette XML to the web service
            long paletteId = PantoneWebService.uploadPalette(customerId,
            paletteNameEdit.getText().toString(), dataToSend);

            // An id of 0 means the upload failed. The thrown message becomes the toast text, so
            // the check below is always true.
            if (paletteId == 0)
                throw new Exception("Error sending palette");

            // finish the activity if we succeeded in sending our XML data
            if (paletteId != 0)
            {
                ((Activity) this.context).finish();
            }

            publishProgress(successCode);

            if (this.callback != null)
            {
                this.callback.onDone();
            }

            if(SettingsFragment.isAnalyticsEnabled(context)){
                // send log to flurry
                FlurryAgent.logEvent("EventSharingToMyPantone");
            }

            // rememberLogin is a static flag written by SendToMyPantoneCheckListener. When it is
            // off, the username is still stored but the password is overwritten with an empty
            // string.
            if (SendToMyPantone.rememberLogin)
            {
                // if they want to save their login information, save it under
                // the settings for next time, so they won't have to retype it in.
                SettingsFragment.saveMyPantoneLogin(context, this.usernameEdit.getText().toString(),
                        this.passwordEdit.getText().toString());
            }
            else
            {
                SettingsFragment.saveMyPantoneLogin(context, this.usernameEdit.getText().toString(), "");
            }
        } catch (Exception e)
        {
            // This must be assigned before publishProgress, because onProgressUpdate reads the
            // field later on the UI thread.
            errorMessage = e.getMessage();
            publishProgress(errorCode);
        }
        return null;
    }

    private String getUsername()
    {
        return usernameEdit.getText().toString();
    }

    // build an XML String representing our palette, to be
    //   transfered to the web service
    private String buildLibraryXml()
    {
        // get the date
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The date is day-level only, in ASCII digits, and uses the device's default time zone.
        String date = dateFormat.format(new Date());

        // build an XML outline
        StringBuilder paletteLibraryXml = new StringBuilder();

        paletteLibraryXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        paletteLibraryXml.append("<data>\n");
        paletteLibraryXml.append("\t<library");
        // Name and author are user text inside quoted attributes, so they are entity-encoded.
        // Quotes or ampersands would otherwise break the XML.
        paletteLibraryXml.append(" name=\"" + TextUtils.htmlEncode(this.paletteNameEdit.getText().toString()) + "\"");
        paletteLibraryXml.append(" swatch=\"\"");
        paletteLibraryXml.append(" author=\"" + TextUtils.htmlEncode(getUsername()) + "\"");
        paletteLibraryXml.append(" lock=\"0\"");
        paletteLibraryXml.append(" date=\"" + date + "\"");
        paletteLibraryXml.append(" designer=\"\"");
        paletteLibraryXml.append(" client=\"\"");
        paletteLibraryXml.append(" project=\"\"");
        paletteLibraryXml.append(">\n");

        // The list may contain nulls, which are skipped. An empty list yields a library element
        // with no colors.
        List<PaletteColor> colors = DeckState.getInstance().getSelectedColors();


        // add each color to the XMl with values and notes
        for (int i = 0; i < colors.size(); i++) {
            PaletteColor color = colors.get(i);

            // make sure the color is not null
            // (palette might be sparse)
            if (color != null) {

                // add color information
                paletteLibraryXml.append("\t\t<color");
                paletteLibraryXml.append(" page=\"" + color.getCentroid() + "\"");
                paletteLibraryXml.append(" row=\"0\"");
                paletteLibraryXml.append(" order=\"0\"");
                paletteLibraryXml.append(" name=\"PANTONE " + color.getName() + "\"");
                paletteLibraryXml.append(" L=\"" + color.getLab()[0] + "\"");
                paletteLibraryXml.append(" a=\"" + color.getLab()[1] + "\"");
                paletteLibraryXml.append(" b=\"" + color.getLab()[2] + "\"");
                // Only Lab values are sent. C and h are always written as 0.
                paletteLibraryXml.append(" C=\"" + 0 + "\"");
                paletteLibraryXml.append(" h=\"" + 0 + "\"");
                paletteLibraryXml.append(" notes=\"\"");
                paletteLibraryXml.append(" isPantone=\"1\"");
                paletteLibraryXml.append(" library=\"\"");
                paletteLibraryXml.append(">\n");

                // add xml for the RGB color
                int red = Color.red(color.getDisplayRgb());
                int green = Color.green(color.getDisplayRgb());
                int blue = Color.blue(color.getDisplayRgb());
                paletteLibraryXml.append("\t\t\t<sRGB");
                paletteLibraryXml.append(" R=\"" + red + "\"");
                paletteLibraryXml.append(" G=\"" + green + "\"");
                paletteLibraryXml.append(" B=\"" + blue + "\"");
                paletteLibraryXml.append(" HTML=\"" + color.getHexCode() + "\"");
                paletteLibraryXml.append("/>\n");

                // since we use sRGB data for our AdobeRGB data too,
                //   we just insert the same color data twice
                paletteLibraryXml.append("\t\t\t<AdobeRGB");
                paletteLibraryXml.append(" R=\"" + red + "\"");
                paletteLibraryXml.append(" G=\"" + green + "\"");
                paletteLibraryXml.append(" B=\"" + blue + "\"");
                paletteLibraryXml.append(" HTML=\"" + color.getHexCode() + "\"");
                paletteLibraryXml.append("/>\n");

                // close out the XML
                paletteLibraryXml.append("\t\t</color>\n");
            }
        }

        // end the XML
        paletteLibraryXml.append("\t</library>\n");
        paletteLibraryXml.append("</data>\n");

        return paletteLibraryXml.toString();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The params are ignored. SendClickListener passes a single 0 that is never read.
        return uploadPalette();
    }

    @Override
    protected final void onPreExecute() {
        // onPreExecute runs on the UI thread before doInBackground, so the views are bound before
        // uploadPalette reads their text.
        this.paletteNameEdit = (EditText) ((Activity) this.context).findViewById(R.id.paletteName);
        this.usernameEdit = (EditText) ((Activity) this.context).findViewById(R.id.usernameEdit);
        this.passwordEdit = (EditText) ((Activity) this.context).findViewById(R.id.passwordEdit);

        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        // receive our status code
        int status = (Integer) values[0];
        super.onProgressUpdate(values);

        // handle the status
        switch (status)
        {
            // show an alert that our upload succeeded
            case successCode:
                Toast.makeText(this.context, this.context.getResources().getString(R.string.mypantone_updated),
                        Toast.LENGTH_LONG).show();
                break;
            // show an alert detailing the error message
            case errorCode:
                Toast.makeText(this.context, errorMessage, Toast.LENGTH_LONG).show();
                break;
            // show the status message
            case warningCode:
                Toast.makeText(this.context, statusMessage, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
