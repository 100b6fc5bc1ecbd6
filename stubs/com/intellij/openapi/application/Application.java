// Stand-in for the host IDE's application: one read/write lock, a thread pool and the unit-test flag.
package com.intellij.openapi.application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import javax.swing.SwingUtilities;

public final class Application {
  final ReentrantReadWriteLock myLock = new ReentrantReadWriteLock();
  private final ExecutorService myPool = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "ApplicationImpl pooled thread");
    thread.setDaemon(true);
    return thread;
  });
  private volatile boolean myUnitTestMode;

  public boolean isDispatchThread() {
    return SwingUtilities.isEventDispatchThread();
  }

  public boolean isWriteAccessAllowed() {
    return myLock.isWriteLockedByCurrentThread();
  }

  /**
   * Takes the write lock on whichever thread calls it, unlike the platform, which rejects write
   * actions off the event dispatch thread.
   */
  public void runWriteAction(Runnable action) {
    myLock.writeLock().lock();
    try {
      action.run();
    }
    finally {
      myLock.writeLock().unlock();
    }
  }

  public Future<?> executeOnPooledThread(Runnable action) {
    return myPool.submit(action);
  }

  public boolean isUnitTestMode() {
    return myUnitTestMode;
  }

  public void setUnitTestMode(boolean unitTestMode) {
    myUnitTestMode = unitTestMode;
  }
}
