/*
 * A symbol for a struct-like declaration that stores its template parameters and a kind. getType
 * wraps the symbol in an OCStructType, which reads that kind to tell enums and enum classes apart.
 * The base constructor always receives a null parent, so these symbols never sit under another
 * symbol.
 */
package com.jetbrains.cidr.lang.symbols.cpp;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.symbols.OCQualifiedName;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.OCTypeParameterSymbol;
import com.jetbrains.cidr.lang.types.OCStructType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OCStructSymbol extends OCSymbolWithQualifiedName {
  private final @NotNull List<OCTypeParameterSymbol> myTemplateParameters;

  public OCStructSymbol(@Nullable VirtualFile file,
                        long complexOffset,
                        @NotNull OCQualifiedName qualifiedName,
                        @NotNull OCSymbolKind kind,
                        @NotNull List<OCTypeParameterSymbol> templateParameters) {
    super(file, complexOffset, null, qualifiedName, kind);
    myTemplateParameters = templateParameters;
  }

  @Override
  @NotNull
  public OCStructType getType() {
    // A new object is built on every call. Neither OCStructType nor OCType overrides equals, so
    // the results of two calls are not equal to each other.
    return new OCStructType(this);
  }

  @NotNull
  public List<OCTypeParameterSymbol> getTemplateParameters() {
    return myTemplateParameters;
  }
}
