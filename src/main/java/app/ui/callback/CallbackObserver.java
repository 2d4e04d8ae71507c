/*
 * Adapts a Kotlin one-argument lambda to a LiveData Observer by passing each changed value
 * straight to the callback, with an integer type kept alongside it.
 */
package app.ui.callback;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CallbackObserver<T> implements Observer<T> {

  public final int type;
  public final Function1<T, Unit> callback;

  public CallbackObserver(int type, Function1<T, Unit> callback) {
    this.type = type;
    this.callback = callback;
  }

  @Override
  public void onChanged(T t) {
    callback.invoke(t);
  }
}
