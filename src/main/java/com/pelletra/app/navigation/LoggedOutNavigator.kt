/*
 * Collects logout events; each one navigates to the login route, popping earlier destinations off
 * the back stack.
 */
package com.pelletra.app.navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

internal class LoggedOutNavigator(private val nav: NavHostController) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        nav.navigate(Routes.LOGIN) { popUpTo(0) }
    }
}
