// Stand-in for the host IDE's view provider: the virtual file behind a PSI file.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public final class FileViewProvider {
  private final VirtualFile myVirtualFile;

  public FileViewProvider(VirtualFile virtualFile) {
    myVirtualFile = virtualFile;
  }

  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }
}
