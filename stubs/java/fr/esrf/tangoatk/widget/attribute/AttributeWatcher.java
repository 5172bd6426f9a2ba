// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.IAttributeStateListener;

import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/** Keeps a widget showing its attribute: at once, then on the event thread at each read. */
class AttributeWatcher implements IAttributeStateListener {
    private final Consumer<IAttribute> show;
    private volatile IAttribute model;

    AttributeWatcher(Consumer<IAttribute> show) {
        this.show = show;
    }

    IAttribute getModel() {
        return model;
    }

    void setModel(IAttribute m) {
        if (model != null)
            model.removeAttributeStateListener(this);
        model = m;
        if (m != null) {
            m.addAttributeStateListener(this);
            show.accept(m);
        }
    }

    public void stateChange(AttributeStateEvent evt) {
        final IAttribute m = model;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (m != null && model == m)
                    show.accept(m);
            }
        });
    }

    public void errorChange(ErrorEvent evt) {
        stateChange(null);
    }
}
