/*
 * Builds the Settings, Trend, Comeca and Keithley windows directly on the event thread, works
 * their widgets, and checks the result either on the devices or in the widgets' private state,
 * which is reached by reflection. Each test builds its own window and, where one is created,
 * disposes of it at the end. Some tests change shared conditions, such as a device's timeout or
 * whether the bench server runs, and restore them in a finally block.
 */
package pelsaRio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pelsaRio.Bench.*;

import fr.esrf.tangoatk.core.Device;
import fr.esrf.tangoatk.core.DeviceFactory;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.widget.attribute.ScalarListSetter;
import fr.esrf.tangoatk.widget.attribute.Trend;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The Settings, Trends, Comeca and Keithley windows, and the expert panel. */
class WindowsTest {

    @Test
    void settingsWriteTypedValuesAndSwitchTheChannel() throws Exception {
        // The window is never made visible; its buttons are clicked all the same.
        SettingsWindow win = edt(() -> new SettingsWindow());
        ScalarListSetter ch2 = field(win, "ch2Sls");
        // the first row of a channel's setter is its Current
        JTextField current = find(ch2, JTextField.class, f -> true);
        edt(() -> {
            current.setText("2.75");
            // postActionEvent fires the field's action listeners as Enter would, which makes the
            // setter write the value.
            current.postActionEvent();
        });
        // The setter in field ch2Sls writes to the second converter.
        assertEquals(2.75, readDouble("test/ps-conv/2", "Current"));
        // The first "On" button in depth-first order belongs to channel 1, which is why the test
        // checks ps-conv/1.
        edt(() -> button(win, "On").doClick());
        assertEquals("ON", dev("test/ps-conv/1").state().toString());
        edt(() -> button(win, "Off").doClick());
        assertEquals("OFF", dev("test/ps-conv/1").state().toString());
        edt(() -> win.dispose());
    }

    /** The axis each attribute of the trend is on: 2 is Y1, 3 is Y2, 0 off the chart. */
    static int axis(TrendPanel panel, int slot, String atts) throws Exception {
        // The Trend keeps a private map from attribute to series; the series' own private int
        // field "axis" is read. An attribute without a series gives a NullPointerException.
        Trend trend = field(panel, "trend");
        Map<?, ?> series = field(trend, "series");
        Object s = series.get(((INumberScalar[]) field(panel, atts))[slot]);
        java.lang.reflect.Field f = s.getClass().getDeclaredField("axis");
        f.setAccessible(true);
        return f.getInt(s);
    }

    @Test
    void trendCheckboxesPutSeriesOnTheChartOrTakeThemOff() throws Exception {
        TrendPanel panel = edt(() -> new TrendPanel());
        // Current 4 starts on Y1 before any box is touched.
        assertEquals(2, axis(panel, 3, "currentAtts"));
        click(panel, "eff1JCB");
        assertEquals(3, axis(panel, 0, "efficiencyAtts"));
        // The all-voltages box puts all four voltages on Y1, and the all-currents box takes all
        // four currents off the chart.
        click(panel, "all_voltagesJCB");
        for (int i = 0; i < 4; i++)
            assertEquals(2, axis(panel, i, "voltageAtts"));
        click(panel, "all_currentsJCB");
        for (int i = 0; i < 4; i++)
            assertEquals(0, axis(panel, i, "currentAtts"));
    }

    @Test
    void aCheckboxWithoutItsAttributeChangesOnlyTheBox() throws Exception {
        TrendPanel panel = edt(() -> new TrendPanel());
        INumberScalar[] powers = field(panel, "powerAtts");
        INumberScalar p2 = powers[1];
        // The field gives the panel's own array, so this null is what the checkbox handler sees.
        powers[1] = null;
        click(panel, "p2JCB");
        assertTrue(((JCheckBox) field(panel, "p2JCB")).isSelected());
        powers[1] = p2;
        // With the attribute back in place, its series is still off the chart, so the click did
        // not move it.
        assertEquals(0, axis(panel, 1, "powerAtts"));
    }

