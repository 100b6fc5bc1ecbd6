// Stand-in for the host IDE's project profile manager: one profile per project.
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.openapi.project.Project;

public final class InspectionProjectProfileManager {
  private final InspectionProfileImpl myProfile = new InspectionProfileImpl();

  /**
   * Ignores the project, and the profile is never loaded from project settings.
   */
  public InspectionProjectProfileManager(Project project) {
  }

  public static InspectionProjectProfileManager getInstance(Project project) {
    return project.getService(InspectionProjectProfileManager.class);
  }

  public InspectionProfileImpl getCurrentProfile() {
    return myProfile;
  }
}
