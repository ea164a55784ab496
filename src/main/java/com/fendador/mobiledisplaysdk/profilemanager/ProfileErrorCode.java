package com.fendador.mobiledisplaysdk.profilemanager;

import java.util.ArrayList;

/**
 * Collects TargetRecord entries in insertion order, keeping duplicates.
 */
final class ProfileErrorCode {

	private ArrayList errors;
    
	public ProfileErrorCode() {
		errors = new ArrayList();
	}

	public final void addRecord(TargetRecord record) {
		errors.add(record);
	}

	
}
