// Stand-in for the host IDE's localization context annotations.
package com.intellij.openapi.util;

public final class NlsContexts {
  public @interface LinkLabel {
  }
}
