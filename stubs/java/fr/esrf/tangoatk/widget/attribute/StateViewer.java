// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.IDevStateScalar;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** The name of a device state on its colour. */
public class StateViewer extends JPanel {
    private final JLabel label = new JLabel("UNKNOWN", SwingConstants.CENTER);
    private final AttributeWatcher watcher = new AttributeWatcher(this::show);

    public StateViewer() {
        super(new BorderLayout());
        label.setOpaque(true);
        label.setBackground(getStateColor("UNKNOWN"));
        add(label);
    }

    public static Color getStateColor(String state) {
        switch (state) {
            case "ON": return Color.GREEN;
            case "OFF": return Color.WHITE;
            case "RUNNING": case "MOVING": return new Color(128, 160, 255);
            case "FAULT": return Color.RED;
            case "ALARM": return Color.ORANGE;
            case "UNKNOWN": return Color.GRAY;
            default: return Color.YELLOW;
        }
    }

    private void show(IAttribute m) {
        String state = m.getValue() == null ? "UNKNOWN" : m.getValueText();
        label.setText(state);
        label.setBackground(getStateColor(state));
    }

    public void setModel(IDevStateScalar model) {
        watcher.setModel(model);
    }

    public void clearModel() {
        watcher.setModel(null);
    }
}
