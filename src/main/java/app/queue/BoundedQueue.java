/*
 * Queue contract that is also a FlowSubscriber and reports fullness.
 */
package app.queue;

import app.rx.FlowSubscriber;

public interface BoundedQueue<T> extends FlowSubscriber<T> {
    boolean isFull();
}
