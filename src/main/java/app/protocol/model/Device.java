/*
 * Holds one device's type, id, text value and raw bytes, with the bytes kept as Base64 text in
 * hexData. Value equality covers all four fields, and sameDevices uses it to compare two device
 * arrays matched by id rather than by position.
 */
package app.protocol.model;

import android.util.Base64;
import app.protocol.util.ObjectUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备基础类
 */

public class Device {
    private DeviceType type;
    private Integer id;
    private String value;
    private String hexData;

    public Device() {
    }

    public Device(DeviceType type, Integer id, String value, byte[] bytes) {
        setType(type);
        setId(id);
        setValue(value);
        setBytes(bytes);
    }

    /**
     * Indexes devices by id; when an id repeats, the later device replaces the earlier one, so the
     * map can be smaller than the array.
     */
    private static Map<Integer, Device> mapById(Device[] ds) {
        Map<Integer, Device> map = new HashMap<>();
        for (Device d : ds) {
            map.put(d.getId(), d);
        }

        return map;
    }

    /**
     * Two arrays are equal when they hold equal devices under the same ids in any order; two nulls
     * match, a null and a non-null do not. Example: [SWITCH 1, COLOR_LED 2] against [COLOR_LED 2,
     * SWITCH 1] gives true.
     */
    public static boolean sameDevices(Device[] ds1, Device[] ds2) {
        if (ds1 == null && ds2 == null) {
            return true;
        }

        if (ds1 == null && ds2 != null) {
            return false;
        }
        if (ds1 != null && ds2 == null) {
            return false;
        }

        if (ds1.length != ds2.length) {
            return false;
        }
        final Map<Integer, Device> ds1Map = mapById(ds1);
        final Map<Integer, Device> ds2Map = mapById(ds2);
        // Equal lengths can still hide repeated ids on one side, and differing map sizes catch
        // that case.
        if (ds1Map.size() != ds2Map.size()) {
            return false;
        }
        for (int key : ds2Map.keySet()) {
            Device d1 = ds1Map.get(key);
            if (d1 == null || !d1.equals(ds2Map.get(key))) {
                return false;
            }
        }
        return true;
    }

    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public DeviceType getType() {
        return type;
    }

    public String getHexData() {
        return hexData;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Device)) {
            return false;
        }

        Device d = (Device) o;
        return this.type == d.type
                && ObjectUtils.equal(this.id, d.id)
                && ObjectUtils.equal(this.value, d.value)
                && ObjectUtils.equal(this.hexData, d.hexData);
    }

    /**
     * Type name followed by id, e.g. SWITCH with id 3 gives SWITCH3; PayloadMap.mergeDevices
     * builds the same key inline.
     */
    public String getKey() {
        return getType().name() + getId();
    }

    public byte[] getBytes() {
        if (this.hexData == null) {
            return null;
        }

        // The same flag setBytes passes when encoding.
        return Base64.decode(this.hexData, Base64.NO_WRAP);
    }

    /**
     * A null array leaves any existing hexData as it was instead of clearing it.
     */
    public void setBytes(byte[] bytes) {
        if (bytes != null) {
            this.setHexData(Base64.encodeToString(bytes, Base64.NO_WRAP));
        }
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public void setHexData(String hexData) {
        this.hexData = hexData;
    }
}
