package com.fendador.mobiledisplaysdk.profilemanager;

/**
 * Conversion prefers data when both data and path are set; path starts null.
 */
public class ProfileData {

	public byte[] data;
	public String path = null;

	public ProfileData(byte[] data) {
		this.data = data;
	}
}
