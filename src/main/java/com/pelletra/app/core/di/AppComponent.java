/*
 * Builds the app-wide object graph by hand and serves it to the activity and ViewModel lookups.
 * Apart from the given Context, the constructor wraps each binding in a caching provider, so
 * nothing is created until it is first asked for, and the same instance is then returned for the
 * life of the component. Calling activityComponent() yields an ActivityC, which exposes the
 * ViewModel key map and a builder. Each ViewModelC that builder makes maps ViewModel classes to
 * factories fed from the component's providers. Every ViewModel reached this way therefore shares
 * one ApiService, TokenStore, SessionManager and SecurityManager.
 */
package com.pelletra.app.core.di;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.pelletra.app.core.data.SecurityManager;
import com.pelletra.app.core.data.SessionManager;
import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.core.device.DeviceSignals;
import com.pelletra.app.core.device.DeviceSignals_Factory;
import com.pelletra.app.core.network.ApiService;
import com.pelletra.app.core.network.AuthInterceptor;
import com.pelletra.app.core.network.AuthInterceptor_Factory;
import com.pelletra.app.data.AppRepository;
import com.pelletra.app.data.AuthRepository;
import com.pelletra.app.feature.achievements.*;
import com.pelletra.app.feature.ads.*;
import com.pelletra.app.feature.auth.*;
import com.pelletra.app.feature.cashout.*;
import com.pelletra.app.feature.dailybonus.*;
import com.pelletra.app.feature.dashboard.*;
import com.pelletra.app.feature.earn.*;
import com.pelletra.app.feature.leaderboard.*;
import com.pelletra.app.feature.news.*;
import com.pelletra.app.feature.notifications.*;
import com.pelletra.app.feature.onboarding.*;
import com.pelletra.app.feature.profile.*;
import com.pelletra.app.feature.referral.*;
import com.pelletra.app.feature.rewards.*;
import com.pelletra.app.feature.spin.*;
import com.pelletra.app.feature.splash.*;
import com.pelletra.app.feature.support.*;
import com.pelletra.app.feature.update.*;
import com.pelletra.app.navigation.*;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * What Hilt would have generated for the singleton component: one per App, holding every
 * @Singleton binding once, and handing out the activity and ViewModel components.
 */
public final class AppComponent implements GeneratedComponent {
  /**
   * Each provider below is assigned once in the constructor. All but the context one are
   * DoubleCheck-wrapped, so get() builds the object on its first call and returns that same object
   * afterwards.
   */
  private final Provider<Context> contextProvider;
  /**
   * One coroutine scope for the whole component; in this class the auth interceptor is the only
   * thing handed it.
   */
  private final Provider<CoroutineScope> appScopeProvider;
  private final Provider<TokenStore> tokenStoreProvider;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<SecurityManager> securityManagerProvider;
  private final Provider<AuthInterceptor> authInterceptorProvider;
  /**
   * The OkHttp client, Retrofit and ApiService form a chain. The first ApiService request builds
   * the interceptor, then the client, then Retrofit, each only once.
   */
  private final Provider<OkHttpClient> okHttpProvider;
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<DeviceSignals> deviceSignalsProvider;
  private final Provider<AppRepository> appRepositoryProvider;
  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Assignments follow dependency order: every lambda reads only fields set on an earlier line.
   * Java rejects a read of a blank final field before it is assigned, so moving a line above one
   * it uses would not compile. The lambdas run only on their first get(), so the token store,
   * network stack and repositories are not built here.
   */
  public AppComponent(Context applicationContext) {
    contextProvider = InstanceFactory.create(applicationContext);
    appScopeProvider = DoubleCheck.provider(NetworkModule_ProvideAppScopeFactory.create());
    // TokenStore is handed the Application passed in by Hilt_App, so the one shared instance is
    // tied to no activity.
    tokenStoreProvider = singleton(() -> new TokenStore(contextProvider.get()));
    sessionManagerProvider = singleton(SessionManager::new);
    securityManagerProvider = singleton(SecurityManager::new);
    // The interceptor factory is passed the providers themselves. Since they are singletons, what
    // they yield is the same TokenStore and SessionManager the ViewModels receive.
    authInterceptorProvider = DoubleCheck.provider(AuthInterceptor_Factory.create(
        tokenStoreProvider, sessionManagerProvider, appScopeProvider));
    okHttpProvider = singleton(() -> NetworkModule.INSTANCE.provideOkHttp(authInterceptorProvider.get()));
    retrofitProvider = singleton(() -> NetworkModule.INSTANCE.provideRetrofit(okHttpProvider.get()));
    apiServiceProvider = singleton(() -> NetworkModule.INSTANCE.provideApiService(retrofitProvider.get()));
    // DeviceSignals is built from the context and ApiService; AuthRepository below is its only
    // consumer in this component.
    deviceSignalsProvider = DoubleCheck.provider(DeviceSignals_Factory.create(contextProvider, apiServiceProvider));
    appRepositoryProvider = singleton(() -> new AppRepository(apiServiceProvider.get()));
    // AuthRepository combines the API, the token store and device signals, and several ViewModels
    // share this single instance.
    authRepositoryProvider = singleton(() -> new AuthRepository(
        apiServiceProvider.get(), tokenStoreProvider.get(), deviceSignalsProvider.get()));
  }

