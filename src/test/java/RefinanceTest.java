import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Job 7: refinance in two steps. Hand figures: 200000 over 30 years at 6 % pays 1199.10; after 60
 * payments the balance is 1199.10 * (1 - 1.005^-300) / 0.005 = 186108.71 and 300 payments still
 * carry 173621.60 interest. Refinanced over 25 years at 4.5 % with 1 % points and 2000 fees, the
 * costs are 3861.09.
 */
public class RefinanceTest {
    @Before
    public void home() throws Exception {
        Phone.start();
        // An alert a failed test left open would swallow the keys.
        if (MCPRO.alertOnOff) Phone.keys(Phone.FIRE);
        Phone.home();
        // Each test gets the one free use that a fresh launch has.
        MCPRO.firstTimeMR = true;
    }

    /** Costs financed: 189969.80 borrowed pays 1055.91 a month, 126804.35 interest; break-even 27 months. */
    @Test
    public void twoStepsGiveRefinanceFiguresAndTips() throws Exception {
        currentLoan();
        assertEquals(RefinanceScreen.class, Phone.current().getClass());
        // originalMortgage[0] is the payment and [2] the interest still to pay.
        assertEquals(1199.10, MCPRO.originalMortgage[0], 0.005);
        assertEquals(173621.60, MCPRO.originalMortgage[2], 0.005);
        Phone.shot("refinance-step2");
        newLoan(1);
        assertEquals(TipsScreen.class, Phone.current().getClass());
        assertEquals(1055.91, MCPRO.refinancedMortgage[0], 0.005);
        // 186108.71 + 3861.09 = 189969.80 borrowed over 300 months at 4.5 %.
        assertEquals(126804.35, MCPRO.refinancedMortgage[2], 0.005);
        // Points are 1 % of the 186108.71 balance: 1861.09 + 2000 fees = 3861.09.
        assertEquals(3861.09, MCPRO.refinancedMortgage[3], 0.005);
        // The tip text is the failure message, so a failure shows what the screen said.
        assertTrue(TipsScreen.tipText, TipsScreen.tipText.startsWith("Break-even point: 27 months."));
        Phone.shot("refinance-tips");
    }

    /** Costs paid in cash: only the 186108.71 balance is borrowed, 1034.45 a month. */
    @Test
    public void closingCostsNotFinanced() throws Exception {
        currentLoan();
        newLoan(0);
        assertEquals(1034.45, MCPRO.refinancedMortgage[0], 0.005);
        assertEquals(124227.09, MCPRO.refinancedMortgage[2], 0.005);
        // The costs are the same whether financed or not, because points are on the balance.
        assertEquals(3861.09, MCPRO.refinancedMortgage[3], 0.005);
    }

    /** Step 1 (main-list button 5): 200000, 30 years, monthly compounding, 6 %, 60 months paid. */
    private static void currentLoan() throws Exception {
        Phone.open(5);
        Phone.enter("200000");
        Phone.to(2);
        Phone.enter("30");
        Phone.to(3);
        if (MCPRO.mesiAnni != 1) Phone.keys(Phone.RIGHT);
        Phone.to(4);
        // Monthly compounding is 0, so LEFT until there.
        for (int i = 0; i < 3 && MCPRO.compound > 0; i++) Phone.keys(Phone.LEFT);
        Phone.to(5);
        Phone.enter("6");
        Phone.to(6);
        Phone.enter("60");
        Phone.to(7);
        Phone.keys(Phone.FIRE);
    }

    /** Step 2: 25 years at 4.5 %, 1 % points, 2000 other fees, closing costs financed (1) or not (0). */
    private static void newLoan(int financed) throws Exception {
        // Step 2 opens with the cursor on its first row, the term.
        Phone.enter("25");
        Phone.to(2);
        if (MCPRO.mesiAnni2 != 1) Phone.keys(Phone.RIGHT);
        Phone.to(3);
        Phone.enter("4.5");
        Phone.to(4);
        Phone.enter("1");
        Phone.to(5);
        Phone.enter("2000");
        Phone.to(6);
        // closingCostsFlag is 1 when financed and 0 when not; one RIGHT switches it.
        if (RefinanceScreen.closingCostsFlag != financed) Phone.keys(Phone.RIGHT);
        Phone.to(7);
        Phone.keys(Phone.FIRE);
    }

}
