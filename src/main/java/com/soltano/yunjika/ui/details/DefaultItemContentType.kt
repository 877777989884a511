package com.soltano.yunjika.ui.details

/**
 * Default content type function for list items
 */
internal val defaultItemContentType: (Any?) -> Any? = { null }
