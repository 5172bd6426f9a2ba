// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core.command;

import fr.esrf.TangoApi.CommandInfo;
import fr.esrf.tangoatk.core.ConnectionException;

import java.util.Collections;

/** A command with no input and no output. */
public class VoidVoidCommand extends Command {
    VoidVoidCommand(String fullName, CommandInfo info) throws ConnectionException {
        super(fullName, info);
    }

    public void execute() {
        execute(Collections.emptyList());
    }
}
