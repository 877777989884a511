/*
 * Sends JSON, multipart and bodiless HTTP requests to one base URL through a shared OkHttp client,
 * and hands each outcome to the caller's callback as a NetworkResult on the Android main thread.
 * Every public method builds a Request, adds the Accept header and any stored bearer token, and
 * passes it to enqueueRequest. enqueueRequest parses a successful body with Gson into the
 * requested class, or turns a failure into an Error or Exception result. A 401 on a first attempt
 * goes to attemptTokenRefresh, which posts the stored refresh token to the refresh endpoint, saves
 * the new access token and re-sends the original request once, marked as a retry. A failed refresh
 * or a second 401 calls AuthStateManager.forceLogout and reports a 401 Error. The isRefreshing
 * flag allows only one refresh at a time across all requests made through this instance.
 */
package com.soltano.yunjika.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.soltano.yunjika.models.TokenRefreshResponse
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Holds one OkHttpClient and one Gson for all calls made through this instance; the Context is
 * used only to read and save tokens and to force a logout.
 */
class NetworkLayer(private val context: Context) {

    /**
     * Connect, read and write each time out after 60 seconds; a timeout reaches onFailure in
     * enqueueRequest as an IOException and becomes a NetworkResult.Exception.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    private val gson: Gson = Gson()
    /**
     * Shared by every in-flight request; it is true while a refresh call is outstanding, so a 401
     * arriving meanwhile gets an immediate 401 Error instead of starting another refresh.
     */
    private val isRefreshing = AtomicBoolean(false)

    /**
     * Called by every public method just before build(), so each request carries the token stored
     * at that moment; with a null or empty token the request goes out without Authorization.
     * header() replaces any earlier value of the same name.
     */
    private fun addCommonHeaders(builder: Request.Builder): Request.Builder {
        builder.header(NetworkConstants.ACCEPT, NetworkConstants.ACCEPT_VALUE)
        val token = AuthManager.getAuthToken(context)
        if (!token.isNullOrEmpty()) {
            Log.d("NetworkLayer", "Adding Authorization header")
            builder.header(NetworkConstants.AUTHORIZATION, NetworkConstants.AUTHORIZATION_PREFIX + token)
        }
        return builder
    }

    /**
     * The endpoint is joined to BASE_URL by plain string concatenation, so any separator and query
     * string must already be in one of the two.
     */
    fun <T> get(
        endpoint: String,
        responseType: Class<T>,
        callback: (NetworkResult<T>) -> Unit
    ) {
        val requestBuilder = Request.Builder()
            .url(NetworkConstants.BASE_URL + endpoint)
            .get()

        Log.d("NetworkLayer", "Sending GET request to $endpoint")

        enqueueRequest(addCommonHeaders(requestBuilder).build(), responseType, callback)
    }

    /**
     * Serialises body with Gson into a JSON string sent with the JSON media type; for example an
     * object with name "A" and age 3 becomes {"name":"A","age":3}. put and patch follow the same
     * steps and differ only in the HTTP method.
     */
    fun <T> post(
        endpoint: String,
        body: Any,
        responseType: Class<T>,
        callback: (NetworkResult<T>) -> Unit
    ) {
        val jsonBody = gson.toJson(body)
        val requestBody = jsonBody.toRequestBody(NetworkConstants.JSON_MEDIA_TYPE.toMediaType())

        // The body is not logged: it may hold credentials
        Log.d("NetworkLayer", "Sending POST request to $endpoint")

        val requestBuilder = Request.Builder()
            .url(NetworkConstants.BASE_URL + endpoint)
            .post(requestBody)

        enqueueRequest(addCommonHeaders(requestBuilder).build(), responseType, callback)
    }

    fun <T> put(
        endpoint: String,
        body: Any,
        responseType: Class<T>,
        callback: (NetworkResult<T>) -> Unit
    ) {
        val jsonBody = gson.toJson(body)
        val requestBody = jsonBody.toRequestBody(NetworkConstants.JSON_MEDIA_TYPE.toMediaType())

        val requestBuilder = Request.Builder()
            .url(NetworkConstants.BASE_URL + endpoint)
            .put(requestBody)

        enqueueRequest(addCommonHeaders(requestBuilder).build(), responseType, callback)
    }

