/*
 * Converts a Bitmap's colours on an AsyncTask worker thread and reports the outcome to a
 * BitmapCallback. doInBackground runs transformBitmap, which takes the illuminant from
 * ProfileManager's settings and builds a 33-point lookup table through ColorTransformFactory,
 * either from the input profile alone or together with a printer profile for soft-proofing. It
 * then packs the pixels, translates them and rebuilds the bitmap. Every path stores its outcome in
 * the task's result field before calling publishProgress, and onProgressUpdate reads that field on
 * the UI thread to call onBitmapCreated or onBitmapError.
 */
package com.fendador.mobiledisplaysdk.profilemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.fendador.mobiledisplaysdk.result.BitmapCallback;
import com.fendador.mobiledisplaysdk.result.BitmapErrorCode;
import com.fendador.mobiledisplaysdk.result.BitmapResult;
import com.fendador.mobiledisplaysdk.result.DisplayException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

final class ProfileConversionTask extends AsyncTask {
	/**
	 * Holds the packed pixels, first as sent to translateBitmap and then as it returns them.
	 */
	byte[] pixelBytes;
	int width;
	int height;
	int rowBytes;
	/**
	 * True for the constructor that takes a ProfileWriter, even when that argument is null, a case
	 * transformBitmap reports as INVALID_SETTINGS.
	 */
	boolean usePrinterProfile = false;
	Bitmap.Config config;
	Bitmap bitmap;
	ProfileData inputProfile;
	ProfileWriter printerProfile;
	NoiseTexture lut;
	BitmapCallback listener;
	Context context;
	/** This task's own outcome; the published phase constant is shared by every task. */
	TransformResult result;

	public ProfileConversionTask(Context context, ProfileData inputProfile, Bitmap bitmap, BitmapCallback listener) {
		// Keeps the application context, which lives as long as the process, rather than the
		// caller's context.
		this.context = context.getApplicationContext();
		this.inputProfile = inputProfile;
		this.bitmap = bitmap;
		this.listener = listener;
		usePrinterProfile = false;
	}

	public ProfileConversionTask(Context context, ProfileData inputProfile, Bitmap bitmap, ProfileWriter printerProfile,
			BitmapCallback listener) {
		this.context = context.getApplicationContext();
		this.inputProfile = inputProfile;
		this.printerProfile = printerProfile;
		this.bitmap = bitmap;
		this.listener = listener;
		usePrinterProfile = true;
	}

