package com.fendador.mobiledisplaysdk.profilemanager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.provider.Settings;

/**
 * A monitor of the Ambient light sensor to adjust ICC profiles for a perceptual correction
 */
final class AmbientLightListener implements
    android.hardware.SensorEventListener {

  public final void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  /**
   * Lux is stored only when more than lightState.interval ms have passed since the last stored
   * reading and it differs from lightState.lux by more than lightState.luxThreshold. The timestamp
   * advances only then.
   */
  public final void onSensorChanged(SensorEvent event) {

    // Proceed only if ambient light tracking is enabled and a record to track against is set
    if (ProfileManager.sensorEnabled && ProfileManager.lightState != null) {
      // Store the lux value once enough time has passed and it has changed by more than the
      // threshold
      long curTime = System.currentTimeMillis();

      if (curTime - ProfileManager.lightState.timestamp > ProfileManager.lightState.interval) {
        if ((Math.abs(event.values[0] - ProfileManager.lightState.lux)) > ProfileManager.lightState.luxThreshold) {
          ProfileManager.ambientLux = event.values[0];
          ProfileManager.lightState.timestamp = curTime;
          ProfileManager.lightState.lux = event.values[0];
        }
      }

      // Also store the screen brightness value from the Settings class if it has changed
      float brightness = -1;
      try {
        brightness = (float) android.provider.Settings.System.getInt(
            ProfileManager.context.getContentResolver(),
            android.provider.Settings.System.SCREEN_BRIGHTNESS)
            / 255.0f;
      }
      catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }

      // Uses the same timestamp, which only lux updates advance. A value of -1 marks a failed
      // brightness read and is never stored.
      if ((System.currentTimeMillis() - ProfileManager.lightState.timestamp > ProfileManager.lightState.interval)
          && (ProfileManager.lightState.brightness != brightness) && (brightness != -1)) {
        ProfileManager.screenBrightness = brightness;
        ProfileManager.lightState.brightness = brightness;
      }
    }
  }

}
