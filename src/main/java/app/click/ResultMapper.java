/*
 * Acts as a Mapper whose apply passes its input through as a ResultItem, and as a Consumer
 * callback whose invoke does nothing.
 */
package app.click;

import coroutines.Consumer;
import mapping.Mapper;
import result.ResultItem;

public final class ResultMapper implements Consumer.Callback, Mapper
{
    public ResultMapper()
    {
    }

    @Override
    public Object apply(Object p1)
    {
        // Input that is not a ResultItem throws ClassCastException; null passes through unchanged.
        return (ResultItem) p1;
    }

    @Override
    public void invoke(Object o)
    {
    }

    public ResultMapper(ClickOwner.Factory factory, final int index)
    {
        this();
    }
}
