/*
 * Holds a set of named flags; only whether a key is present matters, and the stored "true" value
 * is never read.
 */
package com.fendador.mypantone;

import java.util.HashMap;
import java.util.Map;

public final class DragFlags {

	private Map flags;
	
	public DragFlags(){
		flags = new HashMap();
	}
	
	public final void setFlag(String flag) {
		flags.put(flag, "true");
	}
	
	public final boolean hasFlag(String flag) {
		return flags.containsKey(flag);
	}
}
