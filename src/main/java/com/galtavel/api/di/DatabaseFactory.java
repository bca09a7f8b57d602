/*
 * Dagger factory whose get calls DatabaseModule.provideAppDatabase with the Application its
 * provider supplies. Each call builds a new DatabaseBuilder and so a new Room database object. A
 * null result fails with a NullPointerException carrying the message below.
 */
package com.galtavel.api.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory implements Factory<AppDatabase> {
  private final DatabaseModule module;
  private final Provider<Application> applicationProvider;

  public DatabaseFactory(DatabaseModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    return Preconditions.checkNotNull(module.provideAppDatabase(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppDatabase> create(DatabaseModule module,
      Provider<Application> applicationProvider) {
    return new DatabaseFactory(module, applicationProvider);
  }
}
