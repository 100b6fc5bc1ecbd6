// Stand-in for the host IDE's PSI file.
package com.intellij.psi;

public interface PsiFile extends PsiElement {
  FileViewProvider getViewProvider();

  PsiElement findElementAt(int offset);

  String getName();
}
