/*
 * Works out once, in the constructor, how a refinance changes the monthly payment and the interest
 * paid, using MCPRO's shared originalMortgage and refinancedMortgage arrays, and builds the tips
 * text from those figures. paint draws the logo, the figures and the tips at the current scrollY,
 * then the header and, when open, the menu. The pointer and key handlers move scrollY or pass taps
 * and keys to the inherited menu handlers. pointerPressed stores the press point that
 * pointerDragged and pointerReleased then compare against.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Read-only refinance result: the current and the new payment, the interest on each loan, the net
 * savings, and a short tip drawn from those figures. The send screen adds tipText to the e-mail.
 */
final class TipsScreen extends BaseCanvas {

    /**
     * Static so another screen can read it without a reference to this canvas; each new TipsScreen
     * overwrites it, so it always describes the last one built.
     */
    static String tipText = "";

    /**
     * The top of the content, in pixels; paint puts it back to 10 whenever the width changes, and
     * a value below 0 means the content has moved up and the top arrow is drawn.
     */
    private int scrollY = 10;
    /**
     * The press point after touchPoint has adjusted it; pointerDragged and pointerReleased both
     * compare against it.
     */
    private static int touchDownX, touchDownY;
    /**
     * Worked out once, in the constructor: the monthly saving, the interest saved and the net
     * savings after the refinancing costs. A negative one is an increase.
     */
    private double monthlySaving, interestSaving, netSavings;

    TipsScreen() {
        try {
            setFullScreenMode(true);
            // Sets the shared cursor position before the first paint, which passes it to
            // drawHeader.
            MCPRO.posizioneCursore = 1;
            logoHeight = logoImage.getHeight();
        } catch (Exception ex) {
            System.out.println(ex);
        }

        // Built here, not in paint, because the send screen may read it before any paint.
        monthlySaving = MCPRO.originalMortgage[0] - MCPRO.refinancedMortgage[0];
        interestSaving = MCPRO.originalMortgage[2] - MCPRO.refinancedMortgage[2];
        // For example, 30000 of interest saved with 4000 of costs gives 26000; with 35000 of costs
        // it gives -5000, which picks the "not pays" tip and is shown as 0.
        netSavings = interestSaving - MCPRO.refinancedMortgage[3];
        tipText = "";
        if (monthlySaving > 0) {
            // Break-even: the months of lower payments it takes to pay back the refinancing costs.
            if (MCPRO.refinancedMortgage[3] > 0) {
                // monthlySaving and the costs are both above 0 here, so the divisor is positive;
                // 3000 of costs and 150 saved a month reads as 20 months.
                tipText += MCPRO.translate("breakEven") + ": " + MCPRO.formatWhole(MCPRO.refinancedMortgage[3] / monthlySaving) + " " + MCPRO.translate("months") + ".\n";
                tipText += MCPRO.translate("tipBreakEven") + ".\n";
            }
        } else {
            // A saving of exactly 0 also takes this branch.
            tipText += MCPRO.translate("tipPaymentUp") + ".\n";
        }
        if (netSavings > 0) {
            tipText += MCPRO.translate("tipRefinancePays") + ".";
        } else {
            tipText += MCPRO.translate("tipRefinanceNotPays") + ".";
        }
    }

    protected final void showNotify() {
        MCPRO.calculatorType = 4;
    }

    protected final void hideNotify() {
        // The flag is cleared whenever the screen is hidden, so it is false once this result has
        // been shown and left.
        MCPRO.firstTimeMR = false;
    }

    protected final void pointerDragged(int x, int y) {
        pointerOnButton = false;
        // The drag still counts as on the button only inside a square of side touchSize around the
        // press point; with touchSize 40 and a press at (100, 200), x must lie in (80, 120) and y
        // in (180, 220), or the content scrolls.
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
        // The stored press point is passed with the release point, so handleMenuTap can compare
        // the two.
        handleMenuTap(x, y, touchDownX, touchDownY, menuWidth, menuHeight, fontHeight);
        repaint();
    }

    protected final void keyPressed(int keyCode) {
        // While the menu is open, keys go only to the menu, and this method does not repaint.
        if (MCPRO.menuOpen) {
            handleMenuKey(keyCode);
            return;
        } else {
            scrollY = handleScrollKey(keyCode);
        }

        repaint();
    }

    public final void paint(final Graphics g) {

        // The layout is measured only when the width changes. rowHeight is never below 20: a font
        // 16 high gives 20, and one 24 high gives 28.
        if (canvasWidth != getWidth()) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
            menuWidth = g.getFont().stringWidth("Calculate") + 10;
            fontHeight = g.getFont().getHeight();
            menuHeight = fontHeight * menuItemCount;
            if (fontHeight > 20) {
                rowHeight = fontHeight + 4;
            } else {
                rowHeight = 20;
            }
            canvasWidth = getWidth();
            scrollY = 10;
        }
        // The height is read on every paint, because it can change while the width stays the same.
        canvasHeight = getHeight();

        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        // The content starts one row below the bottom of the logo.
        contentBottom = scrollY + logoHeight + rowHeight;
        drawLogo(g, canvasWidth, scrollY);

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
        contentBottom = drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, "Output");
        drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("currentMonthPay") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.originalMortgage[0])));
        drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("newPaymWouldBe") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.refinancedMortgage[0])));
        // The same sign rules as the send summary: the label follows the sign, and the amount
        // shown is never negative.
        if (monthlySaving > 0) {
            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("monthlyPaymentReduction") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(monthlySaving)));
        } else {
            // The sign is flipped, so an increase of 80 is shown as 80 under the increment label.
            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("monthlyPaymentIncrement") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(-monthlySaving)));
        }
        drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("interestYouPayForCurrentMonthlyPayment") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.originalMortgage[2])));
        drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("interestYouPayForRefinancedMonthlyPayment") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.refinancedMortgage[2])));
        if (interestSaving > 0) {
            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("interestYouSaveIfRefinance") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(interestSaving)));
        } else {
            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("additionalInterest") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(-interestSaving)));
        }
        if (netSavings > 0) {
            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("netRefinancingSavings") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(netSavings)));
        } else {
            // A net result of zero or less is shown as 0.
            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("netRefinancingSavings") + ": " + MCPRO.actualCurrency + "0");
        }

        contentBottom = drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, "Tips");
        contentBottom = drawWrappedText(g, 0, contentBottom, 0, tipText);

        // Three font heights below the tips let the last line scroll clear of the bottom edge.
        contentBottom += fontHeight * 3;

        if (scrollY < 0) {
            drawTopArrow(g, 0, canvasWidth);
        }

        // The bottom arrow appears while the content reaches into the band touchSize high at the
        // bottom of the canvas.
        if (contentBottom > canvasHeight - touchSize) {
            drawBottomArrow(g, canvasHeight, canvasWidth);
        }

        // The header is drawn after the content and the menu after the header, so each one covers
        // whatever was drawn before it.
        drawHeader(g, canvasWidth, canvasHeight, 0, MCPRO.posizioneCursore, 1);

        if (MCPRO.menuOpen) {
            drawMenu(g);
        }
    }
}
