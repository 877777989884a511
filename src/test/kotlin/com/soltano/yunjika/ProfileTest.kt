/*
 * Tests the profile screen opened from the home drawer: the shown data, a name change, a password
 * change, photo upload and removal, and the signed-out path. openProfile waits for the phone
 * number so each test starts on a loaded profile. profile() fetches the same data from the backend
 * so changes can be checked on the server side. The photo test serves a fixed byte array through a
 * shadowed content resolver and answers the app's pick request with Robolectric. It then downloads
 * the served file and compares its bytes with that array.
 */
package com.soltano.yunjika

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soltano.yunjika.models.ProfileDetailResponse
import com.soltano.yunjika.network.AuthManager
import com.soltano.yunjika.network.NetworkResult
import java.io.ByteArrayInputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ProfileTest : AppTest() {
    private fun openProfile(): ActivityScenario<MainActivity> {
        signIn()
        val scenario = launch()
        tag("home_menu").performClick()
        text("माझे प्रोफाइल").performClick()
        text("9876543210")
        return scenario
    }

    /**
     * The cast fails the test when the profile call does not succeed; the inner data is the
     * profile itself.
     */
    private fun profile() = (await<ProfileDetailResponse> { api.getProfile(it) } as NetworkResult.Success).data.data

    @Test
    fun profileShowsTheUsersData() {
        openProfile()
        text("seema@example.com")
        text("पुणे")
        text("411001")
    }

    @Test
    fun aNewNameShowsAfterSavingAndOnALaterLoad() {
        openProfile()
        tag("profile_edit_name").performClick()
        tag("profile_name_field").performTextClearance()
        tag("profile_name_field").performTextInput("सीमा पाटील")
        tag("profile_name_save").performClick()
        text("नाव यशस्वीरित्या अपडेट केले")
        // The refresh reloads the profile, so the new name on screen comes from the reload as well
        // as from the edit; the backend check below confirms it was stored.
        compose.onNodeWithContentDescription("रिफ्रेश करा").performClick()
        text("सीमा पाटील")
        assertEquals("सीमा पाटील", profile().name)
    }

    private fun changePassword(current: String) {
        tag("profile_change_password").performScrollTo().performClick()
        tag("profile_current_password").performTextInput(current)
        tag("profile_new_password").performTextInput("newpassword1")
        tag("profile_confirm_password").performTextInput("newpassword1")
        tag("profile_password_save").performClick()
    }

    @Test
    fun wrongCurrentPasswordShowsTheServersErrorAndTheRightOneSucceeds() {
        openProfile()
        changePassword("not-my-password")
        text("सध्याचा पासवर्ड चुकीचा आहे")
        // The seeded account's password is the same one used to sign in.
        changePassword("password123")
        text("पासवर्ड यशस्वीरित्या बदलला")
    }

    @Test
    fun aPickedImageIsUploadedAndServedThenRemoved() {
        val scenario = openProfile()
        val image = byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70, 0, 1, 2, 3, -1, -39)
        val picked = Uri.parse("content://media/external/images/media/7")
        // The resolver returns these bytes for the picked uri, so the upload reads exactly this
        // array.
        shadowOf(context.contentResolver).registerInputStream(picked, ByteArrayInputStream(image))
        tag("profile_photo").performClick()
        tag("profile_upload_photo").performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        }
        text("प्रोफाइल फोटो यशस्वीरित्या अपलोड केला")
        val url = profile().profilePicUrl!!
        // The file is downloaded with a plain client that sends no token, and the bytes must match
        // the uploaded array exactly.
        val served = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.bytes()
        assertArrayEquals(image, served)

        tag("profile_photo").performClick()
        tag("profile_remove_photo").performClick()
        text("प्रोफाइल फोटो काढला")
        assertNull(profile().profilePicUrl)
    }

    @Test
    fun signedOutProfileLeadsToLogin() {
        signIn()
        launch()
        tag("home_menu").performClick()
        // Auth is cleared while the drawer is open, so the next tap happens with no stored token
        // and must lead to login.
        AuthManager.clearAuth(context)
        text("माझे प्रोफाइल").performClick()
        tag("login_email")
    }
}
