/*
 * Builds by hand the PSI tree of a small C++ file declaring struct S, a variable s of type S and
 * the call S(s), then resolves the S and the s inside that call through ExternalResolveUtils and
 * prints each result. Setup runs first: the project is opened, a ClangdExternalResolver is
 * registered on the external-resolver extension point, and each inspection's short name gets a
 * highlight key. The Impl constructors take their children in source order, so the leaf texts read
 * back as the snippet shown below.
 */
package example;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.cidr.lang.daemon.clang.ClangdExternalResolver;
import com.jetbrains.cidr.lang.daemon.clang.ExternalResolveUtils;
import com.jetbrains.cidr.lang.inspections.OCInspection;
import com.jetbrains.cidr.lang.inspections.OCInspectionToolProvider;
import com.jetbrains.cidr.lang.inspections.OCInspectionUtil;
import com.jetbrains.cidr.lang.parser.OCTokenTypes;
import com.jetbrains.cidr.lang.psi.OCExternalResolver;
import com.jetbrains.cidr.lang.psi.impl.OCCallExpressionImpl;
import com.jetbrains.cidr.lang.psi.impl.OCDeclarationImpl;
import com.jetbrains.cidr.lang.psi.impl.OCDeclaratorImpl;
import com.jetbrains.cidr.lang.psi.impl.OCReferenceElementImpl;
import com.jetbrains.cidr.lang.psi.impl.OCStructImpl;
import com.jetbrains.cidr.lang.psi.impl.OCTypeElementImpl;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.cpp.OCFunctionSymbol;

public final class ResolveExample {
  /**
   * Element type shared by whitespace and punctuation leaves, kept apart from OCTokenTypes so
   * these leaves are neither identifiers nor keywords.
   */
  private static final IElementType TOKEN = new IElementType("TOKEN");

  public static void main(String[] args) {
    Project project = new Project("/example");
    ProjectManager.getInstance().openProject(project);
    OCExternalResolver.EP_NAME.registerExtension(new ClangdExternalResolver());
    for (Class<? extends OCInspection> inspectionClass : OCInspectionToolProvider.getInstance().getInspectionClasses()) {
      // One key per class from OCInspectionToolProvider, five in all, named by each inspection's
      // short name.
      HighlightDisplayKey.register(OCInspectionUtil.getInspectionShortName(inspectionClass));
    }

    // struct S {};
    // S s;
    // S(s);
    OCStructImpl struct = new OCStructImpl(OCSymbolKind.STRUCT, leaf(OCTokenTypes.STRUCT_KEYWORD, "struct"), leaf(TOKEN, " "),
                                           leaf(OCTokenTypes.IDENTIFIER, "S"), leaf(TOKEN, " {}"));
    // Kept in locals so the very instances placed inside the call are the ones resolved;
    // findArgumentsFromContext treats a reference as the callee only when it is the same object
    // the call returns as its function reference.
    OCReferenceElementImpl structRef = new OCReferenceElementImpl(leaf(OCTokenTypes.IDENTIFIER, "S"));
    OCReferenceElementImpl variableRef = new OCReferenceElementImpl(leaf(OCTokenTypes.IDENTIFIER, "s"));
    // The declarator for s takes its type from S's struct symbol. The call's children put
    // structRef first, so it is the callee, and variableRef is the only argument, since the
    // parenthesis leaves are not expressions.
    new PsiFileImpl(project, "/example/main.cpp",
                    new OCDeclarationImpl(new OCTypeElementImpl(struct), leaf(TOKEN, ";\n")),
                    new OCDeclarationImpl(new OCTypeElementImpl(new OCReferenceElementImpl(leaf(OCTokenTypes.IDENTIFIER, "S"))),
                                          leaf(TOKEN, " "),
                                          new OCDeclaratorImpl(OCSymbolKind.VARIABLE, struct.getSymbol().getType(),
                                                               leaf(OCTokenTypes.IDENTIFIER, "s")),
                                          leaf(TOKEN, ";\n")),
                    new OCCallExpressionImpl(structRef, leaf(TOKEN, "("), variableRef, leaf(TOKEN, ")")), leaf(TOKEN, ";\n"));

    print("S in S(s)", ExternalResolveUtils.resolveSymbol(structRef));
    print("s in S(s)", ExternalResolveUtils.resolveSymbol(variableRef));
  }

  private static PsiElement leaf(IElementType type, String text) {
    return new LeafPsiElement(type, text);
  }

  private static void print(String what, OCSymbol symbol) {
    // A function symbol is shown by its signature, any other symbol as "name of type T", and a
    // null symbol as null. The runtime class's simple name is prefixed when present, so an
    // OCFunctionSymbol named f with one parameter type T prints "label -> OCFunctionSymbol f(T)",
    // and null prints "label -> null".
    String description = symbol instanceof OCFunctionSymbol function ? function.getSignatureWithoutParamNames()
                         : symbol != null ? symbol.getName() + " of type " + symbol.getType().getName() : null;
    System.out.println(what + " -> " + (symbol != null ? symbol.getClass().getSimpleName() + " " : "") + description);
  }
}
