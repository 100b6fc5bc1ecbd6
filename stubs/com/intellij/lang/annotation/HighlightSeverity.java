// Stand-in for the host IDE's highlight severity.
package com.intellij.lang.annotation;

public final class HighlightSeverity {
  /**
   * Severities in this stub carry no name or value, unlike those of IntelliJ Platform.
   */
  public static final HighlightSeverity WEAK_WARNING = new HighlightSeverity();
  public static final HighlightSeverity WARNING = new HighlightSeverity();
  public static final HighlightSeverity ERROR = new HighlightSeverity();

  private HighlightSeverity() {
  }
}
