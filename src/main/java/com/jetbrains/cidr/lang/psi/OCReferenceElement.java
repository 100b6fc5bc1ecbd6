/*
 * Expression that is also its own PSI reference, so getElement can return itself.
 */
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiReference;

public interface OCReferenceElement extends OCExpression, PsiReference {
}
