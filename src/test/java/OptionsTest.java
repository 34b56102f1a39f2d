import static org.junit.Assert.*;

import org.junit.Test;

/** Job 11: Options change the font, skin, currency, separators, language and touch, and store them. */
public class OptionsTest {

    /** The Options screen with the cursor on its first row, from the main list. */
    private static void options() throws Exception {
        Phone.start();
        Phone.home();
        Phone.menu(4);
        assertEquals(OptionsScreen.class, Phone.current().getClass());
    }

    @Test
    public void eachRowChangesItsSettingAndStoresIt() throws Exception {
        options();
        // The stored value is not the font size itself: "2" is stored against fontSize 0.
        Phone.keys(Phone.RIGHT);
        assertEquals(0, MCPRO.fontSize);
        assertEquals("2", SettingsStore.read("options"));
        Phone.keys(Phone.DOWN, Phone.RIGHT);
        assertEquals(1, MCPRO.skin);
        assertEquals("1", SettingsStore.read("skin"));
        Phone.keys(Phone.DOWN, Phone.RIGHT, Phone.RIGHT);
        assertEquals("\u00a3", MCPRO.actualCurrency);
        assertEquals("3", SettingsStore.read("currency"));
        // Two LEFTs reach the first separator choice and one RIGHT the second, whatever the
        // starting choice.
        Phone.keys(Phone.DOWN, Phone.LEFT, Phone.LEFT, Phone.RIGHT);
        assertEquals('.', MCPRO.separator);
        assertEquals(',', MCPRO.decimal);
        assertEquals("2", SettingsStore.read("decSep"));
        Phone.keys(Phone.DOWN, Phone.RIGHT, Phone.RIGHT);
        assertEquals(3, MCPRO.lang);
        assertEquals("3", SettingsStore.read("lang"));
        assertEquals("Calculer", MCPRO.translate("calculate"));
        // Touch starts at "recommended" (smooth); one step left is "high".
        Phone.keys(Phone.DOWN, Phone.LEFT);
        assertFalse(MCPRO.smoothScroll);
        assertEquals(30, MCPRO.jumpTouch);
        assertEquals("3", SettingsStore.read("touch"));
        Phone.shot("options-french");
    }

    @Test
    public void tapsWrapAroundWhereKeysStopAtTheEnd() throws Exception {
        options();
        // Keys stop at the end, so two LEFTs leave the first choice, fontSize 8.
        Phone.keys(Phone.LEFT, Phone.LEFT);
        assertEquals(8, MCPRO.fontSize);
        // A tap on the left half of the font row steps back from "small" round to "big".
        java.lang.reflect.Field row = OptionsScreen.class.getDeclaredField("fontRowY");
        row.setAccessible(true);
        // x 20 is on the left half, and 10 px below the row's top is inside the row.
        Phone.tap(20, row.getInt(null) + 10);
        assertEquals(16, MCPRO.fontSize);
        assertEquals("3", SettingsStore.read("options"));
        // RIGHT on the last choice does not wrap: still 16.
        Phone.keys(Phone.RIGHT);
        assertEquals(16, MCPRO.fontSize);
        // A tap on the right half steps forward from "big" round to "small".
        Phone.tap(MCPRO.screenWidth - 20, row.getInt(null) + 10);
        assertEquals(8, MCPRO.fontSize);
    }

    @Test
    public void decimalSeparatorOptionSetsTheMarksOfEveryNumber() throws Exception {
        options();
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.LEFT, Phone.LEFT);
        assertEquals("1,234,567.50", MCPRO.formatNumber(MCPRO.formatNumber(1234567.5)));
        Phone.keys(Phone.RIGHT);
        assertEquals("1.234.567,50", MCPRO.formatNumber(MCPRO.formatNumber(1234567.5)));
        Phone.keys(Phone.RIGHT);
        assertEquals("1234567.50", MCPRO.formatNumber(MCPRO.formatNumber(1234567.5)));
        // A negative number keeps its sign in front of the digits.
        assertEquals("-1234567.50", MCPRO.formatNumber(MCPRO.formatNumber(-1234567.5)));
    }

    /** On a phone with taps but no drags the touch row is hidden, and a tap on Edit, row 6, opens the mail settings. */
    @Test
    public void editWithoutTouchRowOpensMailSettings() throws Exception {
        Phone.start();
        java.lang.reflect.Field motion = org.microemu.device.impl.DeviceImpl.class.getDeclaredField("hasPointerMotionEvents");
        motion.setAccessible(true);
        // The device flag is private; clearing it makes the phone report taps but no drags.
        // finally restores it for the other tests sharing this JVM's one phone.
        motion.setBoolean(org.microemu.device.DeviceFactory.getDevice(), false);
        try {
            options();
            Phone.to(6);
            java.lang.reflect.Field row = OptionsScreen.class.getDeclaredField("touchRowY");
            row.setAccessible(true);
            String touch = SettingsStore.read("touch");
            // The row scrolls up on its timer until it is clear of the bottom.
            int y;
            // Loops until touchRowY holds the same value across 200 ms.
            do {
                y = row.getInt(null);
                Thread.sleep(200);
                Phone.idle();
            } while (y != row.getInt(null));
            // Right of the middle and 5 px into the row where it settled.
            Phone.tap(MCPRO.screenWidth / 2 + 20, y + 5);
            assertEquals(EmailSettingsCanvas.class, Phone.current().getClass());
            // The tap must not also change the touch setting.
            assertEquals(touch, SettingsStore.read("touch"));
        } finally {
            motion.setBoolean(org.microemu.device.DeviceFactory.getDevice(), true);
        }
    }
}
