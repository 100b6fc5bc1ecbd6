/*
 * Tests the resolve helpers built on an external resolver. They cover refining resolved symbols,
 * filtering by reference kind, the cases that give null, mapping offsets to declarations, choosing
 * a file by path and line, and running main and secondary lookups in parallel. The parallel cases
 * include fallback, logging and cancellation. Each test gets fresh fixtures: a project and a
 * main.cpp declaring struct S, a variable s, a call S() and a call S(s).
 */
package com.jetbrains.cidr.lang.daemon.clang;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.ForeignLeafPsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.jetbrains.cidr.CidrLogService;
import com.jetbrains.cidr.lang.psi.OCExternalResolver;
import com.jetbrains.cidr.lang.psi.impl.*;
import com.jetbrains.cidr.lang.resolve.references.OCOperatorReference;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCFunctionSymbol;
import com.jetbrains.cidr.lang.symbols.objc.OCInterfaceSymbol;
import com.jetbrains.cidr.lang.types.OCFunctionType;
import com.jetbrains.cidr.lang.types.OCType;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.jetbrains.cidr.lang.TestHost.*;
import static com.jetbrains.cidr.lang.daemon.clang.ExternalResolveUtils.*;
import static com.jetbrains.cidr.lang.parser.OCTokenTypes.*;
import static com.jetbrains.cidr.lang.symbols.OCSymbolKind.*;
import static org.junit.jupiter.api.Assertions.*;

class ExternalResolveUtilsTest {
  /**
   * Registered only for the length of each test, by the two lifecycle methods.
   */
  private final OCExternalResolver myResolver = new ClangdExternalResolver();
  private final Project myProject = openProject();
  private final OCStructImpl myStruct = new OCStructImpl(STRUCT, kw(STRUCT_KEYWORD), tok(" "), id("S"), tok(" {}"));
  private final OCType myType = myStruct.getSymbol().getType();
  private final OCDeclaratorImpl myVariable = new OCDeclaratorImpl(VARIABLE, myType, id("s"));
  /**
   * Four references that differ only by position: S as a type, the callee of S(), the callee of
   * S(s), and its argument s.
   */
  private final OCReferenceElementImpl myTypeRef = ref("S"), myDefaultCall = ref("S"), myCopyCall = ref("S"), myArg = ref("s");
  private final PsiFileImpl myFile = file("/main.cpp",
    new OCDeclarationImpl(new OCTypeElementImpl(myStruct), tok(";\n")),
    new OCDeclarationImpl(new OCTypeElementImpl(myTypeRef), tok(" "), myVariable, tok(";\n")),
    new OCCallExpressionImpl(myDefaultCall, tok("()")), tok(";\n"),
    new OCCallExpressionImpl(myCopyCall, tok("("), myArg, tok(")")), tok(";\n"));

  @BeforeEach
  void registerResolver() {
    OCExternalResolver.EP_NAME.registerExtension(myResolver);
  }

  @AfterEach
  void unregisterResolver() {
    OCExternalResolver.EP_NAME.unregisterExtension(myResolver);
  }

  @Test
  void resolveSymbolRefinesStructCallsToGeneratedConstructors() {
    // A call naming a struct should resolve to the implicit constructor that fits its arguments.
    // No arguments give S(); one S argument gives the copy constructor.
    assertEquals("S()", ((OCFunctionSymbol)resolveSymbol(myDefaultCall)).getSignatureWithoutParamNames());
    // The expected parameter prints the way OCType.getName does for a const clone of S inside an
    // lvalue reference: "const S" plus " &".
    assertEquals("S(const S &)", ((OCFunctionSymbol)resolveSymbol(myCopyCall)).getSignatureWithoutParamNames());
    // When S is used as a type rather than called, it stays the struct symbol.
    assertEquals(myStruct.getSymbol(), resolveSymbol(myTypeRef));
    assertEquals(myVariable.getSymbol(), resolveSymbol(myArg));
  }

  @Test
  void resolveSymbolKeepsEnumsAndPrefersObjectiveCDefinitions() {
    // The enum is called with one argument below, but the result must still be the enum symbol,
    // not a constructor.
    OCStructImpl enumE = new OCStructImpl(ENUM, kw(ENUM_KEYWORD), tok(" "), id("E"), tok(" {}"));
    OCObjCClassDeclarationImpl definition = new OCObjCClassDeclarationImpl(false, tok("@interface "), id("Foo"), tok(" @end\n"));
    OCReferenceElementImpl enumCall = ref("E"), predeclared = ref("Foo"), undefined = ref("Bar");
    // Foo is forward declared and later defined. Bar is only ever forward declared.
    file("/other.mm", new OCDeclarationImpl(new OCTypeElementImpl(enumE), tok(";\n")),
         new OCCallExpressionImpl(enumCall, tok("("), ref("s"), tok(")")), tok(";\n"),
         new OCObjCClassDeclarationImpl(true, tok("@class "), id("Foo"), tok(";\n")),
         new OCObjCClassDeclarationImpl(true, tok("@class "), id("Bar"), tok(";\n")),
         definition, predeclared, tok(" "), undefined);
    assertEquals(enumE.getSymbol(), resolveSymbol(enumCall));
    // The forward-declared Foo must resolve to its @interface definition. Bar has no definition,
    // so it must still give a symbol marked as a forward declaration.
    assertEquals(definition.getSymbol(), resolveSymbol(predeclared));
    assertTrue(((OCInterfaceSymbol)resolveSymbol(undefined)).isPredeclaration());
  }

