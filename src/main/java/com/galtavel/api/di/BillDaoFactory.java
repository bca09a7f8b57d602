/*
 * Dagger factory that, on each get call, asks DatabaseModule for the bill DAO of the database its
 * provider supplies.
 */
package com.galtavel.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BillDaoFactory implements Factory<BillDao> {
  private final DatabaseModule module;
  private final Provider<AppDatabase> databaseProvider;

  public BillDaoFactory(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BillDao get() {
    // If provideBillDao returns null, Preconditions throws a NullPointerException with this
    // message here, so null never reaches an injection site.
    return Preconditions.checkNotNull(module.provideBillDao(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BillDao> create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new BillDaoFactory(module, databaseProvider);
  }
}
