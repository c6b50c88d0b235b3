/*
 * Renders the reward at a lazy-list index as a row labelled with the view model's currency;
 * clicking it writes that reward into the shared selected state.
 */
package com.pelletra.app.feature.rewards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pelletra.app.core.network.dto.RewardDto

class RewardsItemContent(
    private val items: List<RewardDto>,
    private val vm: RewardsViewModel,
    private val selected: MutableState<RewardDto?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        RewardRow(item, vm.currency, { selected.value = item })
    }
}
