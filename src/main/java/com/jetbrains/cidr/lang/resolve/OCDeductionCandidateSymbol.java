/*
 * Models the candidate functions used for C++ class template argument deduction. Four factories
 * build one from a constructor, from a deduction guide, as a default candidate with no parameters,
 * or as a copy candidate taking the struct's type. Each is a compiler-generated function named
 * after the struct, with kind CPP_CTAD_DEDUCTION_CANDIDATE, returning the struct's type or, for
 * guides, the guided type. A private Kind, kept through substitution, decides whether the struct's
 * template parameters are prepended to the candidate's own and which parameters count as CTAD
 * parameters.
 */
package com.jetbrains.cidr.lang.resolve;

import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.lang.symbols.OCQualifiedName;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.OCTypeParameterSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCDeclaratorSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCDeclaratorSymbolImpl;
import com.jetbrains.cidr.lang.symbols.cpp.OCDeductionGuideSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCFunctionSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCStructSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCSymbolWithQualifiedName;
import com.jetbrains.cidr.lang.types.OCType;
import com.jetbrains.cidr.lang.types.visitors.OCTypeSubstitution;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OCDeductionCandidateSymbol extends OCCompilerGeneratedFunctionSymbol {
  /**
   * The single unnamed parameter has the struct's type itself, not a reference, and the candidate
   * has no template parameters of its own.
   */
  @NotNull
  public static OCDeductionCandidateSymbol createCopyDeductionCandidate(@NotNull OCStructSymbol struct) {
    return new OCDeductionCandidateSymbol(
      struct,
      struct.getType(),
      Collections.emptyList(),
      Collections.singletonList(createParameterSymbol(struct.getType())),
      Kind.CopyDeductionCandidate
    );
  }

  /**
   * Neither parameters nor template parameters of its own; getTemplateParameters still adds the
   * struct's.
   */
  @NotNull
  public static OCDeductionCandidateSymbol createDefaultDeductionCandidate(@NotNull OCStructSymbol struct) {
    return new OCDeductionCandidateSymbol(
      struct,
      struct.getType(),
      Collections.emptyList(),
      Collections.emptyList(),
      Kind.DefaultDeductionCandidate
    );
  }

  /**
   * Passes the constructor's template parameters and parameter symbols as returned, names
   * included, instead of building synthetic ones.
   */
  @NotNull
  public static OCDeductionCandidateSymbol createFromConstructor(@NotNull OCStructSymbol struct,
                                                                 @NotNull OCFunctionSymbol constructor) {
    return new OCDeductionCandidateSymbol(
      struct,
      struct.getType(),
      constructor.getTemplateParameters(),
      constructor.getParameterSymbols(),
      Kind.FromConstructor
    );
  }

  /**
   * The return type is the guide's guided type, not the struct's type, and only the guide's
   * template parameters are used.
   */
  @NotNull
  public static OCDeductionCandidateSymbol createFromDeductionGuide(@NotNull OCStructSymbol struct, @NotNull OCDeductionGuideSymbol guide) {
    return new OCDeductionCandidateSymbol(
      struct,
      guide.getGuidedType(),
      guide.getTemplateParameters(),
      guide.getParameterSymbols(),
      Kind.FromDeductionGuide
    );
  }

  private enum Kind { FromConstructor, FromDeductionGuide, DefaultDeductionCandidate, CopyDeductionCandidate }

  /**
   * Set by both constructors and read by the predicates and the two template parameter methods.
   */
  private final Kind myKind;

  public OCDeductionCandidateSymbol(@NotNull OCDeductionCandidateSymbol origin,
                                    @NotNull OCTypeSubstitution substitution,
                                    @Nullable OCSymbolWithQualifiedName parent) {
    super(origin, substitution, parent);
    // Copying the kind keeps isCopyDeductionCandidate, isFromDeductionGuide and the template
    // parameter lists the same after substitution.
    this.myKind = origin.myKind;
  }

  private OCDeductionCandidateSymbol(@NotNull OCStructSymbol struct,
                                     @NotNull OCType returnType,
                                     @NotNull List<OCTypeParameterSymbol> templateParameters,
                                     @NotNull List<OCDeclaratorSymbol> parameterSymbols,
                                     @NotNull Kind kind) {
    super(struct, struct.getName(), returnType, templateParameters, parameterSymbols, OCSymbolKind.CPP_CTAD_DEDUCTION_CANDIDATE);
    this.myKind = kind;
  }

  /**
   * Same unnamed synthetic parameter shape as the constructor symbol uses, always without an
   * initializer.
   */
  private static OCDeclaratorSymbol createParameterSymbol(@NotNull OCType type) {
    return new OCDeclaratorSymbolImpl(
      null, Long.MAX_VALUE,
      null,
      OCQualifiedName.interned("<unnamed>"),
      Collections.emptyList(),
      type,
      OCSymbolKind.PARAMETER,
      null,
      Collections.emptyList(),
      Collections.emptyList(),
      OCDeclaratorSymbol.Property.IS_SYNTHETIC.ordinal(), 0, null, null
    );
  }

  /**
   * True for every kind, including candidates built from deduction guides.
   */
  @Override
  public boolean isCppConstructor() {
    return true;
  }

  public boolean isCopyDeductionCandidate() {
    return myKind == Kind.CopyDeductionCandidate;
  }

  public boolean isFromDeductionGuide() {
    return myKind == Kind.FromDeductionGuide;
  }

  @Override
  @NotNull
  public List<OCTypeParameterSymbol> getTemplateParameters() {
    // Struct parameters come first: for a struct template with parameter T and a constructor
    // template with parameter U, the result is [T, U]; for a guide-derived candidate it is the
    // guide's list alone.
    return myKind == Kind.FromDeductionGuide
           ? super.getTemplateParameters()
           : ContainerUtil.concat(((OCStructSymbol)getParent()).getTemplateParameters(), super.getTemplateParameters());
  }

  @NotNull
  public List<OCTypeParameterSymbol> getCTADParameters() {
    // With the same struct this returns [T] for the three non-guide kinds and an empty list for
    // guide-derived candidates.
    return myKind == Kind.FromDeductionGuide
           ? Collections.emptyList()
           : ((OCStructSymbol)getParent()).getTemplateParameters();
  }
}
