/*
 * Walks a module map graph from one starting module and hands each allowed module it has not seen
 * before to a callback, stopping when the callback returns false or nothing is left to visit. A
 * tree of producer coroutines fills a bounded channel while the calling thread blocks and consumes
 * it. The shared processedModules set in the walker state removes duplicates across all
 * coroutines. When the producer job completes or is cancelled, the channel closes, which ends the
 * consumer loop.
 */
package com.jetbrains.cidr.lang.modulemap.resolve

import com.jetbrains.cidr.lang.modulemap.AllowedModules
import com.jetbrains.cidr.lang.modulemap.symbols.ModuleMapSymbol
import com.jetbrains.cidr.util.events.CidrEventSpan
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.receiveOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class ProcessingContext(
  private val state: ModuleMapWalker.ProcessingState,
  private val recursive: Boolean = true,
  private val visitInferredModules: Boolean = true,
  private val visitExportedModules: Boolean = true,
  private val processor: (ModuleMapSymbol) -> Boolean,
) {
  fun doProcess(initialModule: ModuleMapSymbol): Boolean {
    return runBlocking {
      CidrEventSpan(
        "moduleMap",
        "processingModules",
        initialModule.qualifiedName,
      ).use {
        // A capacity of 256 lets producers run ahead of the processor before send suspends.
        val channel = Channel<ModuleMapSymbol>(256)
        val job = launch {
          getModules(initialModule, channel, this)
        }

        // Closing with the job's error makes the consumer's receive rethrow a producer failure,
        // while normal completion closes the channel cleanly.
        job.invokeOnCompletion { error ->
          channel.close(error)
        }
        while (true) {
          // Null means the channel closed after every producer finished, so the whole reachable
          // set was processed.
          val module = channel.receiveOrNull()
                       ?: return@runBlocking true
          if (!processor(module)) {
            // cancelling the producer job also closes the channel via invokeOnCompletion
            job.cancel()
            return@runBlocking false
          }
        }
        true
      }
    }
  }

  private suspend fun getModules(
    module: ModuleMapSymbol,
    channel: SendChannel<ModuleMapSymbol>,
    scope: CoroutineScope,
  ) {
    // The add both checks for a first visit and marks the module, so a module reached twice is
    // sent only once.
    if (!(module.qualifiedName in AllowedModules.allowedModules
          && state.processedModules.add(module))) return
    channel.send(module)
    val subModules = module.subModules.values
      .filter { !it.isExplicit && (visitInferredModules || !it.isInferred) }
    sendOrEnqueue(subModules, channel, scope)
    if (!visitExportedModules) return
    for (exportedModuleName in module.exportModules) {
      // An export of "*" means the module's dependencies, which are resolved in their own child
      // coroutine.
      if (exportedModuleName == "*") {
        if (!visitInferredModules) continue
        scope.launch {
          val dependencies = module.getDependencies(state.configuration)
          try {
            sendOrEnqueue(dependencies, channel, this)
          }
          catch (e: CancellationException) {
            // Cancellation after the consumer stops ends this child without propagating further.
            return@launch
          }
        }
      }
      else {
        findLocalModule(exportedModuleName, module)?.let { exportedModule ->
          sendOrEnqueue(listOf(exportedModule), channel, scope)
        }
      }
    }
  }

  private suspend fun sendOrEnqueue(
    modules: Collection<ModuleMapSymbol>,
    channel: SendChannel<ModuleMapSymbol>,
    scope: CoroutineScope,
  ) {
    // When recursive, each module gets a child coroutine that walks it further; otherwise modules
    // are filtered and sent directly without descending.
    if (recursive) {
      modules.forEach {
        scope.launch { getModules(it, channel, this) }
      }
    }
    else {
      modules
        .filter { it.qualifiedName in AllowedModules.allowedModules }
        .filter { state.processedModules.add(it) }
        .forEach { channel.send(it) }
    }
  }

  /**
   * Searches the context module and then each ancestor through parent, returning the first
   * submodule with that name, or null if none has it.
   */
  private fun findLocalModule(moduleName: String, moduleContext: ModuleMapSymbol?): ModuleMapSymbol? {
    if (moduleContext != null) {
      var curModule: ModuleMapSymbol? = moduleContext
      while (curModule != null) {
        curModule.findSubModule(moduleName)?.let {
          return it
        }
        curModule = curModule.parent
      }
    }
    return null
  }
}
