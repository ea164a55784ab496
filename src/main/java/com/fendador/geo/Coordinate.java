/*
 * Holds an immutable latitude/longitude pair and converts between decimal degrees and
 * degree-minute-second form.
 */
package com.fendador.geo;

/**
 * Represents coordinates on the globe
 */
final class Coordinate {
	private final double latitude, longitude;

	public Coordinate(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static Double fromDms(Rational degrees, Rational minutes, Rational seconds, boolean negative) {
		// Only the negative flag sets the sign, because abs strips it from degrees; minutes and
		// seconds are added as given. Example: 12, 30, 36 gives 12 + 0.5 + 0.01 = 12.51.
		double result = Math.abs(degrees.doubleValue()) + (minutes.doubleValue() / 60) + (seconds.doubleValue() / 3600);
		// A NaN part makes the sum NaN, which is returned as null, so callers must handle a null
		// Double.
		if (Double.isNaN(result))
			return null;
		return negative ? result * -1: result;
	}

	public static String toDms(double input) {
		double[] result = new double[3];
		// Degrees keep the input's sign by truncating toward zero, even when they are 0, while
		// minutes and seconds are always non-negative. Example: -12.75 gives -12.0° 45.0' 0.0" and
		// -0.5 gives -0.0° 30.0' 0.0".
		double fraction = input % 1;

		result[0] = Math.copySign((int)input, input);

		fraction = fraction * 60;
		fraction = Math.abs(fraction);
		result[1] = (int)fraction;

		fraction = fraction % 1;
		// Seconds are the leftover fraction times 60, with no rounding, so 12.51 may print seconds
		// close to 36 rather than exactly 36.0.
		result[2] = fraction * 60;

		return result[0] + "° " + result[1] + "' " + result[2] + "\"";
	}



	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Coordinate that = (Coordinate) o;

		if (Double.compare(that.latitude, latitude) != 0) return false;
		return Double.compare(that.longitude, longitude) == 0;

	}

	@Override
	public final int hashCode() {
		long temp;
		// Both zeros hash to 0, while equals tells 0.0 from -0.0 through Double.compare. Unequal
		// coordinates may therefore share a hash, which the hashCode contract allows.
		temp = latitude != 0.0 ? Double.doubleToLongBits(latitude) : 0L;
		int result = (int) (temp ^ (temp >>> 32));
		temp = longitude != 0.0 ? Double.doubleToLongBits(longitude) : 0L;
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public final String toString() {
		return latitude + ", " + longitude;
	}
}
