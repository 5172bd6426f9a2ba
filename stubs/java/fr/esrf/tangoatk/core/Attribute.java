// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.AttrDataFormat;
import fr.esrf.Tango.AttrWriteType;
import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.AttributeInfoEx;
import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoDs.TangoConst;
import fr.soleil.tango.clientapi.InsertExtractUtils;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An attribute read through the device proxy; the typed attributes extend it. */
public class Attribute extends AEntity implements IAttribute {
    protected final AttributeInfoEx info;
    protected final List<IAttributeStateListener> listeners = new CopyOnWriteArrayList<IAttributeStateListener>();
    final List<IErrorListener> setErrorListeners = new CopyOnWriteArrayList<IErrorListener>();
    protected volatile Object value;

    protected Attribute(String fullName, AttributeInfoEx info) throws ConnectionException {
        super(fullName);
        this.info = info;
    }

    /** Connects to the attribute and gives the entity of its type and format. */
    static Attribute create(String fullName) throws ConnectionException {
        Attribute probe = new Attribute(fullName, null);
        AttributeInfoEx info;
        try {
            info = probe.device.getProxy().get_attribute_info_ex(probe.member);
        } catch (DevFailed e) {
            throw new ConnectionException("Cannot connect to the attribute " + fullName, e);
        }
        Attribute att;
        boolean scalar = info.data_format == AttrDataFormat.SCALAR;
        if (scalar && info.data_type == TangoConst.Tango_DEV_STATE)
            att = new DevStateScalar(fullName, info);
        else if (scalar && info.data_type == TangoConst.Tango_DEV_STRING)
            att = new StringScalar(fullName, info);
        else if (scalar && info.data_type == TangoConst.Tango_DEV_ENUM)
            att = new EnumScalar(fullName, info);
        else if (scalar && info.data_type != TangoConst.Tango_DEV_BOOLEAN)
            att = new NumberScalar(fullName, info);
        else if (info.data_format == AttrDataFormat.SPECTRUM && info.data_type == TangoConst.Tango_DEV_BOOLEAN)
            att = new BooleanSpectrum(fullName, info);
        else
            att = new Attribute(fullName, info);
        connected.add(att);
        return att;
    }

    /** Reads the value; on an error the value is cleared and the error goes to the listeners. */
    void read() {
        try {
            DeviceAttribute da = device.getProxy().read_attribute(member);
            value = convert(InsertExtractUtils.extractRead(da, info.data_format));
            lastError = null;
        } catch (DevFailed | RuntimeException e) {
            value = null;
            fireError(e, listeners, errorListeners);
            return;
        }
        fireValue();
    }

    /** Turns the value read into the one this attribute keeps. */
    protected Object convert(Object read) {
        return read;
    }

    protected void fireValue() {
        AttributeStateEvent evt = new AttributeStateEvent(this);
        for (IAttributeStateListener l : listeners)
            l.stateChange(evt);
    }

    /** Writes the value and reads it back; a failure goes to the set-error listeners. */
    protected boolean write(Object newValue) {
        try {
            DeviceAttribute da = device.getProxy().read_attribute(member);
            InsertExtractUtils.insert(da, newValue);
            device.getProxy().write_attribute(da);
        } catch (DevFailed | RuntimeException e) {
            fireError(e, setErrorListeners, Collections.<IErrorListener>emptyList());
            return false;
        }
        read();
        return true;
    }

    public void refresh() {
        read();
    }

    public Object getValue() {
        return value;
    }

    public String getValueText() {
        Object v = value;
        if (v == null)
            return "";
        if (!v.getClass().isArray())
            return v.toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Array.getLength(v); i++)
            sb.append(i == 0 ? "" : " ").append(Array.get(v, i));
        return sb.toString();
    }

    public String getLabel() {
        return info.label;
    }

    public boolean isWritable() {
        return info.writable != AttrWriteType.READ;
    }

    public void addAttributeStateListener(IAttributeStateListener l) {
        listeners.add(l);
    }

    public void removeAttributeStateListener(IAttributeStateListener l) {
        listeners.remove(l);
    }
}
