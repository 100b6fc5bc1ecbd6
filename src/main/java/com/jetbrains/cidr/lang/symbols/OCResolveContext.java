/*
 * Stateless resolve context; forPsi, the only way to obtain one, returns a new instance on each
 * call.
 */
package com.jetbrains.cidr.lang.symbols;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public final class OCResolveContext {
  private OCResolveContext() {
  }

  @NotNull
  public static OCResolveContext forPsi(@NotNull PsiElement context) {
    return new OCResolveContext();
  }
}
