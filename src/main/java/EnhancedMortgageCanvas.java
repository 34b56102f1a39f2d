/*
 * Compares renting with a mortgage on one scrolling screen and can start the enhanced mortgage
 * calculation. paint reads MCPRO totals and draws them in order, advancing contentBottom as a y
 * cursor, and records the button's on-screen y in enhancedButtonY. The pointer handlers test
 * touches against that stored y, so hit-testing follows the last painted frame. Press or drag
 * moves MCPRO.posizioneCursore to 2. A release on the button, OK, or FIRE with the cursor at 2
 * then passes the LoanCanvas inputs to MCPRO.calculate. The unit flag passed is 0 when
 * MCPRO.mesiAnni is 0, otherwise 1.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Screen comparing total and monthly rent against mortgage costs, as a pie chart and two bars. It
 * has one selectable item, the "enhanced" button at cursor position 2, which runs
 * MCPRO.calculate with target 10.
 */
final class EnhancedMortgageCanvas extends BaseCanvas {

    private int scrollY = 10;
    private static int touchDownX, touchDownY;
    /**
     * Starts from the width at construction; paint replaces it with canvasWidth - 20 once layout
     * runs.
     */
    private int barWidth = getWidth() - 20;
    /**
     * Top of the enhanced button in screen coordinates, including the current scroll, as of the
     * last paint.
     */
    private static int enhancedButtonY;
    /**
     * Vertical distance between the two monthly bars; stays 0 until the first layout in paint sets
     * it to rowHeight + 5.
     */
    private int barSpacing;
    private int barLeft = 0;

