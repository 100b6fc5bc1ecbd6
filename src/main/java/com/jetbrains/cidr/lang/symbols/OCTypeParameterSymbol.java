/*
 * Template type parameter symbol holding only its name; its type is never null, since each getType
 * call wraps this symbol in a new OCTypeParameterType.
 */
package com.jetbrains.cidr.lang.symbols;

import com.jetbrains.cidr.lang.types.OCType;
import com.jetbrains.cidr.lang.types.OCTypeParameterType;

import org.jetbrains.annotations.NotNull;

public final class OCTypeParameterSymbol implements OCSymbol {
  private final String myName;

  public OCTypeParameterSymbol(@NotNull String name) {
    myName = name;
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  @NotNull
  public OCType getType() {
    return new OCTypeParameterType(this);
  }
}
