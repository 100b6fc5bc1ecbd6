/*
 * Symbol contract for declarators: getType narrowed to non-null, plus an optional initializer
 * expression; Property lists declarator flags, here only IS_SYNTHETIC.
 */
package com.jetbrains.cidr.lang.symbols.cpp;

import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.expression.OCExpressionSymbol;
import com.jetbrains.cidr.lang.types.OCType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OCDeclaratorSymbol extends OCSymbol {
  @Override
  @NotNull
  OCType getType();

  @Nullable
  OCExpressionSymbol getInitializerExpression();

  enum Property { IS_SYNTHETIC }
}
