// Stand-in for the host IDE's inspection level: a severity.
package com.intellij.codeHighlighting;

import com.intellij.lang.annotation.HighlightSeverity;

public final class HighlightDisplayLevel {
  /**
   * This stub has only WARNING and ERROR; IntelliJ Platform also has other levels, such as
   * WEAK_WARNING.
   */
  public static final HighlightDisplayLevel WARNING = new HighlightDisplayLevel(HighlightSeverity.WARNING);
  public static final HighlightDisplayLevel ERROR = new HighlightDisplayLevel(HighlightSeverity.ERROR);
  private final HighlightSeverity mySeverity;

  private HighlightDisplayLevel(HighlightSeverity severity) {
    mySeverity = severity;
  }

  public HighlightSeverity getSeverity() {
    return mySeverity;
  }
}
