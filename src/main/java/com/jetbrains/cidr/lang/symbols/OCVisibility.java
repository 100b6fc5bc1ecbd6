/*
 * Symbol visibility; PUBLIC is its only value and is what the function symbols here use.
 */
package com.jetbrains.cidr.lang.symbols;

public enum OCVisibility {
  PUBLIC
}
