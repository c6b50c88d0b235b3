/*
 * Builds the lazy-list item lambda for offerwall entries: each index fetches its OfferwallDto,
 * remembers a click handler, and renders an OfferwallCard styled by its position. The handler
 * passes the dto, both navigation callbacks, the activity and the view model's userId to open,
 * along with a callback that shows a given message in the snackbar from the supplied scope.
 */
package com.pelletra.app.feature.earn

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pelletra.app.core.network.dto.OfferwallDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every index the list requests must be within items, since items[i] throws otherwise.
 */
internal fun offerwallItemContent(
    items: List<OfferwallDto>,
    onOpenOffers: (String, String) -> Unit,
    onOpenWeb: (String, String) -> Unit,
    activity: Activity,
    vm: EarnViewModel,
    scope: CoroutineScope,
    snackbar: SnackbarHostState,
): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val dto = items[i]
    val onClick: () -> Unit = remember(dto, onOpenOffers, onOpenWeb, activity, vm, scope) {
        {
            // Errors from opening the offerwall are shown in the snackbar.
            open(dto, onOpenOffers, onOpenWeb, activity, vm.userId) { msg ->
                scope.launch { snackbar.showSnackbar(msg) }
            }
        }
    }
    OfferwallCard(dto, styleFor(i), onClick)
}
