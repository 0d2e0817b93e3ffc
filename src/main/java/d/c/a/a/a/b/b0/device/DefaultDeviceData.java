/*
 * Holds one device record as four public strings matching the columns of the device table, with a
 * toString() that masks the password for logging.
 */
package d.c.a.a.a.b.b0.device;

public class DefaultDeviceData implements DeviceData {

    public String id;
    public String name;
    public String password;
    public String type;

    public DefaultDeviceData() {
    }

    public DefaultDeviceData(String id, String name, String password, String type) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.type = type;
    }

    @Override
    public String toString() {
        // A non-null password prints as "***" and a null one as "null", so logs show only whether
        // a password is set.
        return "DefaultDeviceData("
                + id + ", "
                + name + ", "
                + (password == null ? null : "***") + ","
                + type
                + ")";
    }
}
