/*
 * Maps each server endpoint onto one call into a shared NetworkLayer, turning typed arguments into
 * an endpoint string, an optional request body and the class the reply should be decoded into.
 * Each public method builds the path and any query string, picks the verb (get, post, patch, put,
 * delete or multipart post) and passes the caller's callback straight through. Results therefore
 * reach callers only as NetworkResult values inside that lambda, never as return values. The only
 * state is one NetworkLayer built from the constructor's Context and shared by every method.
 */
package com.soltano.yunjika.network

import android.content.Context
import android.net.Uri
import com.soltano.yunjika.models.AddContentToPlaylistRequest
import com.soltano.yunjika.models.AddContentsBatchRequest
import com.soltano.yunjika.models.AuthResponse
import com.soltano.yunjika.models.AuthorContentsResponse
import com.soltano.yunjika.models.AuthorDetailResponse
import com.soltano.yunjika.models.AuthorListResponse
import com.soltano.yunjika.models.BasicResponse
import com.soltano.yunjika.models.CategoryDetailResponse
import com.soltano.yunjika.models.CategoryListResponse
import com.soltano.yunjika.models.ClonePlaylistRequest
import com.soltano.yunjika.models.ContentDetailResponse
import com.soltano.yunjika.models.ContentListResponse
import com.soltano.yunjika.models.CreatePlaylistRequest
import com.soltano.yunjika.models.HashtagDetailResponse
import com.soltano.yunjika.models.HashtagListResponse
import com.soltano.yunjika.models.LoginRequest
import com.soltano.yunjika.models.MeResponse
import com.soltano.yunjika.models.PlaylistActionResponse
import com.soltano.yunjika.models.PlaylistCreateResponse
import com.soltano.yunjika.models.PlaylistDetailResponse
import com.soltano.yunjika.models.PlaylistListResponse
import com.soltano.yunjika.models.PopularAuthorsResponse
import com.soltano.yunjika.models.PopularPlaylistsResponse
import com.soltano.yunjika.models.ProfileDetailResponse
import com.soltano.yunjika.models.RegisterRequest
import com.soltano.yunjika.models.ShareLinkResponse
import com.soltano.yunjika.models.SimpleSuccessResponse
import com.soltano.yunjika.models.TokenRefreshResponse
import com.soltano.yunjika.models.UpdatePasswordRequest
import com.soltano.yunjika.models.UpdatePlaylistRequest
import com.soltano.yunjika.models.UpdateProfileRequest
import com.soltano.yunjika.models.VerifyOtpRequest
import java.io.File

/**
 * Yunjika API Service
 * Convenience wrapper for API calls
 */
class YunjikaApiService(private val context: Context) {

    /**
     * Built once per service instance and reused by every method below, so a second
     * YunjikaApiService gets its own separate NetworkLayer.
     */
    private val networkLayer = NetworkLayer(context)

    // Auth APIs

    /**
     * Register new user
     */
    fun register(
        request: RegisterRequest,
        callback: (NetworkResult<BasicResponse>) -> Unit
    ) {
        // The request object is the body as given, and the callback is handed over unchanged. This
        // class adds no handling, so success and failure both reach the caller only through the
        // NetworkResult.
        networkLayer.post(
            endpoint = "/register",
            body = request,
            responseType = BasicResponse::class.java,
            callback = callback
        )
    }

    /**
     * Verify OTP
     */
    fun verifyOtp(
        request: VerifyOtpRequest,
        callback: (NetworkResult<BasicResponse>) -> Unit
    ) {
        // Decodes into BasicResponse like register, so callers tell the outcome apart from that
        // response's fields or the NetworkResult, not from a distinct type.
        networkLayer.post(
            endpoint = "/verify-otp",
            body = request,
            responseType = BasicResponse::class.java,
            callback = callback
        )
    }

