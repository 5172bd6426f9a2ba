// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevState;
import fr.esrf.TangoApi.AttributeInfoEx;
import fr.esrf.TangoDs.TangoConst;

/** A State attribute; its value is the name of the state. */
public class DevStateScalar extends Attribute implements IDevStateScalar {
    DevStateScalar(String fullName, AttributeInfoEx info) throws ConnectionException {
        super(fullName, info);
    }

    protected Object convert(Object read) {
        return TangoConst.Tango_DevStateName[((DevState) read).value()];
    }

    protected void fireValue() {
        super.fireValue();
        DevStateScalarEvent evt = new DevStateScalarEvent(this, (String) value);
        for (IAttributeStateListener l : listeners)
            if (l instanceof IDevStateScalarListener)
                ((IDevStateScalarListener) l).devStateScalarChange(evt);
    }

    public void addDevStateScalarListener(IDevStateScalarListener l) {
        addAttributeStateListener(l);
    }
}
