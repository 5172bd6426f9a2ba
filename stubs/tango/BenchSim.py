#!/usr/bin/python3
# Stand-in, not the real hardware: the TANGO device server BenchSim (Debian python3-tango) that
# plays the bench instruments: converter rack and channels, AC/DC supply, electronic load, the two
# multimeters and the power meter. Readings are computed from the settings written to the other
# stand-in devices, kept in the module state below. Started by stubs/tango/start as
# "BenchSim.py bench".
import time
from tango import Attr, AttrWriteType, DevDouble, DevState
from tango.server import Device, attribute, command, run

RW = AttrWriteType.READ_WRITE
ETA = 0.92  # converter efficiency
chan = {k: {'Current': float(k), 'Voltage': 12.0 * 2 ** (k - 1), 'on': False} for k in (1, 2, 3)}
supply = {'Voltage': 400.0, 'Max_Current': 20.0, 'Max_Power': 5000.0, 'on': False}
load = {'Resistance': 10.0, 'MaxPower': 2000.0}
events = []
pm = {'Power': [0.0] * 4, 'Eff': [0.0] * 4}  # ch1..ch4 powers; Efficiency1..3, EfficiencyTotal


def log_event(text):
    events.append(time.strftime('%Y-%m-%d %H:%M:%S ') + text)


def last(dev):
    return dev.get_name().split('/')[-1]


def setting(store, key):
    # A writable number kept in store(self)[key]: the value written is the value read.
    return attribute(name=key, dtype=float, fget=lambda self: store(self)[key]).setter(
        lambda self, v: store(self).__setitem__(key, v))


class Switched(Device):
    # On/Off set the State and the 'on' flag of self.store.
    def init_device(self):
        Device.init_device(self)
        self.set_state(DevState.ON if self.store['on'] else DevState.OFF)

    def switch(self, on):
        self.store['on'] = on
        self.set_state(DevState.ON if on else DevState.OFF)

    @command
    def On(self):
        self.switch(True)

    @command
    def Off(self):
        self.switch(False)


class ConvRack(Device):
    SerialNumber = attribute(dtype='DevLong', fget=lambda self: 40217)

    def init_device(self):
        Device.init_device(self)
        self.set_state(DevState.ON)

    def dev_status(self):
        return 'Channels on: ' + (' '.join(str(k) for k, c in chan.items() if c['on']) or 'none')

    @command
    def Reset(self):
        log_event('rack reset')

    @command
    def ClearEvents(self):
        events.clear()
        log_event('event log cleared')

    @command(dtype_in='DevLong', dtype_out='DevVarStringArray')
    def ReadEvents(self, n):
        return events[-n:] if n > 0 else []


class ConvChannel(Switched):
    Current = setting(lambda self: self.store, 'Current')
    Voltage = setting(lambda self: self.store, 'Voltage')

    def init_device(self):
        self.store = chan[int(last(self))]
        Switched.init_device(self)

    def switch(self, on):
        Switched.switch(self, on)
        log_event('channel %s %s' % (last(self), 'On' if on else 'Off'))


class AcDcSupply(Switched):
    store = supply
    Voltage = setting(lambda self: supply, 'Voltage')
    Max_Current = setting(lambda self: supply, 'Max_Current')
    Max_Power = setting(lambda self: supply, 'Max_Power')


class ElecLoad(Device):
    Resistance = setting(lambda self: load, 'Resistance')
    MaxPower = setting(lambda self: load, 'MaxPower')

    def init_device(self):
        Device.init_device(self)
        self.set_state(DevState.ON)


def reading(k, kind):
    # What multimeter input k (1..4) sees: 'Current' or 'Voltage' of channel k when it is ON,
    # input 4 the supply current (sum of channel currents / ETA) or the supply voltage.
    if k < 4:
        return chan[k][kind] if chan[k]['on'] else 0.0
    if kind == 'Current':
        return sum(c['Current'] for c in chan.values() if c['on']) / ETA
    return supply['Voltage'] if supply['on'] else 0.0


class Multimeter(Device):
    Trigger = attribute(dtype='DevEnum', enum_labels=['Immediate', 'External', 'Timer'], access=RW)
    MeasurementChannel = attribute(dtype=(bool,), max_dim_x=10, access=RW)

    def init_device(self):
        Device.init_device(self)
        self.kind, self.prefix = ('Current', 'i') if last(self) == 'curr' else ('Voltage', 'v')
        self.reset()
        self.set_state(DevState.ON)

    def initialize_dynamic_attributes(self):
        for k in range(1, 5):
            self.add_attribute(Attr(self.prefix + str(k), DevDouble), self.read_input)

    def read_input(self, attr):
        attr.set_value(self.values[int(attr.get_name()[1:]) - 1])

    def reset(self):
        self.values = [0.0] * 4
        self.selection = [True] * 4 + [False] * 6
        self.trigger = 0

    def read_Trigger(self):
        return self.trigger

    def write_Trigger(self, v):
        self.trigger = v

    def read_MeasurementChannel(self):
        return self.selection

    def write_MeasurementChannel(self, v):
        self.selection = [bool(b) for b in v]

    @command
    def TakeMeasurement(self):
        for k in range(4):
            if k < len(self.selection) and self.selection[k]:
                self.values[k] = reading(k + 1, self.kind)

    @command
    def Reset(self):
        self.reset()


def efficiency(k):
    return lambda self: pm['Eff'][k]


class PowerMeter(Device):
    Efficiency1 = attribute(dtype=float, unit='%', fget=efficiency(0))
    Efficiency2 = attribute(dtype=float, unit='%', fget=efficiency(1))
    Efficiency3 = attribute(dtype=float, unit='%', fget=efficiency(2))
    EfficiencyTotal = attribute(dtype=float, unit='%', fget=efficiency(3))

    def init_device(self):
        Device.init_device(self)
        self.set_state(DevState.ON)

    @command
    def TakeMeasurement(self):
        # ch1..ch3: V*I of the channels that are ON. ch4, the input: output / ETA plus a loss
        # of 5 W + 1% of the supply voltage, shared evenly among the channels delivering power.
        p = [c['Voltage'] * c['Current'] if c['on'] else 0.0 for c in chan.values()]
        out = sum(p)
        loss = 5.0 + 0.01 * (supply['Voltage'] if supply['on'] else 0.0)
        p_in = out / ETA + loss if out > 0 else 0.0
        share = loss / max(1, sum(1 for x in p if x > 0))
        pm['Power'] = p + [p_in]
        pm['Eff'] = [100 * x / (x / ETA + share) if x > 0 else 0.0 for x in p]
        pm['Eff'].append(100 * out / p_in if p_in else 0.0)


class PowerMeterChannel(Device):
    Power = attribute(dtype=float, unit='W', fget=lambda self: pm['Power'][int(last(self)[2:]) - 1])

    def init_device(self):
        Device.init_device(self)
        self.set_state(DevState.ON)


if __name__ == '__main__':
    run((ConvRack, ConvChannel, AcDcSupply, ElecLoad, Multimeter, PowerMeter, PowerMeterChannel))
