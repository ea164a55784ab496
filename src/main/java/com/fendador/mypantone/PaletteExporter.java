/*
 * Writes a palette to a text file. export copies the non-null PaletteColor entries into a field,
 * builds the text from them, and writes it with a FileWriter that try-with-resources closes, even
 * when the write throws. The text starts with a fixed layout header whose ROWS value equals the
 * number of colors kept, followed by one line per color with its display RGB values and name.
 */
package com.fendador.mypantone;

import android.graphics.Color;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PaletteExporter {
    /**
     * Raw list that export fills and buildExportText reads, so export must set it before the text
     * is built.
     */
    private List palette;

    // Plain-text swatch list: a header block followed by one line per color.
    private String buildExportText() {
        StringBuilder builder = new StringBuilder();
        builder.append("ROWS ");
        builder.append(this.palette.size());
        builder.append("\n");
        builder.append("COLS 1").append("\n");
        builder.append("WIDTH 140").append("\n");
        builder.append("HEIGHT 30").append("\n");
        builder.append("TEXTHEIGHT 12").append("\n");
        builder.append("SPACING 1").append("\n");
        int i = 0;
        while (i < this.palette.size()) {
            PaletteColor paletteColor = (PaletteColor) this.palette.get(i);
            int color = paletteColor.getDisplayRgb();
            // For a display color of 0xFF336699, the line begins R:51, G:102, B:153 followed by
            // two spaces.
            builder.append("R:").append(Color.red(color)).append(", ");
            builder.append("G:").append(Color.green(color)).append(", ");
            builder.append("B:").append(Color.blue(color)).append("  ");
            builder.append("PANTONE\ufffd ").append(paletteColor.getName()).append("\n");
            i++;
        }
        return builder.toString();
    }

    public final void export(List colors, File file) throws IOException {
        this.palette = new ArrayList();
        for (int i = 0; i < colors.size(); i++) {
            // Null entries are skipped, so ROWS counts only real colors; any entry that is not a
            // PaletteColor throws ClassCastException.
            if (colors.get(i) != null) {
                this.palette.add((PaletteColor) colors.get(i));
            }
        }
        String text = buildExportText();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
            writer.flush();
        }
    }
}
