/*
 * Opens one TestBenchMainWindow for the whole class and checks its title, the output settings read
 * from the Tango database, the synoptic's clickable boxes, the Refresh button, and the windows
 * reached from the View menu. The tests share that window and the devices, so a window left open
 * or a device value left behind by one test is seen by the next; each test that opens a frame
 * disposes of it so that later lookups by title do not find it.
 */
package pelsaRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pelsaRio.Bench.*;

import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.tangoatk.widget.jdraw.SynopticFileViewer;
import fr.esrf.tangoatk.widget.util.ErrorHistory;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The main window and what its Synoptic tab and View menu lead to. */
class MainWindowTest {
    static TestBenchMainWindow win;

    @BeforeAll
    static void open() throws Exception {
        // Built and shown on the event thread; @BeforeAll runs once, so all tests drive this
        // instance.
        win = edt(() -> {
            TestBenchMainWindow w = new TestBenchMainWindow();
            w.setVisible(true);
            return w;
        });
    }

    @Test
    void titleGivesTheVersionOfThePropertiesFile() throws Exception {
        Properties p = new Properties();
        // The resource is read from the test class path. The pattern accepts, for example, "1.2.3"
        // and "1.2-SNAPSHOT", but not "v1".
        p.load(getClass().getClassLoader().getResourceAsStream("jComTB.properties"));
        String version = p.getProperty("jcomTB.version");
        assertTrue(version.matches("\\d+(\\.\\d+)*(-SNAPSHOT)?"), version);
        assertEquals("Comeca Test Bench " + version, win.getTitle());
    }

    @Test
    void outputFolderAndPrefixComeFromTheTangoDatabase() throws Exception {
        // Both values are free properties of the object "JPelsaRio" in the Tango database.
        String folder = ApiUtil.get_db_obj().get_property("JPelsaRio", "SequenceOutputFolder").extractString();
        String prefix = ApiUtil.get_db_obj().get_property("JPelsaRio", "SequenceOutputFilePrefix").extractString();
        assertNotEquals("comecaTest_", prefix);
        assertEquals(folder, TestBenchConstants.SEQ_OUTPUT_FOLDER);
        assertEquals(prefix, TestBenchConstants.SEQ_FILE_PREFIX);
    }

    @Test
    void aClickOnTheRackOrAMultimeterOpensItsWindow() throws Exception {
        // Auto-zoom is turned off so that the click points can use the coordinates written in
        // comecaTB.jdw.
        SynopticFileViewer viewer = field(win, "synopticFileViewer1");
        edt(() -> viewer.setAutoZoom(false));
        // the rack's box starts at (280,50) and a multimeter's at (20,400) in comecaTB.jdw
        for (int[] at : new int[][] {{300, 60}, {30, 410}})
            edt(() -> viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_CLICKED, 0, 0, at[0], at[1], 1, false)));
        // Each lookup waits up to 10 s for a showing frame with exactly this title.
        JFrame rack = frame("Comeca Window");
        JFrame dmm = frame("DMM Window");
        // Each frame is identified by its contents, a ReadEvents button on the rack window and the
        // first checkbox's label on the multimeter window.
        assertEquals("ReadEvents", button(rack, "ReadEvents").getText());
        assertEquals("Channel 1 current", find(dmm, javax.swing.JCheckBox.class, c -> true).getText());
        edt(() -> {
            rack.dispose();
            dmm.dispose();
        });
    }

    @Test
    void refreshTakesNewReadingsOnBothMultimetersAndThePowerMeter() throws Exception {
        // Reset selects the first inputs of a multimeter again
        dev("test/k2701/curr").command_inout("Reset");
        dev("test/k2701/volt").command_inout("Reset");
        // A value that changes on every run, so a stale reading cannot pass: a nanoTime ending in
        // 437 gives 1.437.
        double current = 1 + (System.nanoTime() % 1000) / 1000.0;
        write("test/ps-conv/1", "Current", current);
        write("test/ps-conv/1", "Voltage", 15);
        dev("test/ps-conv/1").command_inout("On");
        // The readings are checked right after the click returns from the event thread, so Refresh
        // must have written them by then. With 1.437 A at 15 V the power meter must show 21.555 W.
        click(win, "refreshJButton");
        assertEquals(current, readDouble("test/k2701/curr", "i1"), 1e-9);
        assertEquals(15, readDouble("test/k2701/volt", "v1"), 1e-9);
        assertEquals(15 * current, readDouble("test/lmg670/ch1", "Power"), 1e-9);
    }

    @Test
    void sequenceLogWindowShowsTheDoorMessages() throws Exception {
        click(win, "seqLogJMenuItem");
        JFrame log = frame("Sequence Log Messages");
        // Arguments: macro name, output path, then "1" and "42".
        runMacro("CurrentLinearity", "/tmp/comecaTB/SequenceOutput/log-test", "1", "42");
        // The macro counts as finished once the door is back to ON; it may take up to 20 s.
        waitFor("the macro's end", () -> "ON".equals(doorState()), 20000);
        String[] lines = dev("test/doorwrap-bench/1").read_attribute("Door1Messages").extractStringArray();
        JTextArea text = find(log, JTextArea.class, t -> true);
        // The log window fills asynchronously, so the test waits until its text equals the door's
        // messages joined by newlines.
        waitFor("the log lines", () -> text.getText().equals(String.join("\n", lines)), 5000);
        assertTrue(lines.length > 2, Arrays.toString(lines));
    }

    @Test
    void errorHistoryListsACommandError() throws Exception {
        TestSequencesPanel panel = field(win, "testSeqPanel");
        // Called from the test thread, not the event thread; the unknown macro name makes the
        // RunMacro command fail.
        panel.executeMacro("NoSuchSequence", "/tmp/comecaTB/none", 1, "42");
        click(win, "errHistJMenuItem");
        ErrorHistory history = window(ErrorHistory.class, h -> true);
        JTable table = find(history.getContentPane(), JTable.class, t -> true);
        waitFor("the error row", () -> rowWith(table, "Unknown macro: NoSuchSequence") >= 0, 5000);
        // Column 1 of the error table holds the failing command as device/command.
        assertEquals("test/doorwrap-bench/1/RunMacro", table.getValueAt(rowWith(table, "Unknown macro: NoSuchSequence"), 1));
    }

    @Test
    void diagnosticListsTheConnections() throws Exception {
        click(win, "diagJMenuItem");
        // The diagnostic table must already hold these entities, connected by the main window.
        JTable table = find(frame("ATK Diagnostic").getContentPane(), JTable.class, t -> true);
        for (String name : new String[] {"test/k2701/curr/TakeMeasurement", "test/ps-conv-rack/1/SerialNumber"})
            assertTrue(rowWith(table, name) >= 0, name);
    }

    /**
     * Gives the first row with any cell whose string form equals the text exactly, or -1 when
     * there is none; a null cell compares as "null".
     */
    static int rowWith(JTable table, String text) {
        for (int r = 0; r < table.getRowCount(); r++)
            for (int c = 0; c < table.getColumnCount(); c++)
                if (text.equals(String.valueOf(table.getValueAt(r, c))))
                    return r;
        return -1;
    }
}
