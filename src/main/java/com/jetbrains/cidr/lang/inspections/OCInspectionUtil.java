/*
 * Static helpers that connect OCInspection classes to the project's current inspection profile.
 * Each helper creates an instance of an inspection class by reflection to get its short name,
 * finds the HighlightDisplayKey for that name, and then reads or changes the profile's enabled
 * state or severity. Other helpers load a bundled HTML description, restart highlighting in open
 * projects, build a link label that opens a chosen settings page, and check or turn off the
 * data-flow inspections that report working with clangd. Several checks treat inspections as
 * enabled in unit test mode.
 */
package com.jetbrains.cidr.lang.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.ide.DataManager;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.options.ex.ConfigurableWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OCInspectionUtil {
  private static final Logger LOG = Logger.getInstance(OCInspectionUtil.class);

  private OCInspectionUtil() {
  }

  @Nullable
  public static HighlightSeverity getHighlightSeverity(@NotNull Class<? extends OCInspection> inspectionClass,
                                                       @Nullable PsiElement element,
                                                       @NotNull HighlightSeverity defaultHighlightSeverity) {
    // OtherObjC and OtherCpp, like a null element, skip the profile and return the caller's
    // default.
    if (inspectionClass == OCInspections.OtherObjC.class || inspectionClass == OCInspections.OtherCpp.class) {
      return defaultHighlightSeverity;
    }
    else if (element == null) {
      return defaultHighlightSeverity;
    }
    else {
      InspectionProjectProfileManager profileManager = InspectionProjectProfileManager.getInstance(element.getProject());
      InspectionProfile inspectionProfile = profileManager.getCurrentProfile();
      String inspectionShortName = getInspectionShortName(inspectionClass);

      if (inspectionShortName == null) {
        return null;
      }

      HighlightDisplayKey highlightDisplayKey = HighlightDisplayKey.find(inspectionShortName);
      // A tool disabled in the profile gives null, meaning no highlight. In unit test mode a
      // disabled tool falls through to the severity lookup instead.
      if (!inspectionProfile.isToolEnabled(highlightDisplayKey, element) && !ApplicationManager.getApplication().isUnitTestMode()) {
        return null;
      }
      else if (highlightDisplayKey == null) {
        // A short name with no registered key falls back to the caller's default rather than to a
        // profile level.
        return defaultHighlightSeverity;
      }
      else {
        HighlightDisplayLevel highlightDisplayLevel = inspectionProfile.getErrorLevel(highlightDisplayKey, element);
        return highlightDisplayLevel.getSeverity();
      }
    }
  }

  @Nullable
  public static String getInspectionShortName(@NotNull Class<? extends OCInspection> inspectionClass) {
    try {
      // Each call builds a new instance through the no-argument constructor. An abstract class or
      // one without an accessible constructor logs a warning and yields null, which callers treat
      // as an unknown inspection.
      return inspectionClass.newInstance().getShortName();
    }
    catch (IllegalAccessException | InstantiationException e) {
      LOG.warn("Cannot get inspection short name: " + e);
      return null;
    }
  }

  @Nullable
  public static @Nls String getStaticDescription(@NotNull OCInspection inspection) {
    String shortName = getInspectionShortName(inspection.getInspectionClass());
    if (shortName != null) {
      try {
        // The resource is resolved with the class loader of the inspection object's runtime class.
        // A short name of Foo reads inspectionDescriptions/Foo.html.
        InputStream descriptionStream = ResourceUtil.getResourceAsStream(inspection.getClass().getClassLoader(), "inspectionDescriptions", shortName + ".html");
        // A missing resource gives null, while a read error or an unknown short name gives an
        // empty string, so callers see two different "no description" values.
        return descriptionStream != null ? ResourceUtil.loadText(descriptionStream) : null;
      } catch (IOException e) {
        return "";
      }
    }
    return "";
  }

  public static void restartCodeAnalyzer() {
    Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
    for (Project project : openProjects) {
      // Projects still opening or already disposed are skipped so the daemon is restarted only
      // where it can run.
      if (project.isInitialized() && !project.isDisposed()) {
        DaemonCodeAnalyzerEx.getInstanceEx(project).restart();
      }
    }

  }

  @NotNull
  public static HyperlinkLabel createLinkToConfigurable(@NotNull @NlsContexts.LinkLabel String hyperlinkText,
                                                        @NotNull Class<? extends Configurable> targetConfigurable,
                                                        @Nullable Predicate<? super Configurable> predicate,
                                                        @Nullable Consumer<? super Configurable> additionalConsumer) {
    HyperlinkLabel hyperlinkLabel = new HyperlinkLabel(hyperlinkText);

    // The project is looked up when the link is clicked, from the label's own data context. A
    // label shown where no project is available does nothing.
    hyperlinkLabel.addHyperlinkListener(new HyperlinkListener() {
      @Override
      public void hyperlinkUpdate(HyperlinkEvent e) {
        DataContext dataContext = DataManager.getInstance().getDataContext(hyperlinkLabel);
        Project project = CommonDataKeys.PROJECT.getData(dataContext);
        if (project != null) {
          // The dialog selects the first configurable that casts to the target class and passes
          // the optional predicate. The optional consumer then receives that configurable.
          ShowSettingsUtil.getInstance().showSettingsDialog(project,
                                                            c -> ConfigurableWrapper.cast(targetConfigurable, c) != null
                                                                 && (predicate == null
                                                                     || predicate.test(c)),
                                                            additionalConsumer);
        }
      }
    });

    return hyperlinkLabel;
  }

  public static boolean isInspectionEnabled(@NotNull PsiFile file, @NotNull Class<? extends OCInspection> inspectionClass) {
    // Tests see every inspection as enabled, whatever the profile says.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      return true;
    }

    final String shortName = getInspectionShortName(inspectionClass);
    // An unknown short name passes a null key to isToolEnabled, so the result is whatever the
    // profile returns for null.
    final HighlightDisplayKey key = shortName != null ? HighlightDisplayKey.find(shortName) : null;
    final InspectionProfile inspectionProfile = InspectionProjectProfileManager.getInstance(file.getProject()).getCurrentProfile();
    return inspectionProfile.isToolEnabled(key, file);
  }

  public static void setInspectionEnabled(@NotNull Project project, @NotNull Class<? extends OCInspection> inspectionClass, boolean enabled) {
    String shortName = getInspectionShortName(inspectionClass);
    // An inspection whose short name can't be found is left unchanged.
    if (shortName != null) {
      InspectionProfileImpl inspectionProfile = InspectionProjectProfileManager.getInstance(project).getCurrentProfile();
      inspectionProfile.setToolEnabled(shortName, enabled, project);
    }
  }

  /**
   * Returns true as soon as one clangd-capable data-flow inspection is enabled for the element.
   */
  public static boolean isClangdDFAEnabled(@NotNull PsiElement element) {
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      return true;
    }

    InspectionProjectProfileManager profileManager = InspectionProjectProfileManager.getInstance(element.getProject());
    InspectionProfile inspectionProfile = profileManager.getCurrentProfile();
    // Candidates are subclasses of DataFlowAnalysis other than OCDFAInspection itself whose
    // instance reports worksWithClangd. This is the same filter setClangdDFADisabled uses.
    return Arrays.stream(OCInspectionToolProvider.getInstance().getInspectionClasses())
      .filter(c -> OCInspections.DataFlowAnalysis.class.isAssignableFrom(c) && c != OCDFAInspection.class && isClangdInspection(c))
      .anyMatch(
        c -> {
          String shortName = getInspectionShortName(c);
          HighlightDisplayKey highlightDisplayKey = shortName != null ? HighlightDisplayKey.find(shortName) : null;
          return highlightDisplayKey != null && inspectionProfile.isToolEnabled(highlightDisplayKey, element);
        });
  }

  /**
   * Turns off every matching data-flow inspection that is enabled profile-wide. It returns exactly
   * the classes it changed, so a caller can turn them back on later with setInspectionEnabled.
   * Classes that were already off are not included in the list.
   */
  @NotNull
  public static List<Class<? extends OCInspections.DataFlowAnalysis>> setClangdDFADisabled(@NotNull Project project) {
    InspectionProfileImpl inspectionProfile = InspectionProjectProfileManager.getInstance(project).getCurrentProfile();

    List<Class<? extends OCInspections.DataFlowAnalysis>> disabledList = new ArrayList<>();
    for (Class c : OCInspectionToolProvider.getInstance().getInspectionClasses()) {
      if (OCInspections.DataFlowAnalysis.class.isAssignableFrom(c) && c != OCDFAInspection.class && isClangdInspection(c)) {
        String shortName = getInspectionShortName(c);
        HighlightDisplayKey key = shortName != null ? HighlightDisplayKey.find(shortName) : null;
        if (key != null && inspectionProfile.isToolEnabled(key)) {
          disabledList.add(c);
          inspectionProfile.setToolEnabled(shortName, false, project);
        }
      }
    }

    return disabledList;
  }

  /**
   * Builds a new instance on each call. A class that can't be instantiated is counted as not
   * clangd-capable, so it is excluded from both clangd helpers above.
   */
  private static boolean isClangdInspection(Class klass) {
    try {
      return ((OCInspection) klass.newInstance()).worksWithClangd();
    }
    catch (IllegalAccessException | InstantiationException e) {
      return false;
    }
  }
}
