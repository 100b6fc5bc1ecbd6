/*
 * Objective-C class declaration element that builds a new interface symbol on each getSymbol call
 * from its file, text offset, first identifier name and whether it is only a predeclaration.
 */
package com.jetbrains.cidr.lang.psi.impl;

import com.intellij.psi.PsiElement;
import com.jetbrains.cidr.lang.symbols.objc.OCInterfaceSymbol;

import org.jetbrains.annotations.NotNull;

public class OCObjCClassDeclarationImpl extends OCSymbolDeclaratorImpl {
  private final boolean myPredeclaration;

  public OCObjCClassDeclarationImpl(boolean predeclaration, PsiElement... children) {
    super(children);
    myPredeclaration = predeclaration;
  }

  @Override
  @NotNull
  public OCInterfaceSymbol getSymbol() {
    return new OCInterfaceSymbol(getVirtualFile(), getTextOffset(), getQualifiedName(), myPredeclaration);
  }
}
