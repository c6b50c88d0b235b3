/*
 * Finishes onboarding by saving the first-launch flag and then passing the next route to a
 * callback supplied by the caller.
 */
package com.pelletra.app.feature.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.data.AuthRepository
import com.pelletra.app.navigation.Routes
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val tokenStore: TokenStore,
    private val auth: AuthRepository,
) : ViewModel() {
    /** Mark first-launch complete, then route to login or dashboard. */
    fun complete(onDone: (String) -> Unit) {
        // The steps run in order inside one coroutine, so the flag is stored before isLoggedIn is
        // checked and before onDone receives the route.
        viewModelScope.launch {
            tokenStore.setOnboarded()
            onDone(if (auth.isLoggedIn()) Routes.DASHBOARD else Routes.LOGIN)
        }
    }
}
