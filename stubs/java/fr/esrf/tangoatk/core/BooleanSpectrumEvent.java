// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

public class BooleanSpectrumEvent extends java.util.EventObject {
    private final boolean[] value;

    public BooleanSpectrumEvent(Object source, boolean[] value) {
        super(source);
        this.value = value;
    }

    public boolean[] getValue() {
        return value;
    }
}
