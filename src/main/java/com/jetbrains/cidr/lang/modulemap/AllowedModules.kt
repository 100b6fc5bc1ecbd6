/*
 * Process-wide singleton holding a thread-safe, mutable set of allowed module names.
 */
package com.jetbrains.cidr.lang.modulemap

import java.util.concurrent.ConcurrentHashMap

object AllowedModules {
  val allowedModules: MutableSet<String> = ConcurrentHashMap.newKeySet()
}
