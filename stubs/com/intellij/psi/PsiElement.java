// Stand-in for the host IDE's PSI element.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  Project getProject();

  PsiFile getContainingFile();

  PsiElement getParent();

  PsiElement getNextSibling();

  PsiElement[] getChildren();

  String getText();

  TextRange getTextRange();

  int getTextOffset();
}
