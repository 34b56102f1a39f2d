import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2 to 4: the monthly and biweekly payment forms, their result and the schedule pages. */
public class MonthlyPaymentTest {
    @Before
    public void home() throws Exception {
        Phone.start();
        // An alert a failed test left open would swallow the keys.
        if (MCPRO.alertOnOff) Phone.keys(Phone.FIRE);
        Phone.home();
        // Each test gets the one free use that a fresh launch has.
        MCPRO.firstTimeFM = true;
    }

    @Test
    public void monthlyPaymentAndTotalInterest() throws Exception {
        // With the term unit on years and monthly compounding, 200000 at 6 % over 30 years is 360
        // payments of 1199.10.
        loan(1, "200000", "30", 1, 0, "6");
        assertEquals(AmortizationCanvas.class, Phone.current().getClass());
        assertEquals(1199.10, MCPRO.monthlyPayment, 0.005);
        // 360 * 1199.10 - 200000 = 231676.38 when the unrounded payment is used.
        assertEquals(231676.38, MCPRO.totalInterest, 0.005);
        Phone.shot("monthly-summary");
    }

    @Test
    public void emptyAmountRaisesAlertOnTheForm() throws Exception {
        loan(1, "", "30", 1, 0, "6");
        assertTrue(MCPRO.alertOnOff);
        assertEquals(LoanCanvas.class, Phone.current().getClass());
        Phone.shot("monthly-alert");
        Phone.keys(Phone.FIRE);
        assertFalse(MCPRO.alertOnOff);
    }

    /** Next page steps a year at a time and is no longer offered on the term's last year. */
    @Test
    public void nextPageStepsThroughTheYears() throws Exception {
        loan(1, "200000", "30", 1, 0, "6");
        Phone.keys(Phone.DOWN, Phone.FIRE);
        assertEquals(1, side());
        Phone.shot("monthly-year1");
        // From year 1, 29 presses reach year 30; the two extra presses show Next page is no longer
        // offered there.
        for (int i = 0; i < 31; i++) Phone.keys(Phone.FIRE);
        assertEquals(30, side());
    }

    /** One extra payment a year pays the loan off in month 297 (hand-worked amortization), to the cent. */
    @Test
    public void biweeklyPaysOffSooner() throws Exception {
        loan(2, "200000", "30", 1, 0, "6");
        assertTrue(LoanCanvas.biweekly);
        Phone.shot("biweekly-summary");
        assertEquals(297, AmortizationCanvas.maxPMT);
        assertEquals(184394.08, AmortizationCanvas.biweeklyInterest, 0.005);
        // The interest saved: 231676.38 - 184394.08 = 47282.30.
        assertEquals(47282.30, MCPRO.totalInterest - AmortizationCanvas.biweeklyInterest, 0.005);
    }

    /** PITI = payment + tax/12 + insurance/12; PMI = amount * rate / 100 / 12. */
    @Test
    public void taxInsuranceAndPmi() throws Exception {
        Phone.open(1);
        Phone.to(6);
        Phone.enter("2400");
        Phone.to(7);
        Phone.enter("1200");
        Phone.to(8);
        Phone.enter("0.5");
        // Button 0 keeps the form already open, so the tax, insurance and PMI rows entered above
        // stay.
        loan(0, "200000", "30", 1, 0, "6");
        // 2400 a year / 12 = 200 and 1200 / 12 = 100.
        assertEquals(200, MCPRO.tax, 1e-9);
        assertEquals(100, MCPRO.insurance, 1e-9);
        assertEquals(83.33, MCPRO.PMI, 0.005);
        assertEquals(1499.10, MCPRO.monthlyPITI, 0.005);
        Phone.shot("monthly-piti");
    }

    /**
     * Quarterly compounding: monthly rate (1 + 0.06/4)^(1/3) - 1 gives 1195.28; 360 months equal 30
     * years; a 101-year term has no limit: 200000 * 0.005 / (1 - 1.005^-1212) = 1002.38.
     */
    @Test
    public void compoundingAndTermUnit() throws Exception {
        loan(1, "200000", "30", 1, 1, "6");
        assertEquals(1195.28, MCPRO.monthlyPayment, 0.005);
        Phone.home();
        // Reset again so the next calculation in this same test also gets the free use.
        MCPRO.firstTimeFM = true;
        // Unit 0 reads the term as months.
        loan(1, "200000", "360", 0, 0, "6");
        assertEquals(1199.10, MCPRO.monthlyPayment, 0.005);
        assertEquals(231676.38, MCPRO.totalInterest, 0.005);
        Phone.home();
        MCPRO.firstTimeFM = true;
        loan(1, "200000", "101", 1, 0, "6");
        assertEquals(AmortizationCanvas.class, Phone.current().getClass());
        assertEquals(1002.38, MCPRO.monthlyPayment, 0.005);
    }

    /** Opens main-list button (0: the form showing), fills it in as a user would and presses Calculate. */
    private static void loan(int button, String amount, String term, int unit, int compound, String rate) throws Exception {
        if (button > 0) Phone.open(button);
        Phone.to(1);
        Phone.enter(amount);
        Phone.to(2);
        Phone.enter(term);
        Phone.to(3);
        // A single RIGHT moves the unit row to the wanted value when it differs.
        if (MCPRO.mesiAnni != unit) Phone.keys(Phone.RIGHT);
        Phone.to(4);
        // Steps compounding up or down towards the wanted value, at most 3 steps either way.
        for (int i = 0; i < 3 && MCPRO.compound < compound; i++) Phone.keys(Phone.RIGHT);
        for (int i = 0; i < 3 && MCPRO.compound > compound; i++) Phone.keys(Phone.LEFT);
        Phone.to(5);
        Phone.enter(rate);
        // Row 9 is Calculate; rows 6 to 8 keep whatever they hold.
        Phone.to(9);
        Phone.keys(Phone.FIRE);
    }



    /** The schedule page (year) AmortizationCanvas shows; 0 is the summary. */
    private static int side() throws Exception {
        // scheduleYear is private, so it is read by reflection from the canvas showing.
        Field side = AmortizationCanvas.class.getDeclaredField("scheduleYear");
        side.setAccessible(true);
        return side.getInt(Phone.current());
    }
}
