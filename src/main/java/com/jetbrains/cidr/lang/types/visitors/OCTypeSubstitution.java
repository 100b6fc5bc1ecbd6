/*
 * Replaces template parameter types with concrete types from a fixed map. Reference and function
 * types are rebuilt around the replaced parts.
 */
package com.jetbrains.cidr.lang.types.visitors;

import com.jetbrains.cidr.lang.symbols.OCTypeParameterSymbol;
import com.jetbrains.cidr.lang.types.OCCppReferenceType;
import com.jetbrains.cidr.lang.types.OCFunctionType;
import com.jetbrains.cidr.lang.types.OCType;
import com.jetbrains.cidr.lang.types.OCTypeParameterType;

import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public final class OCTypeSubstitution {
  private final @NotNull Map<OCTypeParameterSymbol, OCType> myTypes;

  public OCTypeSubstitution(@NotNull Map<OCTypeParameterSymbol, OCType> types) {
    myTypes = types;
  }

  @NotNull
  public OCType substitute(@NotNull OCType type) {
    if (type instanceof OCTypeParameterType parameterType) {
      // A parameter that is not in the map comes back unchanged, so a partial map leaves the other
      // parameters in place.
      return myTypes.getOrDefault(parameterType.getSymbol(), type);
    }
    if (type instanceof OCCppReferenceType referenceType) {
      // The rvalue flag is kept. With T mapped to int, "T &&" becomes "int &&".
      return OCCppReferenceType.to(substitute(referenceType.getRefType()), referenceType.isRValue(), false, false);
    }
    if (type instanceof OCFunctionType functionType) {
      return new OCFunctionType(substitute(functionType.getReturnType()),
                                functionType.getParameterTypes().stream().map(this::substitute).collect(Collectors.toList()));
    }
    // Any other type, struct types included, is returned as is, and its contents are not visited.
    return type;
  }
}
