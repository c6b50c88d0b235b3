package com.pelletra.app.feature.earn

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.pelletra.app.core.network.dto.OfferDto

/**
 * Only index 0 is flagged isFirst. The handler, remembered per dto, puts that dto into detailOffer.
 */
internal fun featuredItemContent(
    items: List<OfferDto>,
    vm: EarnViewModel,
    detailOffer: MutableState<OfferDto?>,
): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val dto = items[i]
    val onClick: () -> Unit = remember(dto) { { detailOffer.value = dto } }
    FeaturedOfferRow(dto, vm.currency, i == 0, onClick)
}
