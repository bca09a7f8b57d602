/*
 * Sets a CmptExportDatqButton's repository by writing its package-private dataManager field
 * directly.
 */
package com.lorvivo.app.xxj.component;

import com.galtavel.api.StatisticsRepository;

public final class ExportDatqButtonBinder {

  public static void setDataManager(CmptExportDatqButton exportDatqButton, StatisticsRepository dataManager) {
    exportDatqButton.dataManager = dataManager;
  }
}
