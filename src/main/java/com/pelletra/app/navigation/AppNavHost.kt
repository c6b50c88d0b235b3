/*
 * Hosts the app's navigation graph inside a Scaffold and lays a lock overlay over it. AppNavHost
 * owns the NavHostController and reads the current route from its back stack, which decides
 * whether the custom bottom bar is shown and which tab is highlighted. It hands the controller to
 * authGraph and mainGraph, whose screen callbacks call navigate, popBackStack or switchTab.
 * Alongside the graph, logout events are collected into LoggedOutNavigator for as long as the host
 * is composed. A security gate is refreshed on every resume, and while its blocked value is
 * non-null it covers the whole UI.
 */
package com.pelletra.app.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Redeem
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.pelletra.app.feature.achievements.AchievementsScreen
import com.pelletra.app.feature.ads.AdRewardScreen
import com.pelletra.app.feature.auth.LoginScreen
import com.pelletra.app.feature.auth.RegisterScreen
import com.pelletra.app.feature.cashout.CashoutScreen
import com.pelletra.app.feature.dailybonus.DailyBonusScreen
import com.pelletra.app.feature.dashboard.DashboardScreen
import com.pelletra.app.feature.earn.EarnScreen
import com.pelletra.app.feature.earn.OffersScreen
import com.pelletra.app.feature.leaderboard.LeaderboardScreen
import com.pelletra.app.feature.news.NewsScreen
import com.pelletra.app.feature.notifications.NotificationsScreen
import com.pelletra.app.feature.onboarding.OnboardingScreen
import com.pelletra.app.feature.profile.ProfileScreen
import com.pelletra.app.feature.referral.ReferralScreen
import com.pelletra.app.feature.rewards.RedemptionHistoryScreen
import com.pelletra.app.feature.rewards.RewardsScreen
import com.pelletra.app.feature.spin.SpinScreen
import com.pelletra.app.feature.splash.SplashScreen
import com.pelletra.app.feature.support.SupportDetailScreen
import com.pelletra.app.feature.support.SupportScreen
import com.pelletra.app.feature.update.UpdateScreen
import com.pelletra.app.feature.web.WebViewScreen
import com.pelletra.app.ui.components.LockOverlay
import com.pelletra.app.ui.components.brandBrush
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.textMuted

/**
 * Root composable: builds the controller, wires the logout and security-gate view models, and
 * stacks the Scaffold-hosted graph under an optional LockOverlay.
 */
@Composable
fun AppNavHost() {
    val navController = rememberNavController()
    // Observing the back stack as state makes the host recompose on every navigation, so the bar's
    // visibility and the highlighted tab follow the current destination.
    val backStack by navController.currentBackStackEntryAsState()
    // Null until the back stack has an entry; every tab comparison below uses this value.
    val route = backStack?.destination?.route

    // React to a logout anywhere: bounce to the login screen.
    val appViewModel: AppEventsViewModel = hiltViewModel()
    // Keyed on a constant, so collection starts once when the host enters composition and is
    // cancelled only when it leaves; recompositions do not restart it.
    LaunchedEffect(Unit) {
        appViewModel.loggedOut.collect(LoggedOutNavigator(navController))
    }

    // Security lock, re-checked on resume.
    val gateViewModel: SecurityGateViewModel = hiltViewModel()
    // A null value means the UI is not blocked; any non-null value is passed to LockOverlay below.
    val block by gateViewModel.blocked.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner gets a fresh observer and the old effect is
    // disposed first.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) gateViewModel.refresh()
        }
        // A lifecycle that is already resumed replays ON_RESUME to a newly added observer, so the
        // gate is also refreshed right after the first composition.
        lifecycleOwner.lifecycle.addObserver(observer)
        // The last expression is the DisposableEffectResult that Compose runs when the key changes
        // or the effect leaves composition.
        ObserverRemoval(lifecycleOwner, observer)
    }

    // Box draws later children above earlier ones, so the overlay at the end sits over both the
    // screens and the bottom bar.
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Zero content insets, together with the discarded padding parameter, let the NavHost fill
        // the whole Scaffold area rather than being inset by the bar.
        Scaffold(
            bottomBar = { if (route in Routes.tabs) AppBottomBar(navController, route) },
            containerColor = bgBase,
            contentWindowInsets = WindowInsets(0),
        ) { _ ->
            NavHost(
                navController = navController,
                startDestination = Routes.SPLASH,
                modifier = Modifier.fillMaxSize(),
            ) {
                authGraph(navController)
                mainGraph(navController)
            }
        }
        // Lock overlay drawn over everything while blocked.
        block?.let { b ->
            LockOverlay(
                block = b,
                isRetrying = gateViewModel.refreshing,
                onRetry = { gateViewModel.refresh() },
            )
        }
    }
}

