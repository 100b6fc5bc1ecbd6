package com.jetbrains.cidr.lang.daemon.clang;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.ControlFlowException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.ForeignLeafPsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.CidrLogService;
import com.jetbrains.cidr.lang.parser.OCTokenTypes;
import com.jetbrains.cidr.lang.psi.OCDeclaration;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.psi.OCExpression;
import com.jetbrains.cidr.lang.psi.OCExternalResolver;
import com.jetbrains.cidr.lang.psi.OCMacroCall;
import com.jetbrains.cidr.lang.psi.OCReferenceElement;
import com.jetbrains.cidr.lang.psi.OCSymbolDeclarator;
import com.jetbrains.cidr.lang.psi.OCTypeElement;
import com.jetbrains.cidr.lang.psi.impl.OCReferenceElementImpl;
import com.jetbrains.cidr.lang.resolve.OCArgumentsList;
import com.jetbrains.cidr.lang.resolve.references.OCOperatorReference;
import com.jetbrains.cidr.lang.search.scopes.OCSearchScope;
import com.jetbrains.cidr.lang.symbols.OCResolveContext;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCFunctionSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCStructSymbol;
import com.jetbrains.cidr.lang.symbols.objc.OCClassSymbol;
import com.jetbrains.cidr.lang.symbols.objc.OCInterfaceSymbol;
import com.jetbrains.cidr.lang.types.OCStructType;
import com.jetbrains.cidr.lang.util.OCElementUtil;
import com.jetbrains.cidr.util.CidrConcurrentUtilsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExternalResolveUtils {
  /**
   * Per-thread nesting depth of prohibit/allow pairs. Zero allows external resolve on this thread
   * and any positive value forbids it. Because the counter is thread-local, a prohibition here
   * does not reach the pooled threads used by findInParallel.
   */
  private static final ThreadLocal<Integer> ourResolveProhibited = ThreadLocal.withInitial(() -> 0);
  private static final @NotNull Logger LOG = Logger.getInstance(ExternalResolveUtils.class.getName());

  /**
   * Prohibit usage of external resolver (i.e. clangd) for a time period. Should be called in pair with {@link #allowClangResolve()} (both in a single stack frame).
   */
  public static void prohibitClangResolve() {
    assert ourResolveProhibited.get() >= 0 : "Unbalanced prohibitClangResolve()";
    ourResolveProhibited.set(ourResolveProhibited.get() + 1);
  }

  /**
   * Allow usage of external resolver (i.e. clangd).
   *
   * @see #prohibitClangResolve()
   */
  public static void allowClangResolve() {
    // Must follow a matching prohibitClangResolve on the same thread. Otherwise the counter goes
    // negative and canDoExternalResolveRelaxed hits its assert.
    assert ourResolveProhibited.get() > 0 : "Unbalanced allowClangResolve()";
    ourResolveProhibited.set(ourResolveProhibited.get() - 1);
  }

  /**
   * Resolve symbol via external resolvers (i.e. clangd). Use {@link #chooseBestSymbol(List, PsiReference)} to choose one of them.
   *
   * @param ref the reference to resolve
   * @return a list of symbols if they are found. Can return {@code null} if external resolvers are unavailable or forbidden
   */
  public static @Nullable List<OCSymbol> resolveSymbols(@NotNull PsiReference ref) {
    // Null means external resolve was not attempted or found nothing mappable. An empty list is
    // possible when every found symbol is filtered out.
    if (!canDoExternalResolve(ref)) return null;

    List<PsiElement> clangElements = doExternalResolve(ref);

    return clangElements != null ?
           toSymbolStream(clangElements)
             .filter(getSymbolsFilter(ref))
             .collect(Collectors.toList()) : null;
  }

  /**
   * Resolve symbol via external resolvers (i.e. clangd)
   *
   * @param ref the reference to resolve
   * @return symbol if it is found. Can return {@code null} if external resolvers are unavailable or forbidden, or the resolvers didn't find the symbol
   */
  public static @Nullable OCSymbol resolveSymbol(@NotNull PsiReference ref) {
    if (!canDoExternalResolve(ref)) return null;

    List<PsiElement> clangElements = doExternalResolve(ref);

    // Can be null even when elements were found, if none of them declares a symbol.
    return clangElements != null ? chooseBestSymbol(clangElements, ref) : null;
  }

  /**
   * Resolve symbol via external resolvers (i.e. clangd).
   *
   * @return an array of elements, or {@code null} if external resolvers are unavailable or forbidden
   * @see #findAppropriateElement(PsiFile, int)
   */
  public static PsiElement @Nullable [] resolveElements(@NotNull PsiFile file, int offsetInFile) {
    // Only the project-level checks apply here. There is no reference, so the macro-substitution
    // check is skipped.
    if (!canDoExternalResolveRelaxed(file.getProject())) return null;

    List<PsiElement> clangElements = doExternalResolve(file, offsetInFile);

    return clangElements != null ? clangElements.toArray(PsiElement.EMPTY_ARRAY) : null;
  }

  /**
   * Find a symbol by reference, possibly executing operations in parallel.<br/>
   * Feel free to call this method from AWT thread or with read locks held, parallelism is reasonable and opportunistic.
   *
   * @param ref               Reference element
   * @param mainResolver      Main resolver
   * @param secondaryResolver Secondary resolver, running in parallel
   * @return {@code null} if nothing was found; otherwise, resolved element
   */
  public static <T> @Nullable T findCombined(@NotNull PsiReference ref,
                                             @NotNull Function<PsiReference, T> mainResolver,
                                             @NotNull Function<PsiReference, T> secondaryResolver) {
    // The parallel path is taken only on the dispatch thread without write access, when external
    // resolve is permitted and the reference has a file. Otherwise both resolvers run here, one
    // after another.
    if (ApplicationManager.getApplication().isDispatchThread()
        && !ApplicationManager.getApplication().isWriteAccessAllowed()
        && canDoExternalResolve(ref)) {
      VirtualFile file = getRefFile(ref);

      if (file != null) {
        // The main result is awaited for at most 15 ms before the secondary result may be taken.
        return findInParallel(15L,
                              () -> {
                                return mainResolver.apply(ref);
                              },
                              () -> {
                                return secondaryResolver.apply(ref);
                              });
      }
    }

    // In the sequential path, the secondary resolver runs only if the main one returned null.
    T mainResult = mainResolver.apply(ref);

    return mainResult != null ? mainResult : secondaryResolver.apply(ref);
  }

  /**
   * Run main and fallback resolvers in parallel, waiting for the main result for up to a timeout value
   *
   * @return {@code null} if nothing was found by two resolvers; result is taken from the main resolver by default,
   * or from the fallback resolver if a result was not found by the main resolver
   */
  public static <T> @Nullable T findInParallel(long mainResolverTimeoutMs,
                                               @NotNull Callable<? extends T> mainResolver,
                                               @NotNull Callable<? extends T> fallbackResolver) {
    // Each pooled task takes a read action, and a read action cannot start while this thread holds
    // write access. Waiting on the tasks here would then not progress.
    assert !ApplicationManager.getApplication().isWriteAccessAllowed();

    // One indicator is shared by both tasks. Cancelling it in the finally block stops whichever
    // task is still running once a result has been chosen or an exception escapes.
    ProgressIndicatorBase indicator = new ProgressIndicatorBase();
    try {
      // Both tasks start before any wait, so the fallback runs during the main resolver's time
      // window.
      CompletableFuture<T> mainFuture = onPooledThread(mainResolver, indicator);

      CompletableFuture<T> fallbackFuture = onPooledThread(fallbackResolver, indicator);

      // let the main finish already; timeout/exception case are handled later on
      T immediateResult = null;
      try {
        immediateResult = CidrConcurrentUtilsKt.waitCancelAware(mainFuture, mainResolverTimeoutMs, "main resolver");
      }
      catch (ExecutionException ex) {
        // Only ControlFlowExceptions escape. Other failures are logged once and the fallback
        // result is still used.
        rethrowIfNeeded(ex);
        CidrLogService.logOnce(Level.WARNING, ex.getMessage(), ex);
      }
      catch (TimeoutException ignored) {
      }

      // A null result from the main resolver within the timeout is treated the same as a timeout
      // or failure.
      if (immediateResult != null) {
        return immediateResult;
      }

      // main resolver either failed to resolve, or took too long
      try {
        // This wait has no time limit. It returns as soon as either resolver finishes.
        CidrConcurrentUtilsKt.waitCancelAware(
          CompletableFuture.anyOf(mainFuture, fallbackFuture),
          "main or fallback resolver"
        );
      }
      catch (ExecutionException ex) {
        rethrowIfNeeded(ex);
        CidrLogService.logOnce(Level.WARNING, ex.getMessage(), ex);
      }

      // anything resolved successfully?
      immediateResult = takeNonNull(
        CidrConcurrentUtilsKt.getIfCompletedNormally(mainFuture),
        CidrConcurrentUtilsKt.getIfCompletedNormally(fallbackFuture)
      );

      if (immediateResult != null) {
        return immediateResult;
      }

      // neither resolver resolved successfully at this point

      try {
        // Wait for both to finish, so an early null from one cannot hide a later non-null from the
        // other.
        CidrConcurrentUtilsKt.waitCancelAware(
          CompletableFuture.allOf(mainFuture, fallbackFuture),
          "main and fallback resolver"
        );
      }
      catch (ExecutionException ex) {
        // exception from one of the resolvers; only logged, in the hope that there IS value to use from the other resolver
        rethrowIfNeeded(ex);
        CidrLogService.logOnce(Level.WARNING, ex.getMessage(), ex);
      }

      // Null only when each resolver returned null or failed.
      return takeNonNull(
        CidrConcurrentUtilsKt.getIfCompletedNormally(mainFuture),       // prefer first arg
        CidrConcurrentUtilsKt.getIfCompletedNormally(fallbackFuture)
      );
    }
    finally {
      // Runs on every exit path, including a rethrown ControlFlowException.
      indicator.cancel();
    }
  }

  public static void assertFoundSameSymbol(@NotNull Project project, @Nullable OCSymbol clangSymbol,
                                           @NotNull Supplier<OCSymbol> clionResolver) {
  }

  public static void assertFoundSameElement(@Nullable PsiElement clangElement, @NotNull Supplier<PsiElement> clionResolver) {
  }

  private static <T> @Nullable T takeNonNull(@Nullable T first, @Nullable T second) {
    return first != null ? first : second;
  }

  private static void rethrowIfNeeded(@NotNull ExecutionException ex) {
    // Unwrap nested ExecutionExceptions to the root cause. For example,
    // ExecutionException(ExecutionException(ProcessCanceledException)) yields the
    // ProcessCanceledException, which is then rethrown.
    Throwable thr = ex.getCause();              // standard "ExecutionException wrapping another one" code
    while (thr instanceof ExecutionException) {
      thr = thr.getCause();
    }

    if (thr instanceof ControlFlowException) {  // control-flow exceptions must not be swallowed
      ExceptionUtil.rethrow(thr);
    }
    // otherwise, quietly give way to the other resolver(s)
  }

  private static Predicate<OCSymbol> getSymbolsFilter(@NotNull PsiReference ref) {
    if (ref instanceof OCReferenceElement) {
      // Plain references keep every symbol, functions included. Null symbols are dropped.
      return sym -> sym != null;
    }
    else if (ref instanceof OCOperatorReference) {
      // Operator references accept only C++ operator functions. The instanceof check also excludes
      // null.
      return sym -> sym instanceof OCFunctionSymbol &&
                    ((OCFunctionSymbol)sym).isCppOperator();
    }
    // Other reference kinds keep every symbol, including null.
    return sym -> true;
  }

  private static @Nullable OCSymbol chooseBestSymbol(@NotNull List<PsiElement> clangElements, @NotNull PsiReference ref) {
    if (ref instanceof OCReferenceElement) {
      Optional<OCSymbol> firstSymOrNone = toSymbolStream(clangElements)
        .filter(getSymbolsFilter(ref))
        .findFirst();

      if (firstSymOrNone.isPresent()) {
        OCSymbol firstSymbol = firstSymOrNone.get();
        // A struct hit is refined to a constructor by overload resolution. If no constructor is
        // found, the struct itself is returned.
        if (firstSymbol instanceof OCStructSymbol) {
          OCSymbol ctor = runClionOverloadResolutionForStruct((OCReferenceElement)ref, (OCStructSymbol)firstSymbol);
          if (ctor != null) return ctor;
        }
        else if (firstSymbol instanceof OCInterfaceSymbol) {
          OCInterfaceSymbol interfaceSymbol = (OCInterfaceSymbol)firstSymbol;
          // A forward declaration is replaced by its definition when the project has one.
          if (interfaceSymbol.isPredeclaration()) {
            OCClassSymbol definitionSymbol = interfaceSymbol.getDefinitionSymbol(((OCReferenceElement)ref).getProject());
            if (definitionSymbol != null) return definitionSymbol;
          }
        }

        return firstSymbol;
      }
    }
    else if (ref instanceof OCOperatorReference) {
      // I suppose it's ok to do the same as in case of OCReferenceElement
      Optional<OCSymbol> firstOperatorOrNone = toSymbolStream(clangElements)
        .filter(getSymbolsFilter(ref))
        .findFirst();

      if (firstOperatorOrNone.isPresent()) {
        return firstOperatorOrNone.get();
      }
    }
    // fallback to the first symbol or null if no symbols present
    return toSymbolStream(clangElements)
      .filter(sym -> sym != null)
      .findFirst()
      .orElse(null);
  }

  private static @NotNull Stream<OCSymbol> toSymbolStream(@NotNull List<PsiElement> clangElements) {
    // Elements that do not declare a symbol are skipped. getSymbol may still give null, so
    // consumers filter nulls.
    return clangElements
      .stream()
      .filter(element -> element instanceof OCSymbolDeclarator)
      .map(element -> ((OCSymbolDeclarator)element).getSymbol());
  }

  private static boolean canDoExternalResolve(@NotNull PsiReference ref) {
    if (!canDoExternalResolveRelaxed(ref.getElement().getProject())) {
      return false;
    }

    // References inside macro substitutions are never sent to external resolvers.
    if (OCElementUtil.isPartOfMacroSubstitution(ref.getElement())) {
      return false;
    }

    return true;
  }

  public static boolean canDoExternalResolveRelaxed(@NotNull Project project) {
    if (PlatformUtils.isAppCode()) {
      return false;
    }

    // A positive counter means a resolve was requested inside a prohibited section. It is logged
    // as an error and refused.
    int resolveProhibitedValue = ourResolveProhibited.get();
    if (resolveProhibitedValue > 0) {
      LOG.error("Clang resolving is prohibited!");
      return false;
    }
    else if (resolveProhibitedValue < 0) {
      assert false : "Unexpected resolve prohibited value";
    }

    // External resolve is never done under write access. findInParallel asserts the same rule.
    if (ApplicationManager.getApplication().isWriteAccessAllowed()) return false;

    if (OCExternalResolver.EP_NAME.getExtensionList().isEmpty()) return false;

    return true;
  }

  private static @Nullable List<PsiElement> doExternalResolve(@NotNull PsiReference ref) {
    PsiElement refElement = ref.getElement();
    PsiFile file = refElement.getContainingFile();
    if (file == null) return null;
    // The resolve position is the element's text offset plus the range start. For example, 120 + 4
    // gives offset 124.
    int offsetInFile = ref.getRangeInElement().getStartOffset() + refElement.getTextOffset();

    return doExternalResolve(file, offsetInFile);
  }

  /**
   * Resolve all the elements under the given offsetInFile using any registered external resolver
   */
  private static @Nullable List<PsiElement> doExternalResolve(@NotNull PsiFile fileToAnalyze, int offsetInFile) {
    // Resolvers are tried in registration order. The first one whose results map to at least one
    // PSI element wins, and later resolvers are not queried.
    for (OCExternalResolver extRes : OCExternalResolver.EP_NAME.getExtensionList()) {
      List<OCExternalResolver.Resolved> resolvedList = extRes.resolve(fileToAnalyze, offsetInFile);
      if (!ContainerUtil.isEmpty(resolvedList)) {
        List<PsiElement> psiElements = new ArrayList<>();
        for (OCExternalResolver.Resolved resolved : resolvedList) {
          PsiElement elem = toPsi(fileToAnalyze.getProject(), resolved, fileToAnalyze.getViewProvider().getVirtualFile().getUrl());
          if (elem != null) {
            psiElements.add(elem);
          }
        }
        // If none of this resolver's results map to PSI, the next resolver is tried.
        if (!psiElements.isEmpty()) return psiElements;
      }
    }

    return null;
  }

  private static @Nullable VirtualFile getRefFile(@NotNull PsiReference ref) {
    PsiElement refElement = ref.getElement();
    PsiFile file = refElement.getContainingFile();
    if (file == null) return null;
    return file.getViewProvider().getVirtualFile();
  }

  private static @Nullable PsiElement toPsi(@NotNull Project project,
                                            @NotNull OCExternalResolver.Resolved sym,
                                            @NotNull String requestFileUrl) {
    String path = sym.uri.getPath();

    final VirtualFile targetVirtualFile = ExternalResolveUtils.findBestFile(project, path, sym.line);
    if (targetVirtualFile == null) return null;

    Document document = FileDocumentManager.getInstance().getDocument(targetVirtualFile);
    if (document == null) return null;

    PsiFile targetPsiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
    if (targetPsiFile == null) return null;

    // An out-of-range line throws instead of returning null. The message names both the target
    // file and the request file.
    if (sym.line >= document.getLineCount()) {
      StringBuilder message = new StringBuilder()
        .append("Requested line ").append(sym.line).append(" of ").append(document.getLineCount())
        .append(" in ").append(targetVirtualFile.getUrl()).append(" when looking for resolved ").append(sym);
      message.append("; ");
      message.append("request file was ").append(requestFileUrl);
      throw new IndexOutOfBoundsException(message.toString());
    }
    // The line is used as a 0-based document line. For example, a line starting at offset 40 with
    // column 5 gives offset 45.
    int offset = document.getLineStartOffset(sym.line) + sym.column;

    return findAppropriateElement(targetPsiFile, offset);
  }

  public static @Nullable PsiElement findAppropriateElement(@NotNull PsiFile file, int offsetInFile) {
    PsiElement clangElement = file.findElementAt(offsetInFile);
    if (clangElement == null) return null;

    // Try to resolve to macro expanded items first
    OCMacroCall macroCall = PsiTreeUtil.getParentOfType(clangElement, OCMacroCall.class);
    // When the hit is an identifier inside a macro call, the identically named identifier in the
    // expansion is preferred. The expansion is searched in the macro call's next sibling.
    if (macroCall != null && clangElement instanceof LeafPsiElement && ((LeafPsiElement)clangElement).getElementType() == OCTokenTypes.IDENTIFIER) {
      String idName = OCElementUtil.getIdentifierName(clangElement);
      if (!StringUtil.isEmpty(idName)) {
        PsiElement nextSibling = macroCall.getNextSibling();
        if (nextSibling != null) {
          Collection<ForeignLeafPsiElement> macroCallChildrenOfType = PsiTreeUtil.findChildrenOfType(nextSibling, ForeignLeafPsiElement.class);
          for (ForeignLeafPsiElement macroExpandedElement : macroCallChildrenOfType) {
            if (macroExpandedElement.getElementType() == OCTokenTypes.IDENTIFIER) {
              if (idName.equals(OCElementUtil.getIdentifierName(macroExpandedElement))) {
                clangElement = macroExpandedElement;
                break;
              }
            }
          }
        }
      }
    }

    if (clangElement instanceof OCSymbolDeclarator) {
      return clangElement; // we've found the required element
    }

    // An identifier whose parent declares a symbol resolves to that parent declarator.
    if (clangElement.getParent() instanceof OCSymbolDeclarator) {
      return clangElement.getParent(); // we've found identifier in the declarator, but CLion has different PSI tree setup
    }

    // The element is found, maybe, keyword of a UsingDirective, or a declaration
    if (clangElement instanceof LeafPsiElement &&
        OCTokenTypes.KEYWORDS.contains(((LeafPsiElement)clangElement).getElementType()) &&
        clangElement.getParent() instanceof OCDeclaration) {

      final OCDeclaration decl = (OCDeclaration)clangElement.getParent();
      final List<OCDeclarator> declarators = decl.getDeclarators();
      PsiElement bestElement = null;
      // The first declarator is taken, and a later one replaces it only if its range contains the
      // offset. For "int a, b;" hit at the keyword "int", the offset lies in no declarator, so "a"
      // is chosen.
      for (OCDeclarator declarator : declarators) {
        if (bestElement == null) {
          bestElement = declarator;
          continue;
        }
        if (declarator.getTextRange().contains(offsetInFile)) {
          bestElement = declarator;
        }
      }
      // Only when the declaration has no declarators, as in "struct S {};", is the symbol
      // declarator inside the type element used.
      if (bestElement == null && decl.getTypeElement() != null) {
        OCTypeElement typeElement = decl.getTypeElement();
        for (PsiElement child : typeElement.getChildren()) {
          if (child instanceof OCSymbolDeclarator) {
            bestElement = child; // Found structure decl/def, class, enum, etc.
            break;
          }
        }
      }
      // With neither a declarator nor a type declarator found, the keyword leaf itself is
      // returned.
      return bestElement != null ? bestElement : clangElement;
    }
    return clangElement;
  }

  /**
   * Resolve the reference to a constructor of the given struct using CLion's overload resolution
   */
  private static @Nullable OCSymbol runClionOverloadResolutionForStruct(@NotNull OCReferenceElement referenceElement, @NotNull OCStructSymbol clangSymbol) {
    OCStructType type = new OCStructType(clangSymbol);
    // Don't bother to resolve enums
    if (type.isEnum() || type.isEnumClass()) return null;

    OCResolveContext context = OCResolveContext.forPsi(referenceElement);
    final Ref<List<OCExpression>> argsRef = Ref.create();
    final Ref<OCArgumentsList<OCExpression>> argumentsRef = Ref.create();
    // Without call arguments in context there is nothing to overload on, so the caller keeps the
    // struct.
    if (!OCReferenceElementImpl.findArgumentsFromContext(referenceElement, context, argsRef, argumentsRef)) return null;

    return OCReferenceElementImpl.resolveToConstructors(referenceElement, Collections.singleton(clangSymbol),
                                                        type, argumentsRef.get(), context);
  }

  private static @NotNull String toMessageWithRef(@NotNull Throwable original, @NotNull PsiReference ref) {
    try {
      PsiElement element = ref.getElement();
      PsiFile file = element.getContainingFile();

      return "When resolving " + OCElementUtil.getElementDebugName(element) + " at " + file.getName() +
             ":" + (element.getTextOffset() + ref.getRangeInElement().getStartOffset()) +
             " happened [" + original.getMessage() + "]";
    }
    catch (Throwable thr) {
      return original.getMessage();
    }
  }

  private static @NotNull String toMessageWithOffset(@NotNull Throwable original, @NotNull PsiFile file, int offsetInFile) {
    try {
      return "When resolving " + file.getName() + ":" + offsetInFile +
             " happened [" + original.getMessage() + "]";
    }
    catch (Throwable thr) {
      return original.getMessage();
    }
  }

  private static <T> @NotNull CompletableFuture<T> onPooledThread(@NotNull Callable<? extends T> task,
                                                                  @NotNull ProgressIndicator indicator) {
    CompletableFuture<T> result = new CompletableFuture<>();
    // The task runs on a pooled thread under the given indicator and inside a read action.
    // Cancelling the indicator therefore stops it at checkCanceled calls.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      ProgressManager.getInstance().executeProcessUnderProgress(() -> {
        ReadAction.run(() -> {
          try {
            ProgressManager.checkCanceled();    // ensure that, even if the query took long to start (or cancellation flag was missed), it won't continue to run

            result.complete(task.call());
          }
          catch (Throwable thr) {
            result.completeExceptionally(thr);  // be sure to record _any_ exception. If it was a ControlFlowException, it can not be propagated! (but must be rethrown)
          }
        });
      }, indicator);
    });
    // Returned before the task starts. The future is completed exactly once, normally or
    // exceptionally.
    return result;
  }

  /**
   * Find the virtual file for the given file path.
   * Only files from project sources or libraries are considered, and the file with a maximum modification stamp is preferred;
   * if no such file exists in the VFS cache, try to find files by path on disk (may be more costly)
   *
   * @param path          Path to the file
   * @param requestedLine Required line in the file
   * @return The resolved virtual file of the given path, or {@code null} if no files exist with the given path
   */
  public static @Nullable VirtualFile findBestFile(@NotNull Project project, @NotNull String path, int requestedLine) {
    // Among cached files for the path that are in project sources or libraries and have the
    // requested line, the highest document modification stamp wins. Ties keep the first file seen.
    long targetStamp = 0L;
    @Nullable VirtualFile targetVirtualFile = null;
    for (VirtualFile file : LocalFileSystem.getInstance().findCachedFilesForPath(path)) {
      if (!OCSearchScope.isInProjectSourcesOrLibraries(project, file)) continue;

      final Document document = FileDocumentManager.getInstance().getDocument(file);
      if (document != null && requestedLine < document.getLineCount()) {
        if (targetVirtualFile == null) {
          targetVirtualFile = file;
          targetStamp = document.getModificationStamp();
        } else {
          final long curStamp = document.getModificationStamp();
          if (curStamp > targetStamp) {
            targetVirtualFile = file;
            targetStamp = curStamp;
          }
        }
      }
    }

    if (targetVirtualFile == null) {
      // file couldn't be found in cache -- this (try to resolve by path on disk) can be slow!
      VirtualFile file = VfsUtil.findFile(new File(path).toPath(), false);
      if (file != null) {
        Document document = FileDocumentManager.getInstance().getDocument(file);
        if (document != null && requestedLine < document.getLineCount()) {
          targetVirtualFile = file;
        }
      }
    }
    return targetVirtualFile;
  }
}
