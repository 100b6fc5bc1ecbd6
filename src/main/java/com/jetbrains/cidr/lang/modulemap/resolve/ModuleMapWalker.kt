/*
 * Starts a module-map walk by packing the start module, the name-to-module configuration, three
 * traversal flags that default to true and a processor callback into a ProcessingContext,
 * returning its result. Each call makes a fresh ProcessingState with an empty concurrent set of
 * processed modules, so nothing carries over between walks.
 */
package com.jetbrains.cidr.lang.modulemap.resolve

import com.jetbrains.cidr.lang.modulemap.symbols.ModuleMapSymbol
import java.util.concurrent.ConcurrentHashMap

object ModuleMapWalker {
  class ProcessingState(val configuration: Map<String, ModuleMapSymbol>) {
    val processedModules: MutableSet<ModuleMapSymbol> = ConcurrentHashMap.newKeySet()
  }

  fun processModules(
    module: ModuleMapSymbol,
    configuration: Map<String, ModuleMapSymbol>,
    recursive: Boolean = true,
    visitInferredModules: Boolean = true,
    visitExportedModules: Boolean = true,
    processor: (ModuleMapSymbol) -> Boolean,
  ): Boolean =
    ProcessingContext(ProcessingState(configuration), recursive, visitInferredModules, visitExportedModules, processor).doProcess(module)
}
