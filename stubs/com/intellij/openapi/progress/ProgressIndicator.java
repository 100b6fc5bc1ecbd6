// Stand-in for the host IDE's progress indicator: a cancel flag.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void cancel();

  boolean isCanceled();
}
