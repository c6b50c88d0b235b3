/*
 * Builds the app's one HTTP stack for Hilt's singleton component, along with a long-lived
 * coroutine scope. An OkHttpClient wraps AuthInterceptor, Retrofit is built on that client with
 * Gson conversion, and ApiService is generated from that Retrofit. Each provider takes the
 * previous one's result as a parameter, so Hilt creates them in that order and every injection
 * point shares the same instance.
 */
package com.pelletra.app.core.di

import com.pelletra.app.core.network.ApiService
import com.pelletra.app.core.network.AuthInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** App-wide scope that survives ViewModel lifecycles. */
    @Provides @Singleton
    fun provideAppScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Connect and read time out after 20 seconds and writes after 30. These limits apply to every
     * ApiService call, since all of them go through this one client.
     */
    @Provides @Singleton
    fun provideOkHttp(authInterceptor: AuthInterceptor): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(authInterceptor)
        .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * The base URL comes from the api.base_url system property when it is set, and from the
     * built-in default otherwise. Retrofit rejects a base URL that does not end in a slash, which
     * relative paths such as auth/login need in order to resolve under it.
     */
    @Provides @Singleton
    fun provideRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("api.base_url", "https://rewards-api.example/api/"))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @Provides @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)
}
