/*
 * Holds fixed composable lambdas for section headers and a retry label, each created once when the
 * object is first used and reused afterward. The LazyItemScope receivers fit lazy list item
 * content, and the RowScope receiver fits a button's content row.
 */
package com.pelletra.app.feature.earn

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelletra.app.ui.components.SectionHeader

object ComposableSingletonsEarnScreenKt {
  /**
   * A title-only header with no spacing, unlike the featured offers header.
   */
  internal val topOfferwallsHeader: @Composable LazyItemScope.() -> Unit = {
    SectionHeader("Top Offerwalls")
  }

  internal val retryButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Retry")
  }

  /**
   * Adds 10 dp of vertical space above the title, so this header stands apart from whatever item
   * comes before it in the list.
   */
  internal val featuredOffersHeader: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(10.dp))
    SectionHeader("Featured offers")
  }
}
