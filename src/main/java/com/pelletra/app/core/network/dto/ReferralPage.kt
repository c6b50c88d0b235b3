package com.pelletra.app.core.network.dto

/** Page of referred users. */
data class ReferralPage(val data: List<ReferredUserDto> = emptyList())
