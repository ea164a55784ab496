package com.fendador.mobiledisplaysdk.profilemanager;

import com.fendador.color.AbstractColor;

import java.util.ArrayList;

/**
 * One target color of the profile data with the measurements linked to it; measurements starts
 * with the target itself.
 */
final class TargetRecord {

	ArrayList measurements;
 
	public TargetRecord(AbstractColor target) {
		measurements = new ArrayList();
		measurements.add(target);
	}
}
