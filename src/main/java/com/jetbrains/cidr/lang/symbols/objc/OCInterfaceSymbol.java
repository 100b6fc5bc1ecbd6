/*
 * A symbol for an Objective-C class, created with the OBJC_CLASS kind and a flag that marks a
 * forward declaration. It has no type. getDefinitionSymbol looks past a forward declaration: it
 * scans every project content file for a declarator whose symbol is a non-forward interface with
 * the same name.
 */
package com.jetbrains.cidr.lang.symbols.objc;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.cidr.lang.psi.OCSymbolDeclarator;
import com.jetbrains.cidr.lang.symbols.OCQualifiedName;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.cpp.OCSymbolWithQualifiedName;
import com.jetbrains.cidr.lang.types.OCType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OCInterfaceSymbol extends OCSymbolWithQualifiedName implements OCClassSymbol {
  private final boolean myPredeclaration;

  public OCInterfaceSymbol(@Nullable VirtualFile file, long complexOffset, @NotNull OCQualifiedName qualifiedName, boolean predeclaration) {
    super(file, complexOffset, null, qualifiedName, OCSymbolKind.OBJC_CLASS);
    myPredeclaration = predeclaration;
  }

  @Override
  @Nullable
  public OCType getType() {
    return null;
  }

  public boolean isPredeclaration() {
    return myPredeclaration;
  }

  @Nullable
  public OCInterfaceSymbol getDefinitionSymbol(@NotNull Project project) {
    Ref<OCInterfaceSymbol> definition = Ref.create();
    // Returning false stops the iteration once a match is stored. The first matching file in index
    // order wins, and later files are never read.
    ProjectFileIndex.getInstance(project).iterateContent(file -> {
      Document document = FileDocumentManager.getInstance().getDocument(file);
      PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
      if (psiFile == null) return true;
      for (OCSymbolDeclarator declarator : PsiTreeUtil.findChildrenOfType(psiFile, OCSymbolDeclarator.class)) {
        // Only the simple name is compared, so same-named classes in different files cannot be
        // told apart.
        if (declarator.getSymbol() instanceof OCInterfaceSymbol symbol && !symbol.isPredeclaration() && symbol.getName().equals(getName())) {
          definition.set(symbol);
          return false;
        }
      }
      return true;
    });
    // Null when no content file holds a definition.
    return definition.get();
  }
}
