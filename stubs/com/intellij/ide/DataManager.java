// Stand-in for the host IDE's data manager: asks the component and its parents that provide data.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import java.awt.Component;

public final class DataManager {
  private static final DataManager ourInstance = new DataManager();

  public static DataManager getInstance() {
    return ourInstance;
  }

  public DataContext getDataContext(Component component) {
    return dataId -> {
      for (Component c = component; c != null; c = c.getParent()) {
        Object data = c instanceof DataProvider ? ((DataProvider)c).getData(dataId) : null;
        if (data != null) return data;
      }
      return null;
    };
  }
}
