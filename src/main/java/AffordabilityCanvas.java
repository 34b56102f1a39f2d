/*
 * Shows a read-only affordability summary: the loan inputs held in LoanCalculatorCanvas, then the
 * loan amount MCPRO.loanAmountAfford, under the shared logo. The screen only scrolls and offers
 * the menu. Touch and key handlers change scrollY or hand input to the menu, then call repaint.
 * paint lays out everything from the current scrollY on each call. showNotify and hideNotify
 * update flags in MCPRO when the screen is shown or hidden.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class AffordabilityCanvas extends BaseCanvas {

    private int scrollY = 10;
    /**
     * Press position kept between pointerPressed and the later drag or release. A drag counts as a
     * scroll only once it leaves a touchSize square centred here.
     */
    private static int touchDownX, touchDownY;

    public AffordabilityCanvas() {
        super();
        try {
            setFullScreenMode(true);
            MCPRO.posizioneCursore = 1;
            logoHeight = logoImage.getHeight();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    protected final void showNotify() {
        MCPRO.calculatorType = 5;
    }

    protected final void hideNotify() {
        MCPRO.firstTimeAFF = false;
    }

    protected final void pointerDragged(int x, int y) {
        pointerOnButton = false;
        // Movement under half of touchSize in both axes is treated as a still finger, so a tap
        // does not also scroll the page.
        if (x > touchDownX - (touchSize / 2) && x < touchDownX + (touchSize / 2)) {
            if (y > touchDownY - (touchSize / 2) && y < touchDownY + (touchSize / 2)) {
                pointerOnButton = true;
            }
        }
        if (!pointerOnButton) {
            scrollY = super.updateScrollOnDrag(x, y, scrollY);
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

    protected final void keyPressed(int keyCode) {
        if (MCPRO.menuOpen) {
            handleMenuKey(keyCode);
            return;
        } else {
            // With the menu closed, keys only scroll; the new offset comes back from
            // handleScrollKey.
            scrollY = handleScrollKey(keyCode);
        }

        repaint();
    }

    public final void paint(final Graphics g) {

        // Font-based metrics are recomputed only when the width changes. Rows are at least 20 px
        // high, so fontHeight 16 gives rowHeight 20 and fontHeight 24 gives 28. The scroll is
        // reset to its start position at the same time.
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
        canvasHeight = getHeight();

        g.setColor(16777215);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        // contentBottom is the running y of the next item; it starts below the logo, which is
        // drawn one row below scrollY.
        contentBottom = scrollY + logoHeight + rowHeight;
        g.drawImage(logoImage, canvasWidth / 2, scrollY + rowHeight, Graphics.HCENTER | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
        contentBottom = super.drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, "Input");
        drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("monthlyPayment") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(LoanCalculatorCanvas.monthlyPayment)));
        if (MCPRO.mesiAnni == 0) {
            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("loanTerm") + ": " + MCPRO.formatNumber(MCPRO.formatNumber(LoanCalculatorCanvas.loanTerm)) + " " + MCPRO.translate("months"));
        } else {
            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("loanTerm") + ": " + MCPRO.formatNumber(LoanCalculatorCanvas.loanTerm) + " " + MCPRO.translate("years"));
        }
        drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("interestRate") + ": " + MCPRO.formatNumber(MCPRO.formatNumber(LoanCalculatorCanvas.interestRate)) + "%");
        if (LoanCalculatorCanvas.downPayment > 0) {
            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("downPayment") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(LoanCalculatorCanvas.downPayment)));
        }
        contentBottom = super.drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, "Output");
        contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("approximateLoanYouCanAfford") + ":\n" + MCPRO.actualCurrency
                + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.loanAmountAfford)));

        // Three extra lines of padding keep the bottom arrow visible until the result has scrolled
        // well clear of the lower edge.
        contentBottom += fontHeight * 3;

        // A negative offset means content is hidden above the top, so the up arrow is shown.
        if (scrollY < 0) {
            super.drawTopArrow(g, 0, canvasWidth);
        }

        if (contentBottom > canvasHeight - touchSize) {
            super.drawBottomArrow(g, canvasHeight, canvasWidth);
        }


        super.drawHeader(g, canvasWidth, canvasHeight, 0, MCPRO.posizioneCursore, 1);


        // The menu is painted last so it overlays the page and header.
        if (MCPRO.menuOpen) {
            drawMenu(g);
        }


    }
}
