/*
 * Tests the resolver's symbols for the members a C++ compiler generates for a struct, and for
 * class template argument deduction candidates. A project file holding struct S is the parent of
 * the generated members. The tests check signatures printed without parameter names, the links
 * back to the struct and its file, equality, and how candidates merge template parameters, both
 * before and after a type substitution.
 */
package com.jetbrains.cidr.lang.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.jetbrains.cidr.lang.psi.impl.OCStructImpl;
import com.jetbrains.cidr.lang.resolve.OCCompilerGeneratedConstructorSymbol.Kind;
import com.jetbrains.cidr.lang.symbols.OCTypeParameterSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.*;
import com.jetbrains.cidr.lang.symbols.expression.OCExpressionSymbol;
import com.jetbrains.cidr.lang.types.OCCppReferenceType;
import com.jetbrains.cidr.lang.types.OCFunctionType;
import com.jetbrains.cidr.lang.types.OCType;
import com.jetbrains.cidr.lang.types.visitors.OCTypeSubstitution;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static com.jetbrains.cidr.lang.TestHost.*;
import static com.jetbrains.cidr.lang.parser.OCTokenTypes.STRUCT_KEYWORD;
import static com.jetbrains.cidr.lang.resolve.OCDeductionCandidateSymbol.*;
import static com.jetbrains.cidr.lang.symbols.OCQualifiedName.interned;
import static com.jetbrains.cidr.lang.symbols.OCSymbolKind.*;
import static com.jetbrains.cidr.lang.symbols.OCVisibility.PUBLIC;
import static org.junit.jupiter.api.Assertions.*;

class OCCompilerGeneratedFunctionSymbolTest {
  private final Project myProject = openProject();
  private final OCStructImpl myStructElement = new OCStructImpl(STRUCT, kw(STRUCT_KEYWORD), tok(" "), id("S"), tok(" {};"));
  /**
   * The file text is a newline followed by the struct, so the struct starts at offset 1, which is
   * the offset every generated constructor must report below.
   */
  private final PsiFileImpl myFile = new PsiFileImpl(myProject, myProject.getBasePath() + "/s.cpp", tok("\n"), myStructElement);
  private final OCStructSymbol myStruct = myStructElement.getSymbol();

  @Test
  void generatedConstructorsOfAStruct() {
    // Map.of has no fixed order, which does no harm because each entry is checked on its own; the
    // destructor must also report CPP_CONSTRUCTOR_DECLARATION.
    Map.of(Kind.DefaultCtor, "S()", Kind.DefaultDtor, "~S()", Kind.CopyCtor, "S(const S &)", Kind.MoveCtor, "S(S &&)").forEach((kind, signature) -> {
      OCCompilerGeneratedConstructorSymbol constructor = new OCCompilerGeneratedConstructorSymbol(myStruct, kind, myProject);
      assertEquals(signature, constructor.getSignatureWithoutParamNames());
      assertEquals(CPP_CONSTRUCTOR_DECLARATION, constructor.getKind());
      assertSame(myStruct, constructor.getParent());
      assertSame(myFile.getViewProvider().getVirtualFile(), constructor.getContainingFile());
      assertEquals(1, constructor.getComplexOffset());
    });
    OCType type = new OCTypeParameterSymbol("T").getType();
    OCExpressionSymbol zero = new OCExpressionSymbol("0");
    // A parameter x of type T with initializer 0, passed to the list-taking constructor below.
    OCDeclaratorSymbol named = new OCDeclaratorSymbolImpl(null, 7, null, interned("x"), List.of(), type, PARAMETER, zero, List.of(), List.of(), 0, 0, null, null);
    OCDeclaratorSymbol parameter = new OCCompilerGeneratedConstructorSymbol(myStruct, List.of(named)).getParameterSymbols().get(0);
    // The generated parameter loses the name x and reads <unnamed>, yet it keeps the very same
    // type and initializer objects.
    assertEquals("<unnamed>", parameter.getName());
    assertSame(type, parameter.getType());
    assertSame(zero, parameter.getInitializerExpression());
  }

