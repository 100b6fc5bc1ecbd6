// Stand-in for the host IDE's settings page, with the extension point the host registers them in.
package com.intellij.openapi.options;

import com.intellij.openapi.extensions.ExtensionPointName;

public interface Configurable {
  ExtensionPointName<Configurable> PROJECT_CONFIGURABLE = ExtensionPointName.create("com.intellij.projectConfigurable");
}
