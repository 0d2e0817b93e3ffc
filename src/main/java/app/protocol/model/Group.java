/*
 * Named group of devices, identified by id.
 */
package app.protocol.model;

import app.protocol.util.ObjectUtils;

public class Group {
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

    public void setDevices(Device[] devices) {
        this.devices = devices;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Equal when id and name match and both hold the same devices by id in any order, as
     * Device.sameDevices checks; two null device arrays also match.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Group)) {
            return false;
        }

        Group g = (Group) o;
        return ObjectUtils.equal(this.id, g.id)
                && ObjectUtils.equal(this.name, g.name)
                && Device.sameDevices(this.devices, g.devices);
    }
}
