/*
 * Gives AddAndEditAccountActivity the repository whose DAO saveAccount writes through.
 */
package com.lorvivo.app.xxj.account;

import com.galtavel.api.StatisticsRepository;

public final class AddAndEditAccountInjector {

  public static void injectApi(AddAndEditAccountActivity instance, StatisticsRepository api) {
    instance.api = api;
  }
}
