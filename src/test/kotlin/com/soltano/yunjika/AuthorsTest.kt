/*
 * Tests the authors screen, which is opened from the home drawer, and its two view models. The UI
 * tests read the list's child nodes to recover the order of names under the "all" header, then
 * compare that order after sorting, searching and paging. One test drives AuthorsViewModel and
 * AuthorDetailViewModel directly. It checks that a query or filter set while a load is still
 * running decides which results remain.
 */
package com.soltano.yunjika

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soltano.yunjika.ui.authors.AuthorDetailViewModel
import com.soltano.yunjika.ui.authors.AuthorsViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AuthorsTest : AppTest() {
    private fun openAuthors() {
        signIn()
        launch()
        tag("home_menu").performClick()
        text("वक्ते/गीतकार/गायक").performClick()
        text("लोकप्रिय")
    }

    /** The names shown in the "all" section, from its header on (7 popular authors sit above it). */
    private fun allSection(): List<String> {
        // A lazy list holds nodes only near the viewport, so scrolling to index 8 brings the
        // header and the first entries of the all section into the tree before it is read.
        tag("authors_list").performScrollToIndex(8)
        val texts = compose.onNodeWithTag("authors_list").onChildren().fetchSemanticsNodes()
            .map { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString { it.text } }
        // Everything up to and including the header is dropped. Each remaining row is cut at its
        // first comma, leaving only the leading text as the name.
        return texts.dropWhile { it != "सर्व" }.drop(1).map { it.substringBefore(",") }
    }

    /**
     * Runs inside waitFor so the check keeps retrying until the list has updated after a sort,
     * search or load.
     */
    private fun firstOfAllIs(name: String) = waitFor { allSection().firstOrNull() == name }

    @Test
    fun popularAndAllSectionsShow() {
        openAuthors()
        firstOfAllIs("अनंत जोशी")
    }

    @Test
    fun eachSortOrderReordersTheList() {
        openAuthors()
        firstOfAllIs("अनंत जोशी")
        tag("authors_sort").performClick()
        tag("sort_name_desc").performClick()
        firstOfAllIs("हरी साठे")
        tag("authors_sort").performClick()
        tag("sort_popular").performClick()
        waitFor { allSection().take(2) == listOf("अनंत जोशी", "भास्कर पाटील") }
        tag("authors_sort").performClick()
        tag("sort_newest").performClick()
        firstOfAllIs("शांता नाईक")
    }

    @Test
    fun searchNarrowsAndClearingRestores() {
        openAuthors()
        tag("authors_search").performTextInput("पाटील")
        waitFor { allSection() == listOf("भास्कर पाटील") }
        tag("authors_search_clear").performClick()
        waitFor { allSection().size > 1 }
        assertEquals("अनंत जोशी", allSection().first())
    }

    @Test
    fun aSearchOrFilterChosenWhileAPageLoadsIsTheOneShown() {
        signIn()
        val authors = AuthorsViewModel(api)
        // The query is set right after construction, while the first page may still be loading.
        // The result must then hold only the searched author and not the unfiltered first page.
        authors.updateSearchQuery("पाटील")
        waitFor { !authors.isLoadingAuthors }
        assertEquals(listOf("भास्कर पाटील"), authors.authors.map { it.name })

        val author = AuthorDetailViewModel(api)
        author.refresh(1)
        // The filter is set right after refresh(1) starts, so the reply to the unfiltered request
        // must not be the one left in contents.
        author.updateContentTypeFilter(1, "audio")
        waitFor { !author.isLoadingContents }
        assertEquals(setOf("audio"), author.contents.map { it.contentType }.toSet())
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        openAuthors()
        firstOfAllIs("अनंत जोशी")
        // Scrolling past the end of the first page is what asks for the next page; scrollTo then
        // looks for an author that is expected to appear only after it.
        tag("authors_list").performScrollToIndex(28)
        scrollTo("authors_list", "सुधा वैद्य")
    }

    @Test
    fun anAuthorOpensWithTheirContentsFilteredByTypeAndAContentOpens() {
        openAuthors()
        text("अनंत जोशी").performClick()
        text("वारकरी संगीत")
        scrollTo("author_contents", "ज्ञानेश्वरीतील ओवी")
        tag("author_contents").performScrollToIndex(1)
        tag("filter_audio").performClick()
        gone("वारकरी संगीत")
        text("अभंगवाणी").performClick()
        text("अभंगवाणी - युंजिका संग्रहातून.")
    }
}
