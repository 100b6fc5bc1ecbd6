// Stand-in for the host IDE's PSI element base: a node built from its children, offsets from their text.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PsiElementBase implements PsiElement {
  private PsiElementBase myParent;
  private final List<PsiElementBase> myChildren = new ArrayList<>();

  public PsiElementBase(PsiElement... children) {
    for (PsiElement child : children) {
      PsiElementBase node = (PsiElementBase)child;
      node.myParent = this;
      myChildren.add(node);
    }
  }

  @Override
  public Project getProject() {
    return myParent.getProject();
  }

  @Override
  public PsiFile getContainingFile() {
    return myParent != null ? myParent.getContainingFile() : null;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @Override
  public PsiElement getNextSibling() {
    if (myParent == null) return null;
    int index = myParent.myChildren.indexOf(this) + 1;
    return index < myParent.myChildren.size() ? myParent.myChildren.get(index) : null;
  }

  @Override
  public PsiElement[] getChildren() {
    return myChildren.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public String getText() {
    return myChildren.stream().filter(c -> c.getTextLength() > 0).map(PsiElement::getText).collect(Collectors.joining());
  }

  public int getTextLength() {
    return myChildren.stream().mapToInt(PsiElementBase::getTextLength).sum();
  }

  @Override
  public TextRange getTextRange() {
    int start = 0;
    if (myParent != null) {
      start = myParent.getTextRange().getStartOffset();
      for (PsiElementBase sibling : myParent.myChildren) {
        if (sibling == this) break;
        start += sibling.getTextLength();
      }
    }
    return new TextRange(start, start + getTextLength());
  }

  @Override
  public int getTextOffset() {
    return getTextRange().getStartOffset();
  }

  public PsiElement findElementAt(int offset) {
    int start = 0;
    for (PsiElementBase child : myChildren) {
      int end = start + child.getTextLength();
      if (offset >= start && offset < end) return child.myChildren.isEmpty() ? child : child.findElementAt(offset - start);
      start = end;
    }
    return null;
  }
}
