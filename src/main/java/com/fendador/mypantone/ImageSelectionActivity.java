/*
 * Lets the user pick a photo from the gallery or take one with the camera, then finishes with the
 * photo's file path in an "ImagePath" extra for the calling activity. Both routes end in
 * deliverImagePath, which returns the path only while the screen is in portrait. In landscape it
 * keeps the path in pendingImagePath and requests portrait. The path is then delivered either by
 * onConfigurationChanged or, if the activity is recreated, by onCreate through the retained
 * non-configuration instance. The camera target file is kept in a static field and in saved state,
 * so the camera result can be matched to it.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ImageSelectionActivity extends Activity {
	/**
	 * Request codes passed to startActivityForResult and matched in the switch in
	 * onActivityResult; the two must differ.
	 */
	private final int galleryRequestCode = 101;
	private final int cameraRequestCode = 102;
	/**
	 * Static, so the capture file chosen in fromCamera can still be reached in onActivityResult
	 * even if this instance has been replaced within the same process. Its path is also saved
	 * with the instance state, for a new process.
	 */
	static File cameraImageFile;

	/**
	 * Path waiting for the switch to portrait; null or empty means nothing is pending.
	 * onRetainNonConfigurationInstance also returns it, so a recreated instance can deliver it.
	 */
	private String pendingImagePath;

	private void deliverImagePath(String imagePath) {
		try {
			// A null or empty path ends the screen as cancelled with a message, so callers get
			// RESULT_CANCELED rather than an empty path.
			if (imagePath == null || imagePath.isEmpty()) {
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				intent.putExtra("ImagePath", imagePath);
				Toast.makeText(
						this,
						"Original version of image could not be found locally.",
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				// In landscape the result is held back and portrait is requested. The path is
				// delivered on the later call from onConfigurationChanged or onCreate, once
				// portrait holds.
				if (!isPortraitMode()) {
					pendingImagePath = imagePath;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					intent.putExtra("ImagePath", imagePath);
					finish();
				}
			}
		} catch (Exception e) {
			String logtext = e.getMessage();
		}
	}

	private boolean isPortraitMode() {
		Configuration config = getResources().getConfiguration();
		return config.orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	final void fromGallery() {
		// The analytics event is logged only when the user has enabled analytics.
		if (SettingsFragment.isAnalyticsEnabled(this)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("ImageFrom", "Gallery");
			FlurryAgent.logEvent("EventChooseImage", params);
		}
		// The user's photos are in the external-storage image collection.
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryRequestCode);
	}

	final void fromCamera() {
		PackageManager packageManager = getPackageManager();
		if (SettingsFragment.isAnalyticsEnabled(this)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("ImageFrom", "Camera");
			FlurryAgent.logEvent("EventChooseImage", params);
		}
		// Either a back or a front camera is enough; with neither, a message is shown and no
		// activity is started.
		if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
				&& !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
			Toast.makeText(this,
					"Camera hardware was not found on this device.",
					Toast.LENGTH_LONG).show();
		} else {
			new HashMap<String, String>().put("ImageSelectionActivity->fromCamera()",
					"User is pulling colors from camera pictures.");
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// Captured images go to a folder named after the app
			String appName = getResources().getString(R.string.app_name);
			File picturesDirectory = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES);
			File imageDirectory = new File(picturesDirectory, appName);
			// The name carries a timestamp to the second, so captures made in different seconds
			// get different files.
			String imageFileName = "myPantoneImage"
					+ new SimpleDateFormat("yyyyMMdd_HHmmss")
							.format(new Date()) + ".jpg";
			// The folder must exist before the camera app tries to write into it.
			imageDirectory.mkdirs();

			cameraImageFile = new File(imageDirectory, imageFileName);
			// EXTRA_OUTPUT makes the camera app write the full image to this file, so
			// onActivityResult reads the path from cameraImageFile rather than from the returned
			// intent.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(cameraImageFile));
			startActivityForResult(cameraIntent, cameraRequestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel from either picker ends this screen as cancelled. finish only schedules the
		// close, so execution still falls through to the switch below.
		if (resultCode == RESULT_CANCELED) {
			try {
				setResult(RESULT_CANCELED);
				finish();
			} catch (Exception ex) {
				String s = ex.getMessage();
				return;
			}
		}

		switch (requestCode) {
		case galleryRequestCode:
			try {
				try {
					Uri selectedImageUri = data.getData();

					// The DATA column holds the on-disk path of the picked media item, which is
					// what callers receive.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					// Get the cursor
					Cursor imageCursor = getContentResolver().query(
							selectedImageUri, filePathColumn, null, null, null);
					String pathToPassBack;
					try {
						// Move to first row
						int columnIndex = imageCursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// A picked item yields one row. If the cursor is empty, getString throws
						// and the outer catch delivers null, which gives the cancelled result.
						imageCursor.moveToFirst();

						pathToPassBack = imageCursor.getString(columnIndex);
					} finally {
						// Closed in finally so the cursor is released even when the column lookup
						// throws.
						imageCursor.close();
					}

					deliverImagePath(pathToPassBack);
				} catch (Exception e) {
					e.printStackTrace();
					// The image could not be resolved: the screen ends as cancelled and says so.
					deliverImagePath(null);
				}
			} catch (Exception e) {
				String logtext = e.getMessage();
			}
			break;
		case cameraRequestCode:

			// Only RESULT_OK means the camera app has written the image to cameraImageFile.
			if (resultCode == RESULT_OK) {

				try {
					String imagepath = cameraImageFile.getAbsolutePath();

					// Add the captured image to the media index
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					File f = new File(imagepath);
					Uri uri = Uri.fromFile(f);
					intent.setData(uri);
					sendBroadcast(intent);

					deliverImagePath(imagepath);
				} catch (Exception e) {
					String logtext = e.getMessage();
				}
			}

			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Checks the orientation of the screen
		if (!isPortraitMode()) {
			// Still not portrait, so portrait is requested again and delivery waits for the next
			// change.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (pendingImagePath != null && !pendingImagePath.isEmpty()) {
			deliverImagePath(pendingImagePath);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_selection);
		// After the process is recreated the static field is empty, so the capture file is rebuilt
		// from the saved path before any camera result arrives.
		if (savedInstanceState != null && savedInstanceState.getString("CameraImagePath") != null) {
			cameraImageFile = new File(savedInstanceState.getString("CameraImagePath"));
		}
		// This is non-null only when the previous instance retained a pending path through
		// onRetainNonConfigurationInstance; delivering it here finishes the recreated screen with
		// that path.
		Object instanceResult = getLastNonConfigurationInstance();
		if (instanceResult != null) {
			String imagePath = (String)instanceResult;
			if (imagePath != null) {
				deliverImagePath(imagePath);
			}
		}
		// In each pair, the image and the button start the same action.
		ImageView imageButton = (ImageView) findViewById(R.id.galleryImage);
		imageButton.setOnClickListener(new OnClickListener() {

			public void onClick(View src) {
				fromGallery();
			}
		});

		Button galleryButton = (Button) findViewById(R.id.galleryButton);
		galleryButton.setOnClickListener(new OnClickListener() {

			public void onClick(View src) {
				fromGallery();
			}
		});

		imageButton = (ImageView) findViewById(R.id.cameraImage);
		imageButton.setOnClickListener(new OnClickListener() {

			public void onClick(View src) {
				fromCamera();
			}
		});

		Button cameraButton = (Button) findViewById(R.id.cameraButton);
		cameraButton.setOnClickListener(new OnClickListener() {

			public void onClick(View src) {
				fromCamera();
			}
		});
	}

	@Override
    public void onStart()
    {
        super.onStart();
        if(SettingsFragment.isAnalyticsEnabled(this))
        {
	        // The session starts only when analytics are enabled, while onStop ends it in every
	        // case.
	        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        }
    }
	
	@Override
    public void onStop()
    {
		FlurryAgent.onEndSession(this);
        super.onStop();
    }

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept across process death; onCreate reads it back under the same key.
		if (cameraImageFile != null) {
			outState.putString("CameraImagePath", cameraImageFile.getPath());
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Handed to getLastNonConfigurationInstance in the next instance when the activity is
		// recreated for a configuration change.
		return pendingImagePath;
	}
}
