/*
 * Struct declaration element whose symbol is rebuilt on every call from the given kind, the first
 * identifier child, and the element's file and text offset, so each call returns a distinct
 * OCStructSymbol.
 */
package com.jetbrains.cidr.lang.psi.impl;

import com.intellij.psi.PsiElement;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.cpp.OCStructSymbol;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class OCStructImpl extends OCSymbolDeclaratorImpl {
  private final @NotNull OCSymbolKind myKind;

  public OCStructImpl(@NotNull OCSymbolKind kind, PsiElement... children) {
    super(children);
    myKind = kind;
  }

  @Override
  @NotNull
  public OCStructSymbol getSymbol() {
    return new OCStructSymbol(getVirtualFile(), getTextOffset(), getQualifiedName(), myKind, Collections.emptyList());
  }
}
