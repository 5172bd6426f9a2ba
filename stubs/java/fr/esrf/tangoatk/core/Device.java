// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.DeviceProxy;

/** A TANGO device, shared by every attribute and command of it. */
public class Device {
    private final String name;
    private final DeviceProxy proxy;

    Device(String name) throws ConnectionException {
        this.name = name;
        try {
            proxy = new DeviceProxy(name);
        } catch (DevFailed e) {
            throw new ConnectionException("Cannot connect to " + name, e);
        }
    }

    public DeviceProxy getProxy() {
        return proxy;
    }

    public int getDevTimeout() throws ConnectionException {
        try {
            return proxy.get_timeout_millis();
        } catch (DevFailed e) {
            throw new ConnectionException("Cannot read the timeout of " + name, e);
        }
    }

    public void setDevTimeout(int millis) throws ConnectionException {
        try {
            proxy.set_timeout_millis(millis);
        } catch (DevFailed e) {
            throw new ConnectionException("Cannot set the timeout of " + name, e);
        }
    }
}