  /**
   * A short alias for DoubleCheck.provider that lets a lambda stand for the provider; the result
   * caches the first value get() returns.
   */
  private static <T> Provider<T> singleton(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  /**
   * Returns a fresh ActivityC on every call, and Hilt_MainActivity keeps the first one per
   * activity instance. Being an inner class, it reads this component's providers, so all
   * activities share the same singletons.
   */
  public Object activityComponent() {
    return new ActivityC();
  }

  /** The ViewModel classes hiltViewModel() may create, keyed by class name. */
  Map<Class<?>, Boolean> viewModelKeys() {
    // Builds a new map on every call. The keys are class names that LazyClassKeyMap resolves by
    // name. The builder is sized for the 24 entries, which name the same ViewModels, in the same
    // order, as getHiltViewModelMap.
    return LazyClassKeyMap.of(MapBuilder.<String, Boolean>newMapBuilder(24)
        .put(AchievementsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AchievementsViewModel_HiltModules.KeyModule.provide())
        .put(AdRewardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AdRewardViewModel_HiltModules_KeyModule_ProvideFactory.provide())
        .put(AppEventsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppEventsViewModel_HiltModules_KeyModule_ProvideFactory.provide())
        .put(AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AuthViewModel_HiltModules.KeyModule.provide())
        .put(CashoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CashoutViewModel_HiltModules_KeyModule_ProvideFactory.provide())
        .put(ClaimAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ClaimAccountViewModel_HiltModules_KeyModule_ProvideFactory.provide())
        .put(DailyBonusViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DailyBonusViewModel_HiltModules_KeyModule_ProvideFactory.provide())
        .put(DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DashboardViewModel_HiltModules.KeyModule.provide())
        .put(EarnViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EarnViewModel_HiltModules_KeyModule_ProvideFactory.provide())
        .put(LeaderboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LeaderboardViewModel_HiltModules_KeyModule_ProvideFactory.provide())
        .put(NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NewsViewModel_HiltModules_KeyModule_ProvideFactory.provide())
        .put(NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotificationsViewModel_HiltModules.KeyModule.provide())
        .put(OffersViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OffersViewModel_HiltModules_KeyModule_ProvideFactory.provide())
        .put(OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnboardingViewModel_HiltModules.KeyModule.provide())
        .put(ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProfileViewModel_HiltModules.KeyModule.provide())
        .put(RedemptionHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RedemptionHistoryViewModel_HiltModules_KeyModule_ProvideFactory.provide())
        .put(ReferralViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReferralViewModel_HiltModules.KeyModule.provide())
        .put(RewardsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RewardsViewModel_HiltModules.KeyModule.provide())
        .put(SecurityGateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SecurityGateViewModel_HiltModules_KeyModule_ProvideFactory.provide())
        .put(SpinViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SpinViewModel_HiltModules_KeyModule_ProvideFactory.provide())
        .put(SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SplashViewModel_HiltModules.KeyModule.provide())
        .put(SupportDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SupportDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide())
        .put(SupportViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SupportViewModel_HiltModules.KeyModule.provide())
        .put(UpdateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UpdateViewModel_HiltModules.KeyModule.provide())
        .build());
  }

  /** The activity's component: what HiltViewModelFactory and DefaultViewModelFactories look up. */
  private final class ActivityC implements GeneratedComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
    /**
     * Hands out the component-level key map, built anew on each call.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return viewModelKeys();
    }

    /**
     * A new builder per request, so each ViewModel gets its own ViewModelC.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder();
    }

    /**
     * Combines the key map and a builder into the factory DefaultViewModelFactories uses for this
     * activity. Both come from the accessors above, so each call starts from new instances of
     * each.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
          getViewModelKeys(), getViewModelComponentBuilder());
    }
  }

  /** No ViewModel takes a SavedStateHandle or its lifecycle, so both are ignored. */
  private final class ViewModelCBuilder implements ViewModelComponentBuilder {
    /**
     * Returns this without storing the handle, so chained builder calls still work.
     */
    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      return this;
    }

    /**
     * Each build gives an independent ViewModelC, but all of them read the outer component's
     * singleton providers.
     */
    @Override
    public ViewModelComponent build() {
      return new ViewModelC();
    }
  }

