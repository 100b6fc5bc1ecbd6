// Stand-in for the host IDE's code analyzer: counts its restarts.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.project.Project;
import java.util.concurrent.atomic.AtomicInteger;

public final class DaemonCodeAnalyzerEx {
  private final AtomicInteger myRestartCount = new AtomicInteger();

  public DaemonCodeAnalyzerEx(Project project) {
  }

  public static DaemonCodeAnalyzerEx getInstanceEx(Project project) {
    return project.getService(DaemonCodeAnalyzerEx.class);
  }

  /**
   * This stub only counts restarts, whereas IntelliJ Platform reruns highlighting here.
   */
  public void restart() {
    myRestartCount.incrementAndGet();
  }

  public int getRestartCount() {
    return myRestartCount.get();
  }
}
