package com.soltano.yunjika.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
fun RegistrationSuccessScreen(onGoToLogin: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ProvideTextStyle(
            MaterialTheme.typography.headlineSmall,
            ComposableSingletonsRegistrationSuccessScreen.titleText
        )
        Card(
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
            content = ComposableSingletonsRegistrationSuccessScreen.noticeCardContent
        )
        Button(
            onClick = onGoToLogin,
            modifier = Modifier.testTag("reg_success_login"),
            content = ComposableSingletonsRegistrationSuccessScreen.goToLoginButtonContent
        )
    }
}
