package com.pelletra.app.core.data

/** Immutable code and message describing why access is blocked. */
data class SecurityBlock(val code: String?, val message: String?)
