/*
 * Consumer callback that keeps the index given at construction and switches on it in invoke, where
 * case 0 and every other value both return at once.
 */
package app.click;

import coroutines.Consumer;
import media.MediaSource;

public final class ActionDispatcher implements Consumer.Callback
{
    public final int index;

    public ActionDispatcher(ClickOwner.Factory factory, MediaSource mediaSource, int index)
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
