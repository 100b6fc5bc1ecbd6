// Stand-in for the host IDE's progress manager: binds an indicator to the running thread.
package com.intellij.openapi.progress;

public final class ProgressManager {
  private static final ProgressManager ourInstance = new ProgressManager();
  private static final ThreadLocal<ProgressIndicator> ourIndicator = new ThreadLocal<>();

  public static ProgressManager getInstance() {
    return ourInstance;
  }

  public void executeProcessUnderProgress(Runnable process, ProgressIndicator indicator) {
    ProgressIndicator previous = ourIndicator.get();
    ourIndicator.set(indicator);
    try {
      process.run();
    }
    finally {
      ourIndicator.set(previous);
    }
  }

  public static void checkCanceled() {
    ProgressIndicator indicator = ourIndicator.get();
    if (indicator != null && indicator.isCanceled()) throw new ProcessCanceledException();
  }
}
