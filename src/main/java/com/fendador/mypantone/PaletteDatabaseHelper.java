/*
 * Manages the bundled color database file. On construction it copies the database from two asset
 * parts into the app's database folder when no file is there, and on a version upgrade it deletes
 * the file and copies it again. It also sets the owning ColorDatabase's context wrapper. Its close
 * closes the owner's open database before closing itself.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PaletteDatabaseHelper extends SQLiteOpenHelper {
        final ColorDatabase owner;
	private Context context;

	public PaletteDatabaseHelper(ColorDatabase owner, Context context) {
		// Passes version 4; opening a database whose stored version is older triggers onUpgrade,
		// which replaces it with a fresh copy.
		super(context, "pantone.db", null, 4);
                this.owner = owner;
		this.context = context;
		
		this.owner.contextWrapper = new ContextWrapper(this.context);
		File databasePath = this.owner.contextWrapper.getDatabasePath("pantone.db");
		if (!databasePath.exists()) {
			copyDatabaseFromAssets(databasePath.getPath());
		}
	}

	/**
	 * Joins the assets pantone.db-1 and pantone.db-2, in that order, into one file. It creates
	 * missing parent folders first and copies in 1024-byte chunks.
	 */
	private void copyDatabaseFromAssets(String databasePath) {
		try {
			File file = new File(databasePath);
			new File(file.getParent()).mkdirs();
			OutputStream output = new FileOutputStream(file);
			for (int i = 1; i <= 2; i++) {
				InputStream input = this.context.getAssets().open("pantone.db-" + String.valueOf(i));
				byte[] buffer = new byte[1024];
				while (true) {
					int read = input.read(buffer);
					if (read <= 0) {
						break;
					}
					output.write(buffer, 0, read);
				}
				input.close();
			}
			output.flush();
			output.close();
		}
		catch (IOException ioex) {
			ioex.printStackTrace();
			// A partial copy is removed, so the next start copies again.
			new File(databasePath).delete();
		}
	}

	@Override
	public final synchronized void close() {
		if (this.owner.database != null) {
			this.owner.database.close();
		}
		super.close();
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.owner.contextWrapper = new ContextWrapper(this.context);
		File databasePath = this.owner.contextWrapper.getDatabasePath("pantone.db");
		if (databasePath.exists()) {
			databasePath.delete();
		}
		copyDatabaseFromAssets(databasePath.getPath());
		String[] args = { "MyHuebrandDatabase", "Database update request, old version = ", String.valueOf(oldVersion), ", new version = ", String.valueOf(newVersion) };
		Log.i(args[0], args[1] + args[2] + args[3] + args[4]);
	}
}
