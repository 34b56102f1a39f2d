/*
 * Shows a fixed summary of the number-of-payments calculation: the three inputs read from
 * LoanCalculatorScreen's fp fields, then the payment count, an optional term in years and months,
 * and three preformatted amounts. Input only scrolls the page or drives the shared menu; nothing
 * here changes a value. Each paint rebuilds the whole page from the statics, so new results show
 * on the next repaint.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Read-only screen showing the number-of-payments inputs and results. MCPRO.calculate() fills the
 * result statics before it shows this screen; the send screen reads the same statics.
 */
final class ExtraPaymentScreen extends BaseCanvas {

    /**
     * Plain counts drawn as they are; years and months are read only when numberOfPayments is 12
     * or more.
     */
    static int numberOfPayments, years, months;
    /**
     * Already formatted amounts, shown right after the currency sign.
     */
    static String adjustedMonthlyPayment = "", totalPayment = "", totalInterest = "";

    private int scrollY = 10;
    /**
     * Static, so the press point is shared by every instance of this screen.
     */
    private static int touchDownX, touchDownY;

    ExtraPaymentScreen() {
        try {
            setFullScreenMode(true);
            MCPRO.posizioneCursore = 1;
            logoHeight = logoImage.getHeight();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * Marks the number-of-payments calculator as current each time this screen becomes visible.
     */
    protected final void showNotify() {
        MCPRO.calculatorType = 3;
    }

    protected final void hideNotify() {
        MCPRO.firstTimeFP = false;
    }

    /**
     * A drag that stays inside a touchSize square around the press point counts as a tap and does
     * not scroll; with touchSize 40 and a press at y 100, a move to y 115 stays put while a move
     * to y 125 scrolls.
     */
    protected final void pointerDragged(int x, int y) {
        pointerOnButton = false;
        if (x > touchDownX - (touchSize / 2) && x < touchDownX + (touchSize / 2)) {
            if (y > touchDownY - (touchSize / 2) && y < touchDownY + (touchSize / 2)) {
                pointerOnButton = true;
            }
        }
        if (!pointerOnButton) {
            scrollY = updateScrollOnDrag(x, y, scrollY);
        }
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        final int[] point = touchPoint(x, y);
        touchDownX = point[0];
        touchDownY = point[1];
    }

    protected final void pointerReleased(int x, int y) {
        handleMenuTap(x, y, touchDownX, touchDownY, menuWidth, menuHeight, fontHeight);
        repaint();
    }

    /**
     * With the menu open the key goes only to the menu handler, and this method returns before the
     * repaint below.
     */
    protected final void keyPressed(int keyCode) {
        if (MCPRO.menuOpen) {
            handleMenuKey(keyCode);
            return;
        } else {
            scrollY = handleScrollKey(keyCode);
        }

        repaint();
    }

    public final void paint(final Graphics g) {

        // Any width change puts the scroll back to 10, with no first-paint exception as on the
        // licence page.
        if (canvasWidth != getWidth()) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
            menuWidth = g.getFont().stringWidth("Calculate") + 10;
            fontHeight = g.getFont().getHeight();
            menuHeight = fontHeight * menuItemCount;
            // Rows are at least 20 pixels tall: a 16-pixel font gives 20, a 24-pixel font gives
            // 28.
            if (fontHeight > 20) {
                rowHeight = fontHeight + 4;
            } else {
                rowHeight = 20;
            }
            canvasWidth = getWidth();
            scrollY = 10;
        }
        canvasHeight = getHeight();

        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        // Text starts below the logo plus one row, all shifted by scrollY so dragging moves the
        // whole page.
        contentBottom = scrollY + logoHeight + rowHeight;
        drawLogo(g, canvasWidth, scrollY);

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
        contentBottom = drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, "Input");
        drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("loanAmount") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(LoanCalculatorScreen.fpLoanAmount)));
        drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("interestRate") + ": " + MCPRO.formatNumber(MCPRO.formatNumber(LoanCalculatorScreen.fpInterestRate)) + " %");
        drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("monthlyPayment") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(LoanCalculatorScreen.fpMonthlyPayment)));

        contentBottom = drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, "Output");
        drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("numberOfPayments") + ": " + numberOfPayments);
        // The years-and-months line appears from 12 payments on, as in the send summary.
        if (numberOfPayments >= 12) {
            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("loanTerm") + ": " + years + " " + MCPRO.translate("years") + ", " + months + " " + MCPRO.translate("months"));
        }
        drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("adjustedMonthlyPayment") + ": " + MCPRO.actualCurrency + adjustedMonthlyPayment);
        drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("totalPayment") + ": " + MCPRO.actualCurrency + totalPayment);
        contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("totalInterest") + ": " + MCPRO.actualCurrency + totalInterest);

        // Three font heights below the output let the last line scroll clear of the bottom edge.
        contentBottom += fontHeight * 3;

        if (scrollY < 0) {
            drawTopArrow(g, 0, canvasWidth);
        }

        // The down arrow shows while the padded content ends below the bottom touch strip.
        if (contentBottom > canvasHeight - touchSize) {
            drawBottomArrow(g, canvasHeight, canvasWidth);
        }

        drawHeader(g, canvasWidth, canvasHeight, 0, MCPRO.posizioneCursore, 1);

        // The menu is drawn last so it covers the page.
        if (MCPRO.menuOpen) {
            drawMenu(g);
        }
    }
}
