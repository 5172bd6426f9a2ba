// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.AttributeInfoEx;
import fr.esrf.TangoApi.DbAttribute;

/** A boolean spectrum; the labels of its elements are the attribute property "labels". */
public class BooleanSpectrum extends Attribute implements IBooleanSpectrum {
    private String[] labels;

    BooleanSpectrum(String fullName, AttributeInfoEx info) throws ConnectionException {
        super(fullName, info);
    }

    public boolean areAttPropertiesLoaded() {
        return labels != null;
    }

    public void loadAttProperties() {
        try {
            DbAttribute props = device.getProxy().get_attribute_property(member);
            labels = props.is_empty("labels") ? new String[0] : props.get_value("labels");
        } catch (DevFailed e) {
            fireError(e, listeners, errorListeners);
        }
    }

    public String[] getBooleanLabels() {
        return labels;
    }

    public boolean[] getValue() {
        return (boolean[]) value;
    }

    public void setValue(boolean[] newValue) throws AttributeSetException {
        if (!write(newValue))
            throw new AttributeSetException("Cannot write " + name + " : " + lastError.getMessage());
    }

    protected void fireValue() {
        super.fireValue();
        BooleanSpectrumEvent evt = new BooleanSpectrumEvent(this, getValue());
        for (IAttributeStateListener l : listeners)
            if (l instanceof IBooleanSpectrumListener)
                ((IBooleanSpectrumListener) l).booleanSpectrumChange(evt);
    }

    public void addBooleanSpectrumListener(IBooleanSpectrumListener l) {
        addAttributeStateListener(l);
    }

    public void removeBooleanSpectrumListener(IBooleanSpectrumListener l) {
        removeAttributeStateListener(l);
    }
}
