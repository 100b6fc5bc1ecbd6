// Stand-in for the host IDE's resource utilities.
package com.intellij.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class ResourceUtil {
  public static InputStream getResourceAsStream(ClassLoader loader, String basePath, String fileName) {
    return loader.getResourceAsStream(basePath + "/" + fileName);
  }

  public static String loadText(InputStream in) throws IOException {
    try (in) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
