package com.soltano.yunjika.ui.authors

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.soltano.yunjika.models.Author

private typealias Lambdas = ComposableSingletonsAuthorsScreenKt

/**
 * Popular and all authors with search, sort and paging; a tap opens the author.
 * Its fixed texts and icons come from the existing ComposableSingletonsAuthorsScreenKt, its list
 * rows, keys and content types from the existing PopularAuthors* and AllAuthors* classes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthorsScreen(
    viewModel: AuthorsViewModel,
    onBackClick: () -> Unit,
    onAuthorClick: (Int) -> Unit
) {
    val listState = rememberLazyListState()
    var showSortMenu by remember { mutableStateOf(false) }

    LaunchedEffect(listState) { observeVisibleItems(listState, viewModel) }

    fun sort(sortBy: String, order: String) {
        showSortMenu = false
        viewModel.updateSort(sortBy, order)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = Lambdas.titleText,
                navigationIcon = { IconButton(onClick = onBackClick, content = Lambdas.backIcon) },
                actions = {
                    Box {
                        IconButton(
                            onClick = { showSortMenu = true },
                            modifier = Modifier.testTag("authors_sort"),
                            content = Lambdas.sortIcon
                        )
                        DropdownMenu(expanded = showSortMenu, onDismissRequest = { showSortMenu = false }) {
                            DropdownMenuItem(text = Lambdas.sortByNameAscText, onClick = { sort("name", "asc") }, modifier = Modifier.testTag("sort_name_asc"))
                            DropdownMenuItem(text = Lambdas.sortByNameDescText, onClick = { sort("name", "desc") }, modifier = Modifier.testTag("sort_name_desc"))
                            DropdownMenuItem(text = Lambdas.sortByPopularityText, onClick = { sort("contents_count", "desc") }, modifier = Modifier.testTag("sort_popular"))
                            DropdownMenuItem(text = Lambdas.sortByRecentText, onClick = { sort("created_at", "desc") }, modifier = Modifier.testTag("sort_newest"))
                        }
                    }
                    IconButton(onClick = { viewModel.refresh() }, content = Lambdas.refreshIcon)
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            OutlinedTextField(
                value = viewModel.searchQuery,
                onValueChange = { viewModel.updateSearchQuery(it) },
                placeholder = Lambdas.searchPlaceholder,
                leadingIcon = Lambdas.searchIcon,
                trailingIcon = if (viewModel.searchQuery.isNotEmpty()) {
                    {
                        IconButton(
                            onClick = { viewModel.updateSearchQuery("") },
                            modifier = Modifier.testTag("authors_search_clear"),
                            content = Lambdas.clearSearchIcon
                        )
                    }
                } else {
                    null
                },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(16.dp).testTag("authors_search")
            )
            val popular = viewModel.popularAuthors
            val authors = viewModel.authors
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize().testTag("authors_list"),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
            ) {
                viewModel.popularError?.let { error -> item { Text(error, color = MaterialTheme.colorScheme.error) } }
                // Emitted while popular authors load too, so the list opens at the section's top
                if (popular.isNotEmpty() || viewModel.isLoadingPopular) {
                    item(content = Lambdas.popularSectionHeader)
                    val popularItem = PopularAuthorsItem(popular, onAuthorClick)
                    items(
                        count = popular.size,
                        key = PopularAuthorsKey({ author: Any? -> "popular-${(author as Author).id}" }, popular),
                        contentType = PopularAuthorsContentType(PopularAuthorsNoContentType.INSTANCE, popular)
                    ) { index -> popularItem.invoke(this, index, currentComposer, 0) }
                    item(content = Lambdas.allAuthorsSectionHeader)
                }
                val allItem = AllAuthorsItem(authors, onAuthorClick)
                items(
                    count = authors.size,
                    key = AllAuthorsKey({ author: Any? -> "all-${(author as Author).id}" }, authors),
                    contentType = AllAuthorsContentType(AllAuthorsNoContentType.INSTANCE, authors)
                ) { index -> allItem.invoke(this, index, currentComposer, 0) }
                viewModel.authorsError?.let { error -> item { Text(error, color = MaterialTheme.colorScheme.error) } }
                if (viewModel.isLoadingAuthors) {
                    item(content = Lambdas.loadingIndicator)
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthorCard(author: Author, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(author.name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            author.contentsCount?.let { Text("$it कंटेंट", style = MaterialTheme.typography.bodySmall) }
        }
    }
}
