// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core.command;

import fr.esrf.TangoApi.CommandInfo;
import fr.esrf.tangoatk.core.ConnectionException;

/** A command with a scalar input and an array output. */
public class ScalarArrayCommand extends Command {
    ScalarArrayCommand(String fullName, CommandInfo info) throws ConnectionException {
        super(fullName, info);
    }
}
