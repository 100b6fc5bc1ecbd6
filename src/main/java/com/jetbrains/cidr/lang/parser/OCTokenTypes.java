/*
 * Element types for identifiers and the struct, enum and static keywords; KEYWORDS groups the
 * three keywords and leaves IDENTIFIER out.
 */
package com.jetbrains.cidr.lang.parser;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface OCTokenTypes {
  IElementType IDENTIFIER = new IElementType("IDENTIFIER");
  IElementType STRUCT_KEYWORD = new IElementType("struct");
  IElementType ENUM_KEYWORD = new IElementType("enum");
  IElementType STATIC_KEYWORD = new IElementType("static");

  TokenSet KEYWORDS = TokenSet.create(STRUCT_KEYWORD, ENUM_KEYWORD, STATIC_KEYWORD);
}
