/*
 * Base for declarator elements, deriving what subclasses need to build a symbol: a name from the
 * children and the virtual file holding the element.
 */
package com.jetbrains.cidr.lang.psi.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiElementBase;
import com.jetbrains.cidr.lang.psi.OCSymbolDeclarator;
import com.jetbrains.cidr.lang.symbols.OCQualifiedName;
import com.jetbrains.cidr.lang.util.OCElementUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class OCSymbolDeclaratorImpl extends PsiElementBase implements OCSymbolDeclarator {
  protected OCSymbolDeclaratorImpl(PsiElement... children) {
    super(children);
  }

  @NotNull
  protected OCQualifiedName getQualifiedName() {
    // Only direct children are scanned, in order; the first that OCElementUtil names wins, and
    // with no named child the interned empty name is returned.
    for (PsiElement child : getChildren()) {
      String name = OCElementUtil.getIdentifierName(child);
      if (name != null) return OCQualifiedName.interned(name);
    }
    return OCQualifiedName.interned("");
  }

  @Nullable
  protected VirtualFile getVirtualFile() {
    PsiFile file = getContainingFile();
    // Null when the element is not inside a file; otherwise the file behind the containing file's
    // view provider.
    return file != null ? file.getViewProvider().getVirtualFile() : null;
  }
}
