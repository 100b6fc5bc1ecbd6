/*
 * Function symbol for a C++ deduction guide: kind is always CPP_DEDUCTION_GUIDE, visibility
 * PUBLIC, with no parent, attributes, exception specification or default values. The deduced type
 * is read back as the return type of its function type.
 */
package com.jetbrains.cidr.lang.symbols.cpp;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.symbols.OCQualifiedName;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.OCTypeParameterSymbol;
import com.jetbrains.cidr.lang.symbols.OCVisibility;
import com.jetbrains.cidr.lang.types.OCFunctionType;
import com.jetbrains.cidr.lang.types.OCType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OCDeductionGuideSymbol extends OCFunctionSymbol {
  public OCDeductionGuideSymbol(@Nullable VirtualFile file,
                                long complexOffset,
                                @NotNull OCQualifiedName qualifiedName,
                                @NotNull List<OCTypeParameterSymbol> templateParameters,
                                @NotNull OCFunctionType type) {
    super(file, complexOffset, null, qualifiedName, templateParameters, Collections.emptyList(), 0, 0, Collections.emptyList(),
          type, Collections.emptyList(), OCSymbolKind.CPP_DEDUCTION_GUIDE, OCVisibility.PUBLIC);
  }

  @NotNull
  public OCType getGuidedType() {
    // For a guide "S(int) -> S<int>" this is S<int>, the type after the arrow.
    return getType().getReturnType();
  }
}
