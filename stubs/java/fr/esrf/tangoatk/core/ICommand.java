// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import java.util.List;

public interface ICommand extends IEntity {
    /** Runs the command with its input given as a list (of strings, or numbers). */
    void execute(List argin);

    void addResultListener(IResultListener l);

    void removeResultListener(IResultListener l);
}
