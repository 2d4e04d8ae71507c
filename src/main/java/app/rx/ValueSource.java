/*
 * Produces values for the ValueObserver passed to subscribe.
 */
package app.rx;

public interface ValueSource<T> {
    void subscribe(ValueObserver<T> valueObserver);
}
