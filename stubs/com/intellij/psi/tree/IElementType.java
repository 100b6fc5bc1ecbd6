// Stand-in for the host IDE's element type.
package com.intellij.psi.tree;

public class IElementType {
  private final String myDebugName;

  /**
   * Takes only a debug name, unlike the platform's element type, whose constructor also takes a
   * language.
   */
  public IElementType(String debugName) {
    myDebugName = debugName;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
