/*
 * Combines a counted queue with subscription request and cancel control.
 */
package app.queue;

import app.reactive.Subscription;

public interface SubscribableQueue<T> extends CountedQueue<T>, Subscription {
}
