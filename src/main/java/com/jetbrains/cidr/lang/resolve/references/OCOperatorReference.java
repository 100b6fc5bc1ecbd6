/*
 * Reference bound to a fixed element and sub-range, both given at construction and returned
 * unchanged.
 */
package com.jetbrains.cidr.lang.resolve.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public class OCOperatorReference implements PsiReference {
  private final @NotNull PsiElement myElement;
  private final @NotNull TextRange myRange;

  /**
   * The range is relative to the element's start, per PsiReference's getRangeInElement convention.
   */
  public OCOperatorReference(@NotNull PsiElement element, @NotNull TextRange rangeInElement) {
    myElement = element;
    myRange = rangeInElement;
  }

  @Override
  @NotNull
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  @NotNull
  public TextRange getRangeInElement() {
    return myRange;
  }
}
