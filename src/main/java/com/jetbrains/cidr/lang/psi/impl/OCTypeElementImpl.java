/*
 * Type element that only contains its children, such as a struct declaration or a reference to a
 * type name.
 */
package com.jetbrains.cidr.lang.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.jetbrains.cidr.lang.psi.OCTypeElement;

public class OCTypeElementImpl extends PsiElementBase implements OCTypeElement {
  public OCTypeElementImpl(PsiElement... children) {
    super(children);
  }
}
