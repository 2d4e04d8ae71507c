/*
 * Consumer callback whose constructor stores none of its arguments and whose invoke returns
 * without doing anything.
 */
package app.click;

import coroutines.Consumer;

public final class NameDispatcher implements Consumer.Callback
{
    public NameDispatcher(final ClickOwner.Factory factory, final String name, final long end, final long key)
    {
    }

    @Override
    public final void invoke(Object o)
    {
    }
}
