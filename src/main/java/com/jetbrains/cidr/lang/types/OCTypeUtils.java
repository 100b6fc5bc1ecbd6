/*
 * Static helpers for types. getDefaultValues returns one entry per parameter, in parameter order,
 * holding that parameter's initializer expression. An empty parameter list gives an empty list.
 */
package com.jetbrains.cidr.lang.types;

import com.jetbrains.cidr.lang.symbols.cpp.OCDeclaratorSymbol;
import com.jetbrains.cidr.lang.symbols.expression.OCExpressionSymbol;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class OCTypeUtils {
  private OCTypeUtils() {
  }

  @NotNull
  public static List<OCExpressionSymbol> getDefaultValues(boolean evaluate, @NotNull List<? extends OCDeclaratorSymbol> parameters) {
    List<OCExpressionSymbol> result = new ArrayList<>();
    for (OCDeclaratorSymbol parameter : parameters) {
      result.add(parameter.getInitializerExpression());
    }
    return result;
  }
}
