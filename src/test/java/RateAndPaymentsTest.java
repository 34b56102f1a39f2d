import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Jobs 5 and 6: find the interest rate (LoanData) and the number of payments (LoanCalculatorScreen). */
public class RateAndPaymentsTest {
    @Before
    public void home() throws Exception {
        Phone.start();
        // An alert a failed test left open would swallow the keys.
        if (MCPRO.alertOnOff) Phone.keys(Phone.FIRE);
        Phone.home();
        // Each test gets the one free use that a fresh launch has.
        MCPRO.firstTimeFI = true;
        MCPRO.firstTimeFP = true;
    }

    /** 200000 repaid by 360 payments of 1199.10 is a 6 % loan. */
    @Test
    public void interestRate() throws Exception {
        rate("200000", "1199.10", "30", 1);
        assertEquals(ResultCanvas.class, Phone.current().getClass());
        assertEquals(6, MCPRO.interesse, 0.001);
        // 360 * 1199.10 = 431676, and less the 200000 borrowed that leaves 231676.
        assertEquals(431676, MCPRO.totalP, 0.005);
        assertEquals(231676, MCPRO.totalI, 0.005);
        Phone.shot("rate-result");
    }

    /**
     * 200000 at 6 % repaid at 1500 a month: n = ln 3 / ln 1.005 = 220.3, so 221 payments (18 years
     * 5 months); the level payment over 221 months is 1497.28. At 1001 the 1 of principal grows
     * to the balance in ln 1001 / ln 1.005 = 1385.2, so 1386 payments, with no upper limit.
     */
    @Test
    public void numberOfPayments() throws Exception {
        payments("200000", "6", "1500");
        assertEquals(ExtraPaymentScreen.class, Phone.current().getClass());
        assertEquals(221, ExtraPaymentScreen.numberOfPayments);
        assertEquals(18, ExtraPaymentScreen.years);
        assertEquals(5, ExtraPaymentScreen.months);
        // 221 is a whole number of months, so the payment is worked out again to clear the loan in
        // exactly 221.
        assertEquals("1,497.28", ExtraPaymentScreen.adjustedMonthlyPayment);
        assertEquals("330,899.78", ExtraPaymentScreen.totalPayment);
        // 330899.78 less the 200000 borrowed.
        assertEquals("130,899.78", ExtraPaymentScreen.totalInterest);
        Phone.shot("payments-result");
        Phone.home();
        // A second free use for the second calculation in this test.
        MCPRO.firstTimeFP = true;
        payments("200000", "6", "1001");
        // Far beyond the 360 payments of a 30-year term.
        assertEquals(1386, ExtraPaymentScreen.numberOfPayments);
    }

    /** A payment that never repays the loan: alert, and the form stays. */
    @Test
    public void paymentTooSmallRaisesAlert() throws Exception {
        // 360 payments of 500 are less than the 200000 borrowed.
        rate("200000", "500", "30", 1);
        assertTrue(MCPRO.alertOnOff);
        assertEquals(LoanData.class, Phone.current().getClass());
        // Closes the alert so later keys reach the form.
        Phone.keys(Phone.FIRE);
        Phone.home();
        // 900 a month does not cover the first month's 1000 interest at 6 %.
        payments("200000", "6", "900");
        assertTrue(MCPRO.alertOnOff);
        assertEquals(LoanCalculatorScreen.class, Phone.current().getClass());
        Phone.keys(Phone.FIRE);
    }

    /** Main-list button 3: amount, payment, term and its unit, Calculate. */
    private static void rate(String amount, String payment, String term, int unit) throws Exception {
        Phone.open(3);
        // The form opens on row 1, the amount, so no to(1) is needed.
        Phone.enter(amount);
        Phone.to(2);
        Phone.enter(payment);
        Phone.to(3);
        Phone.enter(term);
        Phone.to(4);
        // A single RIGHT moves the unit row to the wanted value when it differs.
        if (MCPRO.mesiAnni != unit) Phone.keys(Phone.RIGHT);
        Phone.to(5);
        Phone.keys(Phone.FIRE);
    }

    /** Main-list button 4: amount, rate, payment, Calculate. */
    private static void payments(String amount, String rate, String payment) throws Exception {
        Phone.open(4);
        Phone.enter(amount);
        Phone.to(2);
        Phone.enter(rate);
        Phone.to(3);
        Phone.enter(payment);
        Phone.to(4);
        Phone.keys(Phone.FIRE);
    }


}
