/*
 * Shares the selected colors by mail. It draws a PNG swatch for each selected color, then writes
 * ASE, QCL and .colors palette files into one folder under the public Downloads directory. It
 * sends their file URIs in a multi-attachment intent with an HTML body. shareColors is the entry
 * point; buildShareFiles, swatchUris and saveSwatchPng produce the files, and getShareDirectory
 * creates the folder. The palette name is a static field, so the latest constructor call sets the
 * file names for every instance.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PaletteSharer {
    /**
     * Prefix of every palette file name; it is static and each constructor overwrites it.
     */
    public static String paletteName;
    private Context context;

    static {
        paletteName = "User Palette";
    }

    /**
     * Takes an Activity because shareColors starts a chooser and shows toasts through this
     * context.
     */
    public PaletteSharer(Activity activity, String name) {
        this.context = activity;
        paletteName = name;
    }

    /**
     * Draws one color into a 213 by 320 ARGB bitmap and saves it as a PNG named after the color. A
     * null color writes nothing and returns null. A drawing error is printed and the bitmap is
     * still saved. Colors with the same name write to the same file, so the later one replaces the
     * earlier. File errors throw to the caller.
     */
    private static File saveSwatchPng(PaletteColor color) throws IOException {
        File file = null;
        if (color != null) {
            Bitmap bitmap = Bitmap.createBitmap(213, 320, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            try {
                DeckRenderer.drawSwatchDetailed(canvas, 0, 0, 213, 320, color, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String asePath = new StringBuilder(String.valueOf(color.getName())).append(".png").toString();
            file = new File(getShareDirectory(), asePath);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        }
        return file;
    }

    /**
     * Builds the attachment list in a fixed order: swatch PNGs first, then the ASE, QCL and
     * .colors files. Each palette file is named from paletteName, an underscore and the selected
     * row plus one; with "User Palette" and row 0, the ASE file is "User Palette_1.ase". When an
     * export throws an IOException, the exception is printed, that file is left out, and the other
     * files are still attached.
     */
    private static ArrayList buildShareFiles(List palettes) {
        File shareDir = getShareDirectory();
        ArrayList attachment = swatchUris(palettes);
        StringBuilder asePathBuilder = new StringBuilder(String.valueOf(paletteName));
        String asePath = new StringBuilder(String.valueOf(asePathBuilder.append("_").toString())).append(String.valueOf(DeckState.getInstance().getSelectedRow() + 1)).toString();
        File aseFile = new File(shareDir, new StringBuilder(String.valueOf(asePath)).append(".ase").toString());
        EmptyHolder emptyHolder = new EmptyHolder();
        try {
            // The ASE bytes are built fully in memory before the file is opened;
            // try-with-resources closes the stream even when the write fails.
            byte[] bytes = new AsefExporter(palettes).toAsefBytes();
            try (FileOutputStream out = new FileOutputStream(aseFile)) {
                out.write(bytes);
                out.flush();
            }
            attachment.add(Uri.fromFile(aseFile));
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }

        StringBuilder cgatsPathBuilder = new StringBuilder(String.valueOf(paletteName));
        String cgatsPath = new StringBuilder(String.valueOf(cgatsPathBuilder.append("_").toString())).append(String.valueOf(DeckState.getInstance().getSelectedRow() + 1)).toString();
        File cgatsFile = new File(shareDir, new StringBuilder(String.valueOf(cgatsPath)).append(".qcl").toString());
        CgatsExporter cgats = new CgatsExporter();
        try {
            cgats.exportPalettes(palettes, cgatsFile);
            attachment.add(Uri.fromFile(cgatsFile));
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }

        StringBuilder colorsPathBuilder = new StringBuilder(String.valueOf(paletteName));
        String colorsPath = new StringBuilder(String.valueOf(colorsPathBuilder.append("_").toString())).append(String.valueOf(DeckState.getInstance().getSelectedRow() + 1)).toString();
        File colorsFile = new File(shareDir, new StringBuilder(String.valueOf(colorsPath)).append(".colors").toString());
        PaletteExporter palette = new PaletteExporter();
        try {
            palette.export(palettes, colorsFile);
            attachment.add(Uri.fromFile(colorsFile));
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }

        return attachment;
    }

    /**
     * Creates the share folder and any missing parents on each call, and returns the folder
     * whether or not creation succeeded.
     */
    private static File getShareDirectory() {
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File fendadorDir = new File(downloadsDir, "colorimetrix");
        File pantoneDir = new File(fendadorDir, "myHuebrand");
        pantoneDir.mkdirs();
        return pantoneDir;
    }

    /**
     * Writes one PNG for each non-null color and collects its URI. Null slots are skipped, and a
     * color whose save throws is printed and left out, so the list can be shorter than the
     * selection.
     */
    private static ArrayList swatchUris(List palettes) {
        ArrayList attachment = new ArrayList();
        for (int i = 0; i < palettes.size(); i++) {
            PaletteColor color = (PaletteColor) palettes.get(i);
            if (color != null) {
                try {
                    String swatchPath = String.valueOf(i + 1);
                    attachment.add(Uri.fromFile(saveSwatchPng(color)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return attachment;
    }

    /**
     * Counts the non-null selected colors first; with none, it shows a toast and writes no files.
     * Otherwise it reads the selection again, builds the body, writes the attachments and starts a
     * chooser for the send intent.
     */
    public final void shareColors() {
        List palettes = DeckState.getInstance().getSelectedColors();
        int count = 0;
        for (int i = 0; i < palettes.size(); i++) {
            if (palettes.get(i) != null) {
                count++;
            }
        }
        if (count == 0) {
            Toast.makeText(this.context, R.string.no_colors_in_palette, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            palettes = DeckState.getInstance().getSelectedColors();
            // The body is HTML that uses numeric entities for symbols and holds a message, a link
            // and a small-print section.
            StringBuilder str = new StringBuilder().append("<html>\n").append("<body>\n");

            str.append("You have been sent a HUEBRAND&#174; Color Palette from the myHUEBRAND&#8482; application. ");
            str.append("Use the attached files to load these colors into your Adobe&#174; Creative Suite&#174; and QuarkXPress&#174; design applications. ");
            str.append("For more information, please visit <a href=\"https://www.huebrand.example/pages/mypalette.aspx\">huebrand.example/mypalette</a>.");

            str.append("<br>\n");
            str.append("<br>\n");
            str.append("<small>");
            str.append("HUEBRAND&#174;, myHUEBRAND&#8482; and other Huebrand trademarks are the property of Huebrand LLC. ");
            str.append("Adobe and Creative Suite are either registered trademarks or trademarks of Adobe Systems Incorporated");
            str.append("in the United States and/or other countries. ");
            str.append("QuarkXPress is a trademark or registered trademark of Quark, Inc. and its affiliates in the U.S. and/or other countries. ");
            str.append("Android is a trademark of Google Inc. All other trademarks are the property of their respective owners. ");
            str.append("Any omission of such trademarks from any product is regretted and is not intended as an infringement on such trademarks. ");
            str.append("Huebrand LLC is a wholly owned subsidiary of Colorimetrix, Incorporated. ");
            str.append("&#169; 2011-2014 Colorimetrix, Incorporated and Huebrand LLC. All rights reserved.");
            str.append("</small>");

            str.append("</body>\n");
            str.append("</html>\n");
            // The HTML is converted to a Spanned so that entities like &#174; and the link render
            // in the mail body.
            Spanned body = Html.fromHtml(str.toString());
            Context context = this.context;
            // Files are written here, after the body is built and before the intent is sent, so
            // each share writes them again in the share folder.
            ArrayList uris = buildShareFiles(palettes);
            intent.putExtra(Intent.EXTRA_SUBJECT, "myHuebrand color palette");
            intent.putExtra(Intent.EXTRA_TEXT, body);
            // ACTION_SEND_MULTIPLE takes its attachments as a list of URIs under EXTRA_STREAM; the
            // type message/rfc822 marks the intent as a mail message.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("message/rfc822");
            this.context.startActivity(Intent.createChooser(intent, this.context.getString(R.string.share_label)));
        }
    }
}
