package com.soltano.yunjika.network

/**
 * Outcome of one call: a parsed 2xx reply, an HTTP error with the parsed error body (if any), or
 * an exception (I/O failure or unparseable JSON).
 */
sealed class NetworkResult<out T> {
    data class Success<T>(val data: T) : NetworkResult<T>()
    data class Error(val code: Int, val errorResponse: ErrorResponse?) : NetworkResult<Nothing>()
    data class Exception(val e: kotlin.Exception) : NetworkResult<Nothing>()
}
