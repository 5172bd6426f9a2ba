// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

public class AttributeStateEvent extends java.util.EventObject {
    public AttributeStateEvent(Object source) {
        super(source);
    }
}
