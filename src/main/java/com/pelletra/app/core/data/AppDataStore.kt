package com.pelletra.app.core.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The app's preferences file, read and written through [TokenStore]. */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "coinloot_prefs")
