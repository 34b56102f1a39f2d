import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import com.sun.net.httpserver.HttpServer;

/** Jobs 16 About, 17 Help and 18 the update check, from the shared menu's Info item. */
public class AboutTest {
    private static Path updateFile;
    private static HttpServer relay;

    @BeforeClass
    public static void start() throws Exception {
        updateFile = Files.createTempFile("update", ".txt");
        // Takes a port that is free now and releases it so RelayStub can bind it.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        relay = RelayStub.start(port, RelayStub.DEFAULT_KEY, Files.createTempFile("outbox", ".txt"), updateFile);
        // Points the update check at the stub. The test rewrites updateFile to set the reply.
        Phone.start("MC-Update-URL", "http://127.0.0.1:" + port + "/update");
    }

    /** The main list; a test that failed with About's menu open left it open, and the soft key closes it. */
    private static void home() throws Exception {
        if (MCPRO.menuOpen) Phone.keys(Phone.SOFT_LEFT);
        Phone.home();
    }

    /** About's own menu: the left soft key, then DOWN to the item (1 Back, 2 Help, 3 Update, 4 License) and FIRE. */
    private static void aboutMenu(int item) throws Exception {
        Phone.keys(Phone.SOFT_LEFT);
        for (int i = 1; i < item; i++) Phone.keys(Phone.DOWN);
        Phone.keys(Phone.FIRE);
    }

    /** What the phone's screen shows. */
    private static int[] screen() {
        // The emulator's rendered display, used to tell whether scrolling changed the picture.
        Image screen = ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage();
        int[] rgb = new int[screen.getWidth() * screen.getHeight()];
        screen.getRGB(rgb, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        return rgb;
    }

    /** Polls the update check on its thread, for up to 10 s. */
    private static void awaitCheck() throws Exception {
        // screenMode stays 10 while the check runs on its thread.
        for (int i = 0; i < 200 && MenuCanvas.screenMode == 10; i++) Thread.sleep(50);
        Phone.idle();
    }

    /** Paints the screen's open menu after the screen grew taller at the same width (out of full screen and back). */
    private static void menuOnTallerScreen(String name) throws Exception {
        Canvas canvas = (Canvas) Phone.current();
        // Opening the menu out of full screen and then returning makes the canvas taller at the
        // same width. Paint keeps its width-based layout, so the menu must still fit.
        canvas.setFullScreenMode(false);
        Phone.keys(Phone.SOFT_LEFT);
        canvas.setFullScreenMode(true);
        Phone.shot(name);
        // Closes the menu again for the next step.
        Phone.keys(Phone.SOFT_LEFT);
    }

    @Test
    public void infoShowsAbout() throws Exception {
        home();
        BaseCanvas.overlayPixels = null;
        menuOnTallerScreen("menu-taller");
        Phone.menu(3);
        assertEquals(MenuCanvas.class, Phone.current().getClass());
        assertEquals(0, MenuCanvas.screenMode);
        Phone.shot("about");
        menuOnTallerScreen("about-menu-taller");
    }

    @Test
    public void helpFromAboutScrollsAndLeavesThroughTheSharedMenu() throws Exception {
        home();
        Phone.menu(3);
        // About's own menu is painted over the About text.
        Phone.keys(Phone.SOFT_LEFT);
        assertTrue(MCPRO.menuOpen);
        Phone.shot("about-menu");
        Phone.keys(Phone.DOWN, Phone.FIRE);
        assertEquals(HelpCanvas.class, Phone.current().getClass());
        Phone.shot("help");
        int[] top = screen();
        Phone.keys(Phone.DOWN);
        assertFalse(Arrays.equals(top, screen()));
        Phone.shot("help-down");
        Phone.menu(1);
        assertEquals(BaseCanvas.class, Phone.current().getClass());
    }

    @Test
    public void updateCheckComparesVersionsAndAlertsWhenTheServerIsDown() throws Exception {
        home();
        // Not newer than the running version, so the check ends in mode 2 with no alert.
        Files.write(updateFile, "5.6\nhttp://127.0.0.1/download/MCPRO.jar\n".getBytes("UTF-8"));
        Phone.menu(3);
        aboutMenu(3);
        awaitCheck();
        assertEquals(2, MenuCanvas.screenMode);
        assertFalse(MenuCanvas.errorText, MCPRO.alertOnOff);
        assertTrue(MenuCanvas.statusMessage, MenuCanvas.statusMessage.startsWith(MCPRO.translate("upToDate")));
        Phone.shot("update-same");

        // 5.10 is newer than 5.6: the download is offered.
        Files.write(updateFile, "5.10\nhttp://127.0.0.1/download/MCPRO.jar\n".getBytes("UTF-8"));
        aboutMenu(3);
        awaitCheck();
        assertEquals(1, MenuCanvas.screenMode);
        assertEquals("http://127.0.0.1/download/MCPRO.jar", UpdateTask.downloadUrl);
        Phone.shot("update-newer");
        // License, from About's menu while the download is offered, opens the licence page alone.
        aboutMenu(4);
        assertEquals(ActivationScreen.class, Phone.current().getClass());
        // screenMode is back to 0 once the licence page opens.
        assertEquals(0, MenuCanvas.screenMode);
        Phone.menu(3);

        relay.stop(0);
        aboutMenu(3);
        // Waits on the alert, not on screenMode. The failure sets mode 2 just before alertOnOff,
        // so mode 2 alone can be seen too early.
        for (int i = 0; i < 200 && !MCPRO.alertOnOff; i++) Thread.sleep(50);
        Phone.idle();
        assertTrue(MCPRO.alertOnOff);
        assertNotEquals("", MenuCanvas.errorText);
        Phone.shot("update-down");
        // FIRE on the alert returns to the main list.
        Phone.keys(Phone.FIRE);
        assertFalse(MCPRO.alertOnOff);
        assertEquals(BaseCanvas.class, Phone.current().getClass());
    }
}
