// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import java.util.List;

public class ResultEvent extends java.util.EventObject {
    private final List result;

    public ResultEvent(Object source, List result) {
        super(source);
        this.result = result;
    }

    public List getResult() {
        return result;
    }
}
