/*
 * Holds the cashout screen's Compose-observable state and fills it from repository calls. On
 * creation it reads the currency name and exchange rate once from the token store and starts load,
 * which fetches balance, withdrawal history, cashout methods and the minimum amount one request
 * after another. submit sends a withdrawal and turns a failure into a message, a cooldown time, a
 * retry flag, a security block or the claim sheet. While the claim sheet is open the rejected
 * request is kept until onClaimed resends it or dismissClaim drops it.
 */
package com.pelletra.app.feature.cashout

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
import com.pelletra.app.core.network.dto.CashoutMethodDto
import com.pelletra.app.core.network.dto.WithdrawalDto
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class CashoutViewModel @Inject constructor(
    private val app: AppRepository,
    private val tokenStore: TokenStore,
    private val security: SecurityManager
) : ViewModel() {

    var loading by mutableStateOf(false)
        private set
    var error by mutableStateOf<String?>(null)
        private set
    /** Balance from the dashboard response. */
    var balance by mutableStateOf(0.0)
        private set
    var withdrawals by mutableStateOf<List<WithdrawalDto>>(emptyList())
        private set
    var methods by mutableStateOf<List<CashoutMethodDto>>(emptyList())
        private set

    /** Reward currency (display name) and exchange rate, read from the token store. */
    var currency by mutableStateOf("Coins")
        private set
    var rate by mutableStateOf(0.0)
        private set

    /** Server-configured minimum cashout amount. */
    var minCashout by mutableStateOf(0.0)
        private set

    // Withdraw-in-flight state.
    var submitting by mutableStateOf(false)
        private set
    var message by mutableStateOf<String?>(null)
        private set
    var success by mutableStateOf(false)
        private set
    var cooldownUntil by mutableStateOf<Long?>(null)
        private set
    var canRetry by mutableStateOf(false)
        private set

    /** Server rejected the withdraw because the profile is incomplete —
     * show the claim sheet, then retry the pending withdrawal. */
    var showClaim by mutableStateOf(false)
        private set
    /**
     * Method, account and amount of a withdrawal rejected for an incomplete profile; set only in
     * that branch of submit and consumed by onClaimed or dismissClaim.
     */
    private var pendingWithdraw: Triple<String, String, String>? = null

    init {
        viewModelScope.launch {
            // first() takes only the current stored value, so later changes in the store do not
            // reach this screen.
            currency = tokenStore.currencyNameFlow.first()
            rate = tokenStore.exchangeRateFlow.first()
        }
        // load does not wait for the currency and rate to be read.
        load()
    }

    fun load() {
        viewModelScope.launch {
            loading = true; error = null
            app.dashboard()
                .onSuccess { balance = it.balance }
                .onFailure { error = apiError(it) }
            // Runs only after the dashboard call returns; if both calls fail, error keeps the
            // dashboard's failure text.
            app.withdrawals()
                .onSuccess { withdrawals = it }
                .onFailure { if (error == null) error = apiError(it) }
            // A config failure is ignored: methods and minCashout keep their previous values and
            // error stays unset.
            app.config().onSuccess {
                methods = it.cashout.methods
                minCashout = it.app.minCashout
            }
            loading = false
        }
    }

    fun submit(method: String, account: String, amount: String) {
        // A second call while a withdrawal is in flight returns without sending anything.
        if (submitting) return
        viewModelScope.launch {
            // Clears every result field from the previous attempt so the screen shows only this
            // attempt's outcome.
            submitting = true; message = null; success = false; cooldownUntil = null; canRetry = false
            app.withdraw(method, account, amount)
                .onSuccess {
                    success = true
                    message = it.message ?: "Withdrawal request submitted."
                    // Reloads so the balance and the withdrawal list include the new request.
                    load()
                }
                .onFailure { e ->
                    when (apiErrorCode(e)) {
                        // These codes only show the server's message and skip the checks below.
                        ERROR_PAYOUT_COOLDOWN -> {
                            message = apiError(e)
                            cooldownUntil = payoutCooldownUntil(e)
                            return@onFailure
                        }
                        ERROR_VERIFICATION_UNAVAILABLE -> { message = apiError(e); canRetry = true; return@onFailure }
                        ERROR_ACCOUNT_UNDER_REVIEW -> { message = apiError(e); return@onFailure }
                    }
                    // A security block takes precedence over an incomplete profile, and only when
                    // neither applies is the server's message shown.
                    val block = securityBlock(e)
                    if (block != null) {
                        security.block(block)
                    } else if (isProfileIncomplete(e)) {
                        // For example, submit("x", "y", "10") is stored here and later resent
                        // unchanged as submit("x", "y", "10") by onClaimed.
                        pendingWithdraw = Triple(method, account, amount)
                        showClaim = true
                    } else {
                        message = apiError(e)
                    }
                }
            // Reached after every outcome, including the return@onFailure branches, because those
            // return only from the lambda.
            submitting = false
        }
    }

    /** A claim finished — retry the pending withdrawal. */
    fun onClaimed() {
        showClaim = false
        // The sheet closes even when nothing is pending; in that case nothing is sent.
        val (m, a, amt) = pendingWithdraw ?: return
        // Cleared before resending, so a repeated onClaimed sends nothing; a second
        // incomplete-profile rejection stores the request again.
        pendingWithdraw = null
        submit(m, a, amt)
    }

    /**
     * Closes the sheet and discards the pending request without sending it.
     */
    fun dismissClaim() { showClaim = false; pendingWithdraw = null }

    fun clearMessage() { message = null }
}
