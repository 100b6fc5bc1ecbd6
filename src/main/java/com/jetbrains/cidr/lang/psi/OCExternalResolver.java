/*
 * Extension point through which outside resolvers map an offset in a file to target locations,
 * each a URI with a line and column; the result list may be null.
 */
package com.jetbrains.cidr.lang.psi;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;

import java.net.URI;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OCExternalResolver {
  ExtensionPointName<OCExternalResolver> EP_NAME = ExtensionPointName.create("cidr.lang.externalResolver");

  @Nullable
  List<Resolved> resolve(@NotNull PsiFile file, int offsetInFile);

  final class Resolved {
    public final @NotNull URI uri;
    public final int line;
    public final int column;

    public Resolved(@NotNull URI uri, int line, int column) {
      this.uri = uri;
      this.line = line;
      this.column = column;
    }

    @Override
    public String toString() {
      return uri + ":" + line + ":" + column;
    }
  }
}
