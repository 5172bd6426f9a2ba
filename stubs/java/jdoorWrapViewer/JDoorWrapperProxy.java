// Stand-in for the jdoorWrapViewer library (not served by any registry here): only the members this project calls, on the ATK core stand-in.
package jdoorWrapViewer;

import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.IDevStateScalar;
import fr.esrf.tangoatk.core.IStringScalar;

/**
 * Door 1 of a door wrapper device: its state, status, macro progress and log messages, kept
 * refreshed. An attribute that cannot be connected stays null.
 */
public class JDoorWrapperProxy {
    private final AttributeList attl = new AttributeList();
    private IAttribute state, status;
    IAttribute progress, messages;

    public JDoorWrapperProxy(String device) {
        try {
            state = (IAttribute) attl.add(device + "/Door1State");
            status = (IAttribute) attl.add(device + "/Door1Status");
            progress = (IAttribute) attl.add(device + "/Door1Progress");
            messages = (IAttribute) attl.add(device + "/Door1Messages");
        } catch (ConnectionException e) {
            System.err.println(e.getMessage());
        }
        attl.startRefresher();
    }

    public IDevStateScalar getJDoorw1StateAtt() {
        return state instanceof IDevStateScalar ? (IDevStateScalar) state : null;
    }

    public IStringScalar getJDoorw1StatusAtt() {
        return status instanceof IStringScalar ? (IStringScalar) status : null;
    }
}
