/*
 * Shows a centred title and a spinner until the view model supplies a start route, then passes
 * that route to the caller through onReady.
 */
package com.pelletra.app.feature.splash

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelletra.app.ui.theme.primary

@Composable
fun SplashScreen(
    onReady: (String) -> Unit,
    vm: SplashViewModel = hiltViewModel(),
) {
    // Keying on startRoute restarts the effect whenever a recomposition sees a new value, so
    // onReady runs once for each distinct non-null route, while a null route does nothing and the
    // spinner stays on screen.
    LaunchedEffect(vm.startRoute) {
        vm.startRoute?.let(onReady)
    }

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("CoinLoot", color = primary, fontSize = 34.sp, fontWeight = FontWeight.ExtraBold)
        CircularProgressIndicator(color = primary, modifier = Modifier.padding(top = 24.dp))
    }
}
