// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.util;

import fr.esrf.tangoatk.core.AEntity;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IAttribute;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** A window listing the attributes and commands connected so far, with their last error. */
public class ATKDiagnostic {
    private static JFrame frame;

    public static void showDiagnostic() {
        DefaultTableModel rows = new DefaultTableModel(new Object[] {"Name", "Kind", "Last error"}, 0);
        for (AEntity e : AEntity.connected) {
            ErrorEvent err = e.getLastError();
            rows.addRow(new Object[] {e.getName(), e instanceof IAttribute ? "attribute" : "command",
                err == null ? "" : err.getMessage()});
        }
        if (frame == null) {
            frame = new JFrame("ATK Diagnostic");
            frame.setSize(700, 400);
        }
        frame.setContentPane(new JScrollPane(new JTable(rows)));
        frame.setVisible(true);
        frame.toFront();
    }
}
