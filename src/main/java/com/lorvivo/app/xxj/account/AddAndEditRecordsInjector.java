/*
 * Gives AddAndEditRecordsActivity the repository it uses for its lists and saves.
 */
package com.lorvivo.app.xxj.account;

import com.galtavel.api.StatisticsRepository;

public final class AddAndEditRecordsInjector {

  public static void injectApi(AddAndEditRecordsActivity instance, StatisticsRepository api) {
    instance.api = api;
  }
}
