package com.fendador.capsure;

import java.util.ArrayList;

/**
 * Keeps the list of {@link Subscription}s, each pairing a {@link Subscriber} with a label.
 *
 * @see Subscription
 */
final class SubscriptionRegistry {
	
	/**
	 * Static, so one list is shared by every caller. Duplicate owner and label pairs are all kept.
	 */
	private static ArrayList<Subscription> subscriptions = new ArrayList<>();
	
	/**
	 * Assigns a new {@link Subscription} to the SubscriptionRegistry.
	 * @param owner    The {@link Subscriber} that owns the subscription
	 * @param label    The label of the subscription
	 */
	static void subscribe(Subscriber owner, String label) {
		Subscription subscription = new Subscription(owner, label);
		subscriptions.add(subscription);
	}

	/**
	 * Cancels all subscriptions created by the specified {@link Subscriber}.
	 * @param owner    The target {@link Subscriber}
	 */
	static void unsubscribe(Subscriber owner) {
		// Owners match by reference. The i-- after remove rechecks the slot the next element
		// shifted into, so adjacent matches are not skipped.
		for (int i = 0; i < subscriptions.size(); i++)
			if (subscriptions.get(i).owner == owner)
				subscriptions.remove(i--);
	}


}
