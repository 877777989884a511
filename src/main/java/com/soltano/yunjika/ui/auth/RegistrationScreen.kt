package com.soltano.yunjika.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/**
 * The nine registration fields, each with its error under it; a valid form registers and opens the success screen.
 * Its fixed texts and icons come from the existing ComposableSingletons.RegistrationScreenKt.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegistrationScreen(
    onRegisterSuccess: () -> Unit,
    onBackClick: () -> Unit,
    onLoginClick: () -> Unit
) {
    val context = LocalContext.current
    val viewModel = remember { RegistrationViewModel(context) }
    val state = viewModel.uiState

    LaunchedEffect(state.isSuccess) {
        if (state.isSuccess) onRegisterSuccess()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletons.RegistrationScreenKt.registrationTitle,
                navigationIcon = {
                    IconButton(onClick = onBackClick, content = ComposableSingletons.RegistrationScreenKt.backIcon)
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            val errors = state.fieldErrors
            // Editing any field drops the general error, as the login form does
            val edit = { update: (String) -> Unit -> { value: String -> update(value); viewModel.clearError() } }
            RegistrationField(state.fullName, edit(viewModel::updateFullName), "पूर्ण नाव", errors["fullName"], "reg_fullName")
            RegistrationField(state.email, edit(viewModel::updateEmail), "ईमेल", errors["email"], "reg_email", KeyboardType.Email)
            OutlinedTextField(
                value = state.password,
                onValueChange = edit(viewModel::updatePassword),
                label = ComposableSingletons.RegistrationScreenKt.passwordLabel,
                leadingIcon = ComposableSingletons.RegistrationScreenKt.passwordIcon,
                isError = errors["password"] != null,
                supportingText = errors["password"]?.let { error -> { Text(error) } },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth().testTag("reg_password")
            )
            RegistrationField(state.mobile, edit(viewModel::updateMobile), "मोबाईल नंबर", errors["mobile"], "reg_mobile", KeyboardType.Phone)
            RegistrationField(state.city, edit(viewModel::updateCity), "शहर", errors["city"], "reg_city")
            RegistrationField(state.pincode, edit(viewModel::updatePincode), "पिनकोड", errors["pincode"], "reg_pincode", KeyboardType.Number)
            RegistrationField(state.dayitwa, edit(viewModel::updateDayitwa), "दायित्व", errors["dayitwa"], "reg_dayitwa")
            RegistrationField(state.zilla, edit(viewModel::updateZilla), "जिल्हा", errors["zilla"], "reg_zilla")
            RegistrationField(state.prant, edit(viewModel::updatePrant), "प्रांत", errors["prant"], "reg_prant")

            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Button(
                onClick = viewModel::register,
                enabled = !state.isLoading,
                modifier = Modifier.fillMaxWidth().testTag("reg_submit")
            ) {
                if (state.isLoading) CircularProgressIndicator(Modifier.size(20.dp)) else Text("नोंदणी करा")
            }
            TextButton(
                onClick = onLoginClick,
                modifier = Modifier.testTag("reg_login"),
                content = ComposableSingletons.RegistrationScreenKt.loginButtonText
            )
        }
    }
}

@Composable
private fun RegistrationField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    error: String?,
    tag: String,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        isError = error != null,
        supportingText = error?.let { { Text(it) } },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth().testTag(tag)
    )
}
