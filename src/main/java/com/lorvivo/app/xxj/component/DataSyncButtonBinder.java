/*
 * Sets a DataSyncButton's repository by writing its package-private dataManager field directly.
 */
package com.lorvivo.app.xxj.component;

import com.galtavel.api.StatisticsRepository;

public final class DataSyncButtonBinder {

  public static void setDataManager(DataSyncButton dataSyncButton, StatisticsRepository dataManager) {
    dataSyncButton.dataManager = dataManager;
  }
}