    @Test
    void trendTellsTheUserWhenAnAttributeCannotBeConnected() throws Exception {
        // a stopped bench server makes the first attribute of the trend time out
        String bench = Files.readString(Path.of("/tmp/comecaTB/BenchSim.pid")).trim();
        Device dmm = DeviceFactory.getInstance().getDevice(TestBenchConstants.DMM_DEV1);
        int timeout = dmm.getDevTimeout();
        // A 1000 ms timeout makes the frozen device fail quickly enough for the dialog wait.
        dmm.setDevTimeout(1000);
        new ProcessBuilder("kill", "-STOP", bench).start().waitFor();
        try {
            CompletableFuture<String> dialog = answerDialog(null);
            // invokeLater rather than invokeAndWait, because building the panel blocks in the
            // modal error dialog until the future answers it.
            SwingUtilities.invokeLater(() -> new TrendPanel());
            assertTrue(get(dialog).contains("test/k2701/curr"));
        } finally {
            // Resuming the server and restoring the timeout in finally keeps later tests from
            // hanging on a frozen device.
            new ProcessBuilder("kill", "-CONT", bench).start().waitFor();
            dmm.setDevTimeout(timeout);
        }
    }

    @Test
    void comecaWindowFollowsTheRackAndReadsResetsAndClearsEvents() throws Exception {
        // With all three channels off, the status text can only read "Channels on: 3" after
        // channel 3 is switched on below.
        for (int k = 1; k <= 3; k++)
            dev("test/ps-conv/" + k).command_inout("Off");
        ComecaWindow win = edt(() -> new ComecaWindow(TestBenchConstants.COMECA_DEV));
        JTextArea status = find(win.getContentPane(), JTextArea.class, t -> true);
        dev("test/ps-conv/3").command_inout("On");
        waitFor("the status to follow", () -> status.getText().equals("Channels on: 3"), 5000);
        // Clearing and then resetting leaves exactly two events: the clear and the reset.
        edt(() -> button(win, "ClearEvents").doClick());
        edt(() -> button(win, "Reset").doClick());
        // ReadEvents asks for a count; the future types "2" and presses the first button. The
        // click uses invokeLater because it blocks in that dialog.
        CompletableFuture<String> dialog = answerDialog("2");
        javax.swing.SwingUtilities.invokeLater(() -> button(win, "ReadEvents").doClick());
        get(dialog);
        JTextArea events = find(frame("Comeca Events").getContentPane(), JTextArea.class, t -> true);
        String[] lines = events.getText().split("\n");
        assertEquals(2, lines.length, events.getText());
        assertTrue(lines[0].endsWith("event log cleared") && lines[1].endsWith("rack reset"), events.getText());
        // the long timeout of ReadEvents is given back once its result is in
        assertEquals(3000, DeviceFactory.getInstance().getDevice(TestBenchConstants.COMECA_DEV).getDevTimeout());
        edt(() -> win.dispose());
    }

    @Test
    void keithleyCheckboxesCarryTheChannelLabelsAndWriteTheSelection() throws Exception {
        dev("test/k2701/volt").command_inout("Reset");
        KeithleyWindow win = edt(() -> new KeithleyWindow(TestBenchConstants.DMM_DEV2));
        List<JCheckBox> boxes = all(win.getContentPane(), JCheckBox.class, b -> true);
        assertEquals(10, boxes.size());
        assertEquals("Channel 2 voltage", boxes.get(1).getText());
        edt(() -> boxes.get(1).doClick());
        // a read of a writable spectrum gives the values read, then those written
        boolean[] sel = dev("test/k2701/volt").read_attribute("MeasurementChannel").extractBooleanArray();
        // Channel 2 was selected after Reset, so the click on its box cleared it, leaving channels
        // 1, 3 and 4 selected.
        assertArrayEquals(new boolean[] {true, false, true, true, false, false, false, false, false, false},
                java.util.Arrays.copyOf(sel, 10));
        edt(() -> win.dispose());
    }

    @Test
    void expertPanelOpensForTheDevice() throws Exception {
        KeithleyWindow win = edt(() -> new KeithleyWindow(TestBenchConstants.DMM_DEV1));
        edt(() -> button(win, "Expert Panel ...").doClick());
        // The expert panel's frame has the device name as its title.
        JFrame panel = frame(TestBenchConstants.DMM_DEV1);
        // The find call fails the test unless a label for this attribute is shown.
        find(panel.getContentPane(), javax.swing.JLabel.class, l -> "MeasurementChannel".equals(l.getText()));
        edt(() -> win.dispose());
    }
}
