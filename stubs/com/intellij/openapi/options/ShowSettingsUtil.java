// Stand-in for the host IDE's settings dialog: selects the first registered page that passes the filter.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class ShowSettingsUtil {
  private static final ShowSettingsUtil ourInstance = new ShowSettingsUtil();

  public static ShowSettingsUtil getInstance() {
    return ourInstance;
  }

  /**
   * No dialog opens in this stub, unlike in IntelliJ Platform; the consumer simply receives the
   * page at once.
   */
  public void showSettingsDialog(Project project, Predicate<? super Configurable> filter, Consumer<? super Configurable> consumer) {
    for (Configurable configurable : Configurable.PROJECT_CONFIGURABLE.getExtensionList()) {
      if (filter.test(configurable)) {
        if (consumer != null) consumer.accept(configurable);
        return;
      }
    }
  }
}
