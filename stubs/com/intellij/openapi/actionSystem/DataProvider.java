// Stand-in for the host IDE's data provider, implemented by components.
package com.intellij.openapi.actionSystem;

public interface DataProvider {
  Object getData(String dataId);
}
