/*
 * Namespace for inspection classes, split by clangd support: the general Objective-C and C++ ones
 * keep the base answer false, while DataFlowAnalysis and every subclass answer true.
 */
package com.jetbrains.cidr.lang.inspections;

public final class OCInspections {
  private OCInspections() {
  }

  public static class OtherObjC extends OCInspection {
  }

  public static class OtherCpp extends OCInspection {
  }

  public abstract static class DataFlowAnalysis extends OCInspection {
    @Override
    public boolean worksWithClangd() {
      return true;
    }
  }

  public static class ConstantConditions extends DataFlowAnalysis {
  }

  public static class UnusedValue extends DataFlowAnalysis {
  }
}