/**
 * Registers the entry screens; each forward step pops the screen it came from so that Back cannot
 * return to it.
 */
private fun NavGraphBuilder.authGraph(nav: NavHostController) {
    // Splash picks its own target route and removes itself, e.g. [SPLASH] becomes [dest].
    composable(Routes.SPLASH) {
        SplashScreen(
            onReady = { dest ->
                nav.navigate(dest) { popUpTo(Routes.SPLASH) { inclusive = true } }
            },
        )
    }
    // Same pattern as splash: onboarding hands back the next route and is removed from the stack.
    composable(Routes.ONBOARDING) {
        OnboardingScreen(
            onDone = { dest ->
                nav.navigate(dest) { popUpTo(Routes.ONBOARDING) { inclusive = true } }
            },
        )
    }
    // A successful login replaces LOGIN with DASHBOARD, while Register is pushed on top so its
    // onBack returns here.
    composable(Routes.LOGIN) {
        LoginScreen(
            onLoggedIn = {
                nav.navigate(Routes.DASHBOARD) { popUpTo(Routes.LOGIN) { inclusive = true } }
            },
            onRegister = { nav.navigate(Routes.REGISTER) },
        )
    }
    // Popping up to LOGIN inclusive clears both auth screens, e.g. [LOGIN, REGISTER] becomes
    // [DASHBOARD].
    composable(Routes.REGISTER) {
        RegisterScreen(
            onRegistered = {
                nav.navigate(Routes.DASHBOARD) { popUpTo(Routes.LOGIN) { inclusive = true } }
            },
            onBack = { nav.popBackStack() },
        )
    }
    // The update screen gets no callbacks, so nothing in this graph navigates away from it.
    composable(Routes.UPDATE) { UpdateScreen() }
}

/**
 * Registers the signed-in screens. Tab targets go through switchTab, while detail screens are
 * pushed with navigate and leave with popBackStack.
 */
