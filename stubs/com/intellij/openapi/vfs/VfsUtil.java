// Stand-in for the host IDE's VFS utilities: reads a file from disk.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class VfsUtil {
  public static VirtualFile findFile(Path path, boolean refreshIfNeeded) {
    try {
      // Directories give null in this stub, unlike in IntelliJ Platform.
      return Files.isRegularFile(path) ? new VirtualFile(path.toString(), Files.readString(path)) : null;
    }
    catch (IOException e) {
      return null;
    }
  }
}
