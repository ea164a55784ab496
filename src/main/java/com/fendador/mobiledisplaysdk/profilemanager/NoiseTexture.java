package com.fendador.mobiledisplaysdk.profilemanager;

import java.lang.ref.WeakReference;

public final class NoiseTexture {

  public static int maxLength = 1024; // 1kB
  public static int blockSize = 64;
  public static int width = 256;
  public static int height = 256;

  // Precomputed noise texture, only held weakly
  private static WeakReference noiseCache = null;

  byte[] data = null;

  NoiseTexture(byte[] d) {
    data = d;
  }

  static {
    // 262144 bytes is width x height x 4 (256*256*4), filled as 131072 two-byte pairs.
    byte[] noise = new byte[262144];
    for (int i = 0; i < 131072; i++) {
      // Box-Muller normal random variable generator to create luma noise
      double u1 = 1.0 - Math.random();
      double u2 = Math.random();
      double r = Math.sqrt(-2.0 * Math.log(u1));
      double phi = 6.283185307 * u2;
      double x = (r * Math.cos(phi));
      double y = (r * Math.sin(phi));
      // Scale and clamp these to the range 0..1
      x = Math.min(Math.max(x * 0.5 + 0.5, 0.0), 1.0);
      y = Math.min(Math.max(y * 0.5 + 0.5, 0.0), 1.0);
      // Save values in 8-bit fields
      noise[i * 2] = (byte) (x * 255 + 0.5);
      if (i % 2 == 1) {
        // Every other pixel gets a constant 255 in its second byte
        noise[(i * 2) + 1] = (byte) 255;
      }
      else {
        noise[(i * 2) + 1] = (byte) (y * 255 + 0.5);
      }
    }
    // Held weakly, so the array may be collected once nothing else references it.
    noiseCache = new WeakReference(noise);
  }

}
