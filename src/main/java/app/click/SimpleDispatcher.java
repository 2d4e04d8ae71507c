/*
 * Consumer callback built from a position and a title but keeping neither; invoke returns without
 * using its argument.
 */
package app.click;

import coroutines.Consumer;

public final class SimpleDispatcher implements Consumer.Callback
{
    public SimpleDispatcher(ClickOwner.Factory factory, int position, int title)
    {
    }

    @Override
    public final void invoke(Object o)
    {
    }
}
