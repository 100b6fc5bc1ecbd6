/*
 * Base local inspection that identifies itself by its runtime class and, unless a subclass
 * overrides it, reports that it does not work with clangd.
 */
package com.jetbrains.cidr.lang.inspections;

import com.intellij.codeInspection.LocalInspectionTool;

import org.jetbrains.annotations.NotNull;

public abstract class OCInspection extends LocalInspectionTool {
  @NotNull
  public Class<? extends OCInspection> getInspectionClass() {
    return getClass();
  }

  public boolean worksWithClangd() {
    return false;
  }
}
