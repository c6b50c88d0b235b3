/*
 * Keeps the auth token, user id, onboarding flag, currency metadata and a device id in one
 * preferences DataStore, and exposes them as flows with fallback defaults. Each write is a suspend
 * function that runs a single edit transaction. The flows observe the same store, so they emit new
 * values after each edit. clear removes only the token and leaves every other value in place.
 */
package com.pelletra.app.core.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class TokenStore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private companion object {
        val KEY_TOKEN        = stringPreferencesKey("auth_token")
        val KEY_CURRENCY     = stringPreferencesKey("currency_name")
        val KEY_RATE         = doublePreferencesKey("exchange_rate")
        val KEY_UPDATE_URL   = stringPreferencesKey("update_url")
        val KEY_ONBOARDED    = booleanPreferencesKey("onboarded")
        val KEY_USER_ID      = intPreferencesKey("user_id")
        val KEY_DEVICE_ID    = stringPreferencesKey("device_id")
    }

    val tokenFlow:        Flow<String?>  = context.dataStore.data.map { it[KEY_TOKEN] }
    val userIdFlow:       Flow<Int>      = context.dataStore.data.map { it[KEY_USER_ID] ?: 0 }
    val onboardedFlow:    Flow<Boolean>  = context.dataStore.data.map { it[KEY_ONBOARDED] ?: false }
    /**
     * Emits "Coins" until a non-blank currency name has been saved.
     */
    val currencyNameFlow: Flow<String>   = context.dataStore.data.map { it[KEY_CURRENCY] ?: "Coins" }
    val exchangeRateFlow: Flow<Double>   = context.dataStore.data.map { it[KEY_RATE] ?: 0.0 }
    val updateUrlFlow:    Flow<String>   = context.dataStore.data.map { it[KEY_UPDATE_URL] ?: "" }

    suspend fun save(token: String) {
        context.dataStore.edit { it[KEY_TOKEN] = token }
    }

    /**
     * A blank name or a rate of zero or below keeps the stored value, so saveAppMeta("", 0.0)
     * changes only the update URL. The URL is always overwritten, so leaving it out resets it to
     * "".
     */
    suspend fun saveAppMeta(currencyName: String, exchangeRate: Double, updateUrl: String = "") {
        context.dataStore.edit {
            if (currencyName.isNotBlank()) it[KEY_CURRENCY] = currencyName
            if (exchangeRate > 0.0)        it[KEY_RATE]     = exchangeRate
            it[KEY_UPDATE_URL] = updateUrl
        }
    }

    suspend fun setOnboarded() {
        context.dataStore.edit { it[KEY_ONBOARDED] = true }
    }

    suspend fun saveUserId(id: Int) {
        // Ids of zero or below are ignored, so the 0 default from userIdFlow stays distinct from
        // any saved id.
        if (id > 0) context.dataStore.edit { it[KEY_USER_ID] = id }
    }

    suspend fun clear() {
        context.dataStore.edit { it.remove(KEY_TOKEN) }
    }

    /**
     * Takes one snapshot of the store. If it holds no id or a blank one, a new random UUID is
     * written and returned. The read and the write happen in separate steps.
     */
    suspend fun getOrCreateDeviceId(): String {
        val existing = context.dataStore.data.map { it[KEY_DEVICE_ID] }.first()
        if (!existing.isNullOrBlank()) return existing
        val fresh = UUID.randomUUID().toString()
        context.dataStore.edit { it[KEY_DEVICE_ID] = fresh }
        return fresh
    }
}
