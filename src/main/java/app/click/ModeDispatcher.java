/*
 * Consumer callback whose index is fixed by which constructor runs; invoke switches on it but
 * returns immediately in both branches.
 */
package app.click;

import coroutines.Consumer;

public final class ModeDispatcher implements Consumer.Callback
{
    public final int index;

    /**
     * The (int, long) form sets index to 1 and the (long, int) form below sets 0; none of the
     * arguments is stored.
     */
    public ModeDispatcher(final ClickOwner.Factory factory, final int position, long end)
    {
        this.index = 1;
    }

    public ModeDispatcher(final ClickOwner.Factory factory, final long delay, final int count)
    {
        this.index = 0;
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
