/*
 * Call-expression contract: an optional expression naming the called function, and the argument
 * expressions, which are never null.
 */
package com.jetbrains.cidr.lang.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OCCallExpression extends OCExpression {
  @Nullable
  OCExpression getFunctionReferenceExpression();

  @NotNull
  List<OCExpression> getArguments();
}
