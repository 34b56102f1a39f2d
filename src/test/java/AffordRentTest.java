import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Jobs 8 to 10: affordability, rent vs buy and its Enhanced drill-down. */
public class AffordRentTest {
    @Before
    public void home() throws Exception {
        Phone.start();
        // An alert a failed test left open would swallow the keys.
        if (MCPRO.alertOnOff) Phone.keys(Phone.FIRE);
        Phone.home();
        // Each test gets the one free use that a fresh launch has.
        MCPRO.firstTimeAFF = true;
        MCPRO.firstTimeRE = true;
    }

    /** 1199.10 a month over 30 years at 6 % is worth 1199.10 * (1 - 1.005^-360) / 0.005 = 199999.82 today. */
    @Test
    public void affordableLoan() throws Exception {
        Phone.open(6);
        Phone.enter("1199.10");
        Phone.to(2);
        Phone.enter("30");
        Phone.to(3);
        // Makes mesiAnni 1, the setting these figures assume; one RIGHT reaches it from the other
        // value.
        if (MCPRO.mesiAnni != 1) Phone.keys(Phone.RIGHT);
        Phone.to(4);
        // Steps compound down to 0, at most three times so the loop always ends.
        for (int i = 0; i < 3 && MCPRO.compound > 0; i++) Phone.keys(Phone.LEFT);
        Phone.to(5);
        Phone.enter("6");
        Phone.to(6);
        Phone.enter("20000");
        Phone.to(7);
        Phone.keys(Phone.FIRE);
        assertEquals(AffordabilityCanvas.class, Phone.current().getClass());
        // A tolerance of half a cent either way.
        assertEquals(199999.82, MCPRO.loanAmountAfford, 0.005);
        Phone.shot("afford-result");
    }

    /**
     * Rent 1000 rising 3 % a year plus 100 fees, over the 30-year loan: 12 * 1000 * (1.03^30 - 1) /
     * 0.03 + 360 * 100 = 606904.99.
     */
    @Test
    public void rentVsBuy() throws Exception {
        rentAndLoan();
        assertEquals(EnhancedMortgageCanvas.class, Phone.current().getClass());
        // 1000 of rent plus 100 of fees.
        assertEquals(1100, MCPRO.costRent, 1e-9);
        assertEquals(606904.99, MCPRO.totalCostRent, 0.005);
        assertEquals(1199.10, MCPRO.monthlyPayment, 0.005);
        // 360 payments of the unrounded payment: 431676.38 / 360 = 1199.10106, above 360 × 1199.10
        // = 431676.00.
        assertEquals(431676.38, MCPRO.totalPayment, 0.005);
        Phone.shot("rent-result");
    }

    /** Mortgage details is the monthly loan's schedule, even after the biweekly form was opened. */
    @Test
    public void enhancedShowsTheLoanSchedule() throws Exception {
        // Opens the biweekly form first, so the checks below show the monthly loan despite that
        // visit.
        Phone.open(2);
        Phone.home();
        rentAndLoan();
        Phone.keys(Phone.DOWN, Phone.FIRE);
        assertEquals(AmortizationCanvas.class, Phone.current().getClass());
        assertFalse(LoanCanvas.biweekly);
        assertEquals(0, AmortizationCanvas.maxPMT);
        assertEquals(1199.10, MCPRO.monthlyPayment, 0.005);
        Phone.shot("rent-enhanced");
    }

    /** Main-list button 7: rent 1000, fees 100, 3 % a year; 200000 over 30 years, monthly, 6 %. */
    private static void rentAndLoan() throws Exception {
        Phone.open(7);
        Phone.enter("1000");
        Phone.to(2);
        Phone.enter("100");
        Phone.to(3);
        Phone.enter("3");
        Phone.to(4);
        Phone.enter("200000");
        Phone.to(5);
        Phone.enter("30");
        Phone.to(6);
        if (MCPRO.mesiAnni != 1) Phone.keys(Phone.RIGHT);
        Phone.to(7);
        for (int i = 0; i < 3 && MCPRO.compound > 0; i++) Phone.keys(Phone.LEFT);
        Phone.to(8);
        Phone.enter("6");
        Phone.to(12);
        Phone.keys(Phone.FIRE);
    }

}
