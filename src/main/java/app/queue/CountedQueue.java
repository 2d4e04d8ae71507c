/*
 * Extends the basic queue contract with an element count.
 */
package app.queue;

public interface CountedQueue<T> extends SimpleQueue<T> {
    int size();
}
