/*
 * Consumer callback that stores the mode argument as index and switches on it in invoke, where
 * case 0 and the default branch both return immediately, so no mode changes the outcome.
 */
package app.click;

import coroutines.Consumer;

public final class ErrorDispatcher implements Consumer.Callback
{
    public final int index;

    public ErrorDispatcher(final ClickOwner.Factory factory, final Exception exception, final int mode)
    {
        this.index = mode;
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
