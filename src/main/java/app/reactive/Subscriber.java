/*
 * Callback contract through which a producer delivers a subscription, items and terminal signals.
 */
package app.reactive;

public interface Subscriber<T> {
    void onSubscribe(Subscription s);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
