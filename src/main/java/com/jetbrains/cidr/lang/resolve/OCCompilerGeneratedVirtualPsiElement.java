/*
 * PSI element for a compiler-generated function with no source text: it has no children, keeps its
 * symbol and project, and reports as its parent the definition of the symbol's struct.
 */
package com.jetbrains.cidr.lang.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.jetbrains.cidr.lang.psi.OCElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OCCompilerGeneratedVirtualPsiElement extends PsiElementBase implements OCElement {
  private final @NotNull OCCompilerGeneratedFunctionSymbol mySymbol;
  private final @NotNull Project myProject;

  public OCCompilerGeneratedVirtualPsiElement(@NotNull OCCompilerGeneratedFunctionSymbol symbol, @NotNull Project project) {
    mySymbol = symbol;
    myProject = project;
  }

  @Override
  @NotNull
  public Project getProject() {
    return myProject;
  }

  @Override
  @Nullable
  public PsiElement getParent() {
    // Looked up again on every call, not cached; a null from locateDefinition passes through.
    return mySymbol.getStruct().locateDefinition(myProject);
  }
}
