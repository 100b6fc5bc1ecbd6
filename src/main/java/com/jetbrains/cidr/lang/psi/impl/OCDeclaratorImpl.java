/*
 * Declarator element that turns its kind and type into a symbol on demand, named after its first
 * identifier child and placed at its file and text offset. A function type yields a public
 * function symbol, any other type a declarator symbol without initializer; neither has a parent.
 */
package com.jetbrains.cidr.lang.psi.impl;

import com.intellij.psi.PsiElement;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.OCVisibility;
import com.jetbrains.cidr.lang.symbols.cpp.OCDeclaratorSymbolImpl;
import com.jetbrains.cidr.lang.symbols.cpp.OCFunctionSymbol;
import com.jetbrains.cidr.lang.types.OCFunctionType;
import com.jetbrains.cidr.lang.types.OCType;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class OCDeclaratorImpl extends OCSymbolDeclaratorImpl implements OCDeclarator {
  private final @NotNull OCSymbolKind myKind;
  private final @NotNull OCType myType;

  public OCDeclaratorImpl(@NotNull OCSymbolKind kind, @NotNull OCType type, PsiElement... children) {
    super(children);
    myKind = kind;
    myType = type;
  }

  @Override
  @NotNull
  public OCSymbol getSymbol() {
    // A declarator of function type still carries the kind it was given, such as VARIABLE, rather
    // than a function kind.
    if (myType instanceof OCFunctionType functionType) {
      return new OCFunctionSymbol(getVirtualFile(), getTextOffset(), null, getQualifiedName(), Collections.emptyList(),
                                  Collections.emptyList(), 0, 0, Collections.emptyList(), functionType, Collections.emptyList(),
                                  myKind, OCVisibility.PUBLIC);
    }
    return new OCDeclaratorSymbolImpl(getVirtualFile(), getTextOffset(), null, getQualifiedName(), Collections.emptyList(), myType,
                                      myKind, null, Collections.emptyList(), Collections.emptyList(), 0, 0, null, null);
  }
}
