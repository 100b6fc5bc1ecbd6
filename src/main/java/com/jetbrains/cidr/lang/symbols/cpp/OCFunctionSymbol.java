/*
 * Function symbol keeping a function type, template parameters and positional default values on
 * top of the qualified-name base. It is built from parts or derived from another function symbol
 * by a type substitution; parameter symbols are made from the type on request, and operator and
 * constructor checks use the name and the kind.
 */
package com.jetbrains.cidr.lang.symbols.cpp;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.symbols.OCQualifiedName;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.OCTypeParameterSymbol;
import com.jetbrains.cidr.lang.symbols.OCVisibility;
import com.jetbrains.cidr.lang.symbols.expression.OCExpressionSymbol;
import com.jetbrains.cidr.lang.types.OCFunctionType;
import com.jetbrains.cidr.lang.types.OCType;
import com.jetbrains.cidr.lang.types.visitors.OCTypeSubstitution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OCFunctionSymbol extends OCSymbolWithQualifiedName {
  private final @NotNull List<OCTypeParameterSymbol> myTemplateParameters;
  private final @NotNull OCFunctionType myType;
  private final @NotNull List<OCExpressionSymbol> myDefaultValues;

  public OCFunctionSymbol(@Nullable VirtualFile file,
                          long complexOffset,
                          @Nullable OCSymbolWithQualifiedName parent,
                          @NotNull OCQualifiedName qualifiedName,
                          @NotNull List<OCTypeParameterSymbol> templateParameters,
                          @NotNull List<String> attributes,
                          int properties,
                          int modifiers,
                          @NotNull List<String> exceptionSpecification,
                          @NotNull OCFunctionType type,
                          @NotNull List<OCExpressionSymbol> defaultValues,
                          @NotNull OCSymbolKind kind,
                          @NotNull OCVisibility visibility) {
    super(file, complexOffset, parent, qualifiedName, kind);
    myTemplateParameters = templateParameters;
    myType = type;
    myDefaultValues = defaultValues;
  }

  public OCFunctionSymbol(@NotNull OCFunctionSymbol origin,
                          @NotNull OCTypeSubstitution substitution,
                          @Nullable OCSymbolWithQualifiedName parent) {
    // Identity comes from origin, with the name re-interned from origin.getName(); the given
    // parent replaces origin's.
    super(origin.getContainingFile(), origin.getComplexOffset(), parent, OCQualifiedName.interned(origin.getName()), origin.getKind());
    // Template parameters and default values are shared with origin by reference.
    myTemplateParameters = origin.myTemplateParameters;
    // The substituted type must still be an OCFunctionType, or the cast throws ClassCastException.
    myType = (OCFunctionType)substitution.substitute(origin.myType);
    myDefaultValues = origin.myDefaultValues;
  }

  @Override
  @NotNull
  public OCFunctionType getType() {
    return myType;
  }

  @NotNull
  public List<OCTypeParameterSymbol> getTemplateParameters() {
    return myTemplateParameters;
  }

  @NotNull
  public List<OCDeclaratorSymbol> getParameterSymbols() {
    List<OCType> parameterTypes = myType.getParameterTypes();
    List<OCDeclaratorSymbol> result = new ArrayList<>();
    for (int i = 0; i < parameterTypes.size(); i++) {
      // Fresh symbols on each call, named "<unnamed>", with no file, offset Long.MAX_VALUE and
      // kind PARAMETER; the i-th default value goes to the i-th parameter, so with three parameter
      // types and one default only the first gets an initializer.
      result.add(new OCDeclaratorSymbolImpl(null, Long.MAX_VALUE, null, OCQualifiedName.interned("<unnamed>"),
                                            Collections.emptyList(), parameterTypes.get(i), OCSymbolKind.PARAMETER,
                                            i < myDefaultValues.size() ? myDefaultValues.get(i) : null,
                                            Collections.emptyList(), Collections.emptyList(), 0, 0, null, null));
    }
    return result;
  }

  @NotNull
  public String getSignatureWithoutParamNames() {
    // E.g. f with int and char gives "f(int, char)", and no parameters gives "f()".
    return getName() + myType.getParameterTypes().stream().map(OCType::getName).collect(Collectors.joining(", ", "(", ")"));
  }

  public boolean isCppOperator() {
    String name = getName();
    // Index 8 is the character right after "operator": "operator+" and "operator bool" pass,
    // "operator" alone fails the length check, and "operatorX" or "operator_x" fail because 'X'
    // and '_' are identifier characters.
    return name.startsWith("operator") && name.length() > 8 && !Character.isJavaIdentifierPart(name.charAt(8));
  }

  public boolean isCppConstructor() {
    // Decided by kind alone, not by the name.
    return getKind() == OCSymbolKind.CPP_CONSTRUCTOR_DECLARATION;
  }
}
