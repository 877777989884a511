/*
 * Groups the share URL, deep link, shared content, per-network links and an optional message, with
 * Gson mapping snake_case keys.
 */
package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

data class ShareLinkData(
    @SerializedName("share_url")
    val shareUrl: String,

    @SerializedName("deep_link")
    val deepLink: String,

    val content: ShareContentInfo,

    @SerializedName("social_share")
    val socialShare: SocialShareLinks,

    val message: String?
)
