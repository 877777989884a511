package com.soltano.yunjika

import androidx.compose.ui.graphics.toArgb
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soltano.yunjika.ui.theme.GiantsOrange
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest : AppTest() {
    @Test
    fun signedOutStartOpensLogin() {
        launch()
        tag("login_email")
        tag("login_submit")
    }

    @Test
    fun storedTokenOpensHomeWithThemedSystemBars() {
        signIn()
        val scenario = launch()
        text("प्रेरणादायी भाषण")
        scenario.onActivity { assertEquals(GiantsOrange.toArgb(), it.window.statusBarColor) }
    }
}
