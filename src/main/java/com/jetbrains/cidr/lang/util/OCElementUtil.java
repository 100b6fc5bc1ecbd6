/*
 * Static PSI helpers: they detect macro-expanded elements, read identifier text and build debug
 * labels.
 */
package com.jetbrains.cidr.lang.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.ForeignLeafPsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.jetbrains.cidr.lang.parser.OCTokenTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OCElementUtil {
  private OCElementUtil() {
  }

  public static boolean isPartOfMacroSubstitution(@NotNull PsiElement element) {
    PsiElement firstLeaf = element;
    // Follows first children down to the leftmost leaf. The whole element is judged by that one
    // leaf being a ForeignLeafPsiElement.
    while (firstLeaf.getChildren().length > 0) {
      firstLeaf = firstLeaf.getChildren()[0];
    }
    return firstLeaf instanceof ForeignLeafPsiElement;
  }

  @Nullable
  public static String getIdentifierName(@Nullable PsiElement element) {
    // Gives text only for a leaf of identifier type. Composite elements, other tokens and null all
    // give null.
    return element instanceof LeafPsiElement && ((LeafPsiElement)element).getElementType() == OCTokenTypes.IDENTIFIER
           ? element.getText()
           : null;
  }

  @NotNull
  public static String getElementDebugName(@NotNull PsiElement element) {
    // For example, a LeafPsiElement reading foo gives "LeafPsiElement(foo)".
    return element.getClass().getSimpleName() + "(" + element.getText() + ")";
  }
}
