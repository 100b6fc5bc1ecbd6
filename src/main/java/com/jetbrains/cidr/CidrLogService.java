/*
 * Logs each distinct message text at most once while the class is loaded; the concurrent set's add
 * is atomic, so only the first thread to add a text logs it.
 */
package com.jetbrains.cidr;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrLogService {
  private static final Logger LOG = Logger.getLogger(CidrLogService.class.getName());
  private static final Set<String> ourLoggedMessages = ConcurrentHashMap.newKeySet();

  private CidrLogService() {
  }

  public static void logOnce(@NotNull Level level, @Nullable String message, @Nullable Throwable throwable) {
    // A null message is keyed as the text "null", and level and throwable play no part in the key.
    if (ourLoggedMessages.add(String.valueOf(message))) {
      LOG.log(level, message, throwable);
    }
  }
}
