// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import fr.esrf.TangoApi.AttributeInfoEx;

import java.util.IllegalFormatException;

public class NumberScalar extends Attribute implements INumberScalar {
    NumberScalar(String fullName, AttributeInfoEx info) throws ConnectionException {
        super(fullName, info);
    }

    /** The value in the attribute format (a printf format), else as it is. */
    public String getValueText() {
        Object v = value;
        if (v == null)
            return "";
        try {
            return String.format(info.format, v);
        } catch (IllegalFormatException e) {
            return v.toString();
        }
    }

    public void setValue(double newValue) {
        write(newValue);
    }
}
