/*
 * Consumer callback with a stateless constructor and an invoke that returns without using its
 * argument.
 */
package app.click;

import coroutines.Consumer;

public final class FlagDispatcher implements Consumer.Callback
{
    public FlagDispatcher(ClickOwner.Factory factory, boolean isBack)
    {
    }

    @Override
    public final void invoke(Object p1)
    {
    }
}
