// Stand-in for the host IDE's foreign leaf: a token from a macro expansion that takes no room in the file.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

public class ForeignLeafPsiElement extends LeafPsiElement {
  public ForeignLeafPsiElement(IElementType type, String text) {
    super(type, text);
  }

  @Override
  public int getTextLength() {
    return 0;
  }
}
