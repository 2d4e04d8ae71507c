/*
 * Consumer callback whose constructor keeps no state and whose invoke returns without acting on
 * its argument.
 */
package app.click;

import coroutines.Consumer;

public final class CountDispatcher implements Consumer.Callback
{
    public CountDispatcher(ClickOwner.Factory factory, int count)
    {
    }

    @Override
    public final void invoke(Object o)
    {
    }
}
