/*
 * Singleton that lists the inspection classes to register: two general ones and three data-flow
 * ones, OCDFAInspection included.
 */
package com.jetbrains.cidr.lang.inspections;

import org.jetbrains.annotations.NotNull;

public final class OCInspectionToolProvider {
  private static final OCInspectionToolProvider ourInstance = new OCInspectionToolProvider();

  @NotNull
  public static OCInspectionToolProvider getInstance() {
    return ourInstance;
  }

  @SuppressWarnings("unchecked")
  public Class<? extends OCInspection> @NotNull [] getInspectionClasses() {
    // A new array is built on each call, so callers may change it freely; the raw Class array
    // needs the unchecked suppression to match the declared element type.
    return new Class[]{
      OCInspections.OtherObjC.class,
      OCInspections.OtherCpp.class,
      OCInspections.ConstantConditions.class,
      OCInspections.UnusedValue.class,
      OCDFAInspection.class
    };
  }
}
