// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import fr.esrf.TangoApi.AttributeInfoEx;

/** An enumerated attribute; its value is the label of the index read. */
public class EnumScalar extends Attribute implements IEnumScalar {
    EnumScalar(String fullName, AttributeInfoEx info) throws ConnectionException {
        super(fullName, info);
    }

    protected Object convert(Object read) {
        int index = ((Number) read).intValue();
        String[] labels = info.enum_label;
        return labels != null && index >= 0 && index < labels.length ? labels[index] : Integer.toString(index);
    }
}
