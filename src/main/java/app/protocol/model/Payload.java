/*
 * Shared body of payload messages: a name plus device, group and zone arrays, all optional and
 * stored as given. PayloadMap reads these four fields as keys 0 to 3, and PayloadResponse writes
 * them back from such a map.
 */
package app.protocol.model;

import app.protocol.ProtocolMessage;

/**
 * 各种payload共用成员
 */

public abstract class Payload extends ProtocolMessage {
    private String name;
    private Device[] devices;
    private Zone[] zones;
    private Group[] groups;

    public String getName() {
        return name;
    }

    public Group[] getGroups() {
        return groups;
    }

    public Device[] getDevices() {
        return devices;
    }

    public Zone[] getZones() {
        return zones;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroups(Group[] groups) {
        this.groups = groups;
    }

    public void setDevices(Device[] devices) {
        this.devices = devices;
    }

    public void setZones(Zone[] zones) {
        this.zones = zones;
    }
}
