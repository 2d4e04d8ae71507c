/*
 * Receives values through onNext and a completion signal through onComplete.
 */
package app.rx;

public interface ValueObserver<T> {
    void onComplete();

    void onNext(Object value);
}
