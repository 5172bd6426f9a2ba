// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.INumberScalar;

import javax.swing.JLabel;

/** The value of a number attribute as text. */
public class SimpleScalarViewer extends JLabel {
    private final AttributeWatcher watcher = new AttributeWatcher(this::show);

    private void show(IAttribute m) {
        setText(m.getValueText());
    }

    public void setModel(INumberScalar model) {
        watcher.setModel(model);
    }

    public INumberScalar getNumberModel() {
        return (INumberScalar) watcher.getModel();
    }
}
