/*
 * One page of an author's contents, holding the author and the paging details together.
 */
package com.soltano.yunjika.models

data class AuthorContentsData(
    val author: Author,
    val contents: List<ContentResource>,
    val pagination: Pagination
)
