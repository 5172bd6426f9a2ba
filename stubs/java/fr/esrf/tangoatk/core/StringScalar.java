// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import fr.esrf.TangoApi.AttributeInfoEx;

public class StringScalar extends Attribute implements IStringScalar {
    StringScalar(String fullName, AttributeInfoEx info) throws ConnectionException {
        super(fullName, info);
    }
}
