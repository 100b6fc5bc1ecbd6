/*
 * The type of a struct-like symbol. It prints the symbol's name and reports enum or enum class
 * from the symbol's kind, so any other kind answers false to both.
 */
package com.jetbrains.cidr.lang.types;

import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.cpp.OCStructSymbol;

import org.jetbrains.annotations.NotNull;

public class OCStructType extends OCType {
  private final @NotNull OCStructSymbol myStruct;

  public OCStructType(@NotNull OCStructSymbol struct) {
    myStruct = struct;
  }

  public boolean isEnum() {
    return myStruct.getKind() == OCSymbolKind.ENUM;
  }

  public boolean isEnumClass() {
    return myStruct.getKind() == OCSymbolKind.ENUM_CLASS;
  }

  @Override
  @NotNull
  protected String getNameWithoutModifiers() {
    return myStruct.getName();
  }
}
