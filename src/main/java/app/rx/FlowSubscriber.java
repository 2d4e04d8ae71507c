/*
 * Redeclares Subscriber's onSubscribe so that a Subscription is passed to it.
 */
package app.rx;

import app.reactive.Subscriber;
import app.reactive.Subscription;

public interface FlowSubscriber<T> extends Subscriber<T> {
    @Override
    void onSubscribe(Subscription subscription);
}