	private Object transformBitmap() {
		byte[] lutData = null;

		// The outcome is kept on this task, since the enum constant published below is one for
		// every task in the process.
		final TransformPhase progress = TransformPhase.CREATE_BITMAP_HANDLER_COMPLETION;
		result = new TransformResult();

		DisplayProfileSettings settings = ProfileManager.getInstance(context).getSettings();
		// Before a display profile is loaded or set there are no settings to convert with.
		if (settings == null) {
			result.error = new DisplayException(BitmapErrorCode.INVALID_SETTINGS, new Throwable().getStackTrace());
			publishProgress(progress);
			return null;
		}
		// The illuminant is read once here and reused for both the table build and
		// translateBitmap.
		WhitePoint illuminant = settings.getIlluminant();

		// A null bitmap is reported as OUT_OF_MEMORY_ERROR, and control falls through to the final
		// return without building a table.
		if (bitmap == null) {
			result.error = new DisplayException(BitmapErrorCode.OUT_OF_MEMORY_ERROR, new Throwable().getStackTrace());
			publishProgress(progress);
		} else {
			// In the soft-proof path the input profile, the printer profile and its inner
			// ProfileData are checked in that order, and each failure has its own error code.
			if (usePrinterProfile) {
				if (inputProfile == null) {
					result.error = new DisplayException(BitmapErrorCode.INVALID_INPUT_PROFILE, new Throwable().getStackTrace());
					publishProgress(progress);
					return null;
				}
				if (printerProfile == null) {
					result.error = new DisplayException(BitmapErrorCode.INVALID_SETTINGS, new Throwable().getStackTrace());
					publishProgress(progress);
					return null;
				}
				if (printerProfile.profile == null) {
					result.error = new DisplayException(BitmapErrorCode.INVALID_PRINTER_PROFILE, new Throwable()
							.getStackTrace());
					publishProgress(progress);
					return null;
				}
				// The printer profile's bytes take precedence over its path. If both are null,
				// lutData stays null and the null check after the branches reports
				// INVALID_INPUT_PROFILE.
				if (printerProfile.profile.data != null) {
					if (inputProfile.data != null) {

						// With both profiles in memory, the input and printer bytes go in with
						// their lengths, along with the printer's rendering intent as an ordinal
						// and the 33-point table sizes.
						lutData = ColorTransformFactory.createSoftproofLutFromData(inputProfile.data,
								inputProfile.data.length, getIccProfilePath(), printerProfile.profile.data,
								printerProfile.profile.data.length, printerProfile.renderingIntent.ordinal(), illuminant,
								ProfileConstants.emptyBytes, ProfileConstants.emptyBytes, LutType.E_LUT_TYPE_33_33.gridPoints,
								LutType.E_LUT_TYPE_33_33.entryCount, LutType.E_LUT_TYPE_33_33.ordinal());

					} else if (inputProfile.path != null) {
						// An input profile with no bytes in memory is loaded from its path, so the
						// data-based builder can be used; a path that cannot be read leaves
						// lutData null.
						byte[] fileBytes = readFileBytes(inputProfile.path);

						if (fileBytes != null)
							lutData = ColorTransformFactory.createSoftproofLutFromData(fileBytes,
								fileBytes.length, getIccProfilePath(), printerProfile.profile.data,
								printerProfile.profile.data.length, printerProfile.renderingIntent.ordinal(), illuminant,
								ProfileConstants.emptyBytes, ProfileConstants.emptyBytes, LutType.E_LUT_TYPE_33_33.gridPoints,
								LutType.E_LUT_TYPE_33_33.entryCount, LutType.E_LUT_TYPE_33_33.ordinal());

					}
				} else if (printerProfile.profile.path != null) {
					if (inputProfile.data != null) {

						lutData = ColorTransformFactory.createLutWithSoftproofData(inputProfile.data,
								inputProfile.data.length, getIccProfilePath(), printerProfile.profile.path,
								printerProfile.renderingIntent.ordinal(), illuminant, ProfileConstants.emptyBytes,
								ProfileConstants.emptyBytes, LutType.E_LUT_TYPE_33_33.gridPoints,
								LutType.E_LUT_TYPE_33_33.entryCount, LutType.E_LUT_TYPE_33_33.ordinal());

					} else if (inputProfile.path != null) {

						// Both profiles by path; the input path's character count goes where the
						// data builders take a byte length.
						lutData = ColorTransformFactory.createSoftproofLut(inputProfile.path,
								inputProfile.path.length(), getIccProfilePath(), printerProfile.profile.path,
								printerProfile.renderingIntent.ordinal(), illuminant, ProfileConstants.emptyBytes,
								ProfileConstants.emptyBytes, LutType.E_LUT_TYPE_33_33.gridPoints,
								LutType.E_LUT_TYPE_33_33.entryCount, LutType.E_LUT_TYPE_33_33.ordinal());

					}
				}
			} else {
				if (inputProfile == null) {
					result.error = new DisplayException(BitmapErrorCode.INVALID_INPUT_PROFILE, new Throwable().getStackTrace());
					publishProgress(progress);
					return null;
				}

				// Input bytes take precedence over the path. If both are null, lutData stays
				// null and is reported below.
				if (inputProfile.data != null) {
					// Same table sizes as the soft-proof calls, but with no printer profile or
					// rendering intent.
					lutData = ColorTransformFactory.createLutFromData(inputProfile.data, inputProfile.data.length,
							getIccProfilePath(), illuminant, ProfileConstants.emptyBytes, ProfileConstants.emptyBytes,
							LutType.E_LUT_TYPE_33_33.gridPoints, LutType.E_LUT_TYPE_33_33.entryCount,
							LutType.E_LUT_TYPE_33_33.ordinal());
				} else if (inputProfile.path != null) {
					lutData = ColorTransformFactory.createLut(inputProfile.path, inputProfile.path.length(),
							getIccProfilePath(), illuminant, ProfileConstants.emptyBytes, ProfileConstants.emptyBytes,
							LutType.E_LUT_TYPE_33_33.gridPoints, LutType.E_LUT_TYPE_33_33.entryCount,
							LutType.E_LUT_TYPE_33_33.ordinal());
				}
			}

			lut = new NoiseTexture(lutData);

			if (lutData == null) {
				result.error = new DisplayException(BitmapErrorCode.INVALID_INPUT_PROFILE, new Throwable().getStackTrace());
				publishProgress(progress);
				return null;
			} else {

				// config is taken from the source bitmap so the rebuilt bitmap keeps its pixel
				// format.
				width = bitmap.getWidth();
				height = bitmap.getHeight();
				rowBytes = bitmap.getRowBytes();
				config = bitmap.getConfig();

				try {
					// Pack the ARGB pixels into a big-endian byte array for the native transform
					int[] iarray = new int[width * height];
					bitmap.getPixels(iarray, 0, width, 0, 0, width, height);
					// Four bytes per pixel: a 100 by 50 bitmap gives 5000 ints and a 20000-byte
					// buffer.
					ByteBuffer byteBuffer = ByteBuffer.allocate(iarray.length * 4);
					for (int i : iarray) {
						byteBuffer.putInt(i);
					}

					pixelBytes = byteBuffer.array();
					// clear only resets the buffer's position and limit; pixelBytes still refers
					// to the same backing array with its contents.
					byteBuffer.clear();

					// Replaces pixelBytes with the array translateBitmap returns; the processor
					// count is passed along with the table and its sizes.
					pixelBytes = ColorTransformFactory.translateBitmap(inputProfile, printerProfile, pixelBytes, width,
							height, rowBytes, Runtime.getRuntime().availableProcessors(), lutData, illuminant,
							LutType.E_LUT_TYPE_33_33.gridPoints, LutType.E_LUT_TYPE_33_33.entryCount,
							LutType.E_LUT_TYPE_33_33.ordinal());

					// Unpacks with ByteBuffer's default big-endian order to match the packing
					// above; the pixel count comes from the returned array's length at four bytes
					// per int.
					IntBuffer intBuf = ByteBuffer.wrap(pixelBytes).asIntBuffer();
					int[] newarray = new int[intBuf.remaining()];
					intBuf.get(newarray);
					intBuf.clear();

					// The converted pixels go into a new bitmap that replaces the field, so the
					// listener receives the new bitmap rather than the source.
					bitmap = Bitmap.createBitmap(width, height, config);
					bitmap.setPixels(newarray, 0, width, 0, 0, width, height);

					result.status = BitmapResult.SUCCESS;
				} catch (OutOfMemoryError e) {
					result.error = new DisplayException(BitmapErrorCode.OUT_OF_MEMORY_ERROR, new Throwable()
							.getStackTrace());
					publishProgress(progress);
					return null;
				}

				// Publishes the shared constant; this task's result now carries SUCCESS.
				publishProgress(TransformPhase.CREATE_BITMAP_HANDLER_COMPLETION);
			}


			return null;
		}

		return null;
	}

