/*
 * Returns four fixed konfetti Party setups that share one four-colour palette; positions are
 * fractions of the view's width and height.
 */
package app.resources

import java.util.concurrent.TimeUnit
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.Rotation
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.models.Size

class DefaultChartConfigProvider: ChartConfigProvider {

    /**
     * The first streams along the whole top edge, x 0 to 1 at y 0, for 15 seconds at 300 per
     * second, 4,500 particles in all, with a full spread. The second releases at most 30 particles
     * from the bottom centre within a 50 ms burst, and is the only one setting timeToLive (3000
     * ms) and rotation. The third bursts up to 50 particles from x 0.5, y 0.3 in all directions.
     * The fourth runs 5 seconds at 30 per second, 150 particles, from the left edge's middle at
     * angle -45 with a 30-degree spread.
     */
    override fun getChartConfigs(): List<Party> = listOf(
        Party(
            angle = 90,
            spread = 360,
            speed = 0f,
            maxSpeed = 50f,
            damping = 0.9f,
            size = listOf(Size.SMALL),
            colors = listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF),
            emitter = Emitter(15, TimeUnit.SECONDS).perSecond(300),
            position  = Position.Relative(x = 0.0, y = 0.0).between(Position.Relative(x = 1.0, y = 0.0))
        ),
        Party(
            angle = 270,
            spread = 45,
            speed = 30f,
            maxSpeed = 50f,
            damping = 0.9f,
            size = listOf(Size.LARGE, Size.SMALL),
            colors = listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF),
            timeToLive = 3000,
            position  = Position.Relative(x = 0.5, y = 1.0),
            rotation = Rotation(),
            emitter = Emitter(50, TimeUnit.MILLISECONDS).max(30)
        ),
        Party(
            spread = 360,
            speed = 0f,
            maxSpeed = 30f,
            damping = 0.9f,
            colors = listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF),
            position  = Position.Relative(x = 0.5, y = 0.3),
            emitter = Emitter(50, TimeUnit.MILLISECONDS).max(50)
        ),
        Party(
            angle = -45,
            spread = 30,
            speed = 10f,
            maxSpeed = 30f,
            damping = 0.9f,
            colors = listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF),
            position  = Position.Relative(x = 0.0, y = 0.5),
            emitter = Emitter(5, TimeUnit.SECONDS).perSecond(30)
        )
    )
}
