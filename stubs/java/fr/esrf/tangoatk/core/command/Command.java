// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core.command;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.CommandInfo;
import fr.esrf.TangoApi.DeviceData;
import fr.esrf.TangoDs.TangoConst;
import fr.esrf.tangoatk.core.AEntity;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.ICommand;
import fr.esrf.tangoatk.core.IResultListener;
import fr.esrf.tangoatk.core.ResultEvent;
import fr.soleil.tango.clientapi.InsertExtractUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A command run through the device proxy; its type follows its TANGO input and output types. */
public class Command extends AEntity implements ICommand {
    protected final CommandInfo info;
    private final List<IResultListener> resultListeners = new CopyOnWriteArrayList<IResultListener>();

    Command(String fullName, CommandInfo info) throws ConnectionException {
        super(fullName);
        this.info = info;
    }

    public static Command create(String fullName) throws ConnectionException {
        Command probe = new Command(fullName, null);
        CommandInfo info;
        try {
            info = probe.device.getProxy().command_query(probe.member);
        } catch (DevFailed e) {
            throw new ConnectionException("Cannot connect to the command " + fullName, e);
        }
        // Only three of the subclasses are chosen here, and every other pairing of input and
        // output types gives a plain Command, whereas ATK picks among more command classes.
        Command cmd;
        if (info.in_type == TangoConst.Tango_DEV_VOID && info.out_type == TangoConst.Tango_DEV_VOID)
            cmd = new VoidVoidCommand(fullName, info);
        else if (isArray(info.out_type) && isArray(info.in_type))
            cmd = new ArrayArrayCommand(fullName, info);
        else if (isArray(info.out_type) && info.in_type != TangoConst.Tango_DEV_VOID)
            cmd = new ScalarArrayCommand(fullName, info);
        else
            cmd = new Command(fullName, info);
        connected.add(cmd);
        return cmd;
    }

    private static boolean isArray(int type) {
        return TangoConst.Tango_CmdArgTypeName[type].startsWith("DevVar");
    }

    /** Runs the command with the list as input; the output reaches the result listeners as a list. */
    public void execute(List argin) {
        List<Object> result = new ArrayList<Object>();
        try {
            DeviceData in = new DeviceData();
            if (isArray(info.in_type))
                InsertExtractUtils.insert(in, info.in_type, argin.toArray(new String[0]));
            else if (info.in_type != TangoConst.Tango_DEV_VOID)
                InsertExtractUtils.insert(in, info.in_type, argin.get(0));
            DeviceData out = device.getProxy().command_inout(member, in);
            if (info.out_type != TangoConst.Tango_DEV_VOID) {
                Object value = InsertExtractUtils.extract(out);
                if (value != null && value.getClass().isArray())
                    for (int i = 0; i < Array.getLength(value); i++)
                        result.add(Array.get(value, i));
                else
                    result.add(value);
            }
            lastError = null;
        } catch (DevFailed | RuntimeException e) {
            fireError(e, resultListeners, errorListeners);
            return;
        }
        ResultEvent evt = new ResultEvent(this, result);
        for (IResultListener l : resultListeners)
            l.resultChange(evt);
    }

    public void addResultListener(IResultListener l) {
        resultListeners.add(l);
    }

    public void removeResultListener(IResultListener l) {
        resultListeners.remove(l);
    }
}
