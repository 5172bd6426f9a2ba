// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core.command;

import fr.esrf.TangoApi.CommandInfo;
import fr.esrf.tangoatk.core.ConnectionException;

/** A command with an array input and an array output. */
public class ArrayArrayCommand extends Command {
    ArrayArrayCommand(String fullName, CommandInfo info) throws ConnectionException {
        super(fullName, info);
    }
}
