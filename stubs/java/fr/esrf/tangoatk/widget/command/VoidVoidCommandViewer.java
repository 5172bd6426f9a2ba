// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.command;

import fr.esrf.tangoatk.core.ICommand;

import java.util.Collections;

import javax.swing.JButton;

/** A button named after its command that executes it. */
public class VoidVoidCommandViewer extends JButton {
    private ICommand model;

    public VoidVoidCommandViewer() {
        super("   ");
        setEnabled(false);
        addActionListener(evt -> {
            if (model != null)
                model.execute(Collections.emptyList());
        });
    }

    public void setModel(ICommand command) {
        model = command;
        setEnabled(command != null);
        if (command != null)
            setText(command.getName().substring(command.getName().lastIndexOf('/') + 1));
    }
}