    /**
     * Login
     */
    fun login(
        request: LoginRequest,
        callback: (NetworkResult<AuthResponse>) -> Unit
    ) {
        // The AuthResponse is passed to the callback and nothing from it is kept here; any storing
        // of credentials happens outside this class.
        networkLayer.post(
            endpoint = "/login",
            body = request,
            responseType = AuthResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get current user
     */
    fun getCurrentUser(
        callback: (NetworkResult<MeResponse>) -> Unit
    ) {
        // No credentials or parameters are passed from here, so which user "/me" resolves to
        // depends entirely on what NetworkLayer attaches to the request.
        networkLayer.get(
            endpoint = "/me",
            responseType = MeResponse::class.java,
            callback = callback
        )
    }

    /**
     * Refresh token
     */
    fun refreshToken(
        callback: (NetworkResult<TokenRefreshResponse>) -> Unit
    ) {
        // post requires a body argument, so an empty map is sent; the request carries no fields of
        // its own.
        networkLayer.post(
            endpoint = "/token/refresh",
            body = emptyMap<String, String>(),
            responseType = TokenRefreshResponse::class.java,
            callback = callback
        )
    }

    /**
     * Logout
     */
    fun logout(
        callback: (NetworkResult<BasicResponse>) -> Unit
    ) {
        // The empty map body is the same as in refreshToken, for the same reason.
        networkLayer.post(
            endpoint = "/logout",
            body = emptyMap<String, String>(),
            responseType = BasicResponse::class.java,
            callback = callback
        )
    }

    // Content APIs

    /**
     * Get all contents
     */
    fun getContents(
        search: String? = null,
        page: Int = 1,
        callback: (NetworkResult<ContentListResponse>) -> Unit
    ) {
        // Example: search "rock & roll", page 2 gives "/contents?search=rock%20%26%20roll&page=2";
        // search null, page 1 gives "/contents?page=1".
        var endpoint = "/contents"
        val params = mutableListOf<String>()

        // A null search and an empty one are treated alike: neither adds a parameter. Uri.encode
        // escapes spaces, "&" and "=" so the term cannot split into extra parameters.
        search?.let { if (it.isNotEmpty()) params.add("search=${Uri.encode(it)}") }
        // page is always appended, so params holds at least one entry when the check below runs.
        params.add("page=$page")

        if (params.isNotEmpty()) {
            endpoint += "?" + params.joinToString("&")
        }

        networkLayer.get(
            endpoint = endpoint,
            responseType = ContentListResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get featured contents
     */
    fun getFeaturedContents(
        callback: (NetworkResult<ContentListResponse>) -> Unit
    ) {
        networkLayer.get(
            endpoint = "/contents/featured",
            responseType = ContentListResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get content by slug
     */
    fun getContentBySlug(
        slug: String,
        callback: (NetworkResult<ContentDetailResponse>) -> Unit
    ) {
        // The slug goes into the path as given; no encoding is applied here.
        val endpoint = "/contents/$slug"
        networkLayer.get(
            endpoint = endpoint,
            responseType = ContentDetailResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get contents by category
     */
    fun getContentsByCategory(
        categoryId: Int,
        page: Int = 1,
        callback: (NetworkResult<ContentListResponse>) -> Unit
    ) {
        // Both values are Ints, so no encoding is needed. Example: categoryId 5, page 2 gives
        // "/contents/category/5?page=2".
        val endpoint = "/contents/category/$categoryId?page=$page"
        networkLayer.get(
            endpoint = endpoint,
            responseType = ContentListResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get contents by hashtag
     */
    fun getContentsByHashtag(
        hashtagSlug: String,
        page: Int = 1,
        callback: (NetworkResult<ContentListResponse>) -> Unit
    ) {
        // Example: hashtagSlug "jazz" with the default page gives "/contents/hashtag/jazz?page=1".
        // The slug is inserted without encoding.
        val endpoint = "/contents/hashtag/$hashtagSlug?page=$page"
        networkLayer.get(
            endpoint = endpoint,
            responseType = ContentListResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get content share link
     */
    fun getShareLink(
        slug: String,
        referrer: String? = null,
        campaign: String? = null,
        callback: (NetworkResult<ShareLinkResponse>) -> Unit
    ) {
        // Unlike the list endpoints, the query string here may be absent altogether, because both
        // parameters are optional.
        var endpoint = "/contents/$slug/share"
        val params = mutableListOf<String>()
        
        // referrer and campaign are appended only when non-null and non-empty, and unlike search
        // terms they are not passed through Uri.encode.
        referrer?.let { if (it.isNotEmpty()) params.add("referrer=$it") }
        campaign?.let { if (it.isNotEmpty()) params.add("campaign=$it") }
        
        // Example: slug "intro", referrer "app", campaign null gives
        // "/contents/intro/share?referrer=app"; with both null the path stays
        // "/contents/intro/share" with no "?".
        if (params.isNotEmpty()) {
            endpoint += "?" + params.joinToString("&")
        }
        
        networkLayer.get(
            endpoint = endpoint,
            responseType = ShareLinkResponse::class.java,
            callback = callback
        )
    }

    // Category APIs

    /**
     * Get all categories
     */
    fun getCategories(
        callback: (NetworkResult<CategoryListResponse>) -> Unit
    ) {
        networkLayer.get(
            endpoint = "/categories",
            responseType = CategoryListResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get category by ID
     */
    fun getCategoryById(
        categoryId: Int,
        callback: (NetworkResult<CategoryDetailResponse>) -> Unit
    ) {
        // The numeric id needs no encoding; a missing category is reported by the server through
        // the NetworkResult, not checked here.
        val endpoint = "/categories/$categoryId"
        networkLayer.get(
            endpoint = endpoint,
            responseType = CategoryDetailResponse::class.java,
            callback = callback
        )
    }

    // Hashtag APIs

    /**
     * Get all hashtags
     */
    fun getHashtags(
        callback: (NetworkResult<HashtagListResponse>) -> Unit
    ) {
        // Same response type as getPopularHashtags, so both lists can be shown with the same
        // handling.
        networkLayer.get(
            endpoint = "/hashtags",
            responseType = HashtagListResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get popular hashtags
     */
    fun getPopularHashtags(
        callback: (NetworkResult<HashtagListResponse>) -> Unit
    ) {
        networkLayer.get(
            endpoint = "/hashtags/popular",
            responseType = HashtagListResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get hashtag by slug
     */
    fun getHashtagBySlug(
        slug: String,
        callback: (NetworkResult<HashtagDetailResponse>) -> Unit
    ) {
        // The slug is placed into the path as given, as in getContentBySlug.
        val endpoint = "/hashtags/$slug"
        networkLayer.get(
            endpoint = endpoint,
            responseType = HashtagDetailResponse::class.java,
            callback = callback
        )
    }

    // Author APIs

    /**
     * Get all authors with pagination and filters
     */
    fun getAuthors(
        perPage: Int = 20,
        page: Int = 1,
        search: String? = null,
        sortBy: String = "name",
        order: String = "asc",
        callback: (NetworkResult<AuthorListResponse>) -> Unit
    ) {
        // Parameters are always emitted in this order: per_page, page, the optional search,
        // sort_by, order.
        val params = mutableListOf<String>()
        params.add("per_page=$perPage")
        params.add("page=$page")
        // search is the only value here encoded with Uri.encode; sortBy and order are inserted
        // raw.
        search?.let { if (it.isNotEmpty()) params.add("search=${Uri.encode(it)}") }
        params.add("sort_by=$sortBy")
        params.add("order=$order")

        // At least four parameters are always present, so the "?" is added unconditionally. With
        // all defaults: "/authors?per_page=20&page=1&sort_by=name&order=asc".
        val endpoint = "/authors?${params.joinToString("&")}"
        networkLayer.get(
            endpoint = endpoint,
            responseType = AuthorListResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get popular authors
     */
    fun getPopularAuthors(
        limit: Int = 20,
        callback: (NetworkResult<PopularAuthorsResponse>) -> Unit
    ) {
        // limit is sent as given with no bounds check. Example: the default gives
        // "/authors/popular?limit=20".
        val endpoint = "/authors/popular?limit=$limit"
        networkLayer.get(
            endpoint = endpoint,
            responseType = PopularAuthorsResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get author by ID
     */
    fun getAuthorById(
        authorId: Int,
        callback: (NetworkResult<AuthorDetailResponse>) -> Unit
    ) {
        // The Int id is inserted directly into the path.
        val endpoint = "/authors/$authorId"
        networkLayer.get(
            endpoint = endpoint,
            responseType = AuthorDetailResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get contents by author
     */
    fun getAuthorContents(
        authorId: Int,
        perPage: Int = 20,
        page: Int = 1,
        contentType: String? = null,
        callback: (NetworkResult<AuthorContentsResponse>) -> Unit
    ) {
        val params = mutableListOf<String>()
        params.add("per_page=$perPage")
        params.add("page=$page")
        // contentType is appended only when non-empty and is not encoded. Example: authorId 7,
        // defaults, "video" gives "/authors/7/contents?per_page=20&page=1&content_type=video".
        contentType?.let { if (it.isNotEmpty()) params.add("content_type=$it") }

        val endpoint = "/authors/$authorId/contents?${params.joinToString("&")}"
        networkLayer.get(
            endpoint = endpoint,
            responseType = AuthorContentsResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get contents by author
     */
    fun getContentsByAuthor(
        authorId: Int,
        page: Int = 1,
        callback: (NetworkResult<ContentListResponse>) -> Unit
    ) {
        // Hits the same path as getAuthorContents but sends only page, leaving per_page and
        // content_type to the server. It also decodes ContentListResponse instead of
        // AuthorContentsResponse, so the two are not interchangeable for callers.
        val endpoint = "/authors/$authorId/contents?page=$page"
        networkLayer.get(
            endpoint = endpoint,
            responseType = ContentListResponse::class.java,
            callback = callback
        )
    }

    // Playlist APIs

    /**
     * Get public playlists
     */
    fun getPublicPlaylists(
        search: String? = null,
        page: Int = 1,
        perPage: Int = 20,
        callback: (NetworkResult<PlaylistListResponse>) -> Unit
    ) {
        // search comes first when present, then page and per_page. Example: search null with
        // defaults gives "/playlists/public?page=1&per_page=20".
        val params = mutableListOf<String>()
        search?.let { if (it.isNotEmpty()) params.add("search=${Uri.encode(it)}") }
        params.add("page=$page")
        params.add("per_page=$perPage")

        val endpoint = "/playlists/public?${params.joinToString("&")}"
        networkLayer.get(
            endpoint = endpoint,
            responseType = PlaylistListResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get popular playlists
     */
    fun getPopularPlaylists(
        limit: Int = 20,
        callback: (NetworkResult<PopularPlaylistsResponse>) -> Unit
    ) {
        // Same pattern as getPopularAuthors, but the reply decodes into PopularPlaylistsResponse.
        val endpoint = "/playlists/popular?limit=$limit"
        networkLayer.get(
            endpoint = endpoint,
            responseType = PopularPlaylistsResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get user's playlists
     */
    fun getPlaylists(
        page: Int = 1,
        perPage: Int = 20,
        callback: (NetworkResult<PlaylistListResponse>) -> Unit
    ) {
        // Unlike getPublicPlaylists this takes no search term; which user's playlists come back
        // depends on what NetworkLayer sends, not on any argument.
        val endpoint = "/playlists?page=$page&per_page=$perPage"
        networkLayer.get(
            endpoint = endpoint,
            responseType = PlaylistListResponse::class.java,
            callback = callback
        )
    }

    /**
     * Create new playlist
     */
    fun createPlaylist(
        request: CreatePlaylistRequest,
        callback: (NetworkResult<PlaylistCreateResponse>) -> Unit
    ) {
        // Create, update and clone all decode into PlaylistCreateResponse, so one handler can
        // serve all three.
        networkLayer.post(
            endpoint = "/playlists",
            body = request,
            responseType = PlaylistCreateResponse::class.java,
            callback = callback
        )
    }

    /**
     * Get playlist by ID
     */
    fun getPlaylistById(
        playlistId: Int,
        callback: (NetworkResult<PlaylistDetailResponse>) -> Unit
    ) {
        // Same path as updatePlaylist and deletePlaylist; only the verb chosen decides the action.
        val endpoint = "/playlists/$playlistId"
        networkLayer.get(
            endpoint = endpoint,
            responseType = PlaylistDetailResponse::class.java,
            callback = callback
        )
    }

    /**
     * Update playlist
     */
    fun updatePlaylist(
        playlistId: Int,
        request: UpdatePlaylistRequest,
        callback: (NetworkResult<PlaylistCreateResponse>) -> Unit
    ) {
        val endpoint = "/playlists/$playlistId"
        // Uses patch rather than put, unlike the profile updates below.
        networkLayer.patch(
            endpoint = endpoint,
            body = request,
            responseType = PlaylistCreateResponse::class.java,
            callback = callback
        )
    }

    /**
     * Clone a public playlist
     */
    fun clonePlaylist(
        playlistId: Int,
        callback: (NetworkResult<PlaylistCreateResponse>) -> Unit
    ) {
        val endpoint = "/playlists/$playlistId/clone"
        // The body is a ClonePlaylistRequest built from its defaults, so callers cannot supply any
        // clone fields through this method.
        val request = ClonePlaylistRequest()
        networkLayer.post(
            endpoint = endpoint,
            body = request,
            responseType = PlaylistCreateResponse::class.java,
            callback = callback
        )
    }

    /**
     * Add single content to playlist
     */
    fun addContentToPlaylist(
        playlistId: Int,
        request: AddContentToPlaylistRequest,
        callback: (NetworkResult<PlaylistActionResponse>) -> Unit
    ) {
        // Takes a single-item request; addContentsBatch posts to a "/batch" sub-path and returns
        // the same response type.
        val endpoint = "/playlists/$playlistId/contents"
        networkLayer.post(
            endpoint = endpoint,
            body = request,
            responseType = PlaylistActionResponse::class.java,
            callback = callback
        )
    }

    /**
     * Add multiple contents to playlist in batch
     */
    fun addContentsBatch(
        playlistId: Int,
        request: AddContentsBatchRequest,
        callback: (NetworkResult<PlaylistActionResponse>) -> Unit
    ) {
        // The whole batch is sent in one request, so it succeeds or fails as a single
        // NetworkResult from the caller's point of view.
        val endpoint = "/playlists/$playlistId/contents/batch"
        networkLayer.post(
            endpoint = endpoint,
            body = request,
            responseType = PlaylistActionResponse::class.java,
            callback = callback
        )
    }

    /**
     * Remove content from playlist
     */
    fun removeContentFromPlaylist(
        playlistId: Int,
        contentId: Int,
        callback: (NetworkResult<PlaylistActionResponse>) -> Unit
    ) {
        // Both ids go into the path and no body is sent; the playlist itself is kept.
        val endpoint = "/playlists/$playlistId/contents/$contentId"
        networkLayer.delete(
            endpoint = endpoint,
            responseType = PlaylistActionResponse::class.java,
            callback = callback
        )
    }

    /**
     * Delete playlist
     */
    fun deletePlaylist(
        playlistId: Int,
        callback: (NetworkResult<PlaylistActionResponse>) -> Unit
    ) {
        // Removes the whole playlist, while removeContentFromPlaylist deletes one entry under
        // "/contents".
        val endpoint = "/playlists/$playlistId"
        networkLayer.delete(
            endpoint = endpoint,
            responseType = PlaylistActionResponse::class.java,
            callback = callback
        )
    }

    // Profile APIs

    /**
     * Get user profile
     */
    fun getProfile(
        callback: (NetworkResult<ProfileDetailResponse>) -> Unit
    ) {
        // Reads the same "/profile" resource that updateProfile writes, and both decode into
        // ProfileDetailResponse.
        networkLayer.get(
            endpoint = "/profile",
            responseType = ProfileDetailResponse::class.java,
            callback = callback
        )
    }

    /**
     * Update user profile (name)
     */
    fun updateProfile(
        name: String,
        callback: (NetworkResult<ProfileDetailResponse>) -> Unit
    ) {
        // Only the name is wrapped into the request, so this method cannot change any other
        // profile field.
        val request = UpdateProfileRequest(name)
        networkLayer.put(
            endpoint = "/profile",
            body = request,
            responseType = ProfileDetailResponse::class.java,
            callback = callback
        )
    }

    /**
     * Update password
     */
    fun updatePassword(
        currentPassword: String,
        newPassword: String,
        newPasswordConfirmation: String,
        callback: (NetworkResult<SimpleSuccessResponse>) -> Unit
    ) {
        // Arguments are passed by position in the order current, new, confirmation, so they must
        // match that constructor order. No check that new and confirmation are equal is done here.
        val request = UpdatePasswordRequest(currentPassword, newPassword, newPasswordConfirmation)
        networkLayer.put(
            endpoint = "/profile/password",
            body = request,
            responseType = SimpleSuccessResponse::class.java,
            callback = callback
        )
    }

    /**
     * Upload profile picture
     */
    fun uploadProfilePicture(
        imageFile: File,
        callback: (NetworkResult<ProfileDetailResponse>) -> Unit
    ) {
        // The file is sent under the multipart field name "picture". No size or type check happens
        // here before handing it to postMultipart.
        networkLayer.postMultipart(
            endpoint = "/profile/picture",
            fileParamName = "picture",
            file = imageFile,
            responseType = ProfileDetailResponse::class.java,
            callback = callback
        )
    }

    /**
     * Remove profile picture
     */
    fun removeProfilePicture(
        callback: (NetworkResult<ProfileDetailResponse>) -> Unit
    ) {
        // Deleting the picture returns ProfileDetailResponse, like uploading, so callers can
        // refresh the profile from either reply.
        networkLayer.delete(
            endpoint = "/profile/picture",
            responseType = ProfileDetailResponse::class.java,
            callback = callback
        )
    }
}
