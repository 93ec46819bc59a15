/*
 * Builds a CropSizes from a context, an AppConfig and a DeviceLayout, passing all three straight
 * to its constructor.
 */
package app.factory

import android.content.Context
import app.features.DeviceLayout
import app.subscription.AppConfig
import crops.CropSizes

object SdkFactory {
  fun create(context: Context, flavorConfig: AppConfig, deviceConfig: DeviceLayout): CropSizes {
    return CropSizes(context, flavorConfig, deviceConfig)
  }
}
