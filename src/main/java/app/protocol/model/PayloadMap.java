/*
 * Holds a payload as numbered fields (0 name, 1 devices, 2 groups, 3 zones) so that updates can be
 * merged field by field. A map is built from a Payload, later maps are folded in with mergeFrom,
 * and PayloadResponse turns the result back into a message. Device, group and zone arrays are
 * merged by key, updating the objects already stored in place, while other fields are replaced
 * only when their value differs.
 */
package app.protocol.model;

import java.util.HashMap;
import java.util.Map;
import app.protocol.util.ObjectUtils;

/**
 * 针对PayloadResponse的map
 */

public class PayloadMap extends HashMap<Integer, Object> {
    public PayloadMap() {
        super();
    }

    /**
     * Only non-null fields become keys, so a missing key means the payload left that field unset.
     */
    public PayloadMap(Payload payload) {
        putIfNotNull(0, payload.getName());
        putIfNotNull(1, payload.getDevices());
        putIfNotNull(2, payload.getGroups());
        putIfNotNull(3, payload.getZones());
    }

    /**
     * Compares byte arrays by content, so a new array holding the same bytes does not count as a
     * change.
     */
    private boolean putBytesIfChanged(int field, byte[] v) {
        Object oldV = get(field);
        if (ObjectUtils.equalBytes(v, (byte[])oldV)) {
            return false;
        }

        put(field, v);
        return true;
    }

    private boolean putIfChanged(int field, Object v) {
        Object oldV = get(field);
        if (ObjectUtils.equal(v, oldV)) {
            return false;
        }

        put(field, v);
        return true;
    }

    /**
     * Merges by group id: unknown ids are added, and known ones take the new name and devices only
     * where those are non-null. Example: stored [1 'Hall'], incoming [1 with null name and devices
     * [d], 2] gives group 1 still 'Hall' with devices [d], plus group 2. The rebuilt array follows
     * HashMap order.
     */
    private void mergeGroups(PayloadMap src) {
        Group[] newGroups = (Group[]) src.get(2);
        if (newGroups == null || newGroups.length == 0) {
            return;
        }

        Group[] groups = (Group[]) get(2);
        Map<Integer, Group> groupMap = new HashMap<>();
        if (groups != null) {
            for (Group e : groups) {
                groupMap.put(e.getId(), e);
            }
        }
        for (Group e : newGroups) {
            Group oldE = groupMap.get(e.getId());
            if (oldE == null) {
                groupMap.put(e.getId(), e);
            } else {
                if (e.getName() != null) {
                    oldE.setName(e.getName());
                }
                if (e.getDevices() != null) {
                    oldE.setDevices(e.getDevices());
                }
            }
        }
        put(2, groupMap.values().toArray(new Group[groupMap.size()]));
    }

    /**
     * Keys devices by type name plus id, as Device.getKey does, so SWITCH 1 and SENSOR 1 stay
     * separate; a known device only takes a non-null new value and keeps its bytes.
     */
    private void mergeDevices(PayloadMap src) {
        Device[] newDevices = (Device[]) src.get(1);
        if (newDevices == null || newDevices.length == 0) {
            return;
        }

        Device[] devices = (Device[]) get(1);
        Map<String, Device> deviceMap = new HashMap<>();
        if (devices != null) {
            for (Device d : devices) {
                deviceMap.put(d.getType().name() + d.getId(), d);
            }
        }
        for (Device d : newDevices) {
            Device oldD = deviceMap.get(d.getType().name() + d.getId());
            if (oldD == null) {
                deviceMap.put(d.getType().name() + d.getId(), d);
            } else {
                if (d.getValue() != null) {
                    oldD.setValue(d.getValue());
                }
            }
        }
        put(1, deviceMap.values().toArray(new Device[deviceMap.size()]));
    }

    /**
     * Same rules as mergeGroups, keyed by zone id.
     */
    private void mergeZones(PayloadMap src) {
        Zone[] newZones = (Zone[]) src.get(3);
        if (newZones == null || newZones.length == 0) {
            return;
        }

        Zone[] zones = (Zone[]) get(3);
        Map<Integer, Zone> zoneMap = new HashMap<>();
        if (zones != null) {
            for (Zone e : zones) {
                zoneMap.put(e.getId(), e);
            }
        }
        for (Zone e : newZones) {
            Zone oldE = zoneMap.get(e.getId());
            if (oldE == null) {
                zoneMap.put(e.getId(), e);
            } else {
                if (e.getName() != null) {
                    oldE.setName(e.getName());
                }
                if (e.getDevices() != null) {
                    oldE.setDevices(e.getDevices());
                }
            }
        }
        put(3, zoneMap.values().toArray(new Zone[zoneMap.size()]));
    }

    protected void putIfNotNull(int key, Object v) {
        if (v != null) {
            put(key, v);
        }
    }

    /**
     * Keys 1 to 3 always report a change, even when the incoming array is empty; any other key
     * reports one only when its stored value was replaced.
     */
    public boolean mergeFrom(PayloadMap src) {
        boolean changed = false;
        for (int key : src.keySet()) {
            switch (key) {
                case 1:
                    mergeDevices(src);
                    changed = true;
                    break;

                case 2:
                    mergeGroups(src);
                    changed = true;
                    break;

                case 3:
                    mergeZones(src);
                    changed = true;
                    break;

                default:
                    Object v = src.get(key);
                    if (v instanceof String || v instanceof Boolean
                            || v instanceof Byte || v instanceof Short || v instanceof Integer
                            || v instanceof Long || v instanceof Float || v instanceof Double) {
                        // The put is evaluated first, so short-circuiting never skips it once
                        // changed is already true.
                        changed = putIfChanged(key, v) || changed;
                    } else if (v instanceof byte[]) {
                        changed = putBytesIfChanged(key, (byte[])v) || changed;
                    } else {
                        // Any other value type, such as a list or a nested map, is rejected with
                        // an unchecked exception.
                        throw new RuntimeException();
                    }
                    break;
            }
        }

        return changed;
    }
}
