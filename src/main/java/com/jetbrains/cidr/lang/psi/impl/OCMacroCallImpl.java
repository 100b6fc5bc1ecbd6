/*
 * Macro call PSI element that holds the children it is given and adds no behaviour of its own.
 */
package com.jetbrains.cidr.lang.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.jetbrains.cidr.lang.psi.OCMacroCall;

public class OCMacroCallImpl extends PsiElementBase implements OCMacroCall {
  public OCMacroCallImpl(PsiElement... children) {
    super(children);
  }
}
