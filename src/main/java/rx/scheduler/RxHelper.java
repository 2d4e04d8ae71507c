/*
 * Static helpers for a null check, error reporting and scheduler creation. reportError prints the
 * error and then hands it to the current thread's uncaught-exception handler. callScheduler runs a
 * Callable and turns a null result into an exception.
 */
package rx.scheduler;

import java.util.concurrent.Callable;

import app.rx.e_2;

public final class RxHelper {
  public static void requireNonNullRunnable(Runnable r) {
    if (r == null) {
      throw new NullPointerException("run is null");
    }
  }

  public static void reportError(Throwable error) {
    if (error == null) {
      error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
    } else {
      boolean check = false;
      // Errors not of the six listed types are wrapped in qf.e_2 before reporting; a null error
      // becomes a NullPointerException instead.
      if (!((error instanceof qf.c_2) || (error instanceof qf.b_2) || (error instanceof IllegalStateException) || (error instanceof NullPointerException) || (error instanceof IllegalArgumentException) || (error instanceof qf.a_2))) {
        check = true;
      }
      if (check) {
        error = new qf.e_2(error);
      }
    }
    error.printStackTrace();
    Thread thread = Thread.currentThread();
    thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
  }

  public static e_2 callScheduler(Callable<e_2> scheduler) {
    try {
      e_2 call = scheduler.call();
      if (call != null) {
        return call;
      }
      throw new NullPointerException("Scheduler Callable result can't be null");
    } catch (Throwable ex) {
      // Any throwable from call(), including the null-result NullPointerException above, is passed
      // to ag.a_2.a, and whatever that returns is thrown.
      throw ag.a_2.a(ex);
    }
  }
}
