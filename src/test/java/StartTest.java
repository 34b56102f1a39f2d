import static org.junit.Assert.*;

import org.junit.Test;

/** Job: pick a language on first start, then the main list; Back from a screen returns to it. */
public class StartTest {
    @Test
    public void chooserConfirmsLanguageAndShowsMainList() throws Exception {
        Phone.start();
        // Before any key is pressed, languageState must not be "1", so that the first start shows
        // the language chooser.
        assertFalse("1".equals(MCPRO.languageState));
        // RIGHT then FIRE picks the entry after the starting one, which the checks below expect to
        // be German.
        Phone.keys(Phone.RIGHT, Phone.FIRE);
        assertEquals(2, MCPRO.lang);
        assertEquals("\u20ac", MCPRO.actualCurrency);
        assertEquals("2", SettingsStore.read("lang"));
        assertEquals("Berechnen", MCPRO.translate("calculate"));
        Phone.keys(Phone.FIRE);
        assertEquals(LoanCanvas.class, Phone.current().getClass());
        Phone.menu(1);
        assertEquals(BaseCanvas.class, Phone.current().getClass());
    }
}
