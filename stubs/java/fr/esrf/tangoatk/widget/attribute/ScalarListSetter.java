// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.INumberScalar;

import javax.swing.JComponent;
import javax.swing.JTextField;

/** One row per number of a list: its label, an editor that writes the typed value, and the value read. */
public class ScalarListSetter extends ScalarListViewer {

    protected JComponent createEditor(final IAttribute att) {
        final JTextField field = new JTextField(6);
        field.setEnabled(att instanceof INumberScalar && att.isWritable());
        field.setToolTipText("Type a value and press Enter to write " + att.getName());
        field.addActionListener(evt -> {
            try {
                ((INumberScalar) att).setValue(Double.parseDouble(field.getText().trim()));
            } catch (NumberFormatException ex) {
                field.selectAll();
            }
        });
        return field;
    }
}
