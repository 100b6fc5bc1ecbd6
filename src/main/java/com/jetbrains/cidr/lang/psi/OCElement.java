/*
 * Common base of the language's PSI element interfaces; adds nothing to PsiElement.
 */
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

public interface OCElement extends PsiElement {
}