  @Test
  void resolveFiltersSymbolsByReferenceKind() {
    // operator+ is declared both as a variable and as a function taking two S values. Only the
    // function should answer the operator reference.
    OCDeclaratorImpl operator = new OCDeclaratorImpl(FUNCTION_DECLARATION, new OCFunctionType(myType, List.of(myType, myType)), id("operator+"));
    OCDeclaratorImpl variable = new OCDeclaratorImpl(VARIABLE, myType, id("f"));
    LeafPsiElement plus = tok("+");
    OCReferenceElementImpl reference = ref("f");
    OCDeclaratorImpl function = new OCDeclaratorImpl(FUNCTION_DECLARATION, new OCFunctionType(myType, List.of()), id("f"));
    file("/operators.cpp", new OCDeclaratorImpl(VARIABLE, myType, id("operator+")), tok(";\n"), operator, tok(";\n"),
         function, tok(";\n"), variable, tok(";\n"),
         ref("s"), plus, ref("s"), tok(";\n"), reference);
    // The range covers the single character of the + token.
    OCOperatorReference operatorReference = new OCOperatorReference(plus, new TextRange(0, 1));
    assertEquals(operator.getSymbol(), resolveSymbol(operatorReference));
    assertEquals(List.of(operator.getSymbol()), resolveSymbols(operatorReference));
    // A plain reference keeps every candidate named f, in declaration order.
    assertEquals(List.of(function.getSymbol(), variable.getSymbol()), resolveSymbols(reference));
    // The offset of argument s gives its declarator. The first semicolon names nothing and gives
    // null rather than an empty array.
    assertArrayEquals(new PsiElement[]{myVariable}, resolveElements(myFile, myArg.getTextOffset()));
    assertNull(resolveElements(myFile, myFile.getText().indexOf(';')));
  }

  @Test
  void resolveGivesNullWhereExternalResolveMayNotRun() {
    // Each state below must give null: resolve prohibited, inside a write action, a macro-expanded
    // reference, a resolver pointing outside the project, and no resolver at all. Allowing resolve
    // in between shows that the reference does resolve otherwise.
    prohibitClangResolve();
    assertNull(resolveSymbol(myArg));
    allowClangResolve();
    assertNotNull(resolveSymbol(myArg));
    ApplicationManager.getApplication().runWriteAction(() -> assertNull(resolveSymbol(myArg)));
    // The leaf is a ForeignLeafPsiElement, which OCElementUtil.isPartOfMacroSubstitution reports
    // as macro output.
    OCReferenceElementImpl expanded = new OCReferenceElementImpl(new ForeignLeafPsiElement(IDENTIFIER, "s"));
    file("/macro.cpp", expanded, id("s"));
    assertNull(resolveSymbol(expanded));
    // Answers every query with a location in a file that no project PSI file has.
    OCExternalResolver elsewhere = (file, offset) -> List.of(new OCExternalResolver.Resolved(URI.create("file:///nowhere/x.cpp"), 0, 0));
    unregisterResolver();
    OCExternalResolver.EP_NAME.registerExtension(elsewhere);
    assertNull(resolveSymbols(myArg));
    OCExternalResolver.EP_NAME.unregisterExtension(elsewhere);
    assertNull(resolveSymbol(myArg));
  }

  @Test
  void findAppropriateElementPrefersDeclarators() {
    LeafPsiElement argument = id("x"), staticKeyword = kw(STATIC_KEYWORD), staticStructKeyword = kw(STATIC_KEYWORD);
    OCDeclaratorImpl expanded = new OCDeclaratorImpl(VARIABLE, myType, new ForeignLeafPsiElement(IDENTIFIER, "x"));
    OCDeclaratorImpl a = new OCDeclaratorImpl(VARIABLE, myType, id("a")), b = new OCDeclaratorImpl(VARIABLE, myType, id("b"));
    OCStructImpl t = new OCStructImpl(STRUCT, kw(STRUCT_KEYWORD), tok(" "), id("T"), tok(" {}"));
    // In order: the macro call M(x), a declaration whose name leaf came from expansion, then
    // static S a, b; and static struct T {};.
    PsiFileImpl file = file("/find.cpp", new OCMacroCallImpl(id("M"), tok("("), argument, tok(")")), new OCDeclarationImpl(expanded),
                            tok(";\n"), new OCDeclarationImpl(staticKeyword, tok(" "), new OCTypeElementImpl(ref("S")), tok(" "), a, tok(", "), b, tok(";\n")),
                            new OCDeclarationImpl(staticStructKeyword, tok(" "), new OCTypeElementImpl(t), tok(";\n")));
    // An offset inside a macro argument maps to the declarator produced from it.
    assertSame(expanded, findAppropriateElement(file, argument.getTextOffset()));
    assertSame(b, findAppropriateElement(file, b.getTextOffset()));
    // An offset on a leading static keyword moves forward to the declaration's first declarator.
    // When the declaration declares only a type, it moves to the struct instead.
    assertSame(a, findAppropriateElement(file, staticKeyword.getTextOffset()));
    assertSame(t, findAppropriateElement(file, staticStructKeyword.getTextOffset()));
    // Offset 0 in main.cpp falls on the struct keyword, so the struct is returned.
    assertSame(myStruct, findAppropriateElement(myFile, 0));
  }

