/*
 * Reads fan decks and colors from the local SQLite color database and turns each row into a
 * FanDeckImage or PaletteColor, using column positions from DatabaseColumns. The constructor must
 * run first: it builds the helper, which copies the database file into place when it is missing,
 * sets up the column indexes and opens the database. Color query results go through
 * matchColorNames, which replaces each color's rgb with a transformed value when PantoneManager
 * reports support, and leaves display rgb as it was. Two static buffers are shared by all
 * instances and reused on each match. closeDatabases or deleteDatabase end its use.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendador.color.RgbColor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Class for getting data from the pantone.db
public final class ColorDatabase {
    /**
     * Opened in the constructor and used by each query method; closeDatabases, deleteDatabase and
     * the helper's close all close it.
     */
    SQLiteDatabase database;
    private Context context;
    /**
     * Assigned by the PaletteDatabaseHelper constructor, not in this class; deleteDatabase depends
     * on it.
     */
    ContextWrapper contextWrapper;
    private PaletteDatabaseHelper helper;
    /**
     * Holds one color's red, green and blue channels between unpacking and building an RgbColor;
     * it is static, so every instance reuses the same array.
     */
    private static double[] labBuffer;
    /**
     * Collects the RgbColor inputs for one transformColors call and is cleared at the start of
     * each match.
     */
    private static ArrayList colorBuffer;

    static {
        labBuffer = new double[3];
        colorBuffer = new ArrayList();
    }

    /**
     * The helper is built first because its constructor copies the database file from assets when
     * it is absent, so getWritableDatabase then opens a complete file. initIndexes must run before
     * any cursor is read, since every read uses those indexes.
     */
    ColorDatabase(Context context) {
        this.context = context;
        this.helper = new PaletteDatabaseHelper(this, this.context);
        DatabaseColumns.initIndexes();
        if (this.database != null) {
            this.database.close();
        }
        this.database = this.helper.getWritableDatabase();
    }

    /**
     * Maps the current fandeck row. The cover column holds a drawable resource name, which is
     * resolved at runtime in this app's package; Android returns 0 when no drawable has that name.
     * The row id fills two of the constructor's arguments.
     */
    private FanDeckImage readFanDeck(Cursor cursor) {
        int id = cursor.getInt(DatabaseColumns.paletteIdIndex);
        String name = cursor.getString(DatabaseColumns.paletteNameIndex);
        int version = cursor.getInt(DatabaseColumns.colorsPerPageIndex);
        String coverName = cursor.getString(DatabaseColumns.coverIndex);
        int coverId = this.context.getResources().getIdentifier(coverName, "drawable", "com.fendador.mypantone");
        return new FanDeckImage(this.context, id, name, id, version, coverId);
    }

    /**
     * Filters a list already in memory and does not touch the database. A color is kept when its
     * name or its label contains the search text, ignoring case, and the order is kept. For
     * example, the search "red" keeps a color named "Warm Red". An empty search keeps every color,
     * because every string contains the empty string. getLabel returns "" when no label is set, so
     * labels need no null check.
     */
    public static List searchColorsIn(String search, List colors) {
        PaletteColor color;
        ArrayList filtered = new ArrayList();
        String filter = search.toLowerCase();
        for (Object object : colors) {
            color = (PaletteColor) object;
            if (color.getName().toLowerCase().contains(filter)
                    || color.getLabel().toLowerCase().contains(filter)) {
                filtered.add(color);
            }
        }
        return filtered;
    }

    /**
     * Builds a color from the current row. The stored rgb value fills both the rgb and the display
     * rgb slots, so matchColorNames can later replace rgb and still unpack the original value from
     * display rgb.
     */
    private static PaletteColor readColor(Cursor cursor) {
        int id = cursor.getInt(DatabaseColumns.colorIdIndex);
        String name = cursor.getString(DatabaseColumns.colorNameIndex);
        double[] lab = new double[]{cursor.getDouble(DatabaseColumns.labLIndex), cursor.getDouble(DatabaseColumns.labAIndex), cursor.getDouble(DatabaseColumns.labBIndex)};
        int rgb = cursor.getInt(DatabaseColumns.rgbIndex);
        int page = cursor.getInt(DatabaseColumns.pageIndex);
        int row = cursor.getInt(DatabaseColumns.rowIndex);
        int fandeckId = cursor.getInt(DatabaseColumns.fandeckIdIndex);
        String label = cursor.getString(DatabaseColumns.displayNameIndex);
        int[] cmyk = new int[]{cursor.getInt(DatabaseColumns.cmykCIndex),
                cursor.getInt(DatabaseColumns.cmykMIndex),
                cursor.getInt(DatabaseColumns.cmykYIndex),
                cursor.getInt(DatabaseColumns.cmykKIndex)};
        PaletteColor color = new PaletteColor(id, name, fandeckId, page, row, lab, rgb, rgb);
        // An absent or empty display name leaves the label unset, so getLabel returns an empty
        // string.
        if (label != null && !label.isEmpty()) {
            color.setLabel(label);
        }
        // A negative cyan value means the row carries no CMYK; raw values then stay null and
        // hasRawValues returns false.
        if (cmyk[0] >= 0) {
            color.setRawValues(cmyk);
        }
        return color;
    }

    /**
     * Runs only when PantoneManager reports support; otherwise colors keep their database rgb.
     * Each color's display rgb is split into channels from 0 to 255, so 0xFFFF8000 gives 255, 128
     * and 0. All the converted RgbColors go to transformColors in one batch.
     */
    private void matchColorNames(List colors) {
        int i;
        if (PantoneManager.getInstance(this.context).isSupported()) {
            colorBuffer.clear();
            for (i = 0; i < colors.size(); i++) {
                labBuffer[0] = (double) ((((PaletteColor) colors.get(i)).getDisplayRgb() & 16711680) >> 16);
                labBuffer[1] = (double) ((((PaletteColor) colors.get(i)).getDisplayRgb() & 65280) >> 8);
                labBuffer[2] = (double) (((PaletteColor) colors.get(i)).getDisplayRgb() & 255);
                RgbColor color = new RgbColor(labBuffer[0], labBuffer[1], labBuffer[2]);
                colorBuffer.add(color);
            }
            ArrayList transformed = PantoneManager.getInstance(this.context).transformColors(colorBuffer);
            // Results are matched by index, so the transform must return the colors in the same
            // order. A null or empty result leaves rgb unchanged, and the shared buffer stays.
            if (transformed != null && transformed.size() > 0) {
                for (i = 0; i < colors.size(); i++) {
                    ((PaletteColor) colors.get(i)).setRgb(((RgbColor) transformed.get(i)).toColorInt());
                }
            }
        }
    }

    /**
     * Reads every row of a cursor that the caller owns; the cursor is not closed here. Matching
     * runs only when at least one row was read. Any exception is printed and the colors read so
     * far are returned.
     */
    private List readColors(Cursor cursor) {
        ArrayList colors = new ArrayList();
        try {
            boolean valuesRead = cursor.moveToFirst();
            if (valuesRead) {
                do {
                    PaletteColor color = readColor(cursor);
                    colors.add(color);
                } while (cursor.moveToNext());
                matchColorNames(colors);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colors;
    }

    /**
     * Returns the fan deck at a row position in an unordered query of the fandeck table. It
     * returns null when the position is out of range or the query fails.
     */
    public final FanDeckImage getFanDeck(int position) {
        FanDeckImage result = null;
        try {
            Cursor cursor = this.database.query("fandeck", DatabaseColumns.getPaletteColumns(), null, null, null, null, null);
            boolean valueRead = cursor.moveToPosition(position);
            if (valueRead) {
                result = readFanDeck(cursor);
                cursor.close();
            } else {
                cursor.close();
                result = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the colors of one fan deck whose centroid column equals the given value. On an error
     * it prints the exception and returns an empty or partial list.
     */
    public final List getColorsByCentroid(int centroid, int fanDeckId) {
        ArrayList colors = new ArrayList();
        try {
            String selection = "fandeck_id = ? AND centroid = ?";
            Cursor cursor = this.database.query("color", DatabaseColumns.getColorColumns(), selection, new String[]{String.valueOf(fanDeckId), String.valueOf(centroid)}, null, null, null);
            boolean valueRead = cursor.moveToFirst();
            if (valueRead) {
                do {
                    PaletteColor color = readColor(cursor);
                    colors.add(color);
                } while (cursor.moveToNext());
            }
            matchColorNames(colors);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colors;
    }

    /**
     * Matches the text anywhere in name or display_name. Because this is SQL LIKE, % and _ inside
     * the text act as wildcards, and SQLite compares ASCII letters without regard to case by
     * default. Matching runs only when at least one row was found.
     */
    public final List findColorsByName(int fanDeckId, String text) {
        ArrayList colors = new ArrayList();
        try {
            StringBuilder selection = new StringBuilder();
            selection.append("fandeck_id = ? AND (");
            selection.append("name LIKE ?");
            selection.append(" OR ");
            selection.append("display_name LIKE ?");
            selection.append(")");
            // The search text is bound as an argument, not concatenated into the SQL
            String pattern = "%" + text + "%";
            Cursor cursor = this.database.query(
                    "color",
                    DatabaseColumns.getColorColumns(),
                    selection.toString(), new String[]{String
                            .valueOf(fanDeckId), pattern, pattern}, null, null, null);
            boolean valueRead = cursor.moveToFirst();
            if (valueRead) {
                do {
                    PaletteColor color = readColor(cursor);
                    colors.add(color);
                } while (cursor.moveToNext());
                matchColorNames(colors);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colors;
    }

    /**
     * Returns a list with the same size and order as ids, filled with nulls first. Each non-null
     * id gets its own query, and an id with no row leaves its slot null. For example, ids [5,
     * null, 9] with no row for 9 give [color 5, null, null]. A failing query is not caught here.
     */
    public final List getColorsByIds(List ids) {
        ArrayList colors = new ArrayList();
        int i = 0;
        Object obj;
        for (int count = 0; count < ids.size(); count++) {
            obj = null;
            colors.add(obj);
        }
        for (i = 0; i < ids.size(); i++) {
            obj = ids.get(i);
            if (obj != null) {
                Cursor cursor = this.database.query("color", DatabaseColumns.getColorColumns(), "id = ?", new String[]{String.valueOf(ids.get(i))}, null, null, null);
                List temp = readColors(cursor);

                if (temp.size() > 0) {
                    colors.set(i, (PaletteColor) temp.get(0));
                }
                cursor.close();
            }
        }
        return colors;
    }

    /**
     * Closes the database and then the helper; the helper's close closes the same database again
     * before closing itself.
     */
    public final void closeDatabases() {
        if (this.database != null) {
            this.database.close();
        }
        if (this.helper != null) {
            this.helper.close();
        }
    }

    /**
     * Returns all colors of one fan deck in table order. On an error it prints the exception and
     * returns a partial or empty list.
     */
    public final List getColorsByFanDeck(int fanDeckId) {
        ArrayList colors = new ArrayList();
        try {
            Cursor cursor = this.database.query("color", DatabaseColumns.getColorColumns(), "fandeck_id = ?", new String[]{String.valueOf(fanDeckId)}, null, null, null);
            boolean valueRead = cursor.moveToFirst();
            if (valueRead) {
                do {
                    PaletteColor color = readColor(cursor);
                    colors.add(color);
                } while (cursor.moveToNext());
            }
            matchColorNames(colors);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colors;
    }

    /**
     * The query call is not wrapped in a try, so a failing query throws to the caller; errors
     * while reading rows are still caught inside readColors.
     */
    public final List getColorsByPage(int page, int fanDeckId) {
        String selection = "fandeck_id = ? AND page = ?";
        Cursor cursor = this.database.query("color", DatabaseColumns.getColorColumns(), selection, new String[]{String.valueOf(fanDeckId), String.valueOf(page)}, null, null, null);
        List colors = readColors(cursor);
        cursor.close();
        return colors;
    }

    /**
     * Closes the open handles only when a plain file exists at the open database's path, then
     * deletes pantone.db through the wrapper. Only the helper constructor sets that wrapper, so
     * this needs the ColorDatabase constructor to have run.
     */
    public final void deleteDatabase() {
        if (this.database != null) {
            File dbFile = new File(this.database.getPath());
            if (dbFile.exists() && !dbFile.isDirectory()) {
                if (this.database != null) {
                    this.database.close();
                }
                if (this.helper != null) {
                    this.helper.close();
                }
            }
        }
        this.contextWrapper.deleteDatabase("pantone.db");
    }

    /**
     * Counts all fandeck rows by running a full query; a failure throws to the caller.
     */
    public final int countFanDecks() {
        Cursor cursor = this.database.query("fandeck", DatabaseColumns.getPaletteColumns(), null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns the color with this id, or null when no row matches, in which case the list holds a
     * single null. The color is added to the list before matching, so a failure during matching
     * still returns it, unmatched.
     */
    public final PaletteColor getColorById(int id) {
        ArrayList colors = new ArrayList();
        try {
            Cursor cursor = this.database.query("color", DatabaseColumns.getColorColumns(), "id = ?", new String[]{String.valueOf(id)}, null, null, null);
            boolean valueRead = cursor.moveToFirst();
            PaletteColor e = valueRead ? readColor(cursor) : null;
            colors.add(e);
            cursor.close();
            matchColorNames(colors);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return colors.isEmpty() ? null : (PaletteColor) colors.get(0);
    }

    /**
     * Returns every fan deck in table order; on an error it returns a partial or empty list.
     */
    public final List getAllFanDecks() {
        ArrayList fanDecks = new ArrayList();
        try {
            FanDeckImage fd;
            Cursor cursor = this.database.query("fandeck", DatabaseColumns.getPaletteColumns(), null, null, null, null, null);
            boolean valueRead = cursor.moveToFirst();
            if (valueRead) {
                do {
                    fd = readFanDeck(cursor);
                    fanDecks.add(fd);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fanDecks;
    }
}
