/*
 * Declaration contract: its declarators, never null, and an optional type element.
 */
package com.jetbrains.cidr.lang.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OCDeclaration extends OCElement {
  @NotNull
  List<OCDeclarator> getDeclarators();

  @Nullable
  OCTypeElement getTypeElement();
}
