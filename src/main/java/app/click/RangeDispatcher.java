/*
 * Consumer callback that stores nothing from its constructor; invoke ignores its argument and
 * returns.
 */
package app.click;

import coroutines.Consumer;

public final class RangeDispatcher implements Consumer.Callback
{
    public RangeDispatcher(ClickOwner.Factory factory, int start, long end, long step)
    {
    }

    @Override
    public final void invoke(Object o)
    {
    }
}
