/*
 * Hilt-enabled application class; it extends the Hilt-generated Hilt_App base.
 */
package com.pelletra.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class App : Hilt_App()
