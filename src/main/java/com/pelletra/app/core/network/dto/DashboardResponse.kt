/*
 * Holds the dashboard payload that Gson reads, mapping snake_case JSON keys to camelCase
 * properties through @SerializedName, including the featured offers as OfferDto items.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep these values: for example, a
 * missing ads_enabled leaves adsEnabled true, while a missing banner_ads leaves bannerAds false.
 */
data class DashboardResponse(
  val balance: Double = 0.0,
  @SerializedName("today_earnings") val todayEarnings: Double = 0.0,
  @SerializedName("total_earnings") val totalEarnings: Double = 0.0,
  @SerializedName("total_withdrawn") val totalWithdrawn: Double = 0.0,
  @SerializedName("referral_count") val referralCount: Int = 0,
  @SerializedName("referral_earnings") val referralEarnings: Double = 0.0,
  val level: Int? = null,
  @SerializedName("level_progress") val levelProgress: Double? = null,
  val membership: String? = null,
  @SerializedName("banner_ads") val bannerAds: Boolean = false,
  @SerializedName("banner_unit") val bannerUnit: String? = null,
  @SerializedName("ads_enabled") val adsEnabled: Boolean = true,
  @SerializedName("featured_offers") val featuredOffers: List<OfferDto> = emptyList(),
)
