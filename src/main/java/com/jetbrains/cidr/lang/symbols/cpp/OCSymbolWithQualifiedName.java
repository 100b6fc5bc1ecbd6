/*
 * The base for symbols identified by a file, an offset in it, an optional parent, a qualified name
 * and a kind, all fixed at construction. The name is read from the qualified name.
 * locateDefinition maps the stored file and offset back to PSI in a given project. Equality and
 * hashing cover all five fields, so two symbols match only when they come from the same place.
 */
package com.jetbrains.cidr.lang.symbols.cpp;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.cidr.lang.psi.OCElement;
import com.jetbrains.cidr.lang.symbols.OCQualifiedName;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class OCSymbolWithQualifiedName implements OCSymbol {
  private final @Nullable VirtualFile myFile;
  /**
   * This is stored as a long, but locateDefinition narrows it to an int before using it as a text
   * offset.
   */
  private final long myComplexOffset;
  private final @Nullable OCSymbolWithQualifiedName myParent;
  private final @NotNull OCQualifiedName myQualifiedName;
  private final @NotNull OCSymbolKind myKind;

  protected OCSymbolWithQualifiedName(@Nullable VirtualFile file,
                                      long complexOffset,
                                      @Nullable OCSymbolWithQualifiedName parent,
                                      @NotNull OCQualifiedName qualifiedName,
                                      @NotNull OCSymbolKind kind) {
    myFile = file;
    myComplexOffset = complexOffset;
    myParent = parent;
    myQualifiedName = qualifiedName;
    myKind = kind;
  }

  @Nullable
  public VirtualFile getContainingFile() {
    return myFile;
  }

  public long getComplexOffset() {
    return myComplexOffset;
  }

  @Nullable
  public OCSymbolWithQualifiedName getParent() {
    return myParent;
  }

  @Override
  @NotNull
  public String getName() {
    return myQualifiedName.getName();
  }

  @NotNull
  public OCSymbolKind getKind() {
    return myKind;
  }

  public boolean isSynthetic() {
    return false;
  }

  @Nullable
  public OCElement locateDefinition(@NotNull Project project) {
    // Each step gives null when the step before it did. A missing file, an unloaded document, or
    // no PSI file for the document in this project all end in null.
    Document document = myFile != null ? FileDocumentManager.getInstance().getDocument(myFile) : null;
    PsiFile file = document != null ? PsiDocumentManager.getInstance(project).getPsiFile(document) : null;
    // findElementAt gives the leaf at the offset, and the upward walk returns its nearest
    // enclosing OCElement. An offset with no leaf gives null.
    return file != null ? PsiTreeUtil.getParentOfType(file.findElementAt((int)myComplexOffset), OCElement.class) : null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    OCSymbolWithQualifiedName symbol = (OCSymbolWithQualifiedName)o;
    // Qualified names are compared by reference, not with equals, so two symbols match only when
    // they share one OCQualifiedName object. The parent comparison recurses up the whole parent
    // chain.
    return Objects.equals(myFile, symbol.myFile) &&
           myComplexOffset == symbol.myComplexOffset &&
           Objects.equals(myParent, symbol.myParent) &&
           myQualifiedName == symbol.myQualifiedName &&
           myKind == symbol.myKind;
  }

  @Override
  public int hashCode() {
    return Objects.hash(myFile, myComplexOffset, myParent, myQualifiedName, myKind);
  }
}
