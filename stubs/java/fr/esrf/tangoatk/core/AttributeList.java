// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of attributes. add(String) connects to an attribute, add(IEntity) regroups one already
 * connected; the refresher reads the attributes of the list about once a second.
 */
public class AttributeList extends CopyOnWriteArrayList<IEntity> {
    private final List<IErrorListener> errorListeners = new CopyOnWriteArrayList<IErrorListener>();
    private final List<IErrorListener> setErrorListeners = new CopyOnWriteArrayList<IErrorListener>();
    private transient volatile Thread refresher;

    public IEntity add(String name) throws ConnectionException {
        Attribute att = Attribute.create(name);
        att.errorListeners.addAll(errorListeners);
        att.setErrorListeners.addAll(setErrorListeners);
        att.read();
        add(att);
        return att;
    }

    public void addErrorListener(IErrorListener l) {
        errorListeners.add(l);
    }

    public void addSetErrorListener(IErrorListener l) {
        setErrorListeners.add(l);
    }

    public synchronized void startRefresher() {
        if (refresher != null)
            return;
        refresher = new Thread("AttributeList refresher") {
            public void run() {
                while (refresher == this) {
                    for (IEntity e : AttributeList.this)
                        if (e instanceof Attribute)
                            ((Attribute) e).read();
                    try {
                        sleep(1000);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            }
        };
        refresher.setDaemon(true);
        refresher.start();
    }

    public synchronized void stopRefresher() {
        if (refresher != null)
            refresher.interrupt();
        refresher = null;
    }
}
