package app.content

import app.util.Initializable

/**
 * Marker type so that app start-up initializers can be grouped.
 */
interface AppInitializer : Initializable
