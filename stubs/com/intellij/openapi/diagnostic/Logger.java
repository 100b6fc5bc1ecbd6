// Stand-in for the host IDE's logger, over java.util.logging; error() logs and does not throw.
package com.intellij.openapi.diagnostic;

import java.util.logging.Level;

public final class Logger {
  private final java.util.logging.Logger myLogger;

  private Logger(String name) {
    myLogger = java.util.logging.Logger.getLogger(name);
  }

  public static Logger getInstance(String name) {
    return new Logger(name);
  }

  public static Logger getInstance(Class<?> aClass) {
    return new Logger(aClass.getName());
  }

  public void debug(String message) {
    myLogger.fine(message);
  }

  public void warn(String message) {
    myLogger.warning(message);
  }

  public void error(String message) {
    myLogger.log(Level.SEVERE, message);
  }
}
