/*
 * Holds fixed composable content for the rewards screen: text labels for retry, redeem and cancel,
 * a section header and an empty-list message. The RowScope lambdas each hold a single text label,
 * and the LazyItemScope ones can only run as items of a lazy list.
 */
package com.pelletra.app.feature.rewards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelletra.app.ui.components.SectionHeader
import com.pelletra.app.ui.theme.textMuted

/** Static content pieces used by the rewards screen. */
internal val rewardsRetryLambda: @Composable (RowScope.() -> Unit) = {
    Text("Retry")
}

/**
 * The 4 dp spacer adds a gap above the section header.
 */
internal val popularRewardsHeaderLambda: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(Modifier.height(4.dp))
    SectionHeader("Popular rewards")
}

internal val noRewardsTextLambda: @Composable (LazyItemScope.() -> Unit) = {
    Text("No rewards available yet.", Modifier.padding(vertical = 24.dp), color = textMuted)
}

internal val redeemButtonLambda: @Composable (RowScope.() -> Unit) = {
    Text("Redeem")
}

internal val cancelButtonLambda: @Composable (RowScope.() -> Unit) = {
    Text("Cancel")
}
