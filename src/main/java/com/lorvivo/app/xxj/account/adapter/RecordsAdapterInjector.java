/*
 * Sets the package-private apiService field of a RecordsAdapter to the given repository.
 */
package com.lorvivo.app.xxj.account.adapter;

import com.galtavel.api.StatisticsRepository;

public final class RecordsAdapterInjector {
  public static void injectApiService(RecordsAdapter target, StatisticsRepository apiService) {
    target.apiService = apiService;
  }
}
