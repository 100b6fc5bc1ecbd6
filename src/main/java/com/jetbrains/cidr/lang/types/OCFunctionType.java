/*
 * A function type built from a return type and ordered parameter types.
 */
package com.jetbrains.cidr.lang.types;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class OCFunctionType extends OCType {
  private final @NotNull OCType myReturnType;
  private final @NotNull List<OCType> myParameterTypes;

  public OCFunctionType(@NotNull OCType returnType, @NotNull List<OCType> parameterTypes) {
    myReturnType = returnType;
    myParameterTypes = parameterTypes;
  }

  @NotNull
  public OCType getReturnType() {
    return myReturnType;
  }

  @NotNull
  public List<OCType> getParameterTypes() {
    return myParameterTypes;
  }

  @Override
  @NotNull
  protected String getNameWithoutModifiers() {
    // A return type S with parameters S and S gives "S (S, S)". With no parameters the collector
    // still emits the parentheses, giving "S ()".
    return myReturnType.getName() + myParameterTypes.stream().map(OCType::getName).collect(Collectors.joining(", ", " (", ")"));
  }
}
