/*
 * One conversion's outcome: status is SUCCESS when the conversion worked; otherwise error explains
 * the failure.
 */
package com.fendador.mobiledisplaysdk.profilemanager;

import com.fendador.mobiledisplaysdk.result.BitmapResult;
import com.fendador.mobiledisplaysdk.result.DisplayException;

final class TransformResult {
	BitmapResult status;
	DisplayException error;
}
