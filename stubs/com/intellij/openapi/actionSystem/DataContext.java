// Stand-in for the host IDE's data context.
package com.intellij.openapi.actionSystem;

public interface DataContext {
  Object getData(String dataId);
}
