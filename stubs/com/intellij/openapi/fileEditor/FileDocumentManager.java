// Stand-in for the host IDE's file document manager: one document per file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileDocumentManager {
  private static final FileDocumentManager ourInstance = new FileDocumentManager();
  private final Map<VirtualFile, Document> myDocuments = new ConcurrentHashMap<>();

  public static FileDocumentManager getInstance() {
    return ourInstance;
  }

  /**
   * Never returns null, unlike the platform, which gives null for binary files.
   */
  public Document getDocument(VirtualFile file) {
    return myDocuments.computeIfAbsent(file, f -> new Document(f.getText(), f.getModificationStamp()));
  }
}
