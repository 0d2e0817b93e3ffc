/*
 * Start and stop lifecycle, visible only inside this package.
 */
package app.bluetooth.device;

interface Startable {
    void start();

    void stop();
}
