/*
 * Holds one share link string per social network for the content.
 */
package com.soltano.yunjika.models

data class SocialShareLinks(
    val whatsapp: String,
    val telegram: String,
    val twitter: String,
    val facebook: String
)
