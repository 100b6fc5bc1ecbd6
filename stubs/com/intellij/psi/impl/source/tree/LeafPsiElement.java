// Stand-in for the host IDE's leaf element: a token type and its text.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

public class LeafPsiElement extends PsiElementBase {
  private final IElementType myType;
  private final String myText;

  public LeafPsiElement(IElementType type, String text) {
    myType = type;
    myText = text;
  }

  public IElementType getElementType() {
    return myType;
  }

  @Override
  public String getText() {
    return myText;
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }
}
