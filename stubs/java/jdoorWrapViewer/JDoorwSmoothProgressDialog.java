// Stand-in for the jdoorWrapViewer library (not served by any registry here): only the members this project calls, in plain Swing.
package jdoorWrapViewer;

import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.IAttributeStateListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A non-modal dialog with a bar following the macro progress (percent) of a door; the bar climbs
 * to each new value in small steps and drops at once.
 */
public class JDoorwSmoothProgressDialog extends JDialog implements IAttributeStateListener, ActionListener {
    private final JProgressBar bar = new JProgressBar(0, 100);
    private final Timer timer = new Timer(40, this);
    private IAttribute progress;
    private double percent;
    private int target;

    public JDoorwSmoothProgressDialog(String title, JFrame parent) {
        super(parent, title, false);
        bar.setStringPainted(true);
        getContentPane().add(bar);
    }

    public void setProgressMaxValue(int max) {
        bar.setMaximum(max);
        follow();
    }

    /** Follows Door<door>Progress of the proxy; only door 1 is connected by the proxy. */
    public void setDoorDevice(JDoorWrapperProxy proxy, int door) {
        if (progress != null)
            progress.removeAttributeStateListener(this);
        progress = proxy == null || door != 1 ? null : proxy.progress;
        if (progress != null) {
            progress.addAttributeStateListener(this);
            stateChange(new AttributeStateEvent(progress));
        }
    }

    public void stateChange(AttributeStateEvent evt) {
        Object v = ((IAttribute) evt.getSource()).getValue();
        final double p = v instanceof Number ? ((Number) v).doubleValue() : 0;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                percent = p;
                follow();
            }
        });
    }

    private void follow() {
        target = (int) Math.round(percent * bar.getMaximum() / 100);
        if (target < bar.getValue())
            bar.setValue(target);
        timer.start();
    }

    /** A timer step: a fifth of the way to the target, at least 1. */
    public void actionPerformed(ActionEvent e) {
        int d = target - bar.getValue();
        if (d <= 0 || bar.getValue() >= bar.getMaximum())
            timer.stop();
        else
            bar.setValue(bar.getValue() + Math.max(1, d / 5));
    }

    public void errorChange(ErrorEvent evt) {
    }
}
