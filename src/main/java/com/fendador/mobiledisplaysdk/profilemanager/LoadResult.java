package com.fendador.mobiledisplaysdk.profilemanager;

import com.fendador.mobiledisplaysdk.result.ProfileException;
import com.fendador.mobiledisplaysdk.result.ProfileResult;

/**
 * The results provided from an attempt to load a profile
 */
final class LoadResult {
  /**
   * status picks success or error; profile carries the error given to onProfileError.
   */
  ProfileResult status;
  ProfileException profile;
}
