package com.pelletra.app.core.data

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Process-wide holder for the current security block, exposed as a
 * StateFlow through [blocked]. [clear] resets the state to no block.
 */
@Singleton
class SecurityManager @Inject constructor() {
    /**
     * Null means no block is active, which is also the starting state.
     */
    private val _blocked = MutableStateFlow<SecurityBlock?>(null)
    /**
     * This view is read-only, so only block and clear change the state.
     */
    val blocked: StateFlow<SecurityBlock?> = _blocked.asStateFlow()

    fun block(b: SecurityBlock) { _blocked.value = b }
    fun clear() { _blocked.value = null }
}
