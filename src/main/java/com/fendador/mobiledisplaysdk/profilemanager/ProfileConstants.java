/*
 * Shared constants: log tag, debug flag, preference names and keys, a store link, and a number
 * format.
 */
package com.fendador.mobiledisplaysdk.profilemanager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

final class ProfileConstants {
	public static String logTag = "ColorTRUEAwareSDK";
	public static boolean debug = false;
	protected static String preferencesName = "ProfileManagerSharedPreferences";
	protected static String lastModifiedKey = "LastModifiedDisplayProfile";
	protected static String storeUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
	/**
	 * Fixed to the English locale, so formatted numbers use the same separators whatever the
	 * device locale.
	 */
	protected static final DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
	/**
	 * Null; ProfileConversionTask passes it for two byte-array arguments of each table builder.
	 */
	protected static final byte[] emptyBytes = null;
}
