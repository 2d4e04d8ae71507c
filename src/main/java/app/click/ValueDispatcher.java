/*
 * Consumer callback that keeps the given value in a final field but not end; invoke returns
 * without reading value or its argument.
 */
package app.click;

import coroutines.Consumer;

public final class ValueDispatcher implements Consumer.Callback
{
    public final Object value;

    public ValueDispatcher(ClickOwner.Factory factory, Object value, long end)
    {
        this.value = value;
    }

    @Override
    public final void invoke(Object o)
    {
    }
}
