/*
 * Table shapes for LUT builds, each giving grid points, entry count and an interpolation flag; for
 * the 33 type, 33 × 33 = 1089.
 */
package com.fendador.mobiledisplaysdk.profilemanager;

enum LutType {
	E_LUT_TYPE_32_32(64, 1024, false),
	E_LUT_TYPE_45_45(64, 1024, false),
	E_LUT_TYPE_33_33(33, 1089, true);
	
	public int gridPoints;
	public int entryCount;
	boolean interpolated;
	
	private LutType(int gridPoints, int entryCount, boolean interpolated) {
		this.gridPoints = gridPoints;
		this.entryCount = entryCount;
		this.interpolated = interpolated;
	}
}
