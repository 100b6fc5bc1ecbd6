/*
 * Tells whether a file belongs to a project's content or its libraries, according to
 * ProjectFileIndex.
 */
package com.jetbrains.cidr.lang.search.scopes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public final class OCSearchScope {
  private OCSearchScope() {
  }

  public static boolean isInProjectSourcesOrLibraries(@NotNull Project project, @NotNull VirtualFile file) {
    ProjectFileIndex index = ProjectFileIndex.getInstance(project);
    // Library membership is checked only for files outside the content, by short-circuit.
    return index.isInContent(file) || index.isInLibrary(file);
  }
}
