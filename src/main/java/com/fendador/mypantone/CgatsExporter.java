/*
 * Writes a list of palette colors to a file as CGATS.17 XML. Each export starts in exportPalettes,
 * which copies the non-null colors into the palettes field; buildCgatsXml then reads that field
 * and the selected row from the shared DeckState to build a preamble, a Quark format header and a
 * table with one row per color holding its name and three Lab values. The whole document is built
 * in memory as one string before the file is opened.
 */
package com.fendador.mypantone;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CgatsExporter {
    /**
     * Non-null colors of the current export, replaced on each exportPalettes call and read only by
     * buildCgatsXml.
     */
    private List palettes;

    private String buildCgatsXml() {
        // The two dates come from separate new Date() calls in the default locale and time zone;
        // the first fills the created element's date attribute and the second its text.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String displayDate = new SimpleDateFormat("MMM dd, yyyy").format(new Date());

        StringBuilder xmlBuilder = new StringBuilder();

        xmlBuilder.append("<?xml version=\"1.0\"?>");
        xmlBuilder.append("<!DOCTYPE cgats17 SYSTEM \"cgats_data.dtd\">");

        DeckState model = DeckState.getInstance();
        int row = model.getSelectedRow();

        // For example, a palette named My Colors on row 2 becomes My Colors_2, and then
        // My%20Colors_2 once spaces are replaced below.
        String paletteName = PaletteSharer.paletteName + "_" + row;

        xmlBuilder.append("<cgats17 std_version=\"1.0\" dtd_version=\"1.0\">");

        // Preamble
        xmlBuilder.append("<cgats17.preamble>");

        xmlBuilder.append("<standard>CGATS.17</standard>");
        xmlBuilder.append("<originator>&#xA9; Example Color Labs, 2011-2014</originator>");
        StringBuilder encodedName = new StringBuilder(paletteName);
        DeckRenderer.replaceText(encodedName, " ", "%20");
        paletteName = encodedName.toString();
        // The encoded name is HTML-escaped here and reused for ui_spec, so both elements carry the
        // same %20 form.
        xmlBuilder.append("<file_descriptor>" + TextUtils.htmlEncode(paletteName) + "</file_descriptor>");
        xmlBuilder.append("<created date=\"" + date + "\">" + displayDate + "</created>");

        xmlBuilder.append("</cgats17.preamble>");

        // Data Section
        xmlBuilder.append("<cgats17.data_section>");
        xmlBuilder.append("<cgats17.data_section_header>");

        xmlBuilder.append("<manufacturer>PANT</manufacturer>");
        xmlBuilder.append("<comment>");
        String comment = "Quark Format defines the UI and identifiers for Library";
        xmlBuilder.append(comment);
        xmlBuilder.append("</comment>");
        xmlBuilder.append("<quark_format>");
        xmlBuilder.append("<library_identifier>XXXX</library_identifier>");
        xmlBuilder.append("<default_color_space>LAB </default_color_space>");
        xmlBuilder.append("<color_usage_recommendation>1</color_usage_recommendation>");
        xmlBuilder.append("<ui_spec>" + TextUtils.htmlEncode(paletteName) + ".cui</ui_spec>");
        xmlBuilder.append("</quark_format>");

        xmlBuilder.append("</cgats17.data_section_header>");

        // Data
        xmlBuilder.append("<cgats17.data_section_data>");
        // Must match the four field_info entries below, one for each cell appended per row.
        xmlBuilder.append("<number_of_fields>4</number_of_fields>");

        xmlBuilder.append("<data_format>");

        xmlBuilder.append("<field_info pos=\"1\" name=\"SAMPLE_ID\"/>");
        xmlBuilder.append("<field_info pos=\"2\" name=\"LAB_L\"/>");
        xmlBuilder.append("<field_info pos=\"3\" name=\"LAB_A\"/>");
        xmlBuilder.append("<field_info pos=\"4\" name=\"LAB_B\"/>");

        xmlBuilder.append("</data_format>");

        xmlBuilder.append("<number_of_sets>");
        // Counts only the colors kept by exportPalettes, so it agrees with the number of table
        // rows.
        xmlBuilder.append(String.valueOf(palettes.size()));
        xmlBuilder.append("</number_of_sets>");

        xmlBuilder.append("<table>");
        for (int i = 0; i < palettes.size(); i++)
        {
            xmlBuilder.append("<tr>");

            PaletteColor color = (PaletteColor)palettes.get(i);

            // Cells follow the field_info order: sample id, then L, a and b from getLab.
            appendCell(xmlBuilder, "PANTONE " + color.getName());
            appendCell(xmlBuilder, String.valueOf(color.getLab()[0]));
            appendCell(xmlBuilder, String.valueOf(color.getLab()[1]));
            appendCell(xmlBuilder, String.valueOf(color.getLab()[2]));

            xmlBuilder.append("</tr>");
        }
        xmlBuilder.append("</table>");

        xmlBuilder.append("</cgats17.data_section_data>");
        xmlBuilder.append("</cgats17.data_section>");

        xmlBuilder.append("</cgats17>");

        return xmlBuilder.toString();
    }

    private static void appendCell(StringBuilder xmlBuilder, String text)
    {
        xmlBuilder.append("<td>");
        xmlBuilder.append(text);
        xmlBuilder.append("</td>");
    }

    public final void exportPalettes(List<PaletteColor> colors, File outputFile) throws IOException {
        // A fresh list on each call, so colors from an earlier export never carry over.
        this.palettes = new ArrayList();

        // keep only the non-null colors
        for (int i = 0; i < colors.size(); i++) {
            // Null entries are skipped, so a list of three slots with one null yields two rows and
            // a number_of_sets of 2.
            if (colors.get(i) != null) {
                this.palettes.add(colors.get(i));
            }
        }

        String data = buildCgatsXml();

        // try-with-resources closes the writer even when write throws; the IOException still
        // reaches the caller, and FileWriter uses the platform default encoding.
        try (FileWriter fileWriter = new FileWriter(outputFile)) {
            fileWriter.write(data);
            fileWriter.flush();
        }
    }




}
