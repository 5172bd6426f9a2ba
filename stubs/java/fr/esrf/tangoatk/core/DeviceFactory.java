// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import java.util.HashMap;
import java.util.Map;

public class DeviceFactory {
    private static final DeviceFactory instance = new DeviceFactory();
    private final Map<String, Device> devices = new HashMap<String, Device>();

    public static DeviceFactory getInstance() {
        return instance;
    }

    public synchronized Device getDevice(String name) throws ConnectionException {
        String key = name.toLowerCase();
        Device d = devices.get(key);
        if (d == null) {
            d = new Device(name);
            devices.put(key, d);
        }
        return d;
    }
}
