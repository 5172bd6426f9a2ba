// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.util;

import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IEntity;
import fr.esrf.tangoatk.core.IErrorListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/** A window listing each error with its time, source and message; a repeated error updates its row. */
public class ErrorHistory extends JFrame implements IErrorListener {
    private final DefaultTableModel rows = new DefaultTableModel(new Object[] {"Time", "Source", "Message", "Count"}, 0) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public ErrorHistory() {
        super("Error History");
        getContentPane().add(new JScrollPane(new JTable(rows)));
        setSize(700, 300);
    }

    public void errorChange(final ErrorEvent evt) {
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(evt.getTimeStamp()));
        final Object src = evt.getSource();
        final String source = src instanceof IEntity ? ((IEntity) src).getName() : String.valueOf(src);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (int i = 0; i < rows.getRowCount(); i++)
                    if (source.equals(rows.getValueAt(i, 1)) && evt.getMessage().equals(rows.getValueAt(i, 2))) {
                        rows.setValueAt(time, i, 0);
                        rows.setValueAt((Integer) rows.getValueAt(i, 3) + 1, i, 3);
                        return;
                    }
                rows.addRow(new Object[] {time, source, evt.getMessage(), 1});
            }
        });
    }
}
