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

object ComposableSingletonsAuthorsScreenKt {
    // Lambda for the screen title
    internal val titleText: @Composable (() -> Unit) = {
        Text("वक्ते/गीतकार/गायक")
    }

    // Lambda for the back navigation icon
    internal val backIcon: @Composable (() -> Unit) = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "मागे")
    }

    // Lambda for the sort menu icon
    internal val sortIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Sort, contentDescription = "क्रमवारी")
    }

    // Lambda for the "Sort by Name (A-Z)" item
    internal val sortByNameAscText: @Composable (() -> Unit) = {
        Text("नाव (अ-ह)")
    }

    // Lambda for the "Sort by Name (Z-A)" item
    internal val sortByNameDescText: @Composable (() -> Unit) = {
        Text("नाव (ह-अ)")
    }

    // Lambda for the "Sort by Popularity" item
    internal val sortByPopularityText: @Composable (() -> Unit) = {
        Text("सर्वाधिक लोकप्रिय")
    }

    // Lambda for the "Sort by Recent" item
    internal val sortByRecentText: @Composable (() -> Unit) = {
        Text("नवीन")
    }

    // Lambda for the refresh icon
    internal val refreshIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Refresh, contentDescription = "रिफ्रेश करा")
    }

    // Lambda for the search placeholder text
    internal val searchPlaceholder: @Composable (() -> Unit) = {
        Text("वक्त्यांचे नाव शोधा...")
    }

    // Lambda for the search icon
    internal val searchIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Search, contentDescription = "शोधा")
    }

    // Lambda for the clear-search icon
    internal val clearSearchIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Close, contentDescription = "साफ करा")
    }

    // Lambda for the "Popular Section Header" text
    internal val popularSectionHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
                "लोकप्रिय",
                modifier = Modifier.padding(bottom = 8.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
        )
    }

    // Lambda for the "All Authors Section Header" section
    internal val allAuthorsSectionHeader: @Composable LazyItemScope.() -> Unit = {
        Divider(modifier = Modifier.padding(vertical = 8.dp))
        Text(
                "सर्व",
                modifier = Modifier.padding(bottom = 8.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
        )
    }

    // Lambda for the loading indicator item
    internal val loadingIndicator: @Composable LazyItemScope.() -> Unit = {
        Box(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                contentAlignment = Alignment.Center
        ) { CircularProgressIndicator() }
    }
}
