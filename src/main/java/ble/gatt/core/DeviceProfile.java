/*
 * Describes a device type by the GATT services it requires and the revision patterns it accepts.
 * The constructor calls the subclass factories createServices and createPatterns and indexes the
 * services by UUID, so those factories run before the subclass's own field initializers. matches
 * first checks that the connected client has every required service. It then picks the first
 * pattern whose three revision strings all match and parses that pattern's version numbers.
 * resolveCharacteristic turns a request into a new characteristic that carries the request's
 * bytes.
 */
package ble.gatt.core;

import ble.gatt.GattClientApi;
import app.util.AppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DeviceProfile {
	protected Map<UUID, GattService> servicesByUuid = new HashMap<UUID, GattService>();
	/**
	 * Set only by a successful matches call and left unchanged when matching fails.
	 */
	protected VersionPattern matchedPattern;
	protected List<VersionPattern> patterns;
    protected List<GattService> services;

    public DeviceProfile() {
        super();
        initialize(createServices(), createPatterns());
    }

    private void initialize(
            List<GattService> services,
            List<VersionPattern> patterns) {
        this.services = services;
        for (GattService service : services) {
            servicesByUuid.put(service.getUuid(), service);
        }
        this.patterns = patterns;
    }

    /**
     * Returns null for a null request, for a service UUID this profile does not hold, or when the
     * service returns no characteristic. setValue runs the characteristic's decode hook before the
     * characteristic is returned.
     */
    public Characteristic resolveCharacteristic(CharacteristicRequest request) {
		if (request == null) return null;
		GattService service = getService(request.serviceUuid);
		if (service == null) return null;
		Characteristic characteristic = service.createCharacteristic(request.characteristicUuid);
		if (characteristic == null) return null;
		characteristic.setValue(request.value);
		return characteristic;
	}

    public VersionPattern getMatchedPattern() {
		return matchedPattern;
	}

    abstract protected List<VersionPattern> createPatterns();
    public GattService getService(UUID uuid) {
        return servicesByUuid.get(uuid);
    }
    abstract protected List<GattService> createServices();
    abstract protected String getLogTag();

    /**
     * A required service missing from gattClient makes the method log an error and return false at
     * once. Patterns are tried in list order and the first full match wins, so the order matters
     * when patterns overlap.
     */
    public boolean matches(
			GattClientApi gattClient, String mainboardRevision, String hookRevision, String driveRevision) {
		for (GattService service : services) {
			if (gattClient.getService(service.getUuid()) == null) {
                AppLog.error(getLogTag(), "fail to find " + service.getUuid() +
                        ", compatibility test fail");
				return false;
			}
		}
		for (VersionPattern pattern : patterns) {
			if (pattern.matchesAll(mainboardRevision, hookRevision, driveRevision)) {
				matchedPattern = pattern;
                pattern.initVersions(mainboardRevision, hookRevision, driveRevision);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Three regex prefixes, one for each revision string. Each prefix must be followed by '-' and
	 * a number such as 3 or 2.5.
	 */
	public static class VersionPattern {
        private final String mainboardPattern;
        private final String hookPattern;
        private final String drivePattern;
        private float hookVersion;
        private float driveVersion;
        private float mainboardVersion;

        public VersionPattern(
                String mainboardPattern, String hookPattern, String drivePattern) {
			this.mainboardPattern = mainboardPattern;
			this.hookPattern = hookPattern;
			this.drivePattern = drivePattern;
		}

        private Matcher buildMatcher(String input, String pattern) {
            // The prefix is used as a regex, and find() may match anywhere in the input. With
            // prefix "X", the input "rev X-3.2b" captures "3.2".
            Pattern patternRegex = Pattern.compile(pattern + "-(\\d+\\.?\\d*)");
            return patternRegex.matcher(input);
        }

		private float parseVersion(String input, String pattern) {
			Matcher matcher = buildMatcher(input, pattern);
			if (matcher.find()) {
				return Float.parseFloat(matcher.group(1));
			}
			// -1 marks a revision string in which the prefix-and-number pair was not found.
			return -1;
		}

		private boolean hasVersion(String input, String pattern) {
			Matcher matcher = buildMatcher(input, pattern);
			return matcher.find();
		}

		public float getDriveVersion() {
			return driveVersion;
		}

        public float getHookVersion() {
            return hookVersion;
        }

        public float getMainboardVersion() {
			return mainboardVersion;
		}

		public void initVersions(
				String mainboardRevision, String hookRevision, String driveRevision) {
			AppLog.debug("DeviceRevision", "initVersion(" + mainboardRevision + ", " + hookRevision + ", " + driveRevision + ")");
            // Called from matches only after matchesAll succeeded, so each parse there finds a
            // number.
            this.mainboardVersion = parseVersion(mainboardRevision, mainboardPattern);
            this.hookVersion = parseVersion(hookRevision, hookPattern);
            this.driveVersion = parseVersion(driveRevision, drivePattern);
		}
		
		public boolean matchesAll(String mainboardRevision, String hookRevision, String driveRevision) {
            // Short-circuits: it stops at the first revision string that lacks its
            // prefix-and-number pair.
            return hasVersion(mainboardRevision, mainboardPattern) &&
                    hasVersion(hookRevision, hookPattern) &&
                    hasVersion(driveRevision, drivePattern);
		}
	}
}
