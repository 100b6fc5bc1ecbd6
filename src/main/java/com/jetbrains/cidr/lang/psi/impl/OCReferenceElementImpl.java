/*
 * Reference element that is its own PSI reference over its whole text, with two static helpers for
 * calls: one recovers the arguments when the reference is the callee of a call, the other picks a
 * compiler-generated struct constructor whose parameter count fits those arguments.
 */
package com.jetbrains.cidr.lang.psi.impl;

import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.jetbrains.cidr.lang.psi.OCCallExpression;
import com.jetbrains.cidr.lang.psi.OCExpression;
import com.jetbrains.cidr.lang.psi.OCReferenceElement;
import com.jetbrains.cidr.lang.resolve.OCArgumentsList;
import com.jetbrains.cidr.lang.resolve.OCCompilerGeneratedConstructorSymbol;
import com.jetbrains.cidr.lang.symbols.OCResolveContext;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCStructSymbol;
import com.jetbrains.cidr.lang.types.OCStructType;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OCReferenceElementImpl extends PsiElementBase implements OCReferenceElement {
  /**
   * Kinds are tried in this order, so copy is preferred to move when both fit.
   */
  private static final OCCompilerGeneratedConstructorSymbol.Kind[] CONSTRUCTOR_KINDS = {
    OCCompilerGeneratedConstructorSymbol.Kind.DefaultCtor,
    OCCompilerGeneratedConstructorSymbol.Kind.CopyCtor,
    OCCompilerGeneratedConstructorSymbol.Kind.MoveCtor
  };

  public OCReferenceElementImpl(PsiElement... children) {
    super(children);
  }

  @Override
  @NotNull
  public PsiElement getElement() {
    return this;
  }

  @Override
  @NotNull
  public TextRange getRangeInElement() {
    // Starts at 0 and ends at the text length, e.g. 0..1 for "S".
    return new TextRange(0, getTextLength());
  }

  public static boolean findArgumentsFromContext(@NotNull OCReferenceElement reference,
                                                 @NotNull OCResolveContext context,
                                                 @NotNull Ref<List<OCExpression>> argsRef,
                                                 @NotNull Ref<OCArgumentsList<OCExpression>> argumentsRef) {
    // Only the identical object returned as the call's function reference qualifies: in S(s) the S
    // reference yields arguments [s], while s, being an argument, returns false and leaves both
    // refs unset.
    if (!(reference.getParent() instanceof OCCallExpression call) || call.getFunctionReferenceExpression() != reference) return false;
    argsRef.set(call.getArguments());
    argumentsRef.set(new OCArgumentsList<>(call.getArguments()));
    return true;
  }

  @Nullable
  public static OCSymbol resolveToConstructors(@NotNull OCReferenceElement reference,
                                               @NotNull Collection<OCStructSymbol> structs,
                                               @NotNull OCStructType type,
                                               @NotNull OCArgumentsList<OCExpression> arguments,
                                               @NotNull OCResolveContext context) {
    // Structs in iteration order, then kinds in CONSTRUCTOR_KINDS order; the first constructor
    // whose parameter type count equals the argument count wins, so with one argument and
    // one-parameter copy and move constructors, copy is returned. No match or no structs gives
    // null.
    for (OCStructSymbol struct : structs) {
      for (OCCompilerGeneratedConstructorSymbol.Kind kind : CONSTRUCTOR_KINDS) {
        OCCompilerGeneratedConstructorSymbol constructor = new OCCompilerGeneratedConstructorSymbol(struct, kind, reference.getProject());
        if (constructor.getType().getParameterTypes().size() == arguments.getArguments().size()) return constructor;
      }
    }
    return null;
  }
}
