// Stand-in for the host IDE's exception utilities.
package com.intellij.util;

public final class ExceptionUtil {
  public static void rethrow(Throwable throwable) {
    if (throwable instanceof RuntimeException) throw (RuntimeException)throwable;
    if (throwable instanceof Error) throw (Error)throwable;
    throw new RuntimeException(throwable);
  }
}
