/*
 * Sets the package-private apiService field of an AccountAdapter to the given repository.
 */
package com.lorvivo.app.xxj.account.adapter;

import com.galtavel.api.StatisticsRepository;

public final class AccountAdapterInjector {
  public static void injectApiService(AccountAdapter target, StatisticsRepository apiService) {
    target.apiService = apiService;
  }
}
