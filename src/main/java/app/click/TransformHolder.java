/*
 * Consumer callback and TransformProvider that keeps none of its constructor arguments.
 * getTransforms returns a new one-element array with a fresh DefaultTransform on every call, and
 * invoke does nothing.
 */
package app.click;

import coroutines.Consumer;
import simple.DefaultTransform;
import transform.Transform;
import transform.TransformProvider;

public final class TransformHolder implements Consumer.Callback, TransformProvider
{

    public TransformHolder(ClickOwner.Factory factory, boolean forward, int reason)
    {
    }

    @Override
    public Transform[] getTransforms()
    {
        return new Transform[]{new DefaultTransform()};
    }

    @Override
    public void invoke(Object o)
    {
    }
}
