/*
 * Declares each REST endpoint the app calls as a suspend function, which Retrofit turns into a
 * request on the shared client and whose JSON reply it decodes into the declared type.
 * Form-encoded POSTs send each @Field as a key/value pair, leave a null field out of the body, and
 * add any @FieldMap entries beside the fields. A non-2xx reply throws HttpException instead of
 * returning, and callers hand that exception to helpers such as apiError, isProfileIncomplete or
 * securityBlock to read the server's message and code.
 */
package com.pelletra.app.core.network

import com.pelletra.app.core.network.dto.AchievementDto
import com.pelletra.app.core.network.dto.AdRewardResponse
import com.pelletra.app.core.network.dto.AdStatusResponse
import com.pelletra.app.core.network.dto.AuthResponse
import com.pelletra.app.core.network.dto.ConfigResponse
import com.pelletra.app.core.network.dto.DailyBonusClaimResponse
import com.pelletra.app.core.network.dto.DailyBonusStatus
import com.pelletra.app.core.network.dto.DashboardResponse
import com.pelletra.app.core.network.dto.DeviceNonceResponse
import com.pelletra.app.core.network.dto.GenericResponse
import com.pelletra.app.core.network.dto.LeaderboardResponse
import com.pelletra.app.core.network.dto.NewsResponse
import com.pelletra.app.core.network.dto.NotificationsResponse
import com.pelletra.app.core.network.dto.OffersResponse
import com.pelletra.app.core.network.dto.OfferwallDto
import com.pelletra.app.core.network.dto.ProfileResponse
import com.pelletra.app.core.network.dto.RedemptionsResponse
import com.pelletra.app.core.network.dto.ReferralResponse
import com.pelletra.app.core.network.dto.RewardDto
import com.pelletra.app.core.network.dto.SecurityStatusResponse
import com.pelletra.app.core.network.dto.SpinResultResponse
import com.pelletra.app.core.network.dto.SpinStateResponse
import com.pelletra.app.core.network.dto.SupportDetailResponse
import com.pelletra.app.core.network.dto.SupportListResponse
import com.pelletra.app.core.network.dto.SupportStoreResponse
import com.pelletra.app.core.network.dto.WithdrawResultResponse
import com.pelletra.app.core.network.dto.WithdrawalsResponse
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths here are relative and none starts with a slash. A leading slash would resolve against the
 * host root and drop the base URL's path segment.
 */
interface ApiService {
    // ── Auth ──
    //
    // Credential-bearing calls take extra device signals as form fields via [FieldMap].

    @FormUrlEncoded
    @POST("auth/register")
    suspend fun register(
        @Field("username") username: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("device_name") deviceName: String,
        @Field("ref") ref: String? = null,
        @FieldMap signals: Map<String, String> = emptyMap(),
    ): AuthResponse

