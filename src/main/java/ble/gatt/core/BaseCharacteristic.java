/*
 * Holds a characteristic's raw bytes and owning service. setValue stores the array before calling
 * the subclass hook onValueChanged, so each subclass decodes from a field that is already set.
 */
package ble.gatt.core;

public abstract class BaseCharacteristic implements Characteristic {
    protected byte[] value;
    protected GattService service;

    @Override
	public void setService(GattService service) {
		this.service = service;
	}

	@Override
	public void setValue(byte[] value) {
		this.value = value;
        onValueChanged();
	}
	
	@Override
	public GattService getService() {
		return service;
	}

    abstract protected void onValueChanged();

	@Override
	public byte[] getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		return "Characteristic(UUID:" + getUuid() + ")";
	}
}
