package com.fendador.mobiledisplaysdk.profilemanager;

import java.util.ArrayList;

/**
 * Collects TargetRecord entries in insertion order, keeping duplicates.
 */
final class ProfileErrorCode {

	private ArrayList records;
    
	public ProfileErrorCode() {
		records = new ArrayList();
	}

	public final void addRecord(TargetRecord record) {
		records.add(record);
	}

	
}
