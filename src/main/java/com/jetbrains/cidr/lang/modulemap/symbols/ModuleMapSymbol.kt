/*
 * Module-map module that registers itself in its parent's sub-module map when constructed, forming
 * a tree with dotted qualified names; its imports are resolved by name against a configuration.
 */
package com.jetbrains.cidr.lang.modulemap.symbols

class ModuleMapSymbol(
  val name: String,
  val parent: ModuleMapSymbol? = null,
  val isExplicit: Boolean = false,
  val isInferred: Boolean = false,
  val exportModules: List<String> = emptyList(),
  private val imports: List<String> = emptyList(),
) {
  /**
   * Parent A with child B gives "A.B"; a grandchild C gives "A.B.C".
   */
  val qualifiedName: String = if (parent == null) name else "${parent.qualifiedName}.$name"
  val subModules: MutableMap<String, ModuleMapSymbol> = LinkedHashMap()

  init {
    // A second child with the same name replaces the first in the parent's insertion-ordered map.
    parent?.subModules?.put(name, this)
  }

  fun findSubModule(name: String): ModuleMapSymbol? = subModules[name]

  /**
   * Import names missing from the configuration are dropped; the rest keep import order.
   */
  fun getDependencies(configuration: Map<String, ModuleMapSymbol>): List<ModuleMapSymbol> = imports.mapNotNull { configuration[it] }
}
