package com.fendador.geo;

/**
 * A fraction as image metadata stores it, for example one part of a GPS coordinate.
 */
public final class Rational {
	private final long numerator, denominator;

	public Rational(long numerator, long denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/** The fraction's value; NaN where the denominator is 0. */
	public final double doubleValue() {
		return denominator == 0 ? Double.NaN : (double) numerator / denominator;
	}
}
