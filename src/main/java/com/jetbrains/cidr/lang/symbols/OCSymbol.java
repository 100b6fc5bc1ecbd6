/*
 * Symbol contract: the name is never null, while the type may be null and needs a check.
 */
package com.jetbrains.cidr.lang.symbols;

import com.jetbrains.cidr.lang.types.OCType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OCSymbol {
  @NotNull
  String getName();

  @Nullable
  OCType getType();
}
