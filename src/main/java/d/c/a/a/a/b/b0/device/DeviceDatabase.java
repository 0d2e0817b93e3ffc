/*
 * Storage contract for device records: list all, save, delete and close.
 */
package d.c.a.a.a.b.b0.device;

import java.util.List;

public interface DeviceDatabase {

    List<DeviceData> getAll();
    void save(DeviceData data);
    void delete(DeviceData data);
    void close();

}