    fun <T> patch(
        endpoint: String,
        body: Any,
        responseType: Class<T>,
        callback: (NetworkResult<T>) -> Unit
    ) {
        val jsonBody = gson.toJson(body)
        val requestBody = jsonBody.toRequestBody(NetworkConstants.JSON_MEDIA_TYPE.toMediaType())

        val requestBuilder = Request.Builder()
            .url(NetworkConstants.BASE_URL + endpoint)
            .patch(requestBody)

        enqueueRequest(addCommonHeaders(requestBuilder).build(), responseType, callback)
    }

    fun <T> delete(
        endpoint: String,
        responseType: Class<T>,
        callback: (NetworkResult<T>) -> Unit
    ) {
        val requestBuilder = Request.Builder()
            .url(NetworkConstants.BASE_URL + endpoint)
            .delete()

        enqueueRequest(addCommonHeaders(requestBuilder).build(), responseType, callback)
    }

    /**
     * Each pair becomes one form-data part named by its first value and carrying the file under
     * its own file name; repeated part names stay as separate parts. asRequestBody gets no media
     * type, so these parts carry no Content-Type.
     */
    fun <T> uploadFiles(
        endpoint: String,
        fileParts: List<Pair<String, File>>,
        responseType: Class<T>,
        callback: (NetworkResult<T>) -> Unit
    ) {
        val requestBuilder = Request.Builder()
            .url(NetworkConstants.BASE_URL + endpoint)

        val multipartBuilder = MultipartBody.Builder()
        for ((partName, file) in fileParts) {
            multipartBuilder.addFormDataPart(partName, file.name, file.asRequestBody())
        }

        // With an empty list, build() throws IllegalStateException on the caller's thread, because
        // a multipart body needs at least one part.
        requestBuilder.post(multipartBuilder.setType(MultipartBody.FORM).build())

        enqueueRequest(addCommonHeaders(requestBuilder).build(), responseType, callback)
    }

    fun <T> postMultipart(
        endpoint: String,
        file: File,
        fileParamName: String,
        additionalParams: Map<String, String> = emptyMap(),
        responseType: Class<T>,
        callback: (NetworkResult<T>) -> Unit
    ) {
        val multipartBuilder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)

        // Add file
        val fileRequestBody = file.asRequestBody("image/*".toMediaType())
        multipartBuilder.addFormDataPart(fileParamName, file.name, fileRequestBody)

        // Add additional params
        for ((key, value) in additionalParams) {
            multipartBuilder.addFormDataPart(key, value)
        }

        val requestBody = multipartBuilder.build()

        Log.d("NetworkLayer", "Sending multipart POST request to $endpoint with file: ${file.name}")

        val requestBuilder = Request.Builder()
            .url(NetworkConstants.BASE_URL + endpoint)
            .post(requestBody)

