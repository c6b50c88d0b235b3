/*
 * Groups the Google and Facebook social settings, each defaulting to a freshly constructed
 * instance.
 */
package com.pelletra.app.core.network.dto

data class SocialConfig(
    val google: GoogleSocial = GoogleSocial(),
    val facebook: FacebookSocial = FacebookSocial()
)
