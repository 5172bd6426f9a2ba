// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.util;

import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IEntity;
import fr.esrf.tangoatk.core.IErrorListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Shows a command or write error to the user, in a dialog that does not block. */
public class ErrorPopup implements IErrorListener {
    private static final ErrorPopup instance = new ErrorPopup();

    public static ErrorPopup getInstance() {
        return instance;
    }

    public void errorChange(final ErrorEvent evt) {
        final Object src = evt.getSource();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String source = src instanceof IEntity ? ((IEntity) src).getName() : String.valueOf(src);
                JDialog d = new JOptionPane(source + "\n" + evt.getMessage(), JOptionPane.ERROR_MESSAGE).createDialog("Error");
                d.setModal(false);
                d.setVisible(true);
            }
        });
    }
}
