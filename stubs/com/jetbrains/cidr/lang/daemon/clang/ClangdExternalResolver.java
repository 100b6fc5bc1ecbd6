// Stand-in for the clangd-backed resolver: finds the project's declarators named as the identifier or operator at the offset.
package com.jetbrains.cidr.lang.daemon.clang;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.cidr.lang.psi.OCExternalResolver;
import com.jetbrains.cidr.lang.psi.OCSymbolDeclarator;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.util.OCElementUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ClangdExternalResolver implements OCExternalResolver {
  @Override
  @NotNull
  public List<Resolved> resolve(@NotNull PsiFile file, int offsetInFile) {
    List<Resolved> result = new ArrayList<>();
    PsiElement leaf = file.findElementAt(offsetInFile);
    String name = leaf == null ? null
                  : OCElementUtil.getIdentifierName(leaf) != null ? leaf.getText()
                  : leaf.getText().matches("[^\\w\\s]+") ? "operator" + leaf.getText() : null;
    if (name == null) return result;
    Project project = file.getProject();
    ProjectFileIndex.getInstance(project).iterateContent(virtualFile -> {
      Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
      PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
      if (psiFile == null) return true;
      for (OCSymbolDeclarator declarator : PsiTreeUtil.findChildrenOfType(psiFile, OCSymbolDeclarator.class)) {
        OCSymbol symbol = declarator.getSymbol();
        if (symbol != null && name.equals(symbol.getName())) {
          int offset = declarator.getTextOffset();
          int line = document.getLineNumber(offset);
          result.add(new Resolved(new File(virtualFile.getPath()).toURI(), line, offset - document.getLineStartOffset(line)));
        }
      }
      return true;
    });
    return result;
  }
}
