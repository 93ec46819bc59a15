/*
 * Holds sdkVersion and timestamp for subclasses, which pass both through the protected
 * constructor.
 */
package app.telemetry;

public abstract class BaseReport {

    protected String sdkVersion;
    protected String timestamp;

    protected BaseReport(String sdkVersion, String timestamp) {
        this.sdkVersion = sdkVersion;
        this.timestamp = timestamp;
    }
}
