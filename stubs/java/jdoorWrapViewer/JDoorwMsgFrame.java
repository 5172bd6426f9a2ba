// Stand-in for the jdoorWrapViewer library (not served by any registry here): only the members this project calls, in plain Swing.
package jdoorWrapViewer;

import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.IAttributeStateListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** A window with the log messages of door 1, oldest first, following the last one. Closing hides it. */
public class JDoorwMsgFrame extends JFrame implements IAttributeStateListener {
    private final JTextArea text = new JTextArea(20, 70);

    public JDoorwMsgFrame(JDoorWrapperProxy proxy) {
        text.setEditable(false);
        getContentPane().add(new JScrollPane(text));
        pack();
        if (proxy != null && proxy.messages != null) {
            proxy.messages.addAttributeStateListener(this);
            stateChange(new AttributeStateEvent(proxy.messages));
        }
    }

    public void stateChange(AttributeStateEvent evt) {
        Object v = ((IAttribute) evt.getSource()).getValue();
        final String s = v instanceof String[] ? String.join("\n", (String[]) v) : "";
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (s.equals(text.getText()))
                    return;
                text.setText(s);
                text.setCaretPosition(s.length());
            }
        });
    }

    public void errorChange(ErrorEvent evt) {
    }
}
