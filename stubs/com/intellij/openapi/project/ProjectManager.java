// Stand-in for the host IDE's project manager: the open projects.
package com.intellij.openapi.project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProjectManager {
  private static final ProjectManager ourInstance = new ProjectManager();
  private final List<Project> myOpenProjects = new CopyOnWriteArrayList<>();

  public static ProjectManager getInstance() {
    return ourInstance;
  }

  public Project[] getOpenProjects() {
    return myOpenProjects.toArray(new Project[0]);
  }

  public void openProject(Project project) {
    myOpenProjects.add(project);
    project.setInitialized(true);
  }

  public void closeProject(Project project) {
    myOpenProjects.remove(project);
    project.dispose();
  }
}
