// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What attributes and commands share: their device, their error listeners and their last error. */
public abstract class AEntity implements IEntity {
    /** Every entity connected so far, for the diagnostic window. */
    public static final List<AEntity> connected = new CopyOnWriteArrayList<AEntity>();

    protected final Device device;
    protected final String name;
    protected final String member;
    protected final List<IErrorListener> errorListeners = new CopyOnWriteArrayList<IErrorListener>();
    protected volatile ErrorEvent lastError;

    protected AEntity(String fullName) throws ConnectionException {
        int slash = fullName.lastIndexOf('/');
        if (slash < 0)
            throw new ConnectionException("Not a device entity name", new IllegalArgumentException(fullName));
        name = fullName;
        member = fullName.substring(slash + 1);
        device = DeviceFactory.getInstance().getDevice(fullName.substring(0, slash));
    }

    public String getName() {
        return name;
    }

    public ErrorEvent getLastError() {
        return lastError;
    }

    public void addErrorListener(IErrorListener l) {
        errorListeners.add(l);
    }

    /** Records the error and sends it to both groups of listeners. */
    protected void fireError(Throwable t, List<? extends IErrorListener> first, List<? extends IErrorListener> second) {
        ErrorEvent evt = new ErrorEvent(this, t);
        lastError = evt;
        for (IErrorListener l : first)
            l.errorChange(evt);
        for (IErrorListener l : second)
            l.errorChange(evt);
    }
}
