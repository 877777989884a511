/*
 * Wraps one UserWithProfile under the key user, as a response payload.
 */
package com.soltano.yunjika.models

data class MeData(val user: UserWithProfile)
