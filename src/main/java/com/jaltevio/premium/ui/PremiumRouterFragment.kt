/*
 * Acts only as a router: once its empty view is created, it immediately navigates to one of two
 * premium screens chosen from the injected configuration.
 */
package com.jaltevio.premium.ui

import android.os.Bundle
import android.view.View
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.navigation.AppIds
import app.resources.Layouts
import app.subscription.AppConfig
import javax.inject.Inject

class PremiumRouterFragment : HiltPremiumRouterFragment(Layouts.empty_fragment) {

   /**
    * Must be injected before onViewCreated reads it; as a lateinit property it throws if read
    * while unset.
    */
   @Inject lateinit var flavorConfig: AppConfig

    companion object {
        /**
         * Pops back through this router's own entry inclusive, so Back from the chosen premium
         * screen does not return to the router and re-run the redirect.
         */
        private fun NavOptionsBuilder.buildNavOptions() {
            popUpTo(AppIds.premiumRouterFragment) {
                inclusive = true
            }
        }
    }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
       // Routing compares publicationId to the literal "express"; any other value opens the default
       // premium screen.
       val destinationId = if (flavorConfig.publicationId == "express") {
           AppIds.expressPremiumFragment
       } else {
           AppIds.premiumFragment
       }
       findNavController().navigate(
           destinationId,
           null,
           navOptions { buildNavOptions() })
       }


}
