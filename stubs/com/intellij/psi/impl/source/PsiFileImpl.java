// Stand-in for the host IDE's PSI file: built from elements, it puts a virtual file with its text in the cache.
package com.intellij.psi.impl.source;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiElementBase;

public class PsiFileImpl extends PsiElementBase implements PsiFile {
  private final Project myProject;
  private final FileViewProvider myViewProvider;

  public PsiFileImpl(Project project, String path, PsiElement... children) {
    // Building the file here also caches a virtual file that holds its text and ties that file's
    // document to this PSI file, which the platform's PSI file does not do when it is created.
    super(children);
    myProject = project;
    VirtualFile file = new VirtualFile(path, getText());
    myViewProvider = new FileViewProvider(file);
    LocalFileSystem.getInstance().addCachedFile(file);
    PsiDocumentManager.getInstance(project).associate(FileDocumentManager.getInstance().getDocument(file), this);
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public String getName() {
    return myViewProvider.getVirtualFile().getName();
  }
}