    EnhancedMortgageCanvas() {
        super();
        try {
            setFullScreenMode(true);
            MCPRO.posizioneCursore = 1;
            loadImages();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * Only the logo height is read here; it positions the first content row in paint.
     */
    final void loadImages() {
        try {
            logoHeight = logoImage.getHeight();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    protected final void showNotify() {
        MCPRO.calculatorType = 10;
    }

    protected final void hideNotify() {
        MCPRO.firstTimeRE = false;
    }

    protected final void pointerDragged(int x, int y) {
        pointerOnButton = false;
        if (x > touchDownX - (touchSize / 2) && x < touchDownX + (touchSize / 2)) {
            if (y > touchDownY - (touchSize / 2) && y < touchDownY + (touchSize / 2)) {
                pointerOnButton = true;
            }
        }
        if (!pointerOnButton) {
            scrollY = super.updateScrollOnDrag(x, y, scrollY);
        }
        if (!MCPRO.menuOpen && !MCPRO.alertOnOff) {
            // A drag across the button row selects it; the bottom rowHeight of the screen never
            // counts as button area.
            if (y > enhancedButtonY && y < enhancedButtonY + rowHeight && y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 2;
            }
        }

        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        final int[] point = touchPoint(x, y);
        touchDownX = point[0];
        touchDownY = point[1];
        short inButtonArea = 0;
        if (!MCPRO.menuOpen && !MCPRO.alertOnOff) {
            pointerOnButton = false;
            if (x > touchDownX - (touchSize / 2) && x < touchDownX + (touchSize / 2)) {
                if (y > touchDownY - (touchSize / 2) && y < touchDownY + (touchSize / 2)) {
                    pointerOnButton = true;
                }
            }
            // Unlike drag and release, a press also counts when it lands up to touchMargin above or
            // below the button.
            if (y > enhancedButtonY - touchMargin && y < enhancedButtonY + touchMargin + rowHeight && y < canvasHeight - rowHeight) {
                inButtonArea = 1;
            }

            // Selecting needs both a press near its touch point and a y in the widened button
            // band.
            if ((pointerOnButton) && inButtonArea == 1) {
                MCPRO.posizioneCursore = 2;


            }
        }

        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        // Reset on each release so an earlier OK tap cannot carry over.
        okPressed = false;
        boolean inButtonArea = false;
        pointerOnButton = false;
        if (x > touchDownX - (touchSize / 2) && x < touchDownX + (touchSize / 2)) {
            if (y > touchDownY - (touchSize / 2) && y < touchDownY + (touchSize / 2)) {
                pointerOnButton = true;
            }
        }

        if (!MCPRO.alertOnOff) {
            if (!MCPRO.menuOpen) {
                okPressed = isOkTap(x, y);
                if (y > enhancedButtonY && y < enhancedButtonY + rowHeight && y < canvasHeight - rowHeight) {
                    inButtonArea = true;
                }

                // The calculation runs only when the cursor was already on the button and the
                // finger lifted within the tap slop. For example, press on the button sets the
                // cursor to 2, then release there triggers calculate, while a scroll-drag ending
                // on the button does not.
                if ((inButtonArea || okPressed) && MCPRO.posizioneCursore == 2) {
                    if (pointerOnButton) {
                        if (MCPRO.mesiAnni == 0) {
                            MCPRO.calculate(LoanCanvas.loanAmount, LoanCanvas.loanTerm, LoanCanvas.interestRate, LoanCanvas.annualTax, LoanCanvas.annualInsurance, LoanCanvas.pmiRate, 0, 10);
                        } else {
                            MCPRO.calculate(LoanCanvas.loanAmount, LoanCanvas.loanTerm, LoanCanvas.interestRate, LoanCanvas.annualTax, LoanCanvas.annualInsurance, LoanCanvas.pmiRate, 1, 10);
                        }
                    }
                }
            }
            // The menu still gets every release when no alert is up, including one that just ran
            // the calculation.
            handleMenuTap(x, y, touchDownX, touchDownY, menuWidth, menuHeight, fontHeight);
        } else if (pointerOnButton) {
            // While an alert is shown, only a tap (no drag beyond the slop) dismisses it; all
            // other input is ignored.
            MCPRO.alertOnOff = false;
        }

        repaint();
    }

    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if (MCPRO.menuOpen) {
            handleMenuKey(keyCode);
            return;
        } else {
            // These key codes open the menu unless one of them is this device's DOWN key.
            if ((keyCode == -6 || keyCode == -21 || keyCode == -202 || keyCode == 9 || keyCode == 95) && keyCode != downKeyCode) {
                MCPRO.menuOpen = true;
            }
            // The cursor stays within 1..2.
            if (gameAction == DOWN) {
                if (MCPRO.posizioneCursore < 2) {
                    ++MCPRO.posizioneCursore;
                }

                // Moving down onto the button also scrolls by one touchSize while content still
                // runs past the bottom edge.
                if (contentBottom > canvasHeight - touchSize && MCPRO.posizioneCursore >= 2) {
                    scrollY -= touchSize;
                }
            } else if (gameAction == UP) {
                if (MCPRO.posizioneCursore > 1) {
                    --MCPRO.posizioneCursore;
                }

                // Moving up scrolls back by touchSize while the page is above its start position.
                if (scrollY < 0) {
                    scrollY += touchSize;
                }
            }

            // FIRE on the selected button runs the same calculation as tapping it.
            if (gameAction == FIRE && MCPRO.posizioneCursore == 2) {
                if (MCPRO.mesiAnni == 0) {
                    MCPRO.calculate(LoanCanvas.loanAmount, LoanCanvas.loanTerm, LoanCanvas.interestRate, LoanCanvas.annualTax, LoanCanvas.annualInsurance, LoanCanvas.pmiRate, 0, 10);
                } else {
                    MCPRO.calculate(LoanCanvas.loanAmount, LoanCanvas.loanTerm, LoanCanvas.interestRate, LoanCanvas.annualTax, LoanCanvas.annualInsurance, LoanCanvas.pmiRate, 1, 10);
                }
            }
        }

        repaint();
    }

    public final void paint(final Graphics g) {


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
            barWidth = canvasWidth - 20;
            barSpacing = rowHeight + 5;
            barLeft = 30;
        }
        canvasHeight = getHeight();

        g.setColor(16777215);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        contentBottom = scrollY + logoHeight + rowHeight;

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
        contentBottom = super.drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, MCPRO.translate("totalPayments"));

        this.drawLogo(g, canvasWidth, scrollY);

        // Smaller of the two totals, used as the pie slice; on a tie the mortgage total is used.
        double smallValue;
        if (MCPRO.totalCostRent < MCPRO.totalPayment) {
            smallValue = MCPRO.totalCostRent;
        } else {
            smallValue = MCPRO.totalPayment;
        }
        final double total = MCPRO.totalPayment + MCPRO.totalCostRent;
        // The same colour values mark rent and mortgage in the legend swatches and the pie.
        g.setColor(16751665);
        g.fillRect(3, contentBottom, fontHeight, fontHeight);
        drawWrappedText(g, fontHeight + 5, contentBottom, 1, MCPRO.translate("rentAndFees") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalCostRent)));
        contentBottom += 5;

