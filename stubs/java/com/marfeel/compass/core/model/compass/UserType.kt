/*
 * Stand-in for Marfeel Compass's UserType (com.marfeel.compass.core.model.compass; not served).
 */
package com.marfeel.compass.core.model.compass

sealed class UserType {
    data object Anonymous : UserType()
    data object Logged : UserType()
    data object Paid : UserType()
}
