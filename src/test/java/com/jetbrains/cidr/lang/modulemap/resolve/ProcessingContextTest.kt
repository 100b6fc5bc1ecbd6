/*
 * Checks ModuleMapWalker.processModules on a fixed module tree: Top has the submodules Sub (which
 * holds Deep), Shared, Explicit, Inferred and Forbidden, and Top and Dep import each other. The
 * walk helper returns the visited qualified names sorted, so the tests compare sets of names
 * rather than the order of visits.
 */
package com.jetbrains.cidr.lang.modulemap.resolve

import com.jetbrains.cidr.lang.modulemap.AllowedModules
import com.jetbrains.cidr.lang.modulemap.symbols.ModuleMapSymbol
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ProcessingContextTest {
  private val top = ModuleMapSymbol("Top", exportModules = listOf("*"), imports = listOf("Dep"))
  private val sub = ModuleMapSymbol("Sub", top, exportModules = listOf("Shared"))
  private val configuration = mapOf("Top" to top, "Dep" to ModuleMapSymbol("Dep", exportModules = listOf("*"), imports = listOf("Top")))

  init {
    // These symbols are not kept; the walks reach them through the parent each one was given.
    ModuleMapSymbol("Deep", sub)
    ModuleMapSymbol("Shared", top, isExplicit = true)
    ModuleMapSymbol("Explicit", top, isExplicit = true)
    ModuleMapSymbol("Inferred", top, isInferred = true)
    ModuleMapSymbol("Forbidden", top)
    // Forbidden is the only submodule left off this list, and no walk reports it.
    AllowedModules.allowedModules += listOf("Top", "Top.Sub", "Top.Sub.Deep", "Top.Shared", "Top.Explicit", "Top.Inferred", "Dep")
  }

  private fun walk(start: ModuleMapSymbol = top, recursive: Boolean = true, inferred: Boolean = true, exported: Boolean = true): List<String> {
    val visited = mutableListOf<String>()
    assertTrue(ModuleMapWalker.processModules(start, configuration, recursive, inferred, exported) { visited += it.qualifiedName; true })
    return visited.sorted()
  }

  @Test
  fun `visits allowed implicit submodules and exports once each`() {
    // Dep's import of Top does not make the walk visit Top again; the explicit Top.Explicit is
    // skipped, while the explicit Top.Shared comes in through Sub's export.
    assertEquals(listOf("Dep", "Top", "Top.Inferred", "Top.Shared", "Top.Sub", "Top.Sub.Deep"), walk())
  }

  @Test
  fun `inferred and exported modules follow their flags`() {
    // Turning inferred off also drops Dep, and turning exports off drops both Dep and Top.Shared.
    assertEquals(listOf("Top", "Top.Shared", "Top.Sub", "Top.Sub.Deep"), walk(inferred = false))
    assertEquals(listOf("Top", "Top.Inferred", "Top.Sub", "Top.Sub.Deep"), walk(exported = false))
  }

  @Test
  fun `non-recursive walk takes only direct submodules and exports`() {
    assertEquals(listOf("Dep", "Top", "Top.Inferred", "Top.Sub"), walk(recursive = false))
    assertEquals(listOf("Top.Shared", "Top.Sub", "Top.Sub.Deep"), walk(sub, recursive = false))
  }

  @Test
  fun `stops as soon as the processor refuses a module`() {
    var processed = 0
    // The first call gives 1 < 2, which is true; the second gives 2 < 2, which is false, so the
    // walk stops and returns false.
    assertFalse(ModuleMapWalker.processModules(top, configuration) { ++processed < 2 })
    assertEquals(2, processed)
  }
}
