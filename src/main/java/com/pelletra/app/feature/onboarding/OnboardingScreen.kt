/*
 * Shows a paged onboarding flow over PAGES, with a skip action, an animated page area, position
 * dots and a Next/Get Started button. The current page index lives only in composition state and
 * starts at 0. The screen's only exits go through OnboardingViewModel.complete, which receives the
 * caller's onDone callback. Both the skip button and the final button take that route.
 */
package com.pelletra.app.feature.onboarding

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.pelletra.app.ui.components.GradientButton
import com.pelletra.app.ui.theme.BgBase
import com.pelletra.app.ui.theme.Primary
import com.pelletra.app.ui.theme.Subtle

/**
 * The onboarding steps. The order of PAGES is the order shown.
 */
internal val PAGES = listOf(
    Page("🎁", "Earn real rewards", "Complete offers, surveys and daily tasks to pile up coins. Spin the wheel and grab a daily bonus too."),
    Page("💸", "Cash out your way", "Withdraw to PayPal, crypto or gift cards once you reach the minimum. Clear rates, no surprises."),
    Page("🔒", "Safe & transparent", "Your data is protected and you can delete your account anytime, right from the app. No hidden tricks."),
)

@Composable
fun OnboardingScreen(
    onDone: (String) -> Unit,
    model: OnboardingViewModel = hiltViewModel(),
) {
    // remember keeps the index across recompositions, and mutableIntStateOf makes each change
    // recompose the screen and retarget the page animation.
    var index by remember { mutableIntStateOf(0) }
    // With the three pages listed, last is true only when index is 2. It switches both the skip
    // button's visibility and the main button's label and action.
    val last = index == PAGES.lastIndex

    Column(
        Modifier.fillMaxSize().background(BgBase).systemBarsPadding().padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // skip
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.End) {
            // Skip is hidden on the last page because the main button finishes there, so complete
            // is reachable from exactly one control at a time.
            if (!last) TextButton(onClick = { model.complete(onDone) }, content = ComposableSingletonsOnboardingScreenKt.skipButtonLabel)
        }

        // weight(1f) gives the page area all the height left after the skip row, dots, spacer and
        // button, which pushes those to the top and bottom.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            // On each index change the new page slides in from the right by its full width while
            // the old one slides out to the left, both fading. The index is handed to the content
            // as its state.
            AnimatedContent(
                targetState = index,
                transitionSpec = {
                    (slideInHorizontally { it } + fadeIn()) togetherWith (slideOutHorizontally { -it } + fadeOut())
                },
                label = "onboarding",
                content = ComposableSingletonsOnboardingScreenKt.pageContent,
            )
        }

        // dots
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)) {
            // There is one dot per page. The current one is larger (10 dp against 8 dp) and tinted
            // Primary.
            PAGES.indices.forEach { i ->
                Box(
                    Modifier.size(if (i == index) 10.dp else 8.dp)
                        .clip(CircleShape)
                        .background(if (i == index) Primary else Subtle)
                )
            }
        }

        Spacer(Modifier.height(20.dp))
        // Next increments index. Because last is checked first, index never passes
        // PAGES.lastIndex.
        GradientButton(
            text = if (last) "Get Started" else "Next",
            onClick = { if (last) model.complete(onDone) else index++ },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