  @Test
  void generatedFunctionsStandForTheirStruct() {
    OCCompilerGeneratedConstructorSymbol copy = new OCCompilerGeneratedConstructorSymbol(myStruct, Kind.CopyCtor, myProject);
    // unwrap maps a generated function to its struct, passes the struct itself through, and turns
    // null into null.
    assertSame(myStruct, OCCompilerGeneratedFunctionSymbol.unwrap(copy));
    assertSame(myStruct, OCCompilerGeneratedFunctionSymbol.unwrap(myStruct));
    assertNull(OCCompilerGeneratedFunctionSymbol.unwrap(null));
    // Locating the definition lands on an element that sits directly inside the struct's
    // declaration.
    assertSame(myStructElement, copy.locateDefinition(myProject).getParent());
    OCCompilerGeneratedConstructorSymbol sameCopy = new OCCompilerGeneratedConstructorSymbol(myStruct, Kind.CopyCtor, myProject);
    // Two copy constructors built separately are equal and hash alike, while a different kind, or
    // a deduction candidate for the same struct, is unequal.
    assertEquals(copy, sameCopy);
    assertEquals(copy.hashCode(), sameCopy.hashCode());
    assertNotEquals(copy, new OCCompilerGeneratedConstructorSymbol(myStruct, Kind.MoveCtor, myProject));
    assertNotEquals(new OCCompilerGeneratedConstructorSymbol(myStruct, Kind.DefaultCtor, myProject), createDefaultDeductionCandidate(myStruct));
  }

  @Test
  void deductionCandidates() {
    OCTypeParameterSymbol t = new OCTypeParameterSymbol("T"), u = new OCTypeParameterSymbol("U");
    OCStructSymbol template = new OCStructSymbol(null, 0, interned("S"), STRUCT, List.of(t));
    OCType v = new OCStructSymbol(null, 0, interned("V"), STRUCT, List.of()).getType();
    OCDeductionCandidateSymbol copy = createCopyDeductionCandidate(template);
    // The copy candidate takes S by value, S(S), unlike the generated copy constructor S(const S
    // &).
    assertEquals("S(S)", copy.getSignatureWithoutParamNames());
    assertTrue(copy.isCppConstructor() && copy.isCopyDeductionCandidate());
    assertEquals("S()", createDefaultDeductionCandidate(template).getSignatureWithoutParamNames());
    OCFunctionType constructorType = new OCFunctionType(template.getType(), List.of(OCCppReferenceType.to(u.getType(), false, false, false)));
    OCDeductionCandidateSymbol fromConstructor = createFromConstructor(template, new OCFunctionSymbol(
      null, 0, template, interned("S"), List.of(u), List.of(), 0, 0, List.of(), constructorType, List.of(), CPP_CONSTRUCTOR_DECLARATION, PUBLIC));
    // A candidate built from a constructor lists the class template's T before the constructor's
    // own U, but only T counts as a CTAD parameter.
    assertEquals(List.of(t, u), fromConstructor.getTemplateParameters());
    assertEquals(List.of(t), fromConstructor.getCTADParameters());
    OCDeductionCandidateSymbol fromGuide = createFromDeductionGuide(
      template, new OCDeductionGuideSymbol(null, 0, interned("S"), List.of(u), new OCFunctionType(v, List.of(u.getType()))));
    // A guide's candidate keeps the guide's return type V and only the guide's own parameters,
    // with no CTAD parameters.
    assertSame(v, fromGuide.getType().getReturnType());
    assertEquals(List.of(u), fromGuide.getTemplateParameters());
    assertEquals(List.of(), fromGuide.getCTADParameters());
    OCTypeSubstitution substitution = new OCTypeSubstitution(Map.of(u, v));
    // Substituting V for U turns the constructor's U & parameter into V &, giving S(V &); the next
    // two checks show that a substitution keeps track of where a candidate came from.
    assertEquals("S(V &)", new OCDeductionCandidateSymbol(fromConstructor, substitution, template).getSignatureWithoutParamNames());
    assertTrue(new OCDeductionCandidateSymbol(fromGuide, substitution, template).isFromDeductionGuide());
    assertTrue(new OCDeductionCandidateSymbol(copy, substitution, template).isCopyDeductionCandidate());
  }
}
