/*
 * Names three device conditions: unmetered network, idle device, charging.
 */
package unnamed;

public enum JobConstraint {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING;

    JobConstraint() {}
}
