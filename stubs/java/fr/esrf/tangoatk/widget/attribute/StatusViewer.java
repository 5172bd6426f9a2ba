// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.IStringScalar;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** The status text of a device. */
public class StatusViewer extends JPanel {
    private final JTextArea text = new JTextArea(3, 20);
    private final AttributeWatcher watcher = new AttributeWatcher(this::show);

    public StatusViewer() {
        super(new BorderLayout());
        text.setEditable(false);
        add(new JScrollPane(text));
    }

    private void show(IAttribute m) {
        text.setText(m.getValueText());
    }

    public void setColumns(int columns) {
        text.setColumns(columns);
    }

    public void setModel(IStringScalar model) {
        watcher.setModel(model);
    }

    public void clearModel() {
        watcher.setModel(null);
    }
}