  /**
   * Has no fields: its factories draw every dependency from the outer component. Two ViewModels
   * built through different ViewModelC instances therefore still share the same repositories.
   */
  private final class ViewModelC implements ViewModelComponent, GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    /**
     * The raw cast lets each typed ViewModel factory fit the map's Provider-of-ViewModel value
     * type; the annotation silences the unchecked and raw-type warnings that cast causes.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Each entry binds a ViewModel class to its factory, fed with the component's singleton
      // providers. The map is rebuilt on each call and holds 24 entries matching viewModelKeys().
      return LazyClassKeyMap.of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(24)
          .put(AchievementsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) AchievementsViewModel_Factory.create(appRepositoryProvider, tokenStoreProvider))
          .put(AdRewardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) AdRewardViewModel_Factory.create(appRepositoryProvider, tokenStoreProvider))
          .put(AppEventsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) AppEventsViewModel_Factory.create(sessionManagerProvider, authRepositoryProvider))
          .put(AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) AuthViewModel_Factory.create(authRepositoryProvider, appRepositoryProvider, sessionManagerProvider))
          .put(CashoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) CashoutViewModel_Factory.create(appRepositoryProvider, tokenStoreProvider, securityManagerProvider))
          .put(ClaimAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) ClaimAccountViewModel_Factory.create(authRepositoryProvider, appRepositoryProvider))
          .put(DailyBonusViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) DailyBonusViewModel_Factory.create(appRepositoryProvider, tokenStoreProvider))
          .put(DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) DashboardViewModel_Factory.create(appRepositoryProvider, authRepositoryProvider, tokenStoreProvider))
          .put(EarnViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) EarnViewModel_Factory.create(appRepositoryProvider, tokenStoreProvider))
          .put(LeaderboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) LeaderboardViewModel_Factory.create(appRepositoryProvider, tokenStoreProvider))
          .put(NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) NewsViewModel_Factory.create(appRepositoryProvider))
          .put(NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) NotificationsViewModel_Factory.create(appRepositoryProvider))
          .put(OffersViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) OffersViewModel_Factory.create(appRepositoryProvider, tokenStoreProvider, securityManagerProvider))
          .put(OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) OnboardingViewModel_Factory.create(tokenStoreProvider, authRepositoryProvider))
          .put(ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) ProfileViewModel_Factory.create(appRepositoryProvider, authRepositoryProvider, tokenStoreProvider))
          .put(RedemptionHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) RedemptionHistoryViewModel_Factory.create(appRepositoryProvider, tokenStoreProvider))
          .put(ReferralViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) ReferralViewModel_Factory.create(appRepositoryProvider, tokenStoreProvider))
          .put(RewardsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) RewardsViewModel_Factory.create(appRepositoryProvider, tokenStoreProvider, securityManagerProvider))
          .put(SecurityGateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) SecurityGateViewModel_Factory.create(appRepositoryProvider, authRepositoryProvider, securityManagerProvider))
          .put(SpinViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) SpinViewModel_Factory.create(appRepositoryProvider, tokenStoreProvider))
          .put(SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) SplashViewModel_Factory.create(authRepositoryProvider, appRepositoryProvider, tokenStoreProvider, sessionManagerProvider))
          .put(SupportDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) SupportDetailViewModel_Factory.create(appRepositoryProvider))
          .put(SupportViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) SupportViewModel_Factory.create(appRepositoryProvider))
          .put(UpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) UpdateViewModel_Factory.create(tokenStoreProvider))
          .build());
    }

    /**
     * Always empty: no ViewModel here is registered for assisted creation.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.emptyMap();
    }
  }
}
