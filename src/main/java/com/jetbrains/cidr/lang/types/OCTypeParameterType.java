/*
 * The type of a template parameter. It prints the parameter symbol's name and exposes that symbol
 * so OCTypeSubstitution can use it as a map key.
 */
package com.jetbrains.cidr.lang.types;

import com.jetbrains.cidr.lang.symbols.OCTypeParameterSymbol;

import org.jetbrains.annotations.NotNull;

public class OCTypeParameterType extends OCType {
  private final @NotNull OCTypeParameterSymbol mySymbol;

  public OCTypeParameterType(@NotNull OCTypeParameterSymbol symbol) {
    mySymbol = symbol;
  }

  @NotNull
  public OCTypeParameterSymbol getSymbol() {
    return mySymbol;
  }

  @Override
  @NotNull
  protected String getNameWithoutModifiers() {
    return mySymbol.getName();
  }
}
