// Stand-in for the host IDE's local inspection: its short name is the class name less "Inspection".
package com.intellij.codeInspection;

public abstract class LocalInspectionTool {
  public String getShortName() {
    String name = getClass().getSimpleName();
    return name.endsWith("Inspection") ? name.substring(0, name.length() - "Inspection".length()) : name;
  }
}
