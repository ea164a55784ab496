package com.fendador.capsure;

/**
 * Pairs a {@link Subscriber} with the label it subscribed to.
 */
final class Subscription {
	Subscriber owner;
	String label;

	/**
	 * Nothing is checked; a null owner or label is stored as given.
	 */
	Subscription(Subscriber owner, String label) {
		this.owner = owner;
		this.label = label;
	}

}
