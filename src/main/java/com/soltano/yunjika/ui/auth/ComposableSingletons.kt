/*
 * Holds fixed composable lambdas for the login and registration screens as vals inside nested
 * objects, so each lambda is built once and the same instance is handed over on every
 * recomposition. They fit slot parameters that take either plain or RowScope composable content,
 * such as titles, field labels, leading icons and button text. No state is shared between them,
 * and no call order is required.
 */
package com.soltano.yunjika.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Each val is initialized the first time its object is accessed. The text comes from escaped
 * string literals fixed at compile time rather than from resources, so it does not change with the
 * device locale.
 */
internal object ComposableSingletons {
  /**
   * passwordLabel and passwordIcon here have the same bodies as those in RegistrationScreenKt, so
   * a change to either must be made in both places.
   */
  internal object LoginScreenKt {
    // Top bar title
    val loginTitle: @Composable () -> Unit = {
      Text("\u0932\u0949\u0917\u093f\u0928")
    }

    // Email field label
    val emailLabel: @Composable () -> Unit = {
      Text("\u0908\u092e\u0947\u0932")
    }

    // Email field leading icon
    val emailIcon: @Composable () -> Unit = {
      Icon(Icons.Default.Email, contentDescription = null)
    }

    // Password field label
    val passwordLabel: @Composable () -> Unit = {
      Text("\u092a\u093e\u0938\u0935\u0930\u094d\u0921")
    }

    // Password field leading icon
    val passwordIcon: @Composable () -> Unit = {
      Icon(Icons.Default.Lock, contentDescription = null)
    }

    // Text of the button leading to registration
    val registerButtonText: @Composable RowScope.() -> Unit = {
      Text(
          "\u0928\u094b\u0902\u0926\u0923\u0940 \u0915\u0930\u093e",
          color = MaterialTheme.colorScheme.primary,
          fontWeight = FontWeight.SemiBold,
          style = MaterialTheme.typography.bodyMedium
      )
    }
  }

  /**
   * backIcon is the only icon here with a content description, so accessibility services announce
   * it, while the lock icons with null descriptions are treated as decorative. loginButtonText
   * reads MaterialTheme colors and typography during composition, so it follows whatever theme is
   * in effect where it is placed.
   */
  internal object RegistrationScreenKt {
    // Top bar title
    val registrationTitle: @Composable () -> Unit = {
      Text("\u0928\u094b\u0902\u0926\u0923\u0940")
    }

    // Top bar back icon
    val backIcon: @Composable () -> Unit = {
      Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "\u092e\u093e\u0917\u0947")
    }

    // Password field label
    val passwordLabel: @Composable () -> Unit = {
      Text("\u092a\u093e\u0938\u0935\u0930\u094d\u0921")
    }

    // Password field leading icon
    val passwordIcon: @Composable () -> Unit = {
      Icon(Icons.Default.Lock, contentDescription = null)
    }

    // Text of the button leading to login
    val loginButtonText: @Composable RowScope.() -> Unit = {
      Text(
          "\u0932\u0949\u0917\u093f\u0928 \u0915\u0930\u093e",
          color = MaterialTheme.colorScheme.primary,
          fontWeight = FontWeight.SemiBold,
          style = MaterialTheme.typography.bodyMedium
      )
    }
  }
}