        enqueueRequest(addCommonHeaders(requestBuilder).build(), responseType, callback)
    }

    /**
     * Runs the call on OkHttp's dispatcher threads and routes every outcome through the main
     * looper, so callback runs on the main thread. isRetry is true only for the re-send after a
     * refresh, and it decides whether a 401 starts a refresh or forces a logout.
     */
    private fun <T> enqueueRequest(
        request: Request,
        responseType: Class<T>,
        callback: (NetworkResult<T>) -> Unit,
        isRetry: Boolean = false
    ) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("NetworkLayer", "Request failed", e)

                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    Log.e("NetworkLayer", "Request failed with exception: ${e.message}")
                    callback(NetworkResult.Exception(e))
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body and closes it. Parsing happens on the OkHttp
                // thread, and only the result is posted to the main looper. A connection lost while
                // reading is reported as a failure.
                val responseBody = try {
                    response.body?.string()
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                val code = response.code

                val handler = Handler(Looper.getMainLooper())
                // A 2xx reply with a null body falls to the else branch and reports Error with
                // that 2xx code and a null errorResponse.
                if (response.isSuccessful && responseBody != null) {
                    try {
                        // Neither the body nor the parsed reply is logged: they may hold tokens
                        Log.d("NetworkLayer", "Response received for ${responseType.simpleName}")
                        val parsedResponse: T = gson.fromJson(responseBody, responseType)
                        handler.post {
                            Log.d("NetworkLayer", "Request successful")
                            callback(NetworkResult.Success(parsedResponse))
                        }
                    } catch (e: JsonSyntaxException) {
                        Log.e("NetworkLayer", "JSON parsing failed for type: ${responseType.simpleName}", e)
                        Log.e("NetworkLayer", "Raw response causing parsing issue: $responseBody")
                        // Logs at most 100 characters starting at the first form_data; with the
                        // word at index 40 in a 90-character body, minOf(140, 90) cuts the snippet
                        // to indices 40 through 89.
                        if (responseBody.contains("form_data")) {
                            val formDataIndex = responseBody.indexOf("form_data")
                            val snippet = responseBody.substring(
                                formDataIndex,
                                minOf(formDataIndex + 100, responseBody.length)
                            )
                            Log.e("NetworkLayer", "form_data snippet: $snippet")
                        }
                        handler.post {
                            Log.e("NetworkLayer", "Request failed with code: $code")
                            callback(NetworkResult.Exception(e))
                        }
                    }
                } else {
                    // An error body that Gson rejects is replaced by a fixed generic message; a
                    // missing body leaves errorResponse null.
                    val errorResponse = responseBody?.let {
                        Log.e("NetworkLayer", "Error response body: $it")
                        try {
                            gson.fromJson(it, ErrorResponse::class.java)
                        } catch (e: JsonSyntaxException) {
                            Log.e("NetworkLayer", "Error JSON parsing failed", e)
                            ErrorResponse("Oops! Something went wrong. Please try again later.")
                        }
                    }

                    // Check if it's a 401 Unauthorized and attempt token refresh (only if not already retrying)
                    if (code == 401 && !isRetry) {
                        Log.w("NetworkLayer", "401 Unauthorized - attempting token refresh")
                        // The callback is handed to the refresh path, which answers it with the
                        // retried request's result or with a 401 Error; nothing is posted here.
                        attemptTokenRefresh(request, responseType, callback)
                    } else if (code == 401 && isRetry) {
                        // If it's still 401 after retry, force logout
                        Log.w("NetworkLayer", "401 after retry - forcing logout")
                        // A 401 on the re-sent request means the fresh token was refused too, so
                        // no second refresh is tried, and the parsed errorResponse is replaced by
                        // the fixed session message.
                        AuthStateManager.forceLogout(context, "सत्र संपले. कृपया पुन्हा लॉगिन करा.")
                        handler.post {
                            callback(NetworkResult.Error(code, ErrorResponse("सत्र संपले. कृपया पुन्हा लॉगिन करा.")))
                        }
                    } else {
                        handler.post {
                            Log.e("NetworkLayer", "Request failed with code: $code")
                            callback(NetworkResult.Error(code, errorResponse))
                        }
                    }
                }
            }
        })
    }

    /**
     * Reached only from a first-attempt 401. Once the flag is taken, every exit clears it before
     * the logout or the retry, so a later 401 can start a new refresh.
     */
    private fun <T> attemptTokenRefresh(
        originalRequest: Request,
        responseType: Class<T>,
        callback: (NetworkResult<T>) -> Unit
    ) {
        // Use compareAndSet to prevent multiple refresh attempts
        if (!isRefreshing.compareAndSet(false, true)) {
            // A concurrent 401 that loses the compareAndSet is not queued behind the running
            // refresh; it fails at once with a 401 Error and no logout.
            Log.w("NetworkLayer", "Token refresh already in progress")
            Handler(Looper.getMainLooper()).post {
                callback(NetworkResult.Error(401, ErrorResponse("सत्र संपले. कृपया पुन्हा लॉगिन करा.")))
            }
            return
        }

        // Read once here; it is used below both as the bearer credential for the refresh call and
        // when saving the new access token.
        val refreshToken = AuthManager.getRefreshToken(context)
        if (refreshToken.isNullOrEmpty()) {
            Log.w("NetworkLayer", "No refresh token available - forcing logout")
            isRefreshing.set(false)
            AuthStateManager.forceLogout(context, "सत्र संपले. कृपया पुन्हा लॉगिन करा.")

            Handler(Looper.getMainLooper()).post {
                callback(NetworkResult.Error(401, ErrorResponse("सत्र संपले. कृपया पुन्हा लॉगिन करा.")))
            }
            return
        }

        // The refresh call sends an empty JSON object and authenticates with the refresh token. It
        // bypasses addCommonHeaders and enqueueRequest, so its own 401 never re-enters the refresh
        // handling.
        val refreshRequestBody = "{}".toRequestBody(NetworkConstants.JSON_MEDIA_TYPE.toMediaType())
        val refreshRequest = Request.Builder()
            .url(NetworkConstants.BASE_URL + "/token/refresh")
            .post(refreshRequestBody)
            .header(NetworkConstants.ACCEPT, NetworkConstants.ACCEPT_VALUE)
            .header(NetworkConstants.AUTHORIZATION, NetworkConstants.AUTHORIZATION_PREFIX + refreshToken)
            .build()

        Log.d("NetworkLayer", "Attempting token refresh...")

        client.newCall(refreshRequest).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("NetworkLayer", "Token refresh request failed", e)
                isRefreshing.set(false)
                AuthStateManager.forceLogout(context, "सत्र संपले. कृपया पुन्हा लॉगिन करा.")

                Handler(Looper.getMainLooper()).post {
                    callback(NetworkResult.Error(401, ErrorResponse("सत्र संपले. कृपया पुन्हा लॉगिन करा.")))
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // A connection lost while reading ends the refresh as a failed request does
                val responseBody = try {
                    response.body?.string()
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }

                if (response.isSuccessful && responseBody != null) {
                    try {
                        val refreshResponse = gson.fromJson(responseBody, TokenRefreshResponse::class.java)
                        // A reply that parses but lacks data or data.access falls through to the
                        // logout below, as does a non-2xx code or a body Gson rejects.
                        val newToken = refreshResponse.data?.access

                        if (newToken != null) {
                            Log.d("NetworkLayer", "Token refresh successful, updating token")
                            // Save the new token with the existing refresh token
                            AuthManager.saveAuthToken(context, newToken, refreshToken)
                            // Cleared before the retry is queued, so a 401 on the retry is handled
                            // by the isRetry branch of enqueueRequest, not by this method.
                            isRefreshing.set(false)

                            // Retry the original request with the new token
                            val newRequest = originalRequest.newBuilder()
                                .header(NetworkConstants.AUTHORIZATION, NetworkConstants.AUTHORIZATION_PREFIX + newToken)
                                .build()

                            // The rebuilt request keeps the original method, URL and body and
                            // replaces only Authorization; isRetry = true limits each caller
                            // request to one refresh, and the return skips the logout below.
                            enqueueRequest(newRequest, responseType, callback, isRetry = true)
                            return
                        } else {
                            Log.w("NetworkLayer", "Token refresh response missing access token")
                        }
                    } catch (e: JsonSyntaxException) {
                        Log.e("NetworkLayer", "Token refresh JSON parsing failed", e)
                    }
                } else {
                    Log.w("NetworkLayer", "Token refresh failed with code: ${response.code}")
                }

                // Refresh failed, force logout
                isRefreshing.set(false)
                // Every failed refresh ends here or in onFailure: the session is forced out and
                // the waiting caller receives a 401 Error with the fixed session message.
                AuthStateManager.forceLogout(context, "सत्र संपले. कृपया पुन्हा लॉगिन करा.")

                Handler(Looper.getMainLooper()).post {
                    callback(NetworkResult.Error(401, ErrorResponse("सत्र संपले. कृपया पुन्हा लॉगिन करा.")))
                }
            }
        })
    }
}
