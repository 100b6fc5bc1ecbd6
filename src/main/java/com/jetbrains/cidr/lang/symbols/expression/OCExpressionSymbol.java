/*
 * Holds the source text of an expression as an immutable value with record equality.
 */
package com.jetbrains.cidr.lang.symbols.expression;

import org.jetbrains.annotations.NotNull;

public record OCExpressionSymbol(@NotNull String text) {
}
