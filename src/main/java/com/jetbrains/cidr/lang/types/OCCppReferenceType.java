/*
 * Models a C++ lvalue or rvalue reference to another type; instances are made only by the static
 * factories. The printed name adds " &" or " &&" to the referenced type's name, so a reference to
 * a const S prints as "const S &".
 */
package com.jetbrains.cidr.lang.types;

import org.jetbrains.annotations.NotNull;

public class OCCppReferenceType extends OCType {
  private final @NotNull OCType myRefType;
  private final boolean myRValue;

  private OCCppReferenceType(@NotNull OCType refType, boolean isRValue) {
    myRefType = refType;
    myRValue = isRValue;
  }

  // a reference itself takes no cv-qualifiers: like the compiler, drop them
  @NotNull
  public static OCCppReferenceType to(@NotNull OCType refType, boolean isRValue, boolean isConst, boolean isVolatile) {
    return new OCCppReferenceType(refType, isRValue);
  }

  @NotNull
  public static OCCppReferenceType rvalue(@NotNull OCType refType) {
    return new OCCppReferenceType(refType, true);
  }

  @NotNull
  public OCType getRefType() {
    return myRefType;
  }

  public boolean isRValue() {
    return myRValue;
  }

  @Override
  @NotNull
  protected String getNameWithoutModifiers() {
    return myRefType.getName() + (myRValue ? " &&" : " &");
  }
}
