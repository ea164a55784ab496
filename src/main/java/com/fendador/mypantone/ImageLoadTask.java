/*
 * Loads an image file into a MagnifiableImageView. The background thread decodes a downsampled,
 * EXIF-rotated bitmap and tells DeckState that extraction ended. It then asks the UI thread
 * through publishProgress to show the progress wheel and install the bitmap, and waits on
 * imageReady until that is done. If PantoneManager supports the device, the bitmap is converted
 * with the file's profile and the result goes to the callback. Otherwise the bitmap goes to the
 * callback directly and the wheel is hidden.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.fendador.mobiledisplaysdk.profilemanager.ProfileData;
import com.fendador.mobiledisplaysdk.result.BitmapCallback;
import com.fendador.mobiledisplaysdk.result.BitmapResult;

import java.io.File;

public final class ImageLoadTask extends AsyncTask {
  Context         context;
  String          path;
  ProgressBar     progressBar;
  MagnifiableImageView  imageView;
  BitmapCallback  callback;
  /**
   * Set by the background decode, then replaced on the UI thread with the view's own bitmap, which
   * is the one later converted.
   */
  Bitmap          bitmap;
  /**
   * Written on the UI thread and polled by the background thread; volatile makes the write visible
   * to the poller.
   */
  volatile boolean imageReady = false;
  
  public ImageLoadTask(Context context, String path,
      ProgressBar progressBar, MagnifiableImageView imageView, BitmapCallback bitmapCallback) {
    this.context = context;
    this.path = path;
    this.progressBar = progressBar;
    this.imageView = imageView;
    this.callback = bitmapCallback;
  }
  
  /** Decodes the image downsampled to fit within the maximum dimensions indicated in
   * MagnifiableImageView, sampled one step further where possible, and rotated according
   * to its EXIF orientation.
   * 
   * @param path  Path to the image to load
   * @return      the sampled bitmap or null
   */
  private static Bitmap decodeSampledBitmap(final String path) {
    Bitmap bitmap;
    try {
      final int[]  resamples   = new int[]{1, 2, 4, 8, 16, 32};  // resample rates (2 ^ index)
      bitmap = null;
      final File   f = new File(path);
      
      // A missing file skips decoding and returns null.
      if (f.exists()) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        
        // Sample sizes are tried in increasing order. Example with a limit of 1500: a 4000-wide
        // image is 4000 at rate 1, 2000 at 2 and 1000 at 4, which fits, so it is decoded once more
        // at 8, giving 500.
        for (int r = 0;  r < resamples.length;  ++r) {
          try {
            opts.inSampleSize = resamples[r];
            // An undecodable file makes decodeFile return null. The next size check then throws,
            // and the outer catch returns null.
            bitmap = BitmapFactory.decodeFile(path, opts);
            // if the image has the size that we want, we are done
            if (bitmap.getHeight() <= MagnifiableImageView.maxBitmapHeight  &&  bitmap.getWidth() <= MagnifiableImageView.maxBitmapWidth) {
              // resample one last time
              if (r + 1 < resamples.length) {
                // The fitting bitmap is recycled before the smaller decode to free its memory. At
                // rate 32 there is no further rate, so it is kept.
                bitmap.recycle();
                opts.inSampleSize = resamples[r + 1];
                bitmap = BitmapFactory.decodeFile(path, opts);
                Log.w("myPantone", "One last resample being done.");
              }
              
              Matrix matrix = new Matrix();
              ExifInterface exif = new ExifInterface(path);
              // Only 90, 180 and 270 rotate; any other orientation value leaves the identity
              // matrix.
              int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);//default
              switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                  matrix.postRotate(180);
                  break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                  matrix.postRotate(90);
                  break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                  matrix.postRotate(270);
                  break;
              }
              
              return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
          }
          catch (OutOfMemoryError e) {Log.w("myPantone", "Resampling to fit the image on the screen.");}
        }
        // nothing worked
        throw new Exception("Not enough memory for loading image");
      }
    }
    catch (Exception e) {
      Log.e("GetImageTask", "Exception for loading the image that was selected for extraction.");
      return null;
    }
    return null;
  }
  
  @Override
  protected final Object doInBackground(Object... params) {
    // The wheel is shown before the slow decode starts.
    publishProgress(new ImageTaskActions.ImageTaskAction[]{ImageTaskActions.ImageTaskAction.SHOW_PROGRESS_WHEEL});
    bitmap = decodeSampledBitmap(path);
    
    // Runs whether or not decoding succeeded. On failure nothing more is published.
    DeckState.getInstance().endExtraction();
    
    if (bitmap != null) {
      // SET_IMAGE runs later on the UI thread; the loop below checks imageReady every 100 ms until
      // the view has taken the bitmap.
      publishProgress(new ImageTaskActions.ImageTaskAction[]{ImageTaskActions.ImageTaskAction.SET_IMAGE});
      // wait until the image view has taken the bitmap
      while (!imageReady) {
          try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
      }
      if (PantoneManager.getInstance(context).isSupported()) {
          // The profile is read from the same file, and the conversion reports its result through
          // the callback.
          ProfileData profile = PantoneManager.getInstance(context).loadProfile(path);
          PantoneManager.getInstance(context).convertBitmapWithProfile(bitmap, callback, profile);
      } else {
          BitmapResult result = BitmapResult.SUCCESS;
          callback.onBitmapCreated(bitmap);
        // Only this branch hides the wheel.
        publishProgress(new ImageTaskActions.ImageTaskAction[]{ImageTaskActions.ImageTaskAction.HIDE_PROGRESS_WHEEL});
      }
      
    }
    return null;
  }
  
  @Override
  protected final void onProgressUpdate(final Object... params) {
    // The params are the action arrays passed to publishProgress; only the first action is
    // handled.
    ImageTaskActions.ImageTaskAction[] actions = (ImageTaskActions.ImageTaskAction[]) params;
    super.onProgressUpdate(actions);
    switch (actions[0]) {
      case SHOW_PROGRESS_WHEEL: 
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
        break;
      case SET_IMAGE:
        imageView.setBitmap(bitmap);
        // The view's bitmap is read back so that the later conversion works on what the view
        // actually holds.
        bitmap = imageView.getBitmap();
        imageReady = true;
        imageView.invalidate();
        imageView.postInvalidate();
        break;
      case HIDE_PROGRESS_WHEEL:
        progressBar.setVisibility(View.INVISIBLE);
        break;
    }
  }
}
