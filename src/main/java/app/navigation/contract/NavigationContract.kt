/*
 * Declares an empty navigation contract that adds nothing beyond Initializable.
 */
package app.navigation.contract

import app.util.Initializable

interface NavigationContract: Initializable {

}
