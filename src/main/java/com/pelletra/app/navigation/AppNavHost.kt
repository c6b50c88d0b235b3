package com.pelletra.app.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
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
import com.pelletra.app.ui.components.brandBrush
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.textMuted

@Composable
fun AppNavHost() {
    val navController = rememberNavController()
    val backStack by navController.currentBackStackEntryAsState()
    // This is null until the graph sets its first destination. `null in Routes.tabs` is false, so
    // no bar is shown then.
    val route = backStack?.destination?.route

    // React to a logout anywhere: bounce to the login screen.
    val appViewModel: AppEventsViewModel = hiltViewModel()
    // Keyed on Unit, this collector runs once for as long as AppNavHost stays composed. It is not
    // restarted on recomposition.
    LaunchedEffect(Unit) {
        appViewModel.loggedOut.collect(LoggedOutNavigator(navController))
    }

    // Security lock, re-checked on resume.
    val gateViewModel: SecurityGateViewModel = hiltViewModel()
    val block by gateViewModel.blocked.collectAsStateWithLifecycle()
    val lifecycleOwner = androidx.lifecycle.compose.LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so the observer moves to a new owner if it changes. onDispose
    // removes it so the old lifecycle holds no reference. refresh runs on every ON_RESUME,
    // including the first one.
    androidx.compose.runtime.DisposableEffect(lifecycleOwner) {
        val observer = androidx.lifecycle.LifecycleEventObserver { _, event ->
            if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) gateViewModel.refresh()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        ObserverRemoval(lifecycleOwner, observer)
    }

    // The overlay is declared after the Scaffold, so it draws on top of the bars and every screen.
    androidx.compose.foundation.layout.Box(
        modifier = androidx.compose.ui.Modifier.fillMaxSize(),
    ) {
        // The bottom bar shows only for routes in Routes.tabs. The inner padding is not applied
        // and insets are zero, so each screen handles its own insets and draws under the bar.
        Scaffold(
            bottomBar = { if (route in Routes.tabs) AppBottomBar(navController, route) },
            containerColor = bgBase,
            contentWindowInsets = androidx.compose.foundation.layout.WindowInsets(0),
        ) { _ ->
            NavHost(
                navController = navController,
                startDestination = "splash",
                modifier = androidx.compose.ui.Modifier.fillMaxSize(),
            ) {
                authGraph(navController)
                mainGraph(navController)
            }
        }
        // Lock overlay drawn over everything while blocked.
        block?.let { b ->
            com.pelletra.app.ui.components.LockOverlay(
                block = b,
                isRetrying = gateViewModel.refreshing,
                onRetry = { gateViewModel.refresh() },
            )
        }
    }
}

private fun NavGraphBuilder.authGraph(nav: NavHostController) {
    // Splash is removed inclusively so Back never returns to it. SplashScreen decides the
    // destination.
    composable("splash") {
        SplashScreen(
            onReady = { dest ->
                nav.navigate(dest) { popUpTo("splash") { inclusive = true } }
            },
        )
    }
    // Onboarding is removed the same way once done.
    composable("onboarding") {
        OnboardingScreen(
            onDone = { dest ->
                nav.navigate(dest) { popUpTo("onboarding") { inclusive = true } }
            },
        )
    }
    composable("login") {
        LoginScreen(
            onLoggedIn = {
                nav.navigate("dashboard") { popUpTo("login") { inclusive = true } }
            },
            onRegister = { nav.navigate("register") },
        )
    }
    // Popping up to login inclusive removes both register and the login beneath it, so Back from
    // dashboard cannot reach either.
    composable("register") {
        RegisterScreen(
            onRegistered = {
                nav.navigate("dashboard") { popUpTo("login") { inclusive = true } }
            },
            onBack = { nav.popBackStack() },
        )
    }
    composable("update") { UpdateScreen() }
}

