/*
 * Builds synthetic function symbols for the special members a struct gets implicitly. One
 * constructor takes declarators and rebuilds each as an unnamed synthetic parameter that keeps
 * only its type and initializer. The other takes a Kind and picks the parameter list: none for the
 * default constructor and destructor, one reference parameter for copy and move. Both pass the
 * struct's name, with "~" in front for DefaultDtor, and the struct's type as return type to the
 * parent constructor. Both also pass the kind CPP_CONSTRUCTOR_DECLARATION, including for the
 * destructor.
 */
package com.jetbrains.cidr.lang.resolve;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.symbols.OCQualifiedName;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.cpp.OCDeclaratorSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCDeclaratorSymbolImpl;
import com.jetbrains.cidr.lang.symbols.cpp.OCStructSymbol;
import com.jetbrains.cidr.lang.symbols.expression.OCExpressionSymbol;
import com.jetbrains.cidr.lang.types.OCCppReferenceType;
import com.jetbrains.cidr.lang.types.OCType;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OCCompilerGeneratedConstructorSymbol extends OCCompilerGeneratedFunctionSymbol {
  /**
   * Each declarator is replaced by a new parameter symbol, so the originals' names and other
   * properties are dropped while order is kept; an empty list yields a symbol with no parameters.
   */
  public OCCompilerGeneratedConstructorSymbol(@NotNull final OCStructSymbol struct,
                                              @NotNull final List<OCDeclaratorSymbol> parameterSymbols) {
    super(
      struct,
      struct.getName(),
      struct.getType(),
      struct.getTemplateParameters(),
      parameterSymbols
        .stream()
        .map(s -> createParameterSymbol(s.getType(), s.getInitializerExpression()))
        .collect(Collectors.toList()),
      OCSymbolKind.CPP_CONSTRUCTOR_DECLARATION
    );
  }

  /**
   * For a struct S: CopyCtor gives "S" taking a const lvalue reference to S, MoveCtor gives "S"
   * taking an rvalue reference to S, DefaultCtor gives "S" and DefaultDtor gives "~S", both with
   * no parameters.
   */
  public OCCompilerGeneratedConstructorSymbol(@NotNull OCStructSymbol struct,
                                              @NotNull Kind kind,
                                              @NotNull Project project) {
    super(struct,
          (kind == Kind.DefaultDtor ? "~" : "") + struct.getName(),
          struct.getType(),
          struct.getTemplateParameters(),
          requireParameter(kind)
          ? Collections.singletonList(createParameterSymbol(getParamType(struct, kind, project), null))
          : Collections.emptyList(),
          OCSymbolKind.CPP_CONSTRUCTOR_DECLARATION);
  }

  /**
   * True for CopyCtor and MoveCtor, false for DefaultCtor and DefaultDtor.
   */
  private static boolean requireParameter(@NotNull Kind kind) {
    return !(kind == Kind.DefaultCtor || kind == Kind.DefaultDtor);
  }

  /**
   * The symbol is named "<unnamed>", has kind PARAMETER and carries the IS_SYNTHETIC property
   * ordinal; the initializer is null when built from a Kind.
   */
  private static OCDeclaratorSymbol createParameterSymbol(@NotNull OCType type, @Nullable OCExpressionSymbol initializer) {
    return new OCDeclaratorSymbolImpl(null,
                                      Long.MAX_VALUE, null,
                                      OCQualifiedName.interned("<unnamed>"),
                                      Collections.emptyList(),
                                      type,
                                      OCSymbolKind.PARAMETER,
                                      initializer,
                                      Collections.emptyList(),
                                      Collections.emptyList(),
                                      OCDeclaratorSymbol.Property.IS_SYNTHETIC.ordinal(), 0, null, null);
  }

  private static OCType getParamType(@NotNull OCStructSymbol struct, @NotNull Kind kind, @NotNull Project project) {
    switch (kind) {
      case CopyCtor:
        // The struct type is cloned with a const modifier before the reference is built, so the
        // original type is not altered.
        return OCCppReferenceType.to(struct.getType().cloneWithConstModifier(project), false, false, false);
      case MoveCtor:
        return OCCppReferenceType.rvalue(struct.getType());
      default:
        // Reached only for DefaultCtor or DefaultDtor, which the Kind constructor never sends
        // here.
        throw new UnsupportedOperationException("No parameter type for " + kind);
    }
  }

  public enum Kind { DefaultCtor, DefaultDtor, CopyCtor, MoveCtor }
}
