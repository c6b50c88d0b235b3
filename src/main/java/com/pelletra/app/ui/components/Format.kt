package com.pelletra.app.ui.components

import androidx.core.text.HtmlCompat

/** Coins with thousands separators: whole amounts without decimals, otherwise two. */
fun formatCoins(value: Double): String =
    if (value % 1.0 == 0.0) "%,d".format(value.toLong()) else "%,.2f".format(value)

/** Plain text of an HTML fragment (tags dropped, entities decoded). */
fun htmlToText(html: String): String = html.htmlToText()

/** Receiver form of [htmlToText]; its own JVM name so the two do not clash. */
@JvmName("htmlToTextOf")
fun String.htmlToText(): String =
    HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()

/** The name to greet the user by: the username, else the referral code, else "". */
fun displayName(username: String, referralCode: String?): String =
    username.ifBlank { referralCode.orEmpty() }
