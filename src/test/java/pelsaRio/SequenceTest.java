/*
 * Puts a TestSequencesPanel in a bare frame and drives it the way a user would: it types into its
 * private text fields by reflection, presses buttons by label, and watches the door device's state
 * and messages. Before each test it waits until the door is idle, so a macro left running cannot
 * overlap the next test. The panel is shared by all tests, so text typed in one test stays in the
 * fields for the tests that follow.
 */
package pelsaRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pelsaRio.Bench.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Test tab: running and stopping sequences, the output file name, and the rules of its fields. */
class SequenceTest {
    static TestSequencesPanel panel;

    @BeforeAll
    static void open() throws Exception {
        // The frame is passed to the panel as its owner and the panel becomes the frame's content.
        panel = edt(() -> {
            JFrame jf = new JFrame();
            TestSequencesPanel p = new TestSequencesPanel(jf);
            jf.setContentPane(p);
            jf.pack();
            jf.setVisible(true);
            return p;
        });
    }

    @BeforeEach
    void doorIsIdle() throws Exception {
        // A previous test may leave a macro running; up to 20 s is allowed for it to end.
        waitFor("an idle door", () -> "ON".equals(doorState()), 20000);
    }

    static void type(String field, String text) throws Exception {
        JTextField f = field(panel, field);
        // Text is set on the event thread, while text() below reads it directly from the test
        // thread.
        edt(() -> f.setText(text));
    }

    static String text(String field) throws Exception {
        JTextField f = field(panel, field);
        return f.getText();
    }

    @Test
    void runSequenceSendsTheCurrentsAndWritesTheOutputFile() throws Exception {
        // A unique name, so a file left by an earlier run cannot satisfy the wait for the output
        // file.
        File out = new File(TestBenchConstants.SEQ_OUTPUT_FOLDER, "run-" + System.nanoTime());
        type("folderNameTextField", out.getParent());
        type("fileNameTextField", out.getName());
        type("serialNumberTextField", "SN-7");
        type("ihmFwTextField", "12");
        type("ch1CurrentTextField", "1.5");
        type("ch2CurrentTextField", "2");
        type("ch3CurrentTextField", "1e-1");
        // The macro button is pressed before Run Sequence; the header checked below names
        // DcInputChange.
        edt(() -> button(panel, "DcInputChange").doClick());
        edt(() -> button(panel, "Run Sequence").doClick());
        JDialog progress = field(panel, "jdwProgDialog");
        waitFor("the progress dialog", progress::isShowing, 5000);
        // The progress dialog must appear within 5 s, the file within 20 s, and the dialog must
        // then hide within 5 s.
        waitFor("the output file", out::exists, 20000);
        waitFor("the progress dialog to hide", () -> !progress.isShowing(), 5000);
        String file = Files.readString(out.toPath());
        // The currents are sent as parsed doubles, so "2" becomes 2.0 and "1e-1" becomes 0.1. They
        // are followed by the full output path, the firmware number and the serial number.
        assertTrue(file.contains("# macro: DcInputChange\n# arguments: 1.5 2.0 0.1 " + out.getPath() + " 12 SN-7\n"), file);
    }

    @Test
    void stopMacroEndsARunningMacro() throws Exception {
        // Started directly on the door device, which must already report RUNNING when the command
        // returns.
        runMacro("VoltageLinearity", "/tmp/comecaTB/SequenceOutput/stopped", "1", "42");
        assertEquals("RUNNING", doorState());
        edt(() -> button(panel, "StopMacro").doClick());
        waitFor("the stop", () -> "ON".equals(doorState()), 3000);
        String[] log = dev("test/doorwrap-bench/1").read_attribute("Door1Messages").extractStringArray();
        // The stop must appear as the last door message.
        assertTrue(log[log.length - 1].contains("stopped"), log[log.length - 1]);
    }

    @Test
    void resetFileNameRebuildsFolderAndName() throws Exception {
        type("folderNameTextField", "/elsewhere");
        type("fileNameTextField", "other");
        edt(() -> button(panel, "Reset File Name").doClick());
        // Read after the click; the rebuilt name is the file prefix, the rack's serial number,
        // then digit groups of four, two, two and four after an underscore.
        int serial = dev("test/ps-conv-rack/1").read_attribute("SerialNumber").extractLong();
        assertEquals(TestBenchConstants.SEQ_OUTPUT_FOLDER, text("folderNameTextField"));
        assertTrue(text("fileNameTextField").matches(TestBenchConstants.SEQ_FILE_PREFIX + serial
                + "_\\d{4}-\\d\\d-\\d\\d-\\d{4}"), text("fileNameTextField"));
    }

    @Test
    void aSequenceIsRefusedWhenACurrentIsUnreadable() throws Exception {
        type("ch2CurrentTextField", "two");
        // Started first, because executeMacro runs inside invokeAndWait and blocks while the modal
        // error dialog is open.
        CompletableFuture<String> dialog = answerDialog(null);
        edt(() -> panel.executeMacro("DcInputChange", "/tmp/comecaTB/refused", 1, "42"));
        assertEquals("Failed to get the value for the channel 2 current", get(dialog));
        // The door stays ON, so no macro was sent.
        assertEquals("ON", doorState());
    }

    @Test
    void fieldRules() throws Exception {
        // An empty serial number is rejected, but a single space is returned unchanged and is not
        // trimmed.
        type("serialNumberTextField", "");
        assertThrows(IllegalArgumentException.class, panel::getSerialNumber);
        type("serialNumberTextField", " ");
        assertEquals(" ", panel.getSerialNumber());

        // Folder and file name must both be non-empty; they are joined with "/".
        type("folderNameTextField", "");
        type("fileNameTextField", "f");
        assertThrows(IllegalArgumentException.class, panel::getAbsoluteFileName);
        type("folderNameTextField", "/d");
        type("fileNameTextField", "");
        assertThrows(IllegalArgumentException.class, panel::getAbsoluteFileName);
        type("fileNameTextField", "f");
        assertEquals("/d/f", panel.getAbsoluteFileName());

        // Channel 4 is out of range. An empty value and a comma decimal such as "1,5" are
        // rejected, while "2.5" is read as 2.5.
        assertThrows(IllegalArgumentException.class, () -> panel.getChannelCurrent(4));
        for (String bad : new String[] {"", "1,5"}) {
            type("ch3CurrentTextField", bad);
            assertThrows(IllegalArgumentException.class, () -> panel.getChannelCurrent(3));
        }
        type("ch3CurrentTextField", "2.5");
        assertEquals(2.5, panel.getChannelCurrent(3));

        // Unlike the other fields, an unreadable firmware number gives 0 instead of throwing; a
        // leading space, as in " 3", also counts as unreadable.
        for (String bad : new String[] {"", "v2", " 3"}) {
            type("ihmFwTextField", bad);
            assertEquals(0, panel.getIhmFwVersionNumber());
        }
        type("ihmFwTextField", "12");
        assertEquals(12, panel.getIhmFwVersionNumber());
    }
}
