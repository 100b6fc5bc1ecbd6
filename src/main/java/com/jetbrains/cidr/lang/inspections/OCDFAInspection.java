/*
 * Data-flow inspection that inherits worksWithClangd returning true from DataFlowAnalysis.
 */
package com.jetbrains.cidr.lang.inspections;

public class OCDFAInspection extends OCInspections.DataFlowAnalysis {
}
