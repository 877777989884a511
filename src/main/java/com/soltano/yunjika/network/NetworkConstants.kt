package com.soltano.yunjika.network

object NetworkConstants {
    /**
     * The system property yunjika.server.url points the app at another server (the stub backend
     * on this machine); without it the production portal is used.
     */
    val SERVER_URL: String
        get() = System.getProperty("yunjika.server.url") ?: "https://portal.example"
    
    val BASE_URL: String
        get() = "$SERVER_URL/api/mobile"
    
    // HTTP Headers
    const val X_TENANT_HEADER = "X-Tenant"
    const val AUTHORIZATION = "Authorization"
    const val ACCEPT = "Accept"
    
    // Header Values
    /**
     * AUTHORIZATION_PREFIX ends with a space, so prefix plus token "abc" gives "Bearer abc".
     */
    const val AUTHORIZATION_PREFIX = "Bearer "
    const val ACCEPT_VALUE = "application/json"
    const val JSON_MEDIA_TYPE = "application/json; charset=utf-8"
    
    // Production domain
    const val PRODUCTION_DOMAIN = "portal.example"
}