        g.setColor(13500515);
        g.fillRect(3, contentBottom, fontHeight, fontHeight);
        drawWrappedText(g, fontHeight + 5, contentBottom, 1, MCPRO.translate("mortgagePayments") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalPayment)));


        // pie slice of the smaller total, in degrees
        int arcAngle = (int) (smallValue * 360.0D / total);

        contentBottom += 10;
        g.setColor(13421772);
        // A disc 3 px wider is drawn first as a border. Next comes the full disc in the larger
        // total's colour. Then the slice from 0 degrees (3 o'clock, counter-clockwise) in the
        // smaller total's colour, drawn 1 px larger on each side to cover the edge.
        g.fillArc(canvasWidth / 4, contentBottom, canvasWidth / 2 + 3, canvasWidth / 2 + 3, 0, 360);
        if (MCPRO.totalCostRent < MCPRO.totalPayment) {
            g.setColor(13500515);
            g.fillArc(canvasWidth / 4, contentBottom, canvasWidth / 2, canvasWidth / 2, 0, 360);
            g.setColor(16751665);
        } else {
            g.setColor(16751665);
            g.fillArc(canvasWidth / 4, contentBottom, canvasWidth / 2, canvasWidth / 2, 0, 360);
            g.setColor(13500515);
        }
        g.fillArc(canvasWidth / 4 - 1, contentBottom - 1, canvasWidth / 2 + 2, canvasWidth / 2 + 2, 0, arcAngle);

        // Skips past the pie, whose height equals its width of canvasWidth / 2, plus a 10 px gap.
        contentBottom += (canvasWidth / 2 + 10);
        contentBottom = super.drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, MCPRO.translate("monthlyPayment"));

        final double smallerMonthly, largerMonthly;

        // On a tie the mortgage payment is treated as the smaller value, which only affects which
        // bar is scaled.
        if (MCPRO.costRent < MCPRO.monthlyPayment) {
            smallerMonthly = MCPRO.costRent;
            largerMonthly = MCPRO.monthlyPayment;
        } else {
            smallerMonthly = MCPRO.monthlyPayment;
            largerMonthly = MCPRO.costRent;
        }
        g.setColor(16751665);
        g.fillRect(3, contentBottom, fontHeight, fontHeight);
        drawWrappedText(g, fontHeight + 5, contentBottom, 1, MCPRO.translate("monthlyRentPayment") + ": ");
        contentBottom += 5;

        g.setColor(13500515);
        g.fillRect(3, contentBottom, fontHeight, fontHeight);
        drawWrappedText(g, fontHeight + 5, contentBottom, 1, MCPRO.translate("monthlyMortgagePayment") + ": ");

        contentBottom += 10;
        contentBottom += 10;

        // Room for two bars: with rowHeight 20, barSpacing is 25 and chartHeight is 2 + 50 = 52.
        chartHeight = 2 + (barSpacing << 1);
        AmortizationCanvas.drawChartAxes(g, contentBottom, chartHeight, barWidth + 2);
        // The first bar is always rent and the second the mortgage. The larger of the two fills
        // barWidth, and the other is scaled to it. For example, rent 1000, mortgage 1500 and
        // barWidth 220 give a rent bar of 220 * 1000 / 1500, truncated to 146.
        if (MCPRO.costRent < MCPRO.monthlyPayment) {
            AmortizationCanvas.drawPlainBar(g, barLeft, contentBottom, (int) (barWidth * smallerMonthly / largerMonthly));
            AmortizationCanvas.drawHighlightedBar(g, barLeft, contentBottom + barSpacing, barWidth);
        } else {
            AmortizationCanvas.drawPlainBar(g, barLeft, contentBottom, barWidth);
            AmortizationCanvas.drawHighlightedBar(g, barLeft, contentBottom + barSpacing, (int) (barWidth * smallerMonthly / largerMonthly));
        }

        g.setColor(4473924);
        int y = contentBottom;
        // Centres the label in the row: rowHeight 20 and fontHeight 16 give an offset of 10 - 8 =
        // 2.
        y += rowHeight / 2 - fontHeight / 2;
        g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.costRent)), barLeft + 5, y, Graphics.TOP | Graphics.LEFT);
        y = contentBottom + barSpacing;
        y += rowHeight / 2 - fontHeight / 2;
        g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPayment)), barLeft + 5, y, Graphics.TOP | Graphics.LEFT);
        // Skips four rows plus 5 px past the bar chart before the button.
        contentBottom += (rowHeight << 2) + 5;

        // Stored every frame so the touch handlers test against the button where it is currently
        // drawn, scroll included.
        enhancedButtonY = contentBottom;
        if (MCPRO.posizioneCursore == 2) {
            super.drawButton(g, contentBottom, true, MCPRO.translate("enhanced"));
        } else {
            super.drawButton(g, contentBottom, false, MCPRO.translate("enhanced"));
        }

        contentBottom += fontHeight + 10;
        // Unlike the earlier legend lines, this text's height is taken from drawWrappedText's
        // return value.
        contentBottom = super.drawWrappedText(g, 0, contentBottom, 0, MCPRO.translate("clickEnhancedButtForEnhancedMortgage") + ".");
        contentBottom += fontHeight;

        if (scrollY < 0) {
            super.drawTopArrow(g, 0, canvasWidth);
        }

        if (contentBottom > canvasHeight - touchSize) {
            super.drawBottomArrow(g, canvasHeight, canvasWidth);
        }
        if (MCPRO.posizioneCursore == 2) {
            super.drawHeader(g, canvasWidth, canvasHeight, 2, MCPRO.posizioneCursore, 1);
        } else {
            super.drawHeader(g, canvasWidth, canvasHeight, 0, 0, 1);
        }

        // Drawn last so the open menu covers the page, arrows and header.
        if (MCPRO.menuOpen) {
            drawMenu(g);
        }

    }
}
