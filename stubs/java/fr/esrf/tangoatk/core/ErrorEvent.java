// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevFailed;

public class ErrorEvent extends java.util.EventObject {
    private final Throwable error;
    private final long timeStamp = System.currentTimeMillis();

    public ErrorEvent(Object source, Throwable error) {
        super(source);
        this.error = error;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getMessage() {
        return describe(error);
    }

    /** The text of an error: the description of a TANGO error, else the exception message. */
    public static String describe(Throwable t) {
        if (t instanceof DevFailed && ((DevFailed) t).errors != null && ((DevFailed) t).errors.length > 0)
            return ((DevFailed) t).errors[0].desc;
        return t == null ? "" : String.valueOf(t.getMessage());
    }
}
