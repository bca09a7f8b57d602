/*
 * Builds the application's Dagger object graph and hands its objects to activities, a fragment,
 * adapters, buttons and an app widget. The builder supplies the Application and default modules.
 * initialize then wires lazily created, cached providers so that the database feeds the bill DAO,
 * which feeds the single StatisticsRepository that many injection methods pass on. Activities are
 * not injected directly: injectApp gives App a DispatchingAndroidInjector that maps each activity
 * class to a provider of a fresh subcomponent builder, which is seeded with the activity, built
 * and asked to inject it. AccountRecordsActivity repeats this pattern one level down for its
 * fragment, and presenters are made anew on every request through the shared PresenterModule.
 */
package com.lorvivo.app.xxj.di;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;

import com.lorvivo.app.xxj.App;
import com.lorvivo.app.xxj.AppMembersInjector;
import com.lorvivo.app.xxj.SetttingActivity;
import com.lorvivo.app.xxj.account.AccountActivity;
import com.lorvivo.app.xxj.account.AccountRecordsActivity;
import com.lorvivo.app.xxj.account.AccountRecordsFragment;
import com.lorvivo.app.xxj.account.AccountRecordsInjector;
import com.lorvivo.app.xxj.account.AccountRecordsPresenterInjector;
import com.lorvivo.app.xxj.account.AccountStatisticsPresenterInjector;
import com.lorvivo.app.xxj.account.AddAndEditAccountActivity;
import com.lorvivo.app.xxj.account.AddAndEditAccountInjector;
import com.lorvivo.app.xxj.account.AddAndEditRecordsActivity;
import com.lorvivo.app.xxj.account.AddAndEditRecordsInjector;
import com.lorvivo.app.xxj.account.adapter.AccountAdapter;
import com.lorvivo.app.xxj.account.adapter.AccountAdapterInjector;
import com.lorvivo.app.xxj.account.adapter.BillStatisticsAdapter;
import com.lorvivo.app.xxj.account.adapter.BillStatisticsAdapterInjector;
import com.lorvivo.app.xxj.account.adapter.RecordsAdapter;
import com.lorvivo.app.xxj.account.adapter.RecordsAdapterInjector;
import com.lorvivo.app.xxj.account.presenter.AccountRecordsPresenter;
import com.lorvivo.app.xxj.account.presenter.AccountStatisticsPresenter;
import com.lorvivo.app.xxj.appwidget.AccountAppWidgetProvider;
import com.lorvivo.app.xxj.appwidget.AppWidgetInjector;
import com.lorvivo.app.xxj.component.CmptExportDatqButton;
import com.lorvivo.app.xxj.component.DataSyncButton;
import com.lorvivo.app.xxj.component.DataSyncButtonBinder;
import com.lorvivo.app.xxj.component.ExportDatqButtonBinder;
import com.lorvivo.app.xxj.di.AccountRecordsFragmentSubcomponents.AccountRecordsFragmentSubcomponent;
import com.galtavel.api.StatisticsRepository;
import com.galtavel.api.di.AppDatabase;
import com.galtavel.api.di.BillDao;
import com.galtavel.api.di.BillDaoFactory;
import com.galtavel.api.di.DatabaseFactory;
import com.galtavel.api.di.DatabaseModule;
import com.galtavel.api.di.StatisticsRepositoryFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
  /**
   * Wraps the Application given to the builder; both the database factory and the repository
   * factory read it.
   */
  private Provider<Application> applicationProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<BillDao> billDaoProvider;

  /**
   * Shared by the widget, the adapters, the buttons and two activities, and through the presenters
   * by the records fragment and AccountActivity; because DoubleCheck wraps it, every get() returns
   * the same repository for the life of this component.
   */
  private Provider<StatisticsRepository> statisticsRepositoryProvider;

  /**
   * Each of these five providers returns a new builder on every get(); they are the values of the
   * activity map built in getMapOfClassOfAndProviderOfFactoryOf.
   */
  private Provider<AccountRecordsActivityModule.Subcomponent.Builder>
      accountRecordsActivitySubcomponentBuilderProvider;

  private Provider<AccountActivityModule.Subcomponent.Builder>
      accountActivitySubcomponentBuilderProvider;

  private Provider<AddAndEditAccountActivityModule.Subcomponent.Builder>
      addAndEditAccountSubcomponentBuilderProvider;

  private Provider<AddAndEditRecordsActivityModule.Subcomponent.Builder>
      addAndEditRecordsSubcomponentBuilderProvider;

  private Provider<SettingActivityModule.Subcomponent.Builder>
      settingActivitySubcomponentBuilderProvider;

  /**
   * Holds the same object the builder held, so a lifecycle set on it after build still reaches
   * presenters made later.
   */
  private PresenterModule presenterModule;

  /**
   * Reachable only through AppComponentBuilder.build, which ensures the builder has an Application
   * and both modules.
   */
  private AppComponentImpl(AppComponentBuilder builder) {
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Maps each of the five activity classes to its builder provider, building a new map on each
   * call. The raw (Provider) casts are needed because Java generics are invariant: a Provider of a
   * specific subcomponent Builder is not a Provider of AndroidInjector.Factory, even though each
   * Builder is such a factory.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(5)
        .put(AccountRecordsActivity.class, (Provider) accountRecordsActivitySubcomponentBuilderProvider)
        .put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider)
        .put(AddAndEditAccountActivity.class, (Provider) addAndEditAccountSubcomponentBuilderProvider)
        .put(AddAndEditRecordsActivity.class, (Provider) addAndEditRecordsSubcomponentBuilderProvider)
        .put(
            SetttingActivity.class,
            (Provider) settingActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * The returned injector looks up an activity by its class in this map and asks the provider for
   * a builder. The builder's create seeds the activity, builds the subcomponent and injects it; an
   * activity whose class has no entry cannot be injected this way.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Each call asks PresenterModule for a new presenter around the cached repository, using
   * whatever lifecycle the module holds at that moment; checkNotNull turns a null from the module
   * into a NullPointerException with the given message.
   */
  private AccountRecordsPresenter getAccountRecordsPresenter() {
    return Preconditions.checkNotNull(
        presenterModule.provideRecordsPresenter(statisticsRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same pattern as getAccountRecordsPresenter; only AccountActivity's subcomponent calls it.
   */
  private AccountStatisticsPresenter getAccountStatisticsPresenter() {
    return Preconditions.checkNotNull(
        presenterModule.provideStatisticsPresenter(statisticsRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Order matters here: each factory receives the provider fields that exist when it is created.
   * The application, database and DAO providers must therefore be assigned before the providers
   * that depend on them, or a factory would hold null.
   */
  private void initialize(final AppComponentBuilder builder) {
    // InstanceFactory returns the same Application on every get(); build has already rejected a
    // null one.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // Database, DAO and repository are each created once and then reused.
    this.appDatabaseProvider =
        DoubleCheck.provider(DatabaseFactory.create(builder.databaseModule, applicationProvider));
    this.billDaoProvider =
        DoubleCheck.provider(BillDaoFactory.create(builder.databaseModule, appDatabaseProvider));
    // The repository needs both the Application and the DAO, so it is assigned last of the four.
    this.statisticsRepositoryProvider =
        DoubleCheck.provider(
            StatisticsRepositoryFactory.create(
                builder.databaseModule, applicationProvider, billDaoProvider));
    // A new builder per request keeps the activity seeded in one injection out of another, since
    // each builder stores the instance it was given.
    this.accountRecordsActivitySubcomponentBuilderProvider =
        new Provider<AccountRecordsActivityModule.Subcomponent.Builder>() {
          @Override
          public AccountRecordsActivityModule.Subcomponent.Builder get() {
            return new AccountRecordsActivitySubcomponentBuilder();
          }
        };
    this.accountActivitySubcomponentBuilderProvider =
        new Provider<AccountActivityModule.Subcomponent.Builder>() {
          @Override
          public AccountActivityModule.Subcomponent.Builder get() {
            return new AccountActivitySubcomponentBuilder();
          }
        };
    this.addAndEditAccountSubcomponentBuilderProvider =
        new Provider<AddAndEditAccountActivityModule.Subcomponent.Builder>() {
          @Override
          public AddAndEditAccountActivityModule.Subcomponent.Builder get() {
            return new AddAndEditAccountSubcomponentBuilder();
          }
        };
    this.addAndEditRecordsSubcomponentBuilderProvider =
        new Provider<AddAndEditRecordsActivityModule.Subcomponent.Builder>() {
          @Override
          public AddAndEditRecordsActivityModule.Subcomponent.Builder get() {
            return new AddAndEditRecordsActivitySubcomponentBuilder();
          }
        };
    this.settingActivitySubcomponentBuilderProvider =
        new Provider<SettingActivityModule.Subcomponent.Builder>() {
          @Override
          public SettingActivityModule.Subcomponent.Builder get() {
            return new SettingActivitySubcomponentBuilder();
          }
        };
    this.presenterModule = builder.presenterModule;
  }

  /**
   * Each public inject method delegates to a private helper that sets the dependencies and returns
   * the same instance.
   */
  @Override
  public void injectAccountAppWidgetProvider(AccountAppWidgetProvider provider) {
    injectAccountAppWidgetProvider2(provider);
  }

  @Override
  public void injectApp(App app) {
    injectApp2(app);
  }

  @Override
  public void injectAccountRecordsFragment(AccountRecordsFragment accountRecordsFragment) {
    injectAccountRecordsFragment2(accountRecordsFragment);
  }

  @Override
  public void injectAccountAdapter(
      AccountAdapter accountAdapter) {
    injectAccountAdapter2(accountAdapter);
  }

  @Override
  public void injectRecordsAdapter(
      RecordsAdapter recordsAdapter) {
    injectRecordsAdapter2(recordsAdapter);
  }

  @Override
  public void injectBillStatisticsAdapter(
      BillStatisticsAdapter billStatisticsAdapter) {
    injectBillStatisticsAdapter2(billStatisticsAdapter);
  }

  @Override
  public void injectExportDataButton(CmptExportDatqButton cmptExportDatqButton) {
    injectCmptExportDatqButton(cmptExportDatqButton);
  }

  @Override
  public void injectDataSyncButton(DataSyncButton dataSyncButton) {
    injectDataSyncButton2(dataSyncButton);
  }

  private AccountAppWidgetProvider injectAccountAppWidgetProvider2(
      AccountAppWidgetProvider instance) {
    // Passes the cached repository to the widget provider through AppWidgetInjector.
    AppWidgetInjector.injectApi(instance, statisticsRepositoryProvider.get());
    return instance;
  }

  private App injectApp2(App instance) {
    // Builds a fresh dispatcher, with its own map, on every call; activities can only be
    // dispatched through App once it has received one.
    AppMembersInjector.setActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    return instance;
  }

  private AccountRecordsFragment injectAccountRecordsFragment2(
      AccountRecordsFragment instance) {
    // Direct path for the fragment; the same presenter injection also runs when the fragment is
    // reached through AccountRecordsActivity's fragment dispatcher.
    AccountRecordsPresenterInjector.injectPresenter(instance, getAccountRecordsPresenter());
    return instance;
  }

  private AccountAdapter injectAccountAdapter2(
      AccountAdapter instance) {
    // The three adapters and the two buttons below all receive the one cached repository, so they
    // share a single repository instance.
    AccountAdapterInjector.injectApiService(instance, statisticsRepositoryProvider.get());
    return instance;
  }

  private RecordsAdapter injectRecordsAdapter2(
      RecordsAdapter instance) {
    RecordsAdapterInjector.injectApiService(instance, statisticsRepositoryProvider.get());
    return instance;
  }

  private BillStatisticsAdapter injectBillStatisticsAdapter2(
      BillStatisticsAdapter instance) {
    BillStatisticsAdapterInjector.injectApiService(instance, statisticsRepositoryProvider.get());
    return instance;
  }

  private CmptExportDatqButton injectCmptExportDatqButton(
      CmptExportDatqButton instance) {
    ExportDatqButtonBinder.setDataManager(instance, statisticsRepositoryProvider.get());
    return instance;
  }

  private DataSyncButton injectDataSyncButton2(DataSyncButton instance) {
    DataSyncButtonBinder.setDataManager(instance, statisticsRepositoryProvider.get());
    return instance;
  }

  /**
   * dagger.android calls seedInstance with the activity and then build. build throws
   * IllegalStateException if no activity was seeded, and seedInstance throws NullPointerException
   * on null.
   */
  private final class AccountRecordsActivitySubcomponentBuilder
      extends AccountRecordsActivityModule.Subcomponent.Builder {
    private AccountRecordsActivity accountRecordsActivity;

    @Override
    public AccountRecordsActivityModule.Subcomponent build() {
      if (accountRecordsActivity == null) {
        throw new IllegalStateException(
            AccountRecordsActivity.class.getCanonicalName() + " must be set");
      }
      return new AccountRecordsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AccountRecordsActivity instance) {
      this.accountRecordsActivity = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Serves one AccountRecordsActivity injection; as an inner class it reaches the outer
   * component's presenter method and providers directly.
   */
  private final class AccountRecordsActivitySubcomponentImpl
      implements AccountRecordsActivityModule.Subcomponent {
    private Provider<AccountRecordsFragmentSubcomponent.Builder>
        fragmentSubcomponentBuilderProvider;

    private AccountRecordsActivitySubcomponentImpl(AccountRecordsActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Only AccountRecordsFragment is registered, in an immutable single-entry map, so this
     * activity's fragment dispatcher can inject no other fragment class.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>singletonMap(AccountRecordsFragment.class, (Provider) fragmentSubcomponentBuilderProvider);
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    private void initialize(final AccountRecordsActivitySubcomponentBuilder builder) {
      // As with the activity providers, each get() returns a new fragment builder, so a seeded
      // fragment is never shared.
      this.fragmentSubcomponentBuilderProvider =
          new Provider<AccountRecordsFragmentSubcomponent.Builder>() {
            @Override
            public AccountRecordsFragmentSubcomponent.Builder get() {
              return new AccountRecordsFragmentSubcomponentBuilder();
            }
          };
    }

    @Override
    public void inject(AccountRecordsActivity activity) {
      injectAccountRecordsActivity(activity);
    }

    private AccountRecordsActivity injectAccountRecordsActivity(
        AccountRecordsActivity instance) {
      // The activity receives a fragment dispatcher; when its AccountRecordsFragment is later
      // injected through it, the flow ends in injectAccountRecordsFragment below.
      AccountRecordsInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * Same seed-then-build rule as the activity builder, applied to the fragment.
     */
    private final class AccountRecordsFragmentSubcomponentBuilder
        extends AccountRecordsFragmentSubcomponent.Builder {
      private AccountRecordsFragment accountRecordsFragment;

      @Override
      public AccountRecordsFragmentSubcomponent build() {
        if (accountRecordsFragment == null) {
          throw new IllegalStateException(
              AccountRecordsFragment.class.getCanonicalName() + " must be set");
        }
        return new AccountRecordsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(AccountRecordsFragment instance) {
        this.accountRecordsFragment = Preconditions.checkNotNull(instance);
      }
    }

    private final class AccountRecordsFragmentSubcomponentImpl
        implements AccountRecordsFragmentSubcomponent {
      /**
       * The fragment to inject arrives again as the argument to inject, so construction needs
       * nothing from the builder.
       */
      private AccountRecordsFragmentSubcomponentImpl(AccountRecordsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(AccountRecordsFragment fragment) {
        injectAccountRecordsFragment(fragment);
      }

      private AccountRecordsFragment injectAccountRecordsFragment(
          AccountRecordsFragment instance) {
        // Uses the outer component's getAccountRecordsPresenter, so both this path and the direct
        // injectAccountRecordsFragment give the fragment a new presenter over the same repository.
        AccountRecordsPresenterInjector.injectPresenter(instance, getAccountRecordsPresenter());
        return instance;
      }
    }
  }

  /**
   * Same seed-then-build contract as AccountRecordsActivitySubcomponentBuilder; the other activity
   * builders below follow it as well.
   */
  private final class AccountActivitySubcomponentBuilder
      extends AccountActivityModule.Subcomponent.Builder {
    private AccountActivity accountActivity;

    @Override
    public AccountActivityModule.Subcomponent build() {
      if (accountActivity == null) {
        throw new IllegalStateException(AccountActivity.class.getCanonicalName() + " must be set");
      }
      return new AccountActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AccountActivity instance) {
      this.accountActivity = Preconditions.checkNotNull(instance);
    }
  }

  private final class AccountActivitySubcomponentImpl
      implements AccountActivityModule.Subcomponent {
    private AccountActivitySubcomponentImpl(AccountActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(AccountActivity activity) {
      injectAccountActivity(activity);
    }

    private AccountActivity injectAccountActivity(AccountActivity instance) {
      // Only this activity receives the statistics presenter, and it gets a new one on each
      // injection.
      AccountStatisticsPresenterInjector.injectStatisticsPresenter(instance, getAccountStatisticsPresenter());
      return instance;
    }
  }

  private final class AddAndEditAccountSubcomponentBuilder
      extends AddAndEditAccountActivityModule.Subcomponent.Builder {
    private AddAndEditAccountActivity addAndEditAccountActivity;

    @Override
    public AddAndEditAccountActivityModule.Subcomponent build() {
      if (addAndEditAccountActivity == null) {
        throw new IllegalStateException(
            AddAndEditAccountActivity.class.getCanonicalName() + " must be set");
      }
      return new AddAndEditAccountSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AddAndEditAccountActivity instance) {
      this.addAndEditAccountActivity = Preconditions.checkNotNull(instance);
    }
  }

  private final class AddAndEditAccountSubcomponentImpl
      implements AddAndEditAccountActivityModule.Subcomponent {
    private AddAndEditAccountSubcomponentImpl(AddAndEditAccountSubcomponentBuilder builder) {}

    @Override
    public void inject(AddAndEditAccountActivity activity) {
      injectAddAndEditAccountActivity(activity);
    }

    private AddAndEditAccountActivity injectAddAndEditAccountActivity(
        AddAndEditAccountActivity instance) {
      // Both add-and-edit activities receive the shared repository rather than a presenter.
      AddAndEditAccountInjector.injectApi(instance, statisticsRepositoryProvider.get());
      return instance;
    }
  }

  private final class AddAndEditRecordsActivitySubcomponentBuilder
      extends AddAndEditRecordsActivityModule.Subcomponent.Builder {
    private AddAndEditRecordsActivity addAndEditRecordsActivity;

    @Override
    public AddAndEditRecordsActivityModule.Subcomponent build() {
      if (addAndEditRecordsActivity == null) {
        throw new IllegalStateException(
            AddAndEditRecordsActivity.class.getCanonicalName() + " must be set");
      }
      return new AddAndEditRecordsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AddAndEditRecordsActivity instance) {
      this.addAndEditRecordsActivity = Preconditions.checkNotNull(instance);
    }
  }

  private final class AddAndEditRecordsActivitySubcomponentImpl
      implements AddAndEditRecordsActivityModule.Subcomponent {
    private AddAndEditRecordsActivitySubcomponentImpl(
        AddAndEditRecordsActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(AddAndEditRecordsActivity activity) {
      injectAddAndEditRecordsActivity(activity);
    }

    private AddAndEditRecordsActivity injectAddAndEditRecordsActivity(
        AddAndEditRecordsActivity instance) {
      AddAndEditRecordsInjector.injectApi(instance, statisticsRepositoryProvider.get());
      return instance;
    }
  }

  private final class SettingActivitySubcomponentBuilder
      extends SettingActivityModule.Subcomponent.Builder {
    private SetttingActivity settingActivity;

    @Override
    public SettingActivityModule.Subcomponent build() {
      if (settingActivity == null) {
        throw new IllegalStateException(
            SetttingActivity.class.getCanonicalName() + " must be set");
      }
      return new SettingActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SetttingActivity instance) {
      this.settingActivity = Preconditions.checkNotNull(instance);
    }
  }

  private final class SettingActivitySubcomponentImpl
      implements SettingActivityModule.Subcomponent {
    private SettingActivitySubcomponentImpl(SettingActivitySubcomponentBuilder builder) {}

    /**
     * Injection leaves the activity unchanged, but the entry must still exist in the activity map,
     * because the dispatcher cannot inject a class that has no factory.
     */
    @Override
    public void inject(SetttingActivity activity) {}
  }

  /**
   * Collects the Application and the modules before build. No setter for DatabaseModule appears
   * here, so build always creates one; a PresenterModule is created only if none was set.
   */
  private static final class AppComponentBuilder implements AppComponent.Builder {
    private DatabaseModule databaseModule;

    private PresenterModule presenterModule;

    private Application application;

    /**
     * Example: builder().setApplication(app).build() yields a component with a new DatabaseModule
     * and a new PresenterModule. If setApplication is omitted, build fills in the defaults first
     * and then throws IllegalStateException.
     */
    @Override
    public AppComponent build() {
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (presenterModule == null) {
        this.presenterModule = new PresenterModule();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    @Override
    public AppComponentBuilder setApplication(Application application) {
      // Rejects null at once with a NullPointerException and returns this so that calls can be
      // chained.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponentBuilder setPresenterModule(PresenterModule presenterModule) {
      // Supplying the module lets a caller in this package keep a reference to it and set its
      // lifecycle, which then applies to every presenter the component makes afterwards.
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }
  }
}
