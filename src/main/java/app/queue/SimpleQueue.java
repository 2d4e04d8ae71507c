/*
 * Minimal queue contract shared by the counted and subscribable queues.
 */
package app.queue;

public interface SimpleQueue<T> {
    boolean offer(T t);

    T poll();

    boolean isEmpty();

    void clear()
            ;
}
