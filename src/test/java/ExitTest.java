import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job 21: the shared menu's Exit ends the MIDlet; MicroEmulator then runs its launcher instead. */
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.home();
        assertSame(MCPRO.instance, MIDletBridge.getCurrentMIDlet());
        // The menu's last item is Exit, one UP from the first; FIRE is pressed without Phone's
        // wait for the ended MIDlet's event queue.
        Phone.keys(Phone.SOFT_LEFT, Phone.UP);
        // menuSelection counts from 0, so Exit, the sixth item, is 5.
        assertEquals(5, BaseCanvas.menuSelection);
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(Phone.FIRE);
        display.keyReleased(Phone.FIRE);
        // The MIDlet ends asynchronously; this polls for up to 10 s for MicroEmulator to switch
        // away.
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == MCPRO.instance; i++) Thread.sleep(50);
        assertNotSame(MCPRO.instance, MIDletBridge.getCurrentMIDlet());
    }
}
