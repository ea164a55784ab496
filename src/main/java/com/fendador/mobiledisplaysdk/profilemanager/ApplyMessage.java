package com.fendador.mobiledisplaysdk.profilemanager;

/**
 * A message to indicate the result of a new profile using the ApplyProfileTask
 */
enum ApplyMessage {
  /**
   * A single constant; result and profile would be shared by every task that wrote them, so each
   * task reports the result and profile it keeps itself.
   */
  HANDLER_COMPLETION;

  public ApplyResult result;
  public DisplayProfile profile;
}
