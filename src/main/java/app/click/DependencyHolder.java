/*
 * Consumer callback that is also a TransformProvider; its constructor keeps no state, and invoke
 * returns without work, so getTransforms is its only output.
 */
package app.click;

import app.callbacks.ActionCallbacks;
import coroutines.Consumer;
import extra.ExtraTransform;
import transform.Transform;
import transform.TransformProvider;

public final class DependencyHolder implements Consumer.Callback, TransformProvider
{
    public DependencyHolder(final int position, final ActionCallbacks.Listener listener, final ActionCallbacks.Listener listener1, final ClickOwner.Factory factory)
    {
    }

    @Override
    public Transform[] getTransforms()
    {
        // Each call builds a new one-element array with a fresh ExtraTransform, so two calls never
        // return the same array or transform.
        return new Transform[]{new ExtraTransform()};
    }

    @Override
    public void invoke(Object o1)
    {
    }
}
