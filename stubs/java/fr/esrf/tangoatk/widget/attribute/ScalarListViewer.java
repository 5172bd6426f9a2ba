// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.IEntity;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** One row per attribute of a list: its label and its value. */
public class ScalarListViewer extends JPanel {
    private final List<AttributeWatcher> watchers = new ArrayList<AttributeWatcher>();
    private final List<JLabel> labels = new ArrayList<JLabel>();
    private boolean labelVisible = true;
    private Font theFont = new Font("Dialog", Font.PLAIN, 12);

    public ScalarListViewer() {
        super(new GridBagLayout());
    }

    public void setModel(AttributeList list) {
        for (AttributeWatcher w : watchers)
            w.setModel(null);
        watchers.clear();
        labels.clear();
        removeAll();
        int row = 0;
        for (IEntity e : list)
            if (e instanceof IAttribute)
                addRow((IAttribute) e, row++);
        revalidate();
        repaint();
    }

    private void addRow(IAttribute att, int row) {
        JLabel label = new JLabel(att.getLabel());
        label.setFont(theFont);
        label.setVisible(labelVisible);
        labels.add(label);
        add(label, cell(0, row, 0));
        final JLabel value = new JLabel(" ");
        value.setFont(theFont);
        add(value, cell(2, row, 1));
        JComponent editor = createEditor(att);
        if (editor != null)
            add(editor, cell(1, row, 1));
        AttributeWatcher w = new AttributeWatcher(a -> value.setText(a.getValueText()));
        watchers.add(w);
        w.setModel(att);
    }

    /** The editor shown between the label and the value; none in a viewer. */
    protected JComponent createEditor(IAttribute att) {
        return null;
    }

    private static GridBagConstraints cell(int x, int y, double weightx) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.weightx = weightx;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 4, 2, 4);
        return c;
    }

    /** The stand-in has no property button. */
    public void setPropertyButtonVisible(boolean visible) {
    }

    public void setTheFont(Font font) {
        theFont = font;
    }

    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
        for (JLabel l : labels)
            l.setVisible(visible);
    }
}
