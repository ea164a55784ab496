/*
 * Pairs a printer profile with the rendering intent used for soft-proofing.
 */
package com.fendador.mobiledisplaysdk.profilemanager;

public final class ProfileWriter {

	public RenderingIntent renderingIntent;
	public ProfileData profile;

}
