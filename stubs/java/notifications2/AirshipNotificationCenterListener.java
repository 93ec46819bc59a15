// Stand-in for the Urban Airship notification listener (the Airship SDK is not served): Airship
// delivers no notifications here, so it has nothing to listen to.
package notifications2;

public class AirshipNotificationCenterListener {
}