private fun NavGraphBuilder.mainGraph(nav: NavHostController) {
    // Rewards and Earn also appear in the bottom bar, so Dashboard reaches them through switchTab
    // to keep their saved state consistent with bar taps.
    composable(Routes.DASHBOARD) {
        DashboardScreen(
            onSpin = { nav.navigate(Routes.SPIN) },
            onDailyBonus = { nav.navigate(Routes.DAILY_BONUS) },
            onReferral = { nav.navigate(Routes.REFERRAL) },
            onRewards = { nav.switchTab(Routes.REWARDS) },
            onLeaderboard = { nav.navigate(Routes.LEADERBOARD) },
            onWatchEarn = { nav.navigate(Routes.AD_REWARD) },
            onEarn = { nav.switchTab(Routes.EARN) },
            onNotifications = { nav.navigate(Routes.NOTIFICATIONS) },
            onOpenWeb = { url, title -> nav.navigate(Routes.web(url, title)) },
        )
    }
    composable(Routes.EARN) {
        EarnScreen(
            onOpenNetwork = { network, title -> nav.navigate(Routes.offers(network, title)) },
            onOpenOffer = { url, title -> nav.navigate(Routes.web(url, title)) },
        )
    }
    // Cashout is reached only as a tab and receives no navigation callbacks.
    composable(Routes.CASHOUT) { CashoutScreen() }
    // On logout the profile navigates to LOGIN with popUpTo applied to destination id 0.
    composable(Routes.PROFILE) {
        ProfileScreen(
            onLoggedOut = {
                nav.navigate(Routes.LOGIN) { popUpTo(0) }
            },
            onOpenSupport = { nav.navigate(Routes.SUPPORT) },
            onOpenNews = { nav.navigate(Routes.NEWS) },
            onOpenAchievements = { nav.navigate(Routes.ACHIEVEMENTS) },
            onOpenWeb = { url, title -> nav.navigate(Routes.web(url, title)) },
        )
    }

    // Plain pushed screens: each returns to whatever screen opened it by popping itself.
    composable(Routes.SPIN) { SpinScreen(onBack = { nav.popBackStack() }) }
    composable(Routes.DAILY_BONUS) { DailyBonusScreen(onBack = { nav.popBackStack() }) }
    composable(Routes.REFERRAL) { ReferralScreen(onBack = { nav.popBackStack() }) }
    // Reachable both as a tab and from Dashboard; its history view is pushed on top of it.
    composable(Routes.REWARDS) {
        RewardsScreen(
            onBack = { nav.popBackStack() },
            onOpenHistory = { nav.navigate(Routes.REDEMPTIONS) },
        )
    }
    composable(Routes.REDEMPTIONS) { RedemptionHistoryScreen(onBack = { nav.popBackStack() }) }
    composable(Routes.NOTIFICATIONS) { NotificationsScreen(onBack = { nav.popBackStack() }) }
    composable(Routes.LEADERBOARD) { LeaderboardScreen(onBack = { nav.popBackStack() }) }
    composable(Routes.ACHIEVEMENTS) { AchievementsScreen(onBack = { nav.popBackStack() }) }
    composable(Routes.AD_REWARD) { AdRewardScreen(onBack = { nav.popBackStack() }) }
    composable(Routes.NEWS) { NewsScreen(onBack = { nav.popBackStack() }) }

    composable(Routes.SUPPORT) {
        SupportScreen(
            onBack = { nav.popBackStack() },
            onOpenTicket = { id -> nav.navigate(Routes.supportDetail(id)) },
        )
    }
    // The ticket id is read back as an Int; if the entry has no arguments bundle, 0 is passed on.
    composable(
        Routes.SUPPORT_DETAIL,
        arguments = listOf(navArgument("id") { type = NavType.IntType }),
    ) { backStack ->
        val id = backStack.arguments?.getInt("id") ?: 0
        SupportDetailScreen(ticketId = id, onBack = { nav.popBackStack() })
    }

    // Both arguments declare defaults, which makes them optional. A route that omits title shows
    // "Offers", and one that omits network gets an empty string.
    composable(
        Routes.OFFERS,
        arguments = listOf(
            navArgument("network") { type = NavType.StringType; defaultValue = "" },
            navArgument("title") { type = NavType.StringType; defaultValue = "Offers" },
        ),
    ) { backStack ->
        val network = backStack.arguments?.getString("network").orEmpty()
        // orEmpty only matters when the bundle or the value is null; a declared default already
        // fills a missing argument.
        val title = backStack.arguments?.getString("title").orEmpty()
        OffersScreen(
            network = network,
            title = title,
            onOpenWeb = { url, offerTitle -> nav.navigate(Routes.web(url, offerTitle)) },
            onBack = { nav.popBackStack() },
        )
    }
    // Every onOpenWeb and onOpenOffer callback above lands here through Routes.web. Missing url or
    // title arguments become empty strings.
    composable(
        Routes.WEB,
        arguments = listOf(
            navArgument("url") { type = NavType.StringType; defaultValue = "" },
            navArgument("title") { type = NavType.StringType; defaultValue = "" },
        ),
    ) { backStack ->
        WebViewScreen(
            url = backStack.arguments?.getString("url").orEmpty(),
            title = backStack.arguments?.getString("title").orEmpty(),
            onBack = { nav.popBackStack() },
        )
    }
}

/**
 * Tab switch that keeps Dashboard as the stack root. Example: with [DASHBOARD, EARN, offers]
 * shown, tapping Rewards pops offers and EARN while saving their state, then pushes REWARDS.
 * Tapping Earn later restores [EARN, offers].
 */
