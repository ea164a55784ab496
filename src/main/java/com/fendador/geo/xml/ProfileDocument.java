package com.fendador.geo.xml;

/**
 * The color profile that an image file carries, as the ICC profile's bytes.
 */
public final class ProfileDocument {
	public final byte[] data;

	ProfileDocument(byte[] data) {
		this.data = data;
	}
}
