import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Job 19: the licence page, from a spent free use and from About. */
public class LicenceTest {
    @Before
    public void home() throws Exception {
        Phone.start();
        Phone.home();
    }

    /** The free use is spent on leaving the result; the next Calculate shows the licence page. */
    @Test
    public void spentFreeUseOpensActivation() throws Exception {
        Phone.keys(Phone.FIRE);
        Phone.enter("200000");
        Phone.keys(Phone.DOWN);
        Phone.enter("360");
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        Phone.enter("6");
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(AmortizationCanvas.class, Phone.current().getClass());
        // The free use stays unspent while the result is still open.
        assertTrue(MCPRO.firstTimeFM);
        Phone.menu(1);
        assertFalse(MCPRO.firstTimeFM);
        Phone.keys(Phone.FIRE);
        Phone.to(9);
        Phone.keys(Phone.FIRE);
        assertEquals(ActivationScreen.class, Phone.current().getClass());
        // Mode 5 marks the page reached through a spent free use. Mode 1 in the next test marks
        // the way in from About.
        assertEquals(5, ActivationScreen.mode);
        assertFalse(MCPRO.active);
        Phone.shot("licence-spent");
    }

    /** About (menu Info), then its own menu's fourth item, License. */
    @Test
    public void aboutLicenseOpensActivation() throws Exception {
        Phone.menu(3);
        assertEquals(MenuCanvas.class, Phone.current().getClass());
        Phone.keys(Phone.SOFT_LEFT);
        // Paints the open menu: its backdrop must fit the screen for the items to be drawn.
        Phone.shot("about-menu");
        // Three DOWNs from Back reach the fourth item, License.
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(ActivationScreen.class, Phone.current().getClass());
        assertEquals(1, ActivationScreen.mode);
        assertFalse(MCPRO.active);
        Phone.shot("licence-about");
    }
}
