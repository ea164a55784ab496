package com.fendador.mobiledisplaysdk.profilemanager;

import com.fendador.mobiledisplaysdk.result.DisplayProfileException;
import com.fendador.mobiledisplaysdk.result.ProfileUpdateResult;

/**
 * The results provided from an attempt to apply a new profile
 */
final class ApplyResult {
  /**
   * status decides success; profileInfo carries the error given to onDisplayProfileError.
   */
  ProfileUpdateResult status;
  DisplayProfileException profileInfo;
}
