// Stand-in for the host IDE's platform checks, read from the platform prefix system property.
package com.intellij.util;

public final class PlatformUtils {
  public static boolean isAppCode() {
    return "AppCode".equals(System.getProperty("idea.platform.prefix"));
  }
}
