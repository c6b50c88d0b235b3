/*
 * Exposes the app's server calls to the rest of the code, each wrapped so that callers get a
 * Kotlin Result instead of a thrown exception. Every method forwards its arguments unchanged to
 * the matching ApiService call inside runCatching, with no shared state between calls. Some
 * methods return only one field of the response, and those typed Result<Unit> report success or
 * failure only.
 */
package com.pelletra.app.data

import com.pelletra.app.core.network.ApiService
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MultipartBody

/**
 * Only one repository, holding one ApiService, is created for the injection component that
 * provides it.
 */
@Singleton
class AppRepository @Inject constructor(
    private val api: ApiService,
) {
    /**
     * Any exception thrown by the API call ends up as Result.failure, so callers must check the
     * result rather than use try and catch.
     */
    suspend fun config() = runCatching { api.config() }
    suspend fun securityStatus() = runCatching { api.securityStatus() }

    suspend fun dashboard() = runCatching { api.dashboard() }
    suspend fun spinState() = runCatching { api.spinState() }
    suspend fun spin() = runCatching { api.spin() }
    suspend fun offerwalls() = runCatching { api.offerwalls() }
    suspend fun offers(network: String) = runCatching { api.offers(network) }
    /**
     * The response is unwrapped to its data field inside runCatching, so a failure here also
     * becomes a failed Result.
     */
    suspend fun withdrawals() = runCatching { api.withdrawals().data }
    suspend fun withdraw(method: String, account: String, amount: String) = runCatching {
        api.withdraw(method, account, amount)
    }

    /**
     * Declaring Result<Unit> makes the lambda return Unit, so any response body is thrown away.
     */
    suspend fun deleteAccount(): Result<Unit> = runCatching { api.deleteAccount() }
    suspend fun profile() = runCatching { api.profile() }
    suspend fun updatePassword(current: String, password: String, confirm: String): Result<Unit> = runCatching {
        api.updatePassword(current, password, confirm)
    }
    suspend fun updateAvatar(part: MultipartBody.Part): Result<Unit> = runCatching { api.updateAvatar(part) }
    suspend fun adsStatus() = runCatching { api.adsStatus() }
    suspend fun claimAdReward() = runCatching { api.claimAdReward() }
    suspend fun dailyBonus() = runCatching { api.dailyBonus() }
    suspend fun claimDailyBonus() = runCatching { api.claimDailyBonus() }
    suspend fun achievements() = runCatching { api.achievements() }
    suspend fun rewards() = runCatching { api.rewards() }
    suspend fun redeemReward(id: Int, deliveryInfo: String): Result<Unit> = runCatching { api.redeemReward(id, deliveryInfo) }
    suspend fun referrals() = runCatching { api.referrals() }
    suspend fun leaderboard(period: String) = runCatching { api.leaderboard(period) }
    /**
     * Only the tickets list reaches callers; the rest of the response is dropped.
     */
    suspend fun support() = runCatching { api.support().tickets }
    suspend fun createTicket(subject: String, priority: String, message: String) = runCatching {
        api.createTicket(subject, priority, message)
    }
    suspend fun supportDetail(id: Int) = runCatching { api.supportDetail(id) }
    suspend fun news() = runCatching { api.news().news }
    suspend fun redemptions() = runCatching { api.redemptions().redemptions }
    suspend fun notifications() = runCatching { api.notifications() }
    suspend fun markNotificationRead(id: Int): Result<Unit> = runCatching { api.markNotificationRead(id) }
}
