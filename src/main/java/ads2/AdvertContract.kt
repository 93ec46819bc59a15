/*
 * Declares the advert contract as an Initializable with no members of its own.
 */
package ads2

import app.util.Initializable

interface AdvertContract : Initializable
