// Stand-in for the host IDE's read action: runs under the application's read lock.
package com.intellij.openapi.application;

public final class ReadAction {
  public static void run(Runnable action) {
    Application application = ApplicationManager.getApplication();
    application.myLock.readLock().lock();
    try {
      action.run();
    }
    finally {
      application.myLock.readLock().unlock();
    }
  }
}
