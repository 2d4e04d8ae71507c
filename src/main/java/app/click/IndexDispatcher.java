/*
 * Consumer callback that keeps the index passed in and switches on it in invoke, where case 0 and
 * the default branch both return without work.
 */
package app.click;

import coroutines.Consumer;

public final class IndexDispatcher implements Consumer.Callback
{
    public final int index;

    public IndexDispatcher(ClickOwner.Factory factory, int index)
    {
        this.index = index;
    }

    @Override
    public final void invoke(Object o)
    {
        switch (index)
        {
            case 0:
            {
                return;
            }

            default:
            {
                return;
            }
        }
    }
}