	/**
	 * Reads a whole file into a new array sized from the file's length, returns null when the file
	 * cannot be opened, and closes the file whenever it was opened.
	 */
	private static byte[] readFileBytes(String filePath) {
		RandomAccessFile f = null;
		byte[] b = null;

		try {
			f = new RandomAccessFile(filePath, "r");
			b = new byte[(int) f.length()];

			f.readFully(b);


		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (f != null)
					f.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		return b;
	}

	/**
	 * Returns the absolute path of latestDisplayProfile.icc in the app-private iccprofiles
	 * directory, first creating it empty if it is missing, or null when it cannot be created.
	 * Every table builder above receives this path.
	 */
	private String getIccProfilePath() {
		String iccPath = null;

		File path = context.getDir("iccprofiles", Context.MODE_PRIVATE);
		File file = new File(path, "latestDisplayProfile.icc");

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.e(ProfileConstants.logTag, "Could not create the file as intended within internal storage.");
				return iccPath;
			}
		}

		if (file.exists()) {
			iccPath = file.getAbsolutePath();
		}

		return iccPath;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return transformBitmap();

	}

	@Override
	protected final void onProgressUpdate(Object... values) {

		if (result.status == BitmapResult.SUCCESS) {
			listener.onBitmapCreated(bitmap);
		} else {
			if (result.error == null) {
				result.error = new DisplayException(BitmapErrorCode.INVALID_INPUT_PROFILE, new Throwable()
						.getStackTrace());
			}

			listener.onBitmapError(result.error);
		}
	}

}
