/*
 * Returns a new calculator on each call; the calculator keeps no state.
 */
package volume;

public class VolumeCalculatorFactory {

    public VolumeCalculator createCalculator() {
        return new VolumeCalculator();
    }
}
