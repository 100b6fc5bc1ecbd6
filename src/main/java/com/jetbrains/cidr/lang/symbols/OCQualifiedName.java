/*
 * Interned name wrapper: the private constructor forces every instance through interned, whose
 * computeIfAbsent gives one instance per distinct string even across threads, so equal names are
 * the same object. Entries are never removed.
 */
package com.jetbrains.cidr.lang.symbols;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class OCQualifiedName {
  private static final Map<String, OCQualifiedName> ourInterned = new ConcurrentHashMap<>();
  private final String myName;

  private OCQualifiedName(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static OCQualifiedName interned(@NotNull String name) {
    return ourInterned.computeIfAbsent(name, OCQualifiedName::new);
  }

  @NotNull
  public String getName() {
    return myName;
  }
}
