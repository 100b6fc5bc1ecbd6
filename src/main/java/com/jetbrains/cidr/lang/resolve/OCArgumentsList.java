/*
 * Wraps an argument list without copying it, so later changes to the given list show through
 * getArguments.
 */
package com.jetbrains.cidr.lang.resolve;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class OCArgumentsList<T> {
  private final @NotNull List<T> myArguments;

  public OCArgumentsList(@NotNull List<T> arguments) {
    myArguments = arguments;
  }

  @NotNull
  public List<T> getArguments() {
    return myArguments;
  }
}
