/*
 * Call expression built from ordered children: the first expression child is the callee and every
 * later expression child is an argument, while token leaves such as parentheses are skipped.
 */
package com.jetbrains.cidr.lang.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.jetbrains.cidr.lang.psi.OCCallExpression;
import com.jetbrains.cidr.lang.psi.OCExpression;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OCCallExpressionImpl extends PsiElementBase implements OCCallExpression {
  public OCCallExpressionImpl(PsiElement... children) {
    super(children);
  }

  @Override
  @Nullable
  public OCExpression getFunctionReferenceExpression() {
    List<OCExpression> expressions = getExpressions();
    return expressions.isEmpty() ? null : expressions.get(0);
  }

  @Override
  @NotNull
  public List<OCExpression> getArguments() {
    List<OCExpression> expressions = getExpressions();
    // For children S, "(", s, ")" the expressions are [S, s], so the callee is S and the arguments
    // are [s]; with no expression children the callee is null and the arguments empty.
    return expressions.isEmpty() ? expressions : expressions.subList(1, expressions.size());
  }

  @NotNull
  private List<OCExpression> getExpressions() {
    // A fresh list on every call, so the subList view handed out aliases no other caller's list.
    return Arrays.stream(getChildren()).filter(OCExpression.class::isInstance).map(OCExpression.class::cast).collect(Collectors.toList());
  }
}
