/*
 * Helpers shared by the UI tests: Tango device access by name, running code on the Swing event
 * thread, polling a condition with a deadline, reading private fields by reflection, searching
 * component trees, and answering modal option-pane dialogs from a background thread. A dialog must
 * be answered by a future started before the action that opens it, because that action blocks
 * inside invokeAndWait while the modal dialog is up.
 */
package pelsaRio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceData;
import fr.esrf.TangoApi.DeviceProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** What the tests share: the stand-in devices, the Swing tree, and answers to dialogs. */
final class Bench {

    /**
     * Each call builds a new DeviceProxy from the name; the helpers below repeat this on every
     * read, write or command.
     */
    static DeviceProxy dev(String name) throws Exception {
        return new DeviceProxy(name);
    }

    static double readDouble(String dev, String att) throws Exception {
        // extractDouble gives the read part of the attribute value.
        return dev(dev).read_attribute(att).extractDouble();
    }

    static void write(String dev, String att, double value) throws Exception {
        dev(dev).write_attribute(new DeviceAttribute(att, value));
    }

    /**
     * The arguments go as one string array, in the order the tests use: macro name, output path,
     * then the remaining strings.
     */
    static void runMacro(String... args) throws Exception {
        DeviceData in = new DeviceData();
        in.insert(args);
        dev("test/doorwrap-bench/1").command_inout("RunMacro", in);
    }

    /**
     * Gives the state as text such as "ON" or "RUNNING". A failed read gives the exception's text
     * rather than throwing, so a waitFor on "ON" keeps polling through a read error instead of
     * ending the test.
     */
    static String doorState() {
        try {
            return dev("test/doorwrap-bench/1").read_attribute("Door1State").extractDevState().toString();
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * invokeAndWait blocks until the runnable has run and throws an Error if called from the event
     * thread itself, so callers must be on a test thread.
     */
    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * The condition is checked on the calling thread, not the event thread, about every 100 ms.
     * The deadline is tested only after a failed check, so with 5000 ms a condition that never
     * holds fails after about 50 checks.
     */
    static void waitFor(String what, BooleanSupplier cond, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!cond.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            Thread.sleep(100);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own runtime class, so a field declared in a
        // superclass is not found. A wrong expected type shows up as a ClassCastException at the
        // caller's assignment.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** Clicks the button kept in the given field. */
    static void click(Object owner, String name) throws Exception {
        AbstractButton b = field(owner, name);
        edt(() -> b.doClick());
    }

    /**
     * Depth-first: a matching component comes before its own children, and the root itself is
     * never tested.
     */
    static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> cond) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && cond.test(type.cast(c)))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(all((Container) c, type, cond));
        }
        return found;
    }

    /**
     * Fails the test, rather than returning null, when nothing matches.
     */
    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> cond) {
        List<T> found = all(root, type, cond);
        assertTrue(!found.isEmpty(), "no " + type.getSimpleName() + " found");
        return found.get(0);
    }

    static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /**
     * The list carries the result out of the lambda. A checked exception is wrapped in a
     * RuntimeException, which invokeAndWait then reports as an InvocationTargetException.
     */
    static <T> T edt(Callable<T> c) throws Exception {
        List<T> r = new ArrayList<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.add(c.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return r.get(0);
    }

    /** The showing window of the type that meets the condition, waited for. */
    static <T extends Window> T window(Class<T> type, Predicate<T> cond) throws Exception {
        List<T> found = new ArrayList<T>();
        // Window.getWindows is read off the event thread on each poll. The list is filled only on
        // the poll that ends the wait, so found.get(0) below always exists; the wait gives up
        // after 10 s.
        waitFor("a " + type.getSimpleName(), () -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && cond.test(type.cast(w)))
                    found.add(type.cast(w));
            return !found.isEmpty();
        }, 10000);
        return found.get(0);
    }

    static JFrame frame(String title) throws Exception {
        return window(JFrame.class, f -> title.equals(f.getTitle()));
    }

    /**
     * Answers the next option-pane dialog: types the input, if any, and presses its first button.
     * Gives the dialog's message.
     */
    static CompletableFuture<String> answerDialog(String input) {
        // Runs on the common fork-join pool. It waits for a modal JDialog, takes the first
        // JOptionPane in it, and reads the message before pressing, so the text survives the
        // dialog closing.
        return CompletableFuture.supplyAsync(() -> {
            try {
                JDialog d = window(JDialog.class, JDialog::isModal);
                JOptionPane pane = find(d.getContentPane(), JOptionPane.class, p -> true);
                String message = String.valueOf(pane.getMessage());
                edt(() -> {
                    // Input goes to the first text field; with null input the dialog is only
                    // acknowledged.
                    if (input != null)
                        find(pane, JTextField.class, t -> true).setText(input);
                    find(pane, javax.swing.JButton.class, b -> true).doClick();
                });
                return message;
            } catch (Exception e) {
                // Any failure completes the future exceptionally, so get() below reports it as an
                // ExecutionException.
                throw new RuntimeException(e);
            }
        });
    }

    static String get(CompletableFuture<String> f) throws Exception {
        // 15 s is longer than the 10 s wait in window(), so a dialog that never shows fails
        // through that wait's message rather than a bare timeout.
        return f.get(15, TimeUnit.SECONDS);
    }
}
