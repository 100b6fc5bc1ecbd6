// Stand-in for the host IDE's inspection profile.
package com.intellij.codeInspection;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.psi.PsiElement;

public interface InspectionProfile {
  boolean isToolEnabled(HighlightDisplayKey key, PsiElement element);

  HighlightDisplayLevel getErrorLevel(HighlightDisplayKey key, PsiElement element);
}