private fun NavGraphBuilder.mainGraph(nav: NavHostController) {
    composable("dashboard") {
        DashboardScreen(
            onSpin = { nav.navigate("spin") },
            onDailyBonus = { nav.navigate("daily_bonus") },
            onReferral = { nav.navigate("referral") },
            onRewards = { nav.switchTab("rewards") },
            onLeaderboard = { nav.navigate("leaderboard") },
            onWatchEarn = { nav.navigate("ad_reward") },
            onEarn = { nav.switchTab("earn") },
            onNotifications = { nav.navigate("notifications") },
            onOpenWeb = { url, title -> nav.navigate(Routes.web(url, title)) },
        )
    }
    composable("earn") {
        EarnScreen(
            onOpenNetwork = { network, title -> nav.navigate(Routes.offers(network, title)) },
            onOpenOffer = { url, title -> nav.navigate(Routes.web(url, title)) },
        )
    }
    composable("cashout") { CashoutScreen() }
    composable("profile") {
        ProfileScreen(
            onLoggedOut = {
                nav.navigate("login") { popUpTo(0) }
            },
            onOpenSupport = { nav.navigate("support") },
            onOpenNews = { nav.navigate("news") },
            onOpenAchievements = { nav.navigate("achievements") },
            onOpenWeb = { url, title -> nav.navigate(Routes.web(url, title)) },
        )
    }

    composable("spin") { SpinScreen(onBack = { nav.popBackStack() }) }
    composable("daily_bonus") { DailyBonusScreen(onBack = { nav.popBackStack() }) }
    composable("referral") { ReferralScreen(onBack = { nav.popBackStack() }) }
    composable("rewards") {
        RewardsScreen(
            onBack = { nav.popBackStack() },
            onOpenHistory = { nav.navigate("redemptions") },
        )
    }
    composable("redemptions") { RedemptionHistoryScreen(onBack = { nav.popBackStack() }) }
    composable("notifications") { NotificationsScreen(onBack = { nav.popBackStack() }) }
    composable("leaderboard") { LeaderboardScreen(onBack = { nav.popBackStack() }) }
    composable("achievements") { AchievementsScreen(onBack = { nav.popBackStack() }) }
    composable("ad_reward") { AdRewardScreen(onBack = { nav.popBackStack() }) }
    composable("news") { NewsScreen(onBack = { nav.popBackStack() }) }

    composable("support") {
        SupportScreen(
            onBack = { nav.popBackStack() },
            onOpenTicket = { id -> nav.navigate(Routes.supportDetail(id)) },
        )
    }
    composable(
        "support_detail/{id}",
        arguments = listOf(navArgument("id") { type = NavType.IntType }),
    ) { backStack ->
        val id = backStack.arguments?.getInt("id") ?: 0
        SupportDetailScreen(ticketId = id, onBack = { nav.popBackStack() })
    }

    // Both query arguments are optional. A missing network becomes "" and a missing title becomes
    // "Offers". orEmpty only matters if arguments is null.
    composable(
        "offers?network={network}&title={title}",
        arguments = listOf(
            navArgument("network") { type = NavType.StringType; defaultValue = "" },
            navArgument("title") { type = NavType.StringType; defaultValue = "Offers" },
        ),
    ) { backStack ->
        val network = backStack.arguments?.getString("network").orEmpty()
        val title = backStack.arguments?.getString("title").orEmpty()
        OffersScreen(
            network = network,
            title = title,
            onOpenWeb = { url, offerTitle -> nav.navigate(Routes.web(url, offerTitle)) },
            onBack = { nav.popBackStack() },
        )
    }
    // A missing url or title becomes "".
    composable(
        "web?url={url}&title={title}",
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
 * Each tab keeps its own saved stack, with dashboard always left as the root. For example, from
 * dashboard → rewards → redemptions, tapping Cashout saves rewards and redemptions and pushes
 * cashout onto dashboard. Tapping Rewards later restores redemptions on top.
 */
private fun NavHostController.switchTab(route: String) {
    navigate(route) {
        // Not inclusive, so dashboard stays and Back from any tab lands there. saveState keeps the
        // popped entries so restoreState can bring them back.
        popUpTo("dashboard") { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}

@Composable
private fun AppBottomBar(nav: NavHostController, current: String?) {
    // This inset is added to the heights so the bar background extends behind the system
    // navigation bar.
    val navigationBarsPadding = WindowInsets.navigationBars.asPaddingValues()
        .calculateBottomPadding()
    // Outer slot = bar height plus the extra room for the central Earn button.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(104.dp + navigationBarsPadding),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The 96dp bar inside the 104dp slot leaves 8dp above it for the Earn button to overhang.
        // The shadow comes before the clip with clip = false, so the shadow is drawn outside the
        // shape instead of being cut off.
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

        // This 104dp layer is top-aligned, so the navigation bar inset stays empty bar background
        // below it. The button spans 12–60dp and the 66dp Row spans 38–104dp. They overlap between
        // 38 and 60dp, where the later-drawn Row is on top and takes the taps.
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
                    .clickable { if (current != "earn") nav.switchTab("earn") },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Filled.Stars,
                    contentDescription = "Earn",
                    modifier = Modifier.size(30.dp),
                    tint = bgBase,
                )
            }

            // Five weight-1 slots share the width minus 20dp of padding. The unnumbered centre
            // Column sits under the Earn button: its 38dp top padding puts the label at 76dp,
            // below the button's 60dp bottom. It runs the same switch as the button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(66.dp)
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The guard skips navigating when the tab is already the current route.
                MomoTab(
                    icon = Icons.Filled.Home,
                    label = "Home",
                    selected = current == "dashboard",
                ) { if (current != "dashboard") nav.switchTab("dashboard") }

                MomoTab(
                    icon = Icons.Filled.Redeem,
                    label = "Rewards",
                    selected = current == "rewards",
                ) { if (current != "rewards") nav.switchTab("rewards") }

                // Center slot under the Earn button: its label and its own click target.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false, radius = 30.dp),
                        ) { if (current != "earn") nav.switchTab("earn") }
                        .padding(top = 38.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // The label colour follows the "earn" selection the same way MomoTab does for
                    // the other tabs.
                    Text(
                        text = "Earn",
                        color = if (current == "earn") primary else textMuted,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }

                MomoTab(
                    icon = Icons.Filled.AccountBalanceWallet,
                    label = "Cashout",
                    selected = current == "cashout",
                ) { if (current != "cashout") nav.switchTab("cashout") }

                MomoTab(
                    icon = Icons.Filled.Person,
                    label = "Profile",
                    selected = current == "profile",
                ) { if (current != "profile") nav.switchTab("profile") }
            }
        }
    }
}

@Composable
private fun androidx.compose.foundation.layout.RowScope.MomoTab(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // One tint is shared by the icon and the label so both follow the selection together.
    val tint = if (selected) primary else textMuted

    // Each tab remembers its own interaction source. The unbounded 30dp ripple can spread past the
    // slot's bounds.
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
        // The 4dp indicator always takes up space and is only transparent when unselected. Because
        // of this, the icon and label do not shift when selection changes.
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
