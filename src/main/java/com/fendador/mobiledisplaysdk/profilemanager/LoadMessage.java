package com.fendador.mobiledisplaysdk.profilemanager;

/**
 * A message to indicate the result of loading a profile using the LoadProfileTask
 */
enum LoadMessage {
  /**
   * A single constant, so the result field is state shared across tasks; each task reports the
   * result it keeps itself.
   */
  HANDLER_COMPLETION;

  public LoadResult result;
}
