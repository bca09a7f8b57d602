/*
 * Dagger factory for StatisticsRepository. Each get call takes an Application and a BillDao from
 * its providers and passes both to DatabaseModule, which builds a new repository, with its own
 * result list, every time.
 */
package com.galtavel.api.di;

import android.app.Application;

import com.galtavel.api.StatisticsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StatisticsRepositoryFactory implements Factory<StatisticsRepository> {
  private final DatabaseModule module;
  private final Provider<Application> applicationProvider;

  private final Provider<BillDao> billDaoProvider;

  public StatisticsRepositoryFactory(DatabaseModule module,
      Provider<Application> applicationProvider, Provider<BillDao> billDaoProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.billDaoProvider = billDaoProvider;
  }

  @Override
  public StatisticsRepository get() {
    // Both providers are called on each get, so the repository receives whatever DAO
    // billDaoProvider yields at that moment. A null repository fails here with a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideStatisticsRepository(applicationProvider.get(), billDaoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatisticsRepository> create(DatabaseModule module,
      Provider<Application> applicationProvider, Provider<BillDao> billDaoProvider) {
    return new StatisticsRepositoryFactory(module, applicationProvider, billDaoProvider);
  }
}
