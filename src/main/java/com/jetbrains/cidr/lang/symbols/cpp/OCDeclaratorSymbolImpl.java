/*
 * Declarator symbol, such as a variable or parameter, keeping a non-null type and an optional
 * initializer on top of the qualified-name base, which takes its file, offset, parent, name and
 * kind.
 */
package com.jetbrains.cidr.lang.symbols.cpp;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.symbols.OCQualifiedName;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.expression.OCExpressionSymbol;
import com.jetbrains.cidr.lang.types.OCType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OCDeclaratorSymbolImpl extends OCSymbolWithQualifiedName implements OCDeclaratorSymbol {
  private final @NotNull OCType myType;
  private final @Nullable OCExpressionSymbol myInitializer;

  public OCDeclaratorSymbolImpl(@Nullable VirtualFile file,
                                long complexOffset,
                                @Nullable OCSymbolWithQualifiedName parent,
                                @NotNull OCQualifiedName qualifiedName,
                                @NotNull List<String> attributes,
                                @NotNull OCType type,
                                @NotNull OCSymbolKind kind,
                                @Nullable OCExpressionSymbol initializer,
                                @NotNull List<OCExpressionSymbol> arraySizes,
                                @NotNull List<String> qualifiers,
                                int properties,
                                int bitFieldWidth,
                                @Nullable OCExpressionSymbol bitFieldExpression,
                                @Nullable String documentation) {
    // The offset is a long; getParameterSymbols in OCFunctionSymbol passes Long.MAX_VALUE with a
    // null file.
    super(file, complexOffset, parent, qualifiedName, kind);
    myType = type;
    myInitializer = initializer;
  }

  @Override
  @NotNull
  public OCType getType() {
    // Returned as stored, so the non-null contract rests on the non-null constructor argument.
    return myType;
  }

  @Override
  @Nullable
  public OCExpressionSymbol getInitializerExpression() {
    // Null when there is no initializer, as for every symbol OCDeclaratorImpl builds.
    return myInitializer;
  }
}
