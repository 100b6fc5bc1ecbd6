/*
 * The base of all types. Subclasses supply the bare name, and getName puts "const " in front of it
 * when the const flag is set.
 */
package com.jetbrains.cidr.lang.types;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public abstract class OCType implements Cloneable {
  private boolean myConst;

  @NotNull
  public OCType cloneWithConstModifier(@NotNull Project project) {
    try {
      // Object.clone copies shallowly, so the const copy shares every referenced object with the
      // original, and the original stays non-const.
      OCType result = (OCType)clone();
      result.myConst = true;
      return result;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @NotNull
  public String getName() {
    return myConst ? "const " + getNameWithoutModifiers() : getNameWithoutModifiers();
  }

  @NotNull
  protected abstract String getNameWithoutModifiers();
}
