// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

/** Places windows: on the screen, or over the window of a component. */
public class ATKGraphicsUtils {

    public static void centerFrameOnScreen(Window w) {
        w.pack();
        w.setLocationRelativeTo(null);
    }

    public static void centerFrame(Component parent, Window w) {
        w.pack();
        w.setLocationRelativeTo(parent);
    }

    /** Centers the dialog over its owner, or on the screen when it has none. */
    public static void centerDialog(Dialog d) {
        d.setLocationRelativeTo(d.getOwner());
    }
}