    /**
     * The code field is omitted when null. Keys in signals are appended as extra form fields, so a
     * key equal to username, password, device_name or code would put two entries with that name in
     * the body.
     */
    @FormUrlEncoded
    @POST("auth/login")
    suspend fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("device_name") deviceName: String,
        @Field("code") code: String? = null,
        @FieldMap signals: Map<String, String> = emptyMap(),
    ): AuthResponse

    /** Guest mode: no credentials. */
    @FormUrlEncoded
    @POST("auth/device")
    suspend fun deviceAuth(
        @Field("device_id") deviceId: String,
        @Field("device_name") deviceName: String,
        @FieldMap signals: Map<String, String> = emptyMap(),
    ): AuthResponse

    @GET("device/nonce")
    suspend fun deviceNonce(): DeviceNonceResponse

    /** Upgrades the current guest session to a full account. */
    @FormUrlEncoded
    @POST("account/claim")
    suspend fun claimAccount(
        @Field("email") email: String,
        @Field("password") password: String? = null,
        @Field("username") username: String? = null,
    ): AuthResponse

    /**
     * Uses the same account/claim path as claimAccount. Only the form fields differ: provider and
     * token take the place of email, password and username.
     */
    @FormUrlEncoded
    @POST("account/claim")
    suspend fun claimAccountSocial(
        @Field("provider") provider: String,
        @Field("token") token: String,
    ): AuthResponse

    /**
     * Unlike claimAccountSocial, this also sends device_name and signals, the same way register
     * and login do.
     */
    @FormUrlEncoded
    @POST("auth/social")
    suspend fun social(
        @Field("provider") provider: String,
        @Field("token") token: String,
        @Field("device_name") deviceName: String,
        @FieldMap signals: Map<String, String> = emptyMap(),
    ): AuthResponse

    /**
     * Takes no arguments and returns the same AuthResponse shape that the sign-in calls return.
     */
    @GET("auth/user")
    suspend fun me(): AuthResponse

    /**
     * A POST with no fields, so it carries no FormUrlEncoded annotation, which Retrofit allows
     * only when at least one field is present.
     */
    @POST("auth/logout")
    suspend fun logout(): GenericResponse

    // ── Wallet / activity ──

    @GET("dashboard")
    suspend fun dashboard(): DashboardResponse

    /**
     * GETs the same profile path that updateAvatar POSTs a multipart body to.
     */
    @GET("profile")
    suspend fun profile(): ProfileResponse

    @GET("withdrawals")
    suspend fun withdrawals(): WithdrawalsResponse

    /**
     * amount is sent as a String, so the caller chooses its formatting and no number conversion
     * happens here.
     */
    @FormUrlEncoded
    @POST("withdraw")
    suspend fun withdraw(
        @Field("method") method: String,
        @Field("account") account: String,
        @Field("amount") amount: String,
    ): WithdrawResultResponse

    @GET("rewards/redemptions")
    suspend fun redemptions(): RedemptionsResponse

    /**
     * Decodes a bare JSON array straight into a list rather than into a wrapper response object,
     * as rewards and achievements also do.
     */
    @GET("offerwalls")
    suspend fun offerwalls(): List<OfferwallDto>

    @GET("notifications")
    suspend fun notifications(): NotificationsResponse

    /**
     * id fills the {id} segment, so passing 7 gives notifications/7/read. With no body parameter,
     * the PATCH goes out with an empty body.
     */
    @PATCH("notifications/{id}/read")
    suspend fun markNotificationRead(@Path("id") id: Int): GenericResponse

    @GET("config")
    suspend fun config(): ConfigResponse

    // ── Daily bonus ──
    @GET("daily-bonus")
    suspend fun dailyBonus(): DailyBonusStatus

    /**
     * A body-less POST, like spin, claimAdReward and deleteAccount.
     */
    @POST("daily-bonus/claim")
    suspend fun claimDailyBonus(): DailyBonusClaimResponse

    // ── Lucky spin ──
    @GET("spin/state")
    suspend fun spinState(): SpinStateResponse

    @POST("spin")
    suspend fun spin(): SpinResultResponse

    // ── Rewards + achievements ──
    @GET("rewards")
    suspend fun rewards(): List<RewardDto>

    /**
     * Mixes a path parameter with a form field: id selects the reward in the URL, while
     * delivery_info goes in the form body.
     */
    @FormUrlEncoded
    @POST("rewards/{id}/redeem")
    suspend fun redeemReward(
        @Path("id") id: Int,
        @Field("delivery_info") deliveryInfo: String,
    ): GenericResponse

    @GET("achievements")
    suspend fun achievements(): List<AchievementDto>

    // ── Support tickets & leaderboard ──
    @GET("support")
    suspend fun support(): SupportListResponse

    /**
     * For example, ticket 5 is fetched from support/5.
     */
    @GET("support/{id}")
    suspend fun supportDetail(@Path("id") id: Int): SupportDetailResponse

    /**
     * POSTs to the same support path that support() GETs. priority is passed on as an unchecked
     * String.
     */
    @FormUrlEncoded
    @POST("support")
    suspend fun createTicket(
        @Field("subject") subject: String,
        @Field("priority") priority: String,
        @Field("message") message: String,
    ): SupportStoreResponse

    /**
     * period is appended as an encoded query parameter, so a period of "all" yields
     * leaderboard?period=all.
     */
    @GET("leaderboard")
    suspend fun leaderboard(@Query("period") period: String): LeaderboardResponse

    // ── Referrals ──
    @GET("referrals")
    suspend fun referrals(): ReferralResponse

    // ── App news ──
    @GET("news")
    suspend fun news(): NewsResponse

    // ── Anti-fraud / device security ──
    @GET("security/status")
    suspend fun securityStatus(): SecurityStatusResponse

    // ── Offer feed ──
    @GET("offers")
    suspend fun offers(@Query("network") network: String): OffersResponse

    // ── Reward ads ──
    @GET("ads/status")
    suspend fun adsStatus(): AdStatusResponse

    /**
     * Takes no arguments, so the request itself carries nothing that identifies the ad.
     */
    @POST("ads/reward")
    suspend fun claimAdReward(): AdRewardResponse

    // ── Account deletion ──
    @POST("account/delete")
    suspend fun deleteAccount(): GenericResponse

    // ── Profile edit ──
    @Multipart
    @POST("profile")
    suspend fun updateAvatar(@Part avatar: MultipartBody.Part): GenericResponse

    /**
     * Sends the current password and then the new one twice, as password and
     * password_confirmation. No comparison of the two happens on this side.
     */
    @FormUrlEncoded
    @POST("profile/password")
    suspend fun updatePassword(
        @Field("current_password") currentPassword: String,
        @Field("password") password: String,
        @Field("password_confirmation") passwordConfirmation: String,
    ): GenericResponse
}
