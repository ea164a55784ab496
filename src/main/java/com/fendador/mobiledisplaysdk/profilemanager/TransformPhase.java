/*
 * Single constant ProfileConversionTask publishes to signal that a conversion finished.
 */
package com.fendador.mobiledisplaysdk.profilemanager;

enum TransformPhase {

	CREATE_BITMAP_HANDLER_COMPLETION;

	public TransformResult result;

}
