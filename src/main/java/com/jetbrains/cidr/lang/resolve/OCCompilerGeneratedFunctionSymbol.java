/*
 * Base symbol for functions the compiler provides rather than the source declares. The file,
 * complex offset and parent all come from the owning struct, and the name is interned. The
 * function type is built from the given return type and the parameter types in order, default
 * values are derived from the parameter symbols, and visibility is always PUBLIC. A second
 * constructor makes a substituted copy of a deduction candidate. Navigation yields a virtual PSI
 * element, unwrap maps such symbols back to their struct, and equality extends the superclass
 * check with template parameters, signature and kind.
 */
package com.jetbrains.cidr.lang.resolve;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.psi.OCElement;
import com.jetbrains.cidr.lang.symbols.OCQualifiedName;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.OCTypeParameterSymbol;
import com.jetbrains.cidr.lang.symbols.OCVisibility;
import com.jetbrains.cidr.lang.symbols.cpp.OCDeclaratorSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCFunctionSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCStructSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCSymbolWithQualifiedName;
import com.jetbrains.cidr.lang.types.OCFunctionType;
import com.jetbrains.cidr.lang.types.OCType;
import com.jetbrains.cidr.lang.types.OCTypeUtils;
import com.jetbrains.cidr.lang.types.visitors.OCTypeSubstitution;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OCCompilerGeneratedFunctionSymbol extends OCFunctionSymbol {
  public OCCompilerGeneratedFunctionSymbol(@NotNull final OCStructSymbol struct,
                                           @NotNull final String name,
                                           @NotNull final OCType returnType,
                                           @NotNull final List<OCTypeParameterSymbol> templateParameters,
                                           @NotNull final List<OCDeclaratorSymbol> parameterSymbols, @NotNull OCSymbolKind symbolKind) {
    // The literal zeros and empty lists fill superclass arguments that this class does not derive
    // from the struct or parameters.
    super(
      struct.getContainingFile(),
      struct.getComplexOffset(),
      struct,
      OCQualifiedName.interned(name),
      templateParameters,
      Collections.emptyList(),
      0,
      0,
      Collections.emptyList(),
      new OCFunctionType(
        returnType,
        parameterSymbols.stream().map(OCSymbol::getType).collect(Collectors.toList())
      ),
      OCTypeUtils.getDefaultValues(false, parameterSymbols),
      symbolKind,
      OCVisibility.PUBLIC
    );
  }

  /**
   * Delegates wholly to the superclass; the parent may differ from the origin's.
   */
  public OCCompilerGeneratedFunctionSymbol(@NotNull OCDeductionCandidateSymbol origin,
                                           @NotNull OCTypeSubstitution substitution,
                                           @Nullable OCSymbolWithQualifiedName parent) {
    super(origin, substitution, parent);
  }

  /**
   * Null and symbols of other classes come back unchanged, while a compiler-generated function
   * comes back as its owning struct.
   */
  @Nullable
  public static OCSymbol unwrap(@Nullable OCSymbol symbol) {
    return symbol instanceof OCCompilerGeneratedFunctionSymbol
           ? ((OCCompilerGeneratedFunctionSymbol)symbol).getStruct()
           : symbol;
  }

  /**
   * No declaration exists in source, so a new virtual element wrapping this symbol is created on
   * every call.
   */
  @Override
  @Nullable
  public OCElement locateDefinition(@NotNull Project project) {
    return new OCCompilerGeneratedVirtualPsiElement(this, project);
  }

  @Override
  public boolean isSynthetic() {
    return true;
  }

  /**
   * Relies on the parent being an OCStructSymbol; the cast throws ClassCastException otherwise.
   */
  @NotNull
  public OCStructSymbol getStruct() {
    return (OCStructSymbol)getParent();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Runtime classes must match exactly, so a constructor symbol never equals a deduction
    // candidate even with an identical signature.
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;
    OCFunctionSymbol symbol = (OCFunctionSymbol)o;
    // Parameter names are ignored, so synthetic "<unnamed>" parameters compare by type alone.
    return Objects.equals(getTemplateParameters(), symbol.getTemplateParameters()) &&
           Objects.equals(getSignatureWithoutParamNames(), symbol.getSignatureWithoutParamNames()) &&
           getKind() == symbol.getKind();
  }

  @Override
  public int hashCode() {
    // Hashes the same fields equals compares, so equal symbols get equal hash codes.
    return Objects.hash(super.hashCode(), getTemplateParameters(), getSignatureWithoutParamNames(), getKind());
  }
}
