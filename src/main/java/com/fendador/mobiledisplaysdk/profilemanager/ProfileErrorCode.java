package com.fendador.mobiledisplaysdk.profilemanager;

import java.util.ArrayList;

/**
 * Collects ProfileError entries in insertion order, keeping duplicates.
 */
final class ProfileErrorCode {

	private ArrayList errors;
    
	public ProfileErrorCode() {
		errors = new ArrayList();
	}

	public final void add(ProfileError error) {
		errors.add(error);
	}

	
}
