/*
 * Shared test fixtures for opening projects, building PSI leaves and capturing log output.
 */
package com.jetbrains.cidr.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.cidr.lang.parser.OCTokenTypes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class TestHost {
  private static final IElementType TOKEN = new IElementType("TOKEN");
  private static final AtomicInteger ourProjects = new AtomicInteger();

  public static Project openProject() {
    // The counter gives each project its own base path (/test1, /test2 and so on), so files from
    // different tests do not collide.
    Project project = new Project("/test" + ourProjects.incrementAndGet());
    ProjectManager.getInstance().openProject(project);
    return project;
  }

  public static LeafPsiElement id(String name) {
    return new LeafPsiElement(OCTokenTypes.IDENTIFIER, name);
  }

  public static LeafPsiElement tok(String text) {
    // All plain tokens share one element type, so only identifiers and keywords can be told apart
    // by type.
    return new LeafPsiElement(TOKEN, text);
  }

  public static LeafPsiElement kw(IElementType keyword) {
    // The keyword's toString becomes the leaf's text.
    return new LeafPsiElement(keyword, keyword.toString());
  }

  public static List<String> logged(Class<?> loggerClass, Runnable action) {
    // A copy-on-write list, so records published on worker threads can be added while the caller
    // is running.
    List<String> messages = new CopyOnWriteArrayList<>();
    Handler handler = new Handler() {
      @Override
      public void publish(LogRecord record) {
        messages.add(record.getMessage());
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    };
    Logger logger = Logger.getLogger(loggerClass.getName());
    logger.addHandler(handler);
    try {
      action.run();
    }
    finally {
      // The handler is removed in finally, so a failing action does not leave it attached for
      // later tests.
      logger.removeHandler(handler);
    }
    return messages;
  }
}