  @Test
  void findBestFileTakesTheNewestFileThatHasTheLine(@TempDir Path dir) throws Exception {
    String path = myProject.getBasePath() + "/best.cpp";
    // Both files share one path. The later one, which has a single line, counts as newer.
    PsiFileImpl older = file("/best.cpp", tok("a\nb\nc"));
    PsiFileImpl newer = file("/best.cpp", tok("a"));
    assertSame(newer.getViewProvider().getVirtualFile(), findBestFile(myProject, path, 0));
    assertSame(older.getViewProvider().getVirtualFile(), findBestFile(myProject, path, 2));
    assertNull(findBestFile(myProject, path, 3));
    String library = "/library" + myProject.getBasePath();
    // A file outside the project base is found only after its directory is added as a library
    // root.
    new PsiFileImpl(myProject, library + "/lib.h", tok("x"));
    assertNull(findBestFile(myProject, library + "/lib.h", 0));
    ProjectFileIndex.getInstance(myProject).addLibraryRoot(library);
    assertNotNull(findBestFile(myProject, library + "/lib.h", 0));
    // A file that exists only on disk is still found, and its path is kept as given.
    Path onDisk = Files.writeString(dir.resolve("disk.h"), "x");
    assertEquals(onDisk.toString(), findBestFile(myProject, onDisk.toString(), 0).getPath());
  }

  @Test
  void findCombinedRunsInParallelOnlyOnTheEventThread() throws Exception {
    AtomicInteger secondaryCalls = new AtomicInteger();
    Function<PsiReference, String> secondary = r -> "secondary" + secondaryCalls.incrementAndGet();
    // When main gives a result, secondary is never called. The next assertion proves this by
    // seeing the first count.
    assertEquals("main", findCombined(myArg, r -> "main", secondary));
    assertEquals("secondary1", findCombined(myArg, r -> null, secondary));
    CountDownLatch secondaryStarted = new CountDownLatch(1);
    // Main waits up to two seconds for secondary to start. A result of "parallel" means both ran
    // at once, and because secondary returns null, main's value is used.
    Function<PsiReference, String> main = r -> await(secondaryStarted) ? "parallel" : "sequential";
    AtomicReference<String> result = new AtomicReference<>();
    // invokeAndWait puts the call on the event thread, the only place where the two lookups run in
    // parallel.
    SwingUtilities.invokeAndWait(() -> result.set(findCombined(myArg, main, r -> {
      secondaryStarted.countDown();
      return null;
    })));
    assertEquals("parallel", result.get());
  }

  @Test
  void findInParallelPrefersTheMainResultInTime() {
    assertEquals("main", findInParallel(1000, () -> "main", () -> "fallback"));
    // Main sleeps far past the 10 ms limit, so the fallback is returned without waiting for it.
    assertEquals("fallback", findInParallel(10, () -> {
      Thread.sleep(1000);
      return "main";
    }, () -> "fallback"));
    // A null main result also falls back. When both results are null, the answer is null.
    assertEquals("fallback", findInParallel(1000, () -> null, () -> "fallback"));
    assertNull(findInParallel(1000, () -> null, () -> null));
  }

  @Test
  void findInParallelLogsFailuresOnceAndRethrowsCancellation() {
    Callable<String> failing = () -> {
      throw new IllegalStateException("resolver failed");
    };
    // Both calls fail the same way, but the failure must be logged only once.
    List<String> logged = logged(CidrLogService.class, () -> {
      assertEquals("fallback", findInParallel(1000, failing, () -> "fallback"));
      assertEquals("fallback", findInParallel(1000, failing, () -> "fallback"));
    });
    assertEquals(1, logged.stream().filter(message -> message.contains("resolver failed")).count());
    // Cancellation thrown by main is rethrown, not replaced by the fallback.
    assertThrows(ProcessCanceledException.class, () -> findInParallel(1000, () -> {
      throw new ProcessCanceledException();
    }, () -> "fallback"));
  }

  private PsiFileImpl file(String name, PsiElement... children) {
    // Files go under the per-test project base, so they belong to that test's project.
    return new PsiFileImpl(myProject, myProject.getBasePath() + name, children);
  }

  private static OCReferenceElementImpl ref(String name) {
    return new OCReferenceElementImpl(id(name));
  }

  private static boolean await(CountDownLatch latch) {
    try {
      // True only if the latch was counted down within two seconds. False lets the caller report a
      // sequential run instead of hanging.
      return latch.await(2, TimeUnit.SECONDS);
    }
    catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }
}
