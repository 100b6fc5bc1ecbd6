/*
 * Tests the inspection helpers. They cover severity taken from the current profile, short names
 * and static descriptions, enabling and disabling, the clangd data-flow group, restarting analysis
 * and settings links. Each test gets a fresh project holding a one-token file, a.cpp.
 */
package com.jetbrains.cidr.lang.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.ui.HyperlinkLabel;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.jetbrains.cidr.lang.TestHost.*;
import static com.jetbrains.cidr.lang.inspections.OCInspectionUtil.*;
import static org.junit.jupiter.api.Assertions.*;

class OCInspectionUtilTest {
  private final Project myProject = openProject();
  private final PsiFileImpl myFile = new PsiFileImpl(myProject, myProject.getBasePath() + "/a.cpp", tok("x"));

  @BeforeAll
  static void registerInspections() {
    // Before any test runs, each provided inspection class gets a display key under its short
    // name, so profile lookups by short name can find it.
    for (Class<? extends OCInspection> inspectionClass : OCInspectionToolProvider.getInstance().getInspectionClasses()) {
      HighlightDisplayKey.register(getInspectionShortName(inspectionClass));
    }
  }

  @Test
  void highlightSeverityFollowsTheProfile() {
    HighlightSeverity fallback = HighlightSeverity.WEAK_WARNING;
    // For these classes, and for a null file, the fallback severity is returned.
    assertSame(fallback, getHighlightSeverity(OCInspections.OtherCpp.class, myFile, fallback));
    assertSame(fallback, getHighlightSeverity(OCInspections.OtherObjC.class, myFile, fallback));
    assertSame(fallback, getHighlightSeverity(OCDFAInspection.class, null, fallback));
    // OCDFA defaults to a warning. Raising its level to ERROR in the profile changes the result,
    // and disabling it gives null.
    assertSame(HighlightSeverity.WARNING, getHighlightSeverity(OCDFAInspection.class, myFile, fallback));
    InspectionProjectProfileManager.getInstance(myProject).getCurrentProfile()
      .setErrorLevel(HighlightDisplayKey.find("OCDFA"), HighlightDisplayLevel.ERROR, myProject);
    assertSame(HighlightSeverity.ERROR, getHighlightSeverity(OCDFAInspection.class, myFile, fallback));
    setInspectionEnabled(myProject, OCDFAInspection.class, false);
    assertNull(getHighlightSeverity(OCDFAInspection.class, myFile, fallback));
  }

  @Test
  void shortNamesAndDescriptions() {
    // The DataFlowAnalysis base class has no short name. The lookup gives null and logs exactly
    // one message.
    assertEquals(1, logged(OCInspectionUtil.class, () -> assertNull(getInspectionShortName(OCInspections.DataFlowAnalysis.class))).size());
    assertEquals("OCDFA", getInspectionShortName(OCDFAInspection.class));
    assertTrue(getStaticDescription(new OCInspections.ConstantConditions()).contains("always true or always false"));
    assertNull(getStaticDescription(new UndescribedInspection()));
  }

  @Test
  void enabledStateRoundTripsAndIsAlwaysOnInUnitTestMode() {
    setInspectionEnabled(myProject, OCInspections.UnusedValue.class, false);
    assertFalse(isInspectionEnabled(myFile, OCInspections.UnusedValue.class));
    // Unit-test mode reports an inspection as enabled even when it is off. The mode is reset in
    // finally so other tests see the profile again.
    ApplicationManager.getApplication().setUnitTestMode(true);
    try {
      assertTrue(isInspectionEnabled(myFile, OCInspections.UnusedValue.class));
    }
    finally {
      ApplicationManager.getApplication().setUnitTestMode(false);
    }
    setInspectionEnabled(myProject, OCInspections.UnusedValue.class, true);
    assertTrue(isInspectionEnabled(myFile, OCInspections.UnusedValue.class));
  }

  @Test
  void clangdDataFlowInspectionsAreDisabledAndRestoredTogether() {
    assertTrue(isClangdDFAEnabled(myFile));
    setInspectionEnabled(myProject, OCInspections.UnusedValue.class, false);
    // UnusedValue is already off, so only ConstantConditions is switched off and returned.
    // Re-enabling the returned list restores the group, and OCDFA is left on.
    List<Class<? extends OCInspections.DataFlowAnalysis>> disabled = setClangdDFADisabled(myProject);
    assertEquals(List.of(OCInspections.ConstantConditions.class), disabled);
    assertFalse(isClangdDFAEnabled(myFile));
    assertTrue(isInspectionEnabled(myFile, OCDFAInspection.class));
    disabled.forEach(c -> setInspectionEnabled(myProject, c, true));
    assertTrue(isClangdDFAEnabled(myFile));
  }

  @Test
  void restartCodeAnalyzerRestartsOnlyReadyOpenProjects() {
    // These projects are not ready: one is still initializing, one is disposed and one is closed.
    // Only the open, initialized test project must restart, and exactly once.
    Project starting = openProject(), disposed = openProject(), closed = openProject();
    starting.setInitialized(false);
    disposed.dispose();
    ProjectManager.getInstance().closeProject(closed);
    restartCodeAnalyzer();
    assertEquals(1, DaemonCodeAnalyzerEx.getInstanceEx(myProject).getRestartCount());
    for (Project project : List.of(starting, disposed, closed)) {
      assertEquals(0, DaemonCodeAnalyzerEx.getInstanceEx(project).getRestartCount());
    }
  }

  @Test
  void linkOpensTheFirstMatchingConfigurableOfItsProject() {
    Configurable rejected = new TargetConfigurable(), accepted = new TargetConfigurable(), other = new Configurable() {
    };
    List.of(other, rejected, accepted).forEach(Configurable.PROJECT_CONFIGURABLE::registerExtension);
    List<Configurable> opened = new ArrayList<>();
    // The filter rejects the first TargetConfigurable, so the second is the first match. other has
    // a different class and is never a candidate.
    HyperlinkLabel label = createLinkToConfigurable("Settings", TargetConfigurable.class, c -> c != rejected, opened::add);
    // The label is not yet inside a component that supplies a project, so the click opens nothing.
    label.doClick();
    assertEquals(List.of(), opened);
    // Once inside ProjectPanel, the label finds the project through its parent's data.
    JPanel panel = new ProjectPanel(myProject);
    panel.add(label);
    label.doClick();
    assertEquals(List.of(accepted), opened);
    List.of(other, rejected, accepted).forEach(Configurable.PROJECT_CONFIGURABLE::unregisterExtension);
  }

  static class UndescribedInspection extends OCInspection {
  }

  static class TargetConfigurable implements Configurable {
  }

  /**
   * A parent component that lets a child find a project through the "project" data id.
   */
  static class ProjectPanel extends JPanel implements DataProvider {
    private final Project myProject;

    ProjectPanel(Project project) {
      myProject = project;
    }

    @Override
    public Object getData(String dataId) {
      return "project".equals(dataId) ? myProject : null;
    }
  }
}
