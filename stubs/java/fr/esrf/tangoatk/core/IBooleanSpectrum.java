// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

public interface IBooleanSpectrum extends IAttribute {
    boolean areAttPropertiesLoaded();

    void loadAttProperties();

    String[] getBooleanLabels();

    boolean[] getValue();

    void setValue(boolean[] value) throws AttributeSetException;

    void addBooleanSpectrumListener(IBooleanSpectrumListener l);

    void removeBooleanSpectrumListener(IBooleanSpectrumListener l);
}
