package com.fendador.mobiledisplaysdk.profilemanager;

/**
 * A message to indicate the result of a new profile using the ApplyProfileTask
 */
enum ApplyMessage {
  /**
   * A single constant; result and profile are shared by every task that writes them.
   */
  HANDLER_COMPLETION;

  public ApplyResult result;
  public DisplayProfile profile;
}
