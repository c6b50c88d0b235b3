/*
 * Backs the rewards screen. It loads the reward list and balance from AppRepository, and reads the
 * currency name and exchange rate once from TokenStore. It publishes all of these as Compose
 * state. redeem sends one redemption and routes each failure by API error code to a message, a
 * cooldown time, a retry flag, a security block or the claim dialog. A redemption rejected because
 * the profile is incomplete is kept in pendingRedeem, then replayed by onClaimed or dropped by
 * dismissClaim.
 */
package com.pelletra.app.feature.rewards

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.SecurityManager
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.network.ERROR_ACCOUNT_UNDER_REVIEW
import com.pelletra.app.core.network.ERROR_PAYOUT_COOLDOWN
import com.pelletra.app.core.network.ERROR_VERIFICATION_UNAVAILABLE
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.apiErrorCode
import com.pelletra.app.core.network.isProfileIncomplete
import com.pelletra.app.core.network.payoutCooldownUntil
import com.pelletra.app.core.network.securityBlock
import com.pelletra.app.core.network.dto.RewardDto
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

@HiltViewModel
class RewardsViewModel @Inject constructor(
    private val app: AppRepository,
    private val tokenStore: TokenStore,
    private val security: SecurityManager,
) : ViewModel() {

    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    var rewards by mutableStateOf<List<RewardDto>>(emptyList()); private set
    var currency by mutableStateOf("Coins"); private set
    var balance by mutableStateOf(0.0); private set
    var rate by mutableStateOf(0.0); private set

    var redeeming by mutableStateOf(false); private set
    var message by mutableStateOf<String?>(null); private set   // success/failure text
    var success by mutableStateOf(false); private set           // last redemption succeeded
    /**
     * Set only for a payout-cooldown failure and cleared when each redemption starts.
     */
    var cooldownUntil by mutableStateOf<Long?>(null); private set
    var canRetry by mutableStateOf(false); private set            // verification retry available
    // Claim dialog shown when redeem fails because the profile is incomplete
    var showClaim by mutableStateOf(false); private set
    // Remember pending redeem so we can retry after claim
    private var pendingRedeem: Pair<Int, String>? = null

    init {
        // Each flow is read once with first(), so later changes to the stored currency name or
        // rate do not reach this screen.
        viewModelScope.launch { currency = tokenStore.currencyNameFlow.first() }
        viewModelScope.launch { rate = tokenStore.exchangeRateFlow.first() }
        load()
    }

    fun load() {
        viewModelScope.launch {
            loading = true; error = null
            // The two calls run one after the other, and loading turns false only after both have
            // finished.
            app.rewards().onSuccess { rewards = it }.onFailure { error = apiError(it) }
            // A dashboard failure is ignored, so balance keeps its previous value.
            app.dashboard().onSuccess { balance = it.balance }
            loading = false
        }
    }

    fun redeem(id: Int, deliveryInfo: String) {
        // Ignores a call while a redemption is already in progress.
        if (redeeming) return
        viewModelScope.launch {
            // Clears the previous attempt's result so an old message, cooldown or retry flag is
            // not shown with the new outcome.
            redeeming = true; message = null; success = false
            cooldownUntil = null; canRetry = false
            // On success, load() reloads the rewards and the balance.
            app.redeemReward(id, deliveryInfo)
                .onSuccess { success = true; message = "Redeemed! Check your redemptions for delivery."; load() }
                .onFailure { e ->
                    val block = securityBlock(e)
                    // The three known codes are checked first, so the security block and the
                    // profile check apply only to other errors.
                    when (apiErrorCode(e)) {
                        ERROR_PAYOUT_COOLDOWN -> {
                            message = apiError(e)
                            cooldownUntil = payoutCooldownUntil(e)
                        }
                        ERROR_VERIFICATION_UNAVAILABLE -> {
                            message = apiError(e)
                            canRetry = true
                        }
                        ERROR_ACCOUNT_UNDER_REVIEW -> {
                            message = apiError(e)
                        }
                        else -> {
                            when {
                                // No message is set here; SecurityManager handles the block.
                                block != null -> security.block(block)
                                isProfileIncomplete(e) -> {
                                    // Saves the arguments so the same request can be sent again
                                    // after the claim.
                                    pendingRedeem = id to deliveryInfo
                                    showClaim = true
                                }
                                else -> message = apiError(e)
                            }
                        }
                    }
                }
            redeeming = false
        }
    }

    fun onClaimed() {
        showClaim = false
        // pendingRedeem is cleared before the replay, so a repeated profile-incomplete failure
        // saves the new arguments again.
        pendingRedeem?.let { (id, info) -> pendingRedeem = null; redeem(id, info) }
    }
    /**
     * Closing the dialog drops the saved request.
     */
    fun dismissClaim() { showClaim = false; pendingRedeem = null }

    /**
     * Leaves success unchanged.
     */
    fun clearMessage() { message = null }
}
