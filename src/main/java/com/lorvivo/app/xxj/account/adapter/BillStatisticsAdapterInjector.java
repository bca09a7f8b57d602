/*
 * Sets the package-private apiService field of a BillStatisticsAdapter to the given repository.
 */
package com.lorvivo.app.xxj.account.adapter;

import com.galtavel.api.StatisticsRepository;

public final class BillStatisticsAdapterInjector {
  public static void injectApiService(BillStatisticsAdapter target, StatisticsRepository apiService) {
    target.apiService = apiService;
  }
}
