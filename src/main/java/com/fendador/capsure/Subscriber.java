package com.fendador.capsure;

/**
 * Owner of subscriptions kept in the {@link SubscriptionRegistry}.
 * @see Subscription
 */
abstract class Subscriber {

}