private fun NavHostController.switchTab(route: String) {
    navigate(route) {
        popUpTo(Routes.DASHBOARD) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}

/**
 * Custom bar: a shaped background slab, a raised circular Earn button and a five-slot row whose
 * middle slot holds only the Earn label.
 */
@Composable
private fun AppBottomBar(nav: NavHostController, current: String?) {
    // The system navigation-bar height is added to both heights so the bar's content stays above
    // the gesture or button area.
    val navigationBarsPadding = WindowInsets.navigationBars.asPaddingValues()
        .calculateBottomPadding()
    // Outer slot = bar height plus the extra room for the central Earn button.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(104.dp + navigationBarsPadding),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The slab is 8dp shorter than the outer slot and aligned to the bottom, leaving
        // transparent room at the top for the Earn button to rise into. The same shape is used for
        // the shadow and the clip.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(96.dp + navigationBarsPadding)
                .align(Alignment.BottomCenter)
                .shadow(
                    elevation = 18.dp,
                    shape = MomoBottomBarShape(),
                    clip = false,
                )
                .clip(MomoBottomBarShape())
                .background(bgCard),
        )

        // This 104dp content layer is pinned to the top, so the navigation-bar inset below it
        // stays empty.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(104.dp)
                .align(Alignment.TopCenter),
            contentAlignment = Alignment.TopStart,
        ) {
            // Central Earn button, drawn before the tab Row.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 12.dp)
                    .size(48.dp)
                    .shadow(
                        elevation = 10.dp,
                        shape = CircleShape,
                        clip = false,
                    )
                    .clip(CircleShape)
                    .background(brandBrush())
                    .clickable { if (current != Routes.EARN) nav.switchTab(Routes.EARN) },
                contentAlignment = Alignment.Center,
            ) {
                // The icon is tinted with the base background colour so it contrasts with the
                // brand brush behind it.
                Icon(
                    imageVector = Icons.Filled.Stars,
                    contentDescription = "Earn",
                    modifier = Modifier.size(30.dp),
                    tint = bgBase,
                )
            }

            // Every child takes weight 1, so the five slots share the width equally: on a 400dp
            // screen each gets (400 - 20) / 5 = 76dp. The middle slot is therefore centred, under
            // the Earn button. The row starts 38dp down the 104dp layer and overlaps the button's
            // lower 22dp; a tap in that band switches to Earn from either target.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(66.dp)
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each tab's click is skipped when its route is already current, so re-tapping the
                // active tab does nothing.
                MomoTab(
                    icon = Icons.Filled.Home,
                    label = "Home",
                    selected = current == Routes.DASHBOARD,
                ) { if (current != Routes.DASHBOARD) nav.switchTab(Routes.DASHBOARD) }

                MomoTab(
                    icon = Icons.Filled.Redeem,
                    label = "Rewards",
                    selected = current == Routes.REWARDS,
                ) { if (current != Routes.REWARDS) nav.switchTab(Routes.REWARDS) }

                // Center slot under the Earn button: its label and its own click target.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false, radius = 30.dp),
                        ) { if (current != Routes.EARN) nav.switchTab(Routes.EARN) }
                        .padding(top = 38.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // The centre label is the only marker of the Earn tab's selection; unlike
                    // MomoTab, this slot draws no indicator bar.
                    Text(
                        text = "Earn",
                        color = if (current == Routes.EARN) primary else textMuted,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }

                MomoTab(
                    icon = Icons.Filled.AccountBalanceWallet,
                    label = "Cashout",
                    selected = current == Routes.CASHOUT,
                ) { if (current != Routes.CASHOUT) nav.switchTab(Routes.CASHOUT) }

                MomoTab(
                    icon = Icons.Filled.Person,
                    label = "Profile",
                    selected = current == Routes.PROFILE,
                ) { if (current != Routes.PROFILE) nav.switchTab(Routes.PROFILE) }
            }
        }
    }
}

/**
 * A single equal-width slot: indicator bar, icon and label stacked top-down, all coloured by the
 * selected flag.
 */
@Composable
private fun RowScope.MomoTab(
    icon: ImageVector,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // One tint drives both the icon and the label, so the two always switch colour together.
    val tint = if (selected) primary else textMuted

    // The unbounded 30dp ripple can spread past the slot's bounds instead of being clipped to the
    // 76dp-wide column.
    Column(
        modifier = Modifier
            .weight(1f)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false, radius = 30.dp),
                onClick = onClick,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // The indicator is always laid out and only turns transparent when unselected, so the icon
        // and label stay in place as the selection changes.
        Box(
            modifier = Modifier
                .padding(top = 6.dp)
                .size(40.dp, 4.dp)
                .clip(CircleShape)
                .background(if (selected) primary else Color.Transparent),
        )
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier
                .padding(top = 8.dp)
                .size(26.dp),
            tint = tint,
        )
        Text(
            text = label,
            modifier = Modifier.padding(top = 4.dp),
            color = tint,
            fontSize = 11.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}
