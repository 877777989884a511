/*
 * A list of authors; pagination is nullable, so callers must handle its absence.
 */
package com.soltano.yunjika.models

data class AuthorListData(
    val authors: List<Author>,
    val pagination: Pagination?
)
