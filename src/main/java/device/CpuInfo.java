/*
 * Reports the number of processors the Java runtime currently makes available.
 */
package device;

final class CpuInfo {

    static int getCoreCount() {
        return Runtime.getRuntime()
                .availableProcessors();
    }
}
