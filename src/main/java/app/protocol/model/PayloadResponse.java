/*
 * Reply payload that can be rebuilt from a merged PayloadMap.
 */
package app.protocol.model;

import app.protocol.Command;

public class PayloadResponse extends Payload implements Command {
    public PayloadResponse() {}

    /**
     * Copies keys 0 to 3 into name, devices, groups and zones and ignores other keys; a value of
     * the wrong type fails its cast with ClassCastException.
     */
    public PayloadResponse(PayloadMap payloadMap) {
        for (Integer field : payloadMap.keySet()) {
            Object v = payloadMap.get(field);
            switch (field) {
                case 0:
                    setName((String) v);
                    break;

                case 1:
                    setDevices((Device[]) v);
                    break;

                case 2:
                    setGroups((Group[]) v);
                    break;

                case 3:
                    setZones((Zone[]) v);
                    break;
            }
        }
    }
}
