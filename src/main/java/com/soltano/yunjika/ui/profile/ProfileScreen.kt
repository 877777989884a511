/*
 * Shows the user's profile from a ProfileViewModel passed in, with dialogs to edit the name,
 * change the password and upload or remove the picture. ProfileScreen reads profile, isLoading,
 * error, isUpdating and updateSuccess from the view model on each composition. From them it
 * chooses a spinner, an error with retry, or the profile form. Each dialog is opened by a local
 * flag and keeps its own input while open. On save it hands that input to a view model method and
 * closes at once, and the outcome comes back later as the success or error message at the top of
 * the form.
 */
package com.soltano.yunjika.ui.profile

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.soltano.yunjika.models.ProfileData
import com.soltano.yunjika.ui.components.MessageRow
import java.io.File

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    onBackClick: () -> Unit
) {
    var showNameDialog by remember { mutableStateOf(false) }
    var showPasswordDialog by remember { mutableStateOf(false) }
    var showPhotoDialog by remember { mutableStateOf(false) }
    // Null until a load succeeds; the when below and the name and photo dialogs all depend on it.
    val profile = viewModel.profile

    Scaffold(
        topBar = {
            TopAppBar(
                title = profileTitle,
                navigationIcon = { IconButton(onClick = onBackClick, content = backIcon) },
                actions = { IconButton(onClick = viewModel::refresh, content = refreshIcon) }
            )
        }
    ) { padding ->
        when {
            // Spinner only while there is no profile yet; once one is loaded, a refresh keeps the
            // form visible.
            profile == null && viewModel.isLoading -> Box(Modifier.padding(padding).fillMaxSize(), Alignment.Center) {
                CircularProgressIndicator()
            }
            profile == null -> Column(
                modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With no profile and no load running, this shows the error, or an empty line if
                // error is null, above a button that loads again.
                Text(viewModel.error ?: "", color = MaterialTheme.colorScheme.error)
                Button(onClick = viewModel::loadProfile, content = retryButtonLabel)
            }
            else -> Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Success and error messages sit above the form, and dismissing either calls
                // clearMessages.
                viewModel.updateSuccess?.let { MessageRow(it, MaterialTheme.colorScheme.primary, viewModel::clearMessages) }
                viewModel.error?.let { MessageRow(it, MaterialTheme.colorScheme.error, viewModel::clearMessages) }
                // Shown while an update runs; nothing here disables the form or the dialogs
                // meanwhile.
                if (viewModel.isUpdating) CircularProgressIndicator()
                // The edit button is aligned to the bottom-right corner of the 96 dp circle, so it
                // overlaps the picture.
                Box(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    ProfilePicturePlaceholder(profile)
                    IconButton(
                        onClick = { showPhotoDialog = true },
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .size(32.dp)
                            .background(MaterialTheme.colorScheme.primary, CircleShape)
                            .testTag("profile_photo"),
                        content = editPictureIcon
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Weight 1 gives the name all the row width left after the edit button.
                    ProfileField("नाव", profile.name, Modifier.weight(1f))
                    IconButton(
                        onClick = { showNameDialog = true },
                        modifier = Modifier.testTag("profile_edit_name"),
                        content = editNameIcon
                    )
                }
                ProfileField("ईमेल", profile.email)
                ProfileField("मोबाईल", profile.mobile)
                ProfileField("शहर", profile.city)
                ProfileField("राज्य", profile.state)
                ProfileField("पिनकोड", profile.pincode)
                Button(
                    onClick = { showPasswordDialog = true },
                    modifier = Modifier.fillMaxWidth().testTag("profile_change_password"),
                    content = changePasswordButton
                )
            }
        }
    }

    // The name and photo dialogs need a loaded profile; the password dialog reads nothing from it,
    // so it opens on its flag alone.
    if (showNameDialog && profile != null) {
        // The dialog closes right after updateName is called, without waiting for the result.
        NameDialog(profile.name, onSave = { viewModel.updateName(it); showNameDialog = false }) {
            showNameDialog = false
        }
    }
    if (showPasswordDialog) {
        // All three entries go to updatePassword exactly as typed; this dialog does not compare
        // the new password with the confirmation.
        PasswordDialog(onSave = { current, new, confirm ->
            viewModel.updatePassword(current, new, confirm)
            showPasswordDialog = false
        }) { showPasswordDialog = false }
    }
    if (showPhotoDialog && profile != null) {
        // Remove is offered only when profilePicUrl is non-null; both actions close the dialog
        // straight after calling the view model.
        PhotoDialog(
            hasPicture = profile.profilePicUrl != null,
            onUpload = { viewModel.uploadProfilePicture(it); showPhotoDialog = false },
            onRemove = { viewModel.removeProfilePicture(); showPhotoDialog = false }
        ) { showPhotoDialog = false }
    }
}

