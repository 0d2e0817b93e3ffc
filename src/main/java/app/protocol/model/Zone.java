/*
 * Named set of devices keyed by id; PayloadMap.mergeZones adds zones by id and updates name and
 * devices in place.
 */
package app.protocol.model;

/**
 * 工作组
 */

public class Zone {
    private Integer id;
    private String name;
    private Device[] devices;

    public Integer getId() {
        return id;
    }

    public Device[] getDevices() {
        return devices;
    }

    public String getName() {
        return name;
    }

    public void setDevices(Device[] ds) {
        this.devices = ds;
    }

    public void setName(String name) {
        this.name = name;
    }
}
