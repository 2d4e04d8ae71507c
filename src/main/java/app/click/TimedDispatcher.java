/*
 * Consumer callback that takes a DismissCallback and an interval but stores neither; invoke
 * returns without acting on its argument.
 */
package app.click;

import app.callbacks.DismissCallback;
import coroutines.Consumer;

public final class TimedDispatcher implements Consumer.Callback
{

    public TimedDispatcher(final ClickOwner.Factory factory, final DismissCallback callback, int interval)
    {
    }

    @Override
    public final void invoke(Object o)
    {
    }
}
