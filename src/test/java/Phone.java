import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Test helper: runs MCPRO on MicroEmulator in this JVM (one phone per JVM, surefire forks one JVM
 * per test class) and presses its keys, taps its screen and types into its text boxes as a user
 * would.
 */
final class Phone {
    /**
     * Key codes as passed to DisplayAccess.keyPressed.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6;
    private static DisplayAccess display;

    /** Starts the MIDlet once, with these MIDlet properties (name, value pairs) added. */
    static synchronized void start(String... properties) throws Exception {
        // Later calls do nothing, so the properties of the first call hold for the whole JVM.
        if (display != null) return;
        // The program's own JAD, with the given properties in place of its lines of that name.
        File jad = File.createTempFile("mcpro", ".jad");
        FileWriter out = new FileWriter(jad);
        lines:
        for (String line : Files.readAllLines(Paths.get("src/main/jad/mcpro.jad"))) {
            // Drops a JAD line whose name is given, so that property appears once, in the lines
            // appended below.
            for (int i = 0; i + 1 < properties.length; i += 2) if (line.startsWith(properties[i] + ":")) continue lines;
            out.write(line + "\n");
        }
        // An odd last argument has no value and is ignored.
        for (int i = 0; i + 1 < properties.length; i += 2) out.write(properties[i] + ": " + properties[i + 1] + "\n");
        out.close();
        // phone.rms is "memory" unless set; RestartTest sets "file" so the stores outlast its
        // child JVMs.
        final String[] args = {"--appclassloader", "system", "--rms", System.getProperty("phone.rms", "memory"),
                "--propertiesjad", jad.getPath(), "MCPRO"};
        Thread t = new Thread() {
            public void run() { org.microemu.app.Headless.main(args); }
        };
        // A daemon thread never keeps the JVM alive once the tests end.
        t.setDaemon(true);
        t.start();
        // MCPRO's statics build lcdui objects, so they are touched only once the MIDlet runs.
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == null; i++) Thread.sleep(50);
        for (int i = 0; i < 200 && (MCPRO.display == null || MCPRO.display.getCurrent() == null); i++) Thread.sleep(50);
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        idle();
    }

    /** Waits until the events, screen changes and repaints queued so far have run. */
    static void idle() throws InterruptedException {
        // A screen change is itself queued by the events it follows, so this waits until the
        // screen stays the same over one more round.
        Displayable before;
        do {
            before = current();
            serially();
            serially();
        } while (current() != before);
        // Repaints are serviced only once the screen has settled, so the final screen is the one
        // painted.
        display.serviceRepaints();
    }

    private static void serially() throws InterruptedException {
        final Object done = new Object();
        final boolean[] ran = {false};
        // The lock is taken before queueing, so the runnable's notifyAll cannot come before the
        // wait.
        synchronized (done) {
            MCPRO.display.callSerially(new Runnable() {
                public void run() { synchronized (done) { ran[0] = true; done.notifyAll(); } }
            });
            // Gives up after 100 * 50 ms = 5 s; ran is rechecked because wait can return early.
            for (int i = 0; i < 100 && !ran[0]; i++) done.wait(50);
        }
    }

    static Displayable current() { return MCPRO.display.getCurrent(); }

    static void keys(int... codes) throws InterruptedException {
        for (int code : codes) {
            display.keyPressed(code);
            display.keyReleased(code);
            // Idling after every key means the next key goes to the screen this one led to.
            idle();
        }
    }

    static void tap(int x, int y) throws InterruptedException {
        display.pointerPressed(x, y);
        // The press is handled on its own before the release.
        idle();
        display.pointerReleased(x, y);
        idle();
    }

    /** Opens the shared menu with the left soft key and runs item 1 Back, 2 Send, 3 Info, 4 Options or 5 Exit. */
    static void menu(int item) throws InterruptedException {
        keys(SOFT_LEFT);
        while (BaseCanvas.menuSelection != item) keys(DOWN);
        keys(FIRE);
    }

    /** The main list, the language chosen first if the chooser shows. */
    static void home() throws InterruptedException {
        // Any value but "1" means the chooser is showing, and FIRE takes the language selected.
        if (!"1".equals(MCPRO.languageState)) keys(FIRE);
        menu(1);
    }

    /** From the main list, opens calculator button 1 to 7 with DOWN and FIRE. */
    static void open(int button) throws InterruptedException {
        for (int i = 1; i < button; i++) keys(DOWN);
        keys(FIRE);
    }

    /** Moves a form's cursor to the row with DOWN or UP. */
    static void to(int row) throws InterruptedException {
        // At most 15 steps each way; a row that cannot be reached leaves the cursor where it
        // stops.
        for (int i = 0; i < 15 && MCPRO.posizioneCursore < row; i++) keys(DOWN);
        for (int i = 0; i < 15 && MCPRO.posizioneCursore > row; i++) keys(UP);
    }

    /** Types into the text box that is showing and presses its command, as MCPRO.commandAction hears it. */
    static void type(String text) throws InterruptedException {
        // A TextBox must be showing, or the cast fails.
        TextBox box = (TextBox) current();
        box.setString(text);
        // Goes through DisplayAccess so MCPRO.commandAction handles it as it would a real press.
        display.commandAction(MCPRO.okCommand, box);
        idle();
    }

    /** FIRE on the row the cursor is on, then types: the way a user fills a field. */
    static void enter(String text) throws InterruptedException {
        keys(FIRE);
        type(text);
    }

    /** Paints the current screen into a PNG under target/screens, for a look. */
    static void shot(String name) throws IOException, InterruptedException {
        idle();
        Canvas canvas = (Canvas) current();
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        ((BaseCanvas) canvas).paint(image.getGraphics());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The emulator's mutable image wraps an AWT image, which is copied into RGB for ImageIO.
        java.awt.Image awt = ((J2SEMutableImage) image).getImage();
        java.awt.image.BufferedImage png = new java.awt.image.BufferedImage(canvas.getWidth(), canvas.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        png.getGraphics().drawImage(awt, 0, 0, null);
        ImageIO.write(png, "png", new File(dir, name + ".png"));
    }

    private Phone() {}
}
