package com.fendador.mobiledisplaysdk.profilemanager;

final class LutCache extends android.support.v4.util.LruCache {

	/**
	 * Passes 2048000 to the superclass; sizeOf measures each entry in bytes.
	 */
	public LutCache() {
		super(2048000);
	}

	// Entries are weighed by their LUT byte length
	@Override
	protected final int sizeOf(Object key, Object value) {
		// Values must be byte arrays; anything else throws ClassCastException.
		return ((byte[]) value).length;
	}


}
