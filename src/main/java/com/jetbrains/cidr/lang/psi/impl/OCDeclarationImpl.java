/*
 * Declaration built from ordered children, from which it picks its declarators and type element by
 * type, looking only at direct children.
 */
package com.jetbrains.cidr.lang.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.jetbrains.cidr.lang.psi.OCDeclaration;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.psi.OCTypeElement;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OCDeclarationImpl extends PsiElementBase implements OCDeclaration {
  public OCDeclarationImpl(PsiElement... children) {
    super(children);
  }

  @Override
  @NotNull
  public List<OCDeclarator> getDeclarators() {
    // For "S s;" built as type element, space, declarator, semicolon, this holds the one
    // declarator; "struct S {};" has no declarator child and gives an empty list.
    return Arrays.stream(getChildren()).filter(OCDeclarator.class::isInstance).map(OCDeclarator.class::cast).collect(Collectors.toList());
  }

  @Override
  @Nullable
  public OCTypeElement getTypeElement() {
    // The first type element in child order, or null when there is none.
    return (OCTypeElement)Arrays.stream(getChildren()).filter(OCTypeElement.class::isInstance).findFirst().orElse(null);
  }
}
