// Stand-in for the host IDE's project file index: content under the base path, libraries under added roots.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProjectFileIndex {
  private final Project myProject;
  private final List<String> myLibraryRoots = new CopyOnWriteArrayList<>();

  public ProjectFileIndex(Project project) {
    myProject = project;
  }

  public static ProjectFileIndex getInstance(Project project) {
    return project.getService(ProjectFileIndex.class);
  }

  public void addLibraryRoot(String path) {
    myLibraryRoots.add(path);
  }

  public boolean isInContent(VirtualFile file) {
    // In this stub, anything under the base path counts as content, excluded folders included,
    // unlike IntelliJ Platform, which uses content roots and exclusions.
    return isUnder(file, myProject.getBasePath());
  }

  public boolean isInLibrary(VirtualFile file) {
    return myLibraryRoots.stream().anyMatch(root -> isUnder(file, root));
  }

  public boolean iterateContent(ContentIterator iterator) {
    for (VirtualFile file : LocalFileSystem.getInstance().getCachedFiles()) {
      if (isInContent(file) && !iterator.processFile(file)) return false;
    }
    return true;
  }

  private static boolean isUnder(VirtualFile file, String root) {
    return file.getPath().startsWith(root.endsWith("/") ? root : root + "/");
  }
}
