package com.soltano.yunjika.ui.authors

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$AuthorsScreenKt` {
    // Lambda for the screen title
    internal val `lambda$845283344`: @Composable (() -> Unit) = {
        Text("वक्ते/गीतकार/गायक")
    }

    // Lambda for the back navigation icon
    internal val `lambda$_208886639`: @Composable (() -> Unit) = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "मागे")
    }

    // Lambda for the sort menu icon
    internal val `lambda$_475213080`: @Composable (() -> Unit) = {
        Icon(Icons.Default.Sort, contentDescription = "क्रमवारी")
    }

    // Lambda for the "Sort by Name (A-Z)" item
    internal val `lambda$21715680`: @Composable (() -> Unit) = {
        Text("नाव (अ-ह)")
    }

    // Lambda for the "Sort by Name (Z-A)" item
    internal val `lambda$_606974135`: @Composable (() -> Unit) = {
        Text("नाव (ह-अ)")
    }

    // Lambda for the "Sort by Popularity" item
    internal val `lambda$1058899560`: @Composable (() -> Unit) = {
        Text("सर्वाधिक लोकप्रिय")
    }

    // Lambda for the "Sort by Recent" item
    internal val `lambda$_1570194041`: @Composable (() -> Unit) = {
        Text("नवीन")
    }

    // Lambda for the refresh icon
    internal val `lambda$_2011852510`: @Composable (() -> Unit) = {
        Icon(Icons.Default.Refresh, contentDescription = "रिफ्रेश करा")
    }

    // Lambda for the search placeholder text
    internal val `lambda$_1369207792`: @Composable (() -> Unit) = {
        Text("वक्त्यांचे नाव शोधा...")
    }

    // Lambda for the search icon
    internal val `lambda$1924703633`: @Composable (() -> Unit) = {
        Icon(Icons.Default.Search, contentDescription = "शोधा")
    }

    // Lambda for the clear-search icon
    internal val `lambda$_707250934`: @Composable (() -> Unit) = {
        Icon(Icons.Default.Close, contentDescription = "साफ करा")
    }

    // Lambda for the "Popular Section Header" text
    internal val `lambda$1489068985`: @Composable LazyItemScope.() -> Unit = {
        Text(
                "लोकप्रिय",
                modifier = Modifier.padding(bottom = 8.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
        )
    }

    // Lambda for the "All Authors Section Header" section
    internal val `lambda$2112629602`: @Composable LazyItemScope.() -> Unit = {
        Divider(modifier = Modifier.padding(vertical = 8.dp))
        Text(
                "सर्व",
                modifier = Modifier.padding(bottom = 8.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
        )
    }

    // Lambda for the loading indicator item
    internal val `lambda$466660417`: @Composable LazyItemScope.() -> Unit = {
        Box(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                contentAlignment = Alignment.Center
        ) { CircularProgressIndicator() }
    }
}
