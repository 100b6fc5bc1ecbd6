// Stand-in for the host IDE's PSI document manager: maps a document back to its PSI file.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PsiDocumentManager {
  private final Map<Document, PsiFile> myFiles = new ConcurrentHashMap<>();

  public PsiDocumentManager(Project project) {
  }

  public static PsiDocumentManager getInstance(Project project) {
    return project.getService(PsiDocumentManager.class);
  }

  public void associate(Document document, PsiFile file) {
    myFiles.put(document, file);
  }

  /**
   * Only documents passed to associate are found here, and any other document gives null; the
   * platform's manager finds the PSI file for the document of any file in the project.
   */
  public PsiFile getPsiFile(Document document) {
    return myFiles.get(document);
  }
}
