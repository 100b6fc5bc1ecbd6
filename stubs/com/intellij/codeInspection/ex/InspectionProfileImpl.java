// Stand-in for the host IDE's inspection profile: enabled state and level per short name; tools start enabled at WARNING.
package com.intellij.codeInspection.ex;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InspectionProfileImpl implements InspectionProfile {
  private final Map<String, Boolean> myEnabled = new ConcurrentHashMap<>();
  private final Map<String, HighlightDisplayLevel> myLevels = new ConcurrentHashMap<>();

  @Override
  public boolean isToolEnabled(HighlightDisplayKey key, PsiElement element) {
    // This stub ignores the element and counts unknown tools as enabled, whereas IntelliJ Platform
    // treats unknown tools as disabled and can decide per scope.
    return isToolEnabled(key);
  }

  public boolean isToolEnabled(HighlightDisplayKey key) {
    return key != null && myEnabled.getOrDefault(key.toString(), true);
  }

  public void setToolEnabled(String shortName, boolean enabled, Project project) {
    myEnabled.put(shortName, enabled);
  }

  @Override
  public HighlightDisplayLevel getErrorLevel(HighlightDisplayKey key, PsiElement element) {
    return myLevels.getOrDefault(key.toString(), HighlightDisplayLevel.WARNING);
  }

  public void setErrorLevel(HighlightDisplayKey key, HighlightDisplayLevel level, Project project) {
    myLevels.put(key.toString(), level);
  }
}
