package app.content

import app.util.Initializable

/**
 * Marker type so that app start-up initializers can be grouped; [state] tells how far its work got.
 */
interface AppInitializer : Initializable {
    var state: ProgressState
}
