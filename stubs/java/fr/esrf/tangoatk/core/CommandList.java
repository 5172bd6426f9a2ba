// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import fr.esrf.tangoatk.core.command.Command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A list of commands; add(String) connects to a command and gives it the error listeners of the list. */
public class CommandList extends CopyOnWriteArrayList<IEntity> {
    private final List<IErrorListener> errorListeners = new CopyOnWriteArrayList<IErrorListener>();

    public IEntity add(String name) throws ConnectionException {
        Command cmd = Command.create(name);
        for (IErrorListener l : errorListeners)
            cmd.addErrorListener(l);
        add(cmd);
        return cmd;
    }

    public void addErrorListener(IErrorListener l) {
        errorListeners.add(l);
    }
}
