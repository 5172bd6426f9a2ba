// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

/** An attribute: its value is read by refresh() and sent to its listeners with stateChange. */
public interface IAttribute extends IEntity {
    void refresh();

    Object getValue();

    /** The value as a widget shows it. */
    String getValueText();

    String getLabel();

    boolean isWritable();

    void addAttributeStateListener(IAttributeStateListener l);

    void removeAttributeStateListener(IAttributeStateListener l);
}
