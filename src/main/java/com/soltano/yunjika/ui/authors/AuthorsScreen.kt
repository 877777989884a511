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

private typealias Lambdas = `ComposableSingletons$AuthorsScreenKt`
private typealias PopularKey = `AuthorsScreenKt$AuthorsScreen$lambda$41$lambda$40$lambda$39$lambda$38$$inlined$items$default$2`
private typealias PopularContentType = `AuthorsScreenKt$AuthorsScreen$lambda$41$lambda$40$lambda$39$lambda$38$$inlined$items$default$3`
private typealias PopularNoType = `AuthorsScreenKt$AuthorsScreen$lambda$41$lambda$40$lambda$39$lambda$38$$inlined$items$default$1`
private typealias PopularItem = `AuthorsScreenKt$AuthorsScreen$lambda$41$lambda$40$lambda$39$lambda$38$$inlined$items$default$4`
private typealias AllKey = `AuthorsScreenKt$AuthorsScreen$lambda$41$lambda$40$lambda$39$lambda$38$$inlined$items$default$6`
private typealias AllContentType = `AuthorsScreenKt$AuthorsScreen$lambda$41$lambda$40$lambda$39$lambda$38$$inlined$items$default$7`
private typealias AllNoType = `AuthorsScreenKt$AuthorsScreen$lambda$41$lambda$40$lambda$39$lambda$38$$inlined$items$default$5`
private typealias AllItem = `AuthorsScreenKt$AuthorsScreen$lambda$41$lambda$40$lambda$39$lambda$38$$inlined$items$default$8`

/**
 * Popular and all authors with search, sort and paging; a tap opens the author.
 * Its fixed texts and icons come from the existing ComposableSingletons$AuthorsScreenKt, its list
 * rows, keys and content types from the existing AuthorsScreenKt item classes.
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
                title = Lambdas.`lambda$845283344`,
                navigationIcon = { IconButton(onClick = onBackClick, content = Lambdas.`lambda$_208886639`) },
                actions = {
                    Box {
                        IconButton(
                            onClick = { showSortMenu = true },
                            modifier = Modifier.testTag("authors_sort"),
                            content = Lambdas.`lambda$_475213080`
                        )
                        DropdownMenu(expanded = showSortMenu, onDismissRequest = { showSortMenu = false }) {
                            DropdownMenuItem(text = Lambdas.`lambda$21715680`, onClick = { sort("name", "asc") }, modifier = Modifier.testTag("sort_name_asc"))
                            DropdownMenuItem(text = Lambdas.`lambda$_606974135`, onClick = { sort("name", "desc") }, modifier = Modifier.testTag("sort_name_desc"))
                            DropdownMenuItem(text = Lambdas.`lambda$1058899560`, onClick = { sort("contents_count", "desc") }, modifier = Modifier.testTag("sort_popular"))
                            DropdownMenuItem(text = Lambdas.`lambda$_1570194041`, onClick = { sort("created_at", "desc") }, modifier = Modifier.testTag("sort_newest"))
                        }
                    }
                    IconButton(onClick = { viewModel.refresh() }, content = Lambdas.`lambda$_2011852510`)
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            OutlinedTextField(
                value = viewModel.searchQuery,
                onValueChange = { viewModel.updateSearchQuery(it) },
                placeholder = Lambdas.`lambda$_1369207792`,
                leadingIcon = Lambdas.`lambda$1924703633`,
                trailingIcon = if (viewModel.searchQuery.isNotEmpty()) {
                    {
                        IconButton(
                            onClick = { viewModel.updateSearchQuery("") },
                            modifier = Modifier.testTag("authors_search_clear"),
                            content = Lambdas.`lambda$_707250934`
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
                    item(content = Lambdas.`lambda$1489068985`)
                    val popularItem = PopularItem(popular, onAuthorClick)
                    items(
                        count = popular.size,
                        key = PopularKey({ author: Any? -> "popular-${(author as Author).id}" }, popular),
                        contentType = PopularContentType(PopularNoType.INSTANCE, popular)
                    ) { index -> popularItem.invoke(this, index, currentComposer, 0) }
                    item(content = Lambdas.`lambda$2112629602`)
                }
                val allItem = AllItem(authors, onAuthorClick)
                items(
                    count = authors.size,
                    key = AllKey({ author: Any? -> "all-${(author as Author).id}" }, authors),
                    contentType = AllContentType(AllNoType.INSTANCE, authors)
                ) { index -> allItem.invoke(this, index, currentComposer, 0) }
                viewModel.authorsError?.let { error -> item { Text(error, color = MaterialTheme.colorScheme.error) } }
                if (viewModel.isLoadingAuthors) {
                    item(content = Lambdas.`lambda$466660417`)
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