@Composable
private fun ProfileField(label: String, value: String?, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(label, style = MaterialTheme.typography.labelSmall)
        // A null value shows a dash.
        Text(value ?: "-", style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * Plain placeholder for the picture: a circle with the name's initial, marked when a picture is set.
 */
@Composable
private fun ProfilePicturePlaceholder(profile: ProfileData) {
    Box(
        modifier = Modifier
            .size(96.dp)
            .background(MaterialTheme.colorScheme.secondaryContainer, CircleShape)
            .then(if (profile.profilePicUrl != null) Modifier.border(4.dp, MaterialTheme.colorScheme.primary, CircleShape) else Modifier),
        contentAlignment = Alignment.Center
    ) {
        // The first character of the name; an empty name leaves the circle blank.
        Text(
            profile.name.take(1),
            style = MaterialTheme.typography.headlineLarge,
            color = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }
}

@Composable
private fun NameDialog(currentName: String, onSave: (String) -> Unit, onDismiss: () -> Unit) {
    // Seeded from currentName when the dialog enters the composition; because the dialog is
    // removed on close, each opening starts from the current name and earlier unsaved edits are
    // dropped.
    var name by remember { mutableStateOf(currentName) }
    // Save is enabled only for a name that is not blank and sends it trimmed, so "  A  " is saved
    // as "A" and "   " cannot be saved.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = changeNameLabel,
        text = {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = nameLabel,
                singleLine = true,
                modifier = Modifier.testTag("profile_name_field")
            )
        },
        confirmButton = {
            Button(onClick = { onSave(name.trim()) }, enabled = name.isNotBlank(), modifier = Modifier.testTag("profile_name_save")) {
                Text("सेव्ह करा")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = cancelButtonLabel) }
    )
}

@Composable
private fun PasswordDialog(onSave: (String, String, String) -> Unit, onDismiss: () -> Unit) {
    // All three entries start empty on each opening, since they are remembered inside the dialog.
    var current by remember { mutableStateOf("") }
    var new by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    // Save is enabled once each field holds at least one character; whitespace counts.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = changePasswordLabel,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                PasswordField(current, { current = it }, currentPasswordLabel, "profile_current_password")
                PasswordField(new, { new = it }, newPasswordLabel, "profile_new_password")
                PasswordField(confirm, { confirm = it }, confirmNewPasswordLabel, "profile_confirm_password")
            }
        },
        confirmButton = {
            Button(
                onClick = { onSave(current, new, confirm) },
                enabled = current.isNotEmpty() && new.isNotEmpty() && confirm.isNotEmpty(),
                modifier = Modifier.testTag("profile_password_save")
            ) { Text("पासवर्ड बदला") }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = cancelTextButtonLabel) }
    )
}

@Composable
private fun PasswordField(value: String, onValueChange: (String) -> Unit, label: @Composable () -> Unit, tag: String) {
    // Masks what is typed; the tag lets tests find each of the three fields separately.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        modifier = Modifier.testTag(tag)
    )
}

/**
 * Upload: the system picker returns an image, which is copied to a file in the cache and sent.
 */
@Composable
private fun PhotoDialog(
    hasPicture: Boolean,
    onUpload: (File) -> Unit,
    onRemove: () -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // GetContent returns null when the picker is left without a choice; then nothing happens and
    // the dialog stays open.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            // A fixed name in the cache directory, so each pick overwrites the previous copy
            // before it is handed to onUpload.
            val file = File(context.cacheDir, "profile_picture.jpg")
            // Copies the picked content into the file; use closes both streams even when copying
            // throws.
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            }
            onUpload(file)
        }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = profilePhotoLabel,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The picker is limited to image MIME types.
                Button(
                    onClick = { picker.launch("image/*") },
                    modifier = Modifier.fillMaxWidth().testTag("profile_upload_photo"),
                    content = uploadPhotoButton
                )
                // Remove appears only when the profile already has a picture.
                if (hasPicture) {
                    Button(
                        onClick = onRemove,
                        modifier = Modifier.fillMaxWidth().testTag("profile_remove_photo"),
                        content = deletePhotoButton
                    )
                }
            }
        },
        confirmButton = emptyComposable,
        dismissButton = { TextButton(onClick = onDismiss, content = closeButtonLabel) }
    )
}
