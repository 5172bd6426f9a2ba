// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.util;

import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.Timer;

/** A splash window whose bar fills over the given time (ms), step by step, once shown. */
public class SplashTimer extends JWindow {
    private final JProgressBar bar;
    private final Timer timer;

    public SplashTimer(int duration, int step) {
        bar = new JProgressBar(0, duration);
        getContentPane().add(bar);
        setSize(300, 30);
        setLocationRelativeTo(null);
        timer = new Timer(step, evt -> {
            bar.setValue(bar.getValue() + step);
            if (bar.getValue() >= duration)
                setVisible(false);
        });
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            bar.setValue(0);
            timer.start();
        } else {
            timer.stop();
        }
    }
}
