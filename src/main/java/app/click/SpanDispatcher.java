/*
 * Consumer callback whose constructor keeps none of its index, end or duration arguments, and
 * whose invoke does nothing.
 */
package app.click;

import coroutines.Consumer;

public final class SpanDispatcher implements Consumer.Callback
{
    public SpanDispatcher(ClickOwner.Factory factory, final int index, final long end, final long duration)
    {
    }

    @Override
    public final void invoke(Object o)
    {
    }
}
