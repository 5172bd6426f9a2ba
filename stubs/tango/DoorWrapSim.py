#!/usr/bin/python3
# Stand-in, not the real door wrapper: the TANGO device server DoorWrapSim (Debian python3-tango)
# for test/doorwrap-bench/1. RunMacro runs one of the test sequences in a thread, acting on the
# BenchSim stand-in devices through DeviceProxy, and writes its results to the given file; door 1's
# state, status, progress and log lines are its attributes. Started by stubs/tango/start as
# "DoorWrapSim.py doorwrap". A stopped macro writes no file.
import os
import threading
import time
import tango
from tango import DevState
from tango.server import Device, attribute, command, run

STEPS = 8


def fail(reason, desc):
    tango.Except.throw_exception(reason, desc, 'DoorWrapper.RunMacro')


class DoorWrapper(Device):
    Door1State = attribute(dtype='DevState', fget=lambda self: self.door_state)
    Door1Status = attribute(dtype=str, fget=lambda self: self.door_status)
    Door1Progress = attribute(dtype=float, unit='%', fget=lambda self: self.progress)
    Door1Messages = attribute(dtype=(str,), max_dim_x=1000, fget=lambda self: self.messages)

    def init_device(self):
        Device.init_device(self)
        self.thread = None
        self.stopping = False
        self.progress = 0.0
        self.messages = []
        self.set_door(DevState.ON, 'Door 1 idle')

    def set_door(self, state, status):
        self.door_state, self.door_status = state, status
        self.set_state(state)
        self.set_status(status)

    def log(self, line):
        self.messages = (self.messages + [time.strftime('%H:%M:%S ') + line])[-1000:]

    @command(dtype_in='DevVarStringArray', dtype_out='DevVarStringArray')
    def RunMacro(self, args):
        name = args[0] if args else ''
        steps = {'CurrentLinearity': self.current_step, 'VoltageLinearity': self.voltage_step,
                 'DcInputChange': self.dc_input_step}.get(name)
        if steps is None:
            fail('UnknownMacro', 'Unknown macro: ' + name)
        if len(args) != (7 if name == 'DcInputChange' else 4):
            fail('WrongArguments', 'Wrong number of arguments for ' + name)
        if self.thread is not None and self.thread.is_alive():
            fail('MacroRunning', 'A macro is already running')
        currents = []
        if name == 'DcInputChange':
            try:
                currents = [float(a) for a in args[1:4]]
            except ValueError:
                fail('WrongArguments', 'Channel currents must be numbers')
        self.stopping = False
        self.progress = 0.0
        self.messages = []
        self.set_door(DevState.RUNNING, name + ' running')
        self.thread = threading.Thread(target=self.execute, args=(name, steps, currents, list(args)))
        self.thread.start()
        return ['Started', name]

    @command
    def StopMacro(self):
        self.stopping = True
        if self.thread is not None:
            self.thread.join(2)

    def execute(self, name, step, currents, args):
        path, visu, serial = args[-3:]
        self.log(name + ' started')
        with tango.EnsureOmniThread():
            try:
                self.chans = [tango.DeviceProxy('test/ps-conv/%d' % k) for k in (1, 2, 3)]
                for k, c in enumerate(self.chans):
                    if currents:
                        c.write_attribute('Current', currents[k])
                    c.On()
                rows = []
                for s in range(1, STEPS + 1):
                    if self.stopping:
                        self.log(name + ' stopped')
                        self.set_door(DevState.ON, name + ' stopped')
                        return
                    header, row = step(s)
                    rows.append('%d;%s' % (s, ';'.join('%.6g' % x for x in row)))
                    self.log('step %d/%d: %s' % (s, STEPS, ' '.join(
                        '%s=%.6g' % hv for hv in zip(header.split(';'), row))))
                    time.sleep(0.5)
                    self.progress = 100.0 * s / STEPS
                folder = os.path.dirname(path)
                if folder:
                    os.makedirs(folder, exist_ok=True)
                with open(path, 'w') as f:
                    f.write('# macro: %s\n# arguments: %s\n' % (name, ' '.join(args[1:])))
                    f.write('# serial number: %s\n# visu software version: %s\n' % (serial, visu))
                    f.write('# date: %s\nstep;%s\n' % (time.strftime('%Y-%m-%d %H:%M:%S'), header))
                    f.write('\n'.join(rows) + '\n')
                self.log('%s finished, results in %s' % (name, path))
                self.set_door(DevState.ON, name + ' finished')
            except Exception as e:
                text = e.args[0].desc if isinstance(e, tango.DevFailed) else str(e)
                self.log(name + ' failed: ' + text)
                self.set_door(DevState.ON, name + ' failed')

    def linearity(self, attr, value, dmm, prefix):
        for c in self.chans:
            c.write_attribute(attr, value)
        m = tango.DeviceProxy(dmm)
        m.TakeMeasurement()
        names = [prefix + str(k) for k in range(1, 5)]
        return 'set ' + attr + ';' + ';'.join(names), [value] + [a.value for a in m.read_attributes(names)]

    def current_step(self, s):
        return self.linearity('Current', 0.5 * s, 'test/k2701/curr', 'i')

    def voltage_step(self, s):
        return self.linearity('Voltage', 6.0 * s, 'test/k2701/volt', 'v')

    def dc_input_step(self, s):
        ps = tango.DeviceProxy('test/sm15k/1')
        volts = 300.0 + 20.0 * s
        ps.write_attribute('Voltage', volts)
        if ps.state() != DevState.ON:
            ps.On()
        pm = tango.DeviceProxy('test/lmg670/1')
        pm.TakeMeasurement()
        p = [tango.DeviceProxy('test/lmg670/ch%d' % k).read_attribute('Power').value
             for k in range(1, 5)]
        return 'supply V;P1;P2;P3;P4;EfficiencyTotal', [volts] + p + [
            pm.read_attribute('EfficiencyTotal').value]


if __name__ == '__main__':
    run((DoorWrapper,))
