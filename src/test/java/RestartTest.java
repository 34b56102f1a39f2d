import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Issue 5: what is chosen in one run is there after a restart, and the main list scrolls a
 * selected button into view.
 */
public class RestartTest {

    /** One run of the phone in a JVM of its own: "choose" picks settings, "print" prints them. */
    public static void main(String[] args) throws Exception {
        Phone.start();
        // args[0] must be "choose" or "print".
        if (args[0].equals("choose")) {
            // Italian on the chooser, which also sets the euro and "1.000,00".
            Phone.keys(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
            Phone.menu(4);
            Phone.keys(Phone.RIGHT);
            Phone.keys(Phone.DOWN, Phone.RIGHT, Phone.RIGHT);
            Phone.keys(Phone.DOWN, Phone.RIGHT);
            Phone.keys(Phone.DOWN, Phone.LEFT);
            Phone.keys(Phone.DOWN, Phone.DOWN, Phone.LEFT);
            Phone.keys(Phone.DOWN, Phone.FIRE);
            Phone.enter("Ann Buyer");
            Phone.keys(Phone.DOWN);
            Phone.enter("ann@example.com");
            Phone.keys(Phone.DOWN);
            Phone.enter("ann");
            Phone.keys(Phone.DOWN);
            Phone.enter("s3cret");
            Phone.keys(Phone.DOWN);
            Phone.enter("smtp.example.com");
            Phone.keys(Phone.DOWN);
            Phone.enter("587");
            Phone.keys(Phone.DOWN, Phone.RIGHT, Phone.RIGHT);
            // Years and quarterly compounding on the monthly payment form.
            Phone.menu(1);
            // From row 1, two DOWNs reach the unit row and one more reaches the compounding row.
            Phone.keys(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.RIGHT, Phone.DOWN, Phone.RIGHT);
        } else {
            System.out.println("screen=" + Phone.current().getClass().getName());
            System.out.println("calculate=" + MCPRO.translate("calculate"));
            System.out.println("fontSize=" + MCPRO.fontSize);
            System.out.println("skin=" + MCPRO.skin);
            System.out.println("currency=" + MCPRO.actualCurrency);
            System.out.println("number=" + MCPRO.formatNumber(MCPRO.formatNumber(1234.5)));
            System.out.println("smoothScroll=" + MCPRO.smoothScroll + " jumpTouch=" + MCPRO.jumpTouch);
            System.out.println("mesiAnni=" + MCPRO.mesiAnni);
            System.out.println("compound=" + MCPRO.compound);
            Phone.menu(4);
            Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
            System.out.println("mail=" + EmailSettingsCanvas.nameValue + "|" + EmailSettingsCanvas.emailValue + "|"
                    + EmailSettingsCanvas.userValue + "|" + EmailSettingsCanvas.passwordValue + "|"
                    + EmailSettingsCanvas.hostValue + "|" + EmailSettingsCanvas.portValue + "|" + EmailSettingsCanvas.sslMode);
        }
        // Ends the child JVM at once; run checks that its exit code is 0.
        System.exit(0);
    }

    /** Runs main in a child JVM whose file record store is under home; returns its output lines as name=value. */
    private static Map<String, String> run(File home, String what) throws Exception {
        // Same java and classpath as the test. With user.home in a fresh temp directory, both runs
        // share one record store and nothing else.
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-Dphone.rms=file", "-Duser.home=" + home,
                "-Dfile.encoding=UTF-8", "-Djava.awt.headless=true", "RestartTest", what);
        // stderr is merged so a child's stack trace ends up in the assertion message.
        builder.redirectErrorStream(true);
        Process process = builder.start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[8192];
            // Reads to the end before waitFor, so a full output pipe cannot block the child.
            for (int n; (n = in.read(buffer)) > 0;) output.write(buffer, 0, n);
        }
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String text = output.toString("UTF-8");
        assertEquals(text, 0, process.exitValue());
        Map<String, String> lines = new HashMap<>();
        for (String line : text.split("\n")) {
            int equals = line.indexOf('=');
            // Keeps only lines with a name before '='. The value is everything after the first
            // '=', trimmed, so smoothScroll's value carries " jumpTouch=30".
            if (equals > 0) lines.put(line.substring(0, equals), line.substring(equals + 1).trim());
        }
        return lines;
    }

    @Test
    public void choicesOfOneRunAreThereAfterARestart() throws Exception {
        File home = Files.createTempDirectory("phone-home").toFile();
        run(home, "choose");
        // The file record store was written under the given home.
        assertTrue(new File(home, ".microemulator").isDirectory());
        Map<String, String> after = run(home, "print");
        assertEquals("BaseCanvas", after.get("screen"));
        // Italian, chosen on the chooser in the first run.
        assertEquals("Calcola", after.get("calculate"));
        assertEquals("0", after.get("fontSize"));
        assertEquals("2", after.get("skin"));
        // Currency and number format come from the Options rows set after the chooser. They
        // replace the euro and "1.000,00" the chooser set.
        assertEquals("\u00a3", after.get("currency"));
        assertEquals("1,234.50", after.get("number"));
        assertEquals("false jumpTouch=30", after.get("smoothScroll"));
        assertEquals("1", after.get("mesiAnni"));
        // Years and quarterly compounding, as set on the form in the first run.
        assertEquals("1", after.get("compound"));
        // sslMode 2 comes from the two RIGHTs on the last mail row.
        assertEquals("Ann Buyer|ann@example.com|ann|s3cret|smtp.example.com|587|2", after.get("mail"));
    }

    /** The top and bottom rows of the selected button's focus ring on the phone's screen, or null. */
    private static int[] ring() throws Exception {
        // Reads what the device display shows rather than painting anew.
        Image screen = ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage();
        int width = screen.getWidth(), height = screen.getHeight();
        int[] rgb = new int[width * height];
        screen.getRGB(rgb, 0, width, 0, 0, width, height);
        int top = -1, bottom = -1;
        for (int i = 0; i < rgb.length; i++) {
            // Only pixels of exactly this colour count, with alpha ignored; top and bottom are the
            // first and last rows holding one.
            if ((rgb[i] & 0xffffff) == 0xa8e0f0) {
                if (top < 0) top = i / width;
                bottom = i / width;
            }
        }
        return top < 0 ? null : new int[] {top, bottom};
    }

    /** The whole ring of the selected button shows: a button's height and 3 px of frame each side. */
    private static void assertSelectedButtonInView(int[] ring) {
        assertNotNull("no selected button on screen", ring);
        // A ring cut by an edge would be shorter than this.
        assertTrue(ring[1] - ring[0] >= BaseCanvas.rowHeight + BaseCanvas.fontHeight / 2 + 5);
        // The ring's bottom must be clear of the last rowHeight, where the footer is.
        assertTrue(ring[1] < BaseCanvas.canvasHeight - BaseCanvas.rowHeight);
    }

    @Test
    public void mainListScrollsTheSelectedButtonIntoView() throws Exception {
        Phone.start();
        Phone.home();
        // Six DOWNs move from button 1 to button 7.
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertSelectedButtonInView(ring());
        Phone.shot("main-button7");

        // A finger held on the lowest button showing, cut by the footer, scrolls it up 50 px a
        // paint until its top is 2 rows and 20 px above the bottom.
        Phone.home();
        java.lang.reflect.Field fourth = BaseCanvas.class.getDeclaredField("paymentsButtonY");
        fourth.setAccessible(true);
        // 5 px into the fourth button.
        int y = fourth.getInt(null) + 5;
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.pointerPressed(MCPRO.screenWidth / 2, y);
        // The press stays down, so idle is not used; 500 ms lets the timed scroll run.
        Thread.sleep(500);
        int[] ring = ring();
        assertSelectedButtonInView(ring);
        // ring[0] + 3 is the button's top, inside its 3 px frame.
        assertTrue(ring[0] + 3 <= BaseCanvas.canvasHeight - (2 * BaseCanvas.rowHeight + 20));
        display.pointerReleased(MCPRO.screenWidth / 2, y);
        Phone.shot("main-held4");
    }
}
