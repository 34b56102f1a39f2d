/*
 * Shows a loan's results on one scrolling screen: a summary page with input and output figures and
 * three bar charts, then an amortization schedule paged one year at a time. paint lays everything
 * out top to bottom by advancing contentBottom row by row. It also records the y positions of the
 * previous and next page links in static fields, which the pointer handlers test on later events.
 * The key and pointer handlers move the shared cursor MCPRO.posizioneCursore and change
 * scheduleYear, then zero canvasWidth so the next paint recomputes the layout, resets scrolling
 * and rebuilds the chart caches. In biweekly mode paint runs a payoff simulation once and keeps
 * its results in static fields, which the constructor resets.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * Class to calculate and display the values from the loan.
 *
 */
final class AmortizationCanvas extends BaseCanvas {

    /**
     * Vertical distance between consecutive chart bars. paint sets it to rowHeight + 5 whenever
     * the layout is recomputed, so a rowHeight of 20 gives 25.
     */
    private int barSpacing = 0;
    /**
     * Vertical offset added to every row. 10 is the top position, set by each layout reset and by
     * each key-driven page change. Drags and the arrow keys lower it, and a negative value makes
     * paint show the top arrow.
     */
    private int scrollY = 10;
    /**
     * paint sets this to 30 when the layout is recomputed. Bars are drawn from this x, and any
     * computed bar end below it is raised to it, so the smallest bar is a single column at x = 30.
     */
    private int barStart = 0;//BAR START POS
    /**
     * Largest bar end x. This initial value uses the width at construction; paint replaces it with
     * canvasWidth - 20 on each layout reset, e.g. 220 for a 240-pixel canvas.
     */
    private int barMaxLength = getWidth() - 20;//BAR MAX LENGTH

    /**
     * Image drawn at the left of each chart, loaded once by the constructor. A failed first load
     * leaves it null.
     */
    private Image yearsImage;

    /**
     * Chart values in ascending order, as sortAscending returns them. Index 3 holds the largest
     * value, which sets the scale of its chart.
     */
    private double[] sortedPayments;
    private double[] sortedInterests;
    /**
     * Preallocated with four zeros, but the totals chart replaces it with the sorted array before
     * any read.
     */
    private double[] sortedTotals = new double[4];

    /**
     * Bar end x positions. Each matches the sorted value at the same index and is computed once
     * per layout from barMaxLength.
     */
    private int paymentBar3;
    private int paymentBar2;
    private int paymentBar1;
    private int paymentBar0;
    private int interestBar0;
    private int interestBar1;
    private int interestBar2;
    private int interestBar3;
    private int totalBar0;
    private int totalBar1;
    private int totalBar2;
    private int totalBar3;

    /**
     * Per-chart cache flags. While a flag is set, paint reuses that chart's sorted values, bar
     * ends and labels. A layout reset clears all three, so a new barMaxLength after a width change
     * is picked up.
     */
    private boolean paymentsChartReady;
    private boolean interestChartReady;
    private boolean totalsChartReady = false;

    /**
     * Copies of MCPRO results, taken by the field initializers when the canvas is created, so
     * later changes to MCPRO are not seen here. In each chart, the suffixed fields are charted and
     * sorted together with the current loan's value.
     */
    private double monthlyP = MCPRO.monthlyPayment;
    private double propertyTax = MCPRO.tax;
    private double insurance = MCPRO.insurance;
    private double pmi = MCPRO.PMI;
    private double PITI = MCPRO.monthlyPITI;
    private double monthlyP10 = MCPRO.monthlyPayment10;
    private double monthlyP20 = MCPRO.monthlyPayment20;
    private double monthlyP30 = MCPRO.monthlyPayment30;
    private double totalInterest = MCPRO.totalInterest;
    private double totalInterest10 = MCPRO.totalInterest10;
    private double totalInterest20 = MCPRO.totalInterest20;
    private double totalInterest30 = MCPRO.totalInterest30;
    private double totalPayment = MCPRO.totalPayment;
    private double totalPayment10 = MCPRO.totalPayment10;
    private double totalPayment20 = MCPRO.totalPayment20;
    private double totalPayment30 = MCPRO.totalPayment30;

    /**
     * Formatted chart values, cached together with the bar ends and indexed like the sorted
     * arrays. At draw time each one is passed through formatNumber again and prefixed with the
     * currency.
     */
    private String paymentLabel0;
    private String paymentLabel1;
    private String paymentLabel2;
    private String paymentLabel3;
    private String interestLabel0;
    private String interestLabel1;
    private String interestLabel2;
    private String interestLabel3;
    private String totalLabel0;
    private String totalLabel1;
    private String totalLabel2;
    private String totalLabel3;

    /**
     * Static, so every instance shares them. pressX and pressY hold the press point as returned by
     * touchPoint. paint writes the four link positions and the pointer handlers read them, so they
     * reflect the layout of the last paint.
     */
    private static int pressX;
    private static int pressY;
    private static int prevTopY;
    private static int nextTopY;
    private static int prevBottomY;
    private static int nextBottomY;
    /**
     * The cursor positions are 1 and 2 (previous and next above the schedule) and 3 and 4
     * (previous and next below it). Positions 3 and 4 exist only when scheduleYear > 0.
     */
    private int maxCursorPosition = 4;
    /**
     * Page shown. 0 is the summary with the charts; a value n above 0 shows payments (n - 1) * 12
     * + 1 to n * 12, e.g. 3 shows payments 25 to 36. It never goes below 0, because every
     * decrement is guarded by scheduleYear > 0.
     */
    private int scheduleYear = 0;
    /**
     * Holds the loan term in months, as the constructor and paint set it. A
     * value of 360 gives 360 / 12 = 30, so "next page" stays enabled while scheduleYear < 30. In the
     * biweekly case the simulation in paint overwrites it with the payoff month.
     */
    private double termMonths = 0;
    /**
     * Font size captured by showNotify. paint writes it back to MCPRO.fontSize after drawing the
     * schedule rows.
     */
    private int savedFontSize;
    /**
     * These are static: maxPMT is the biweekly payoff month and biweeklyInterest is the accumulated biweekly
     * interest. maxPMT == 0 means "not simulated yet", so the constructor must reset both before
     * the first paint. Otherwise a second canvas would reuse the previous loan's results.
     */
    static int maxPMT = 0;
    static double biweeklyInterest = 0;

    /**
     * Places the cursor on the first link and derives termMonths from the loan term. A mesiAnni of
     * 0 means the term is already in months; otherwise it is in years, so a 30-year term gives
     * 360. Exceptions thrown during this setup are only printed.
     */
    public AmortizationCanvas(int fontsize) {
        try {
            setFullScreenMode(true);
            MCPRO.posizioneCursore = 1;
            if (MCPRO.mesiAnni == 0) {
                termMonths = LoanCanvas.loanTerm;
            } else {
                termMonths = LoanCanvas.loanTerm * 12.0;
            }

            loadYearsImage();
            // This must follow the image load. If anything before it throws, logoHeight keeps
            // its previous value and the error is only printed.
            logoHeight = logoImage.getHeight();
        } catch (Exception e) {
            System.out.println(e);
        }

        // These resets run after the try block whether or not it threw an Exception, so a new
        // canvas starts without earlier simulation results.
        biweeklyInterest = 0;
        maxPMT = 0;
    }

    protected final void showNotify() {
        // Runs on every show, not only the first, so calculatorType is 1 again whenever this
        // screen returns.
        MCPRO.calculatorType = 1;
        // This captures the user's font size when the screen is shown. The schedule rows
        // temporarily force MCPRO.fontSize to Font.SIZE_SMALL, and paint restores it from this value.
        savedFontSize = MCPRO.fontSize;
    }

    protected final void hideNotify() {
        // The firstTimeFM flag is cleared each time the canvas is hidden.
        MCPRO.firstTimeFM = false;
    }

    /**
     * Method to load the PNG image years.png shown beside the bar charts.
     */
    final void loadYearsImage() {
        try {
            // The image is read from the application resources. Any exception is printed and
            // leaves yearsImage with its previous value.
            yearsImage = Image.createImage("/image/years.png");
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * This method is called while the stylus is dragged.
     */
    protected final void pointerDragged(int x, int y) {
        // A pointer within touchSize / 2 of the press point, on both axes, counts as a tap on a
        // control. Anything farther counts as a drag and scrolls the content.
        if ((x > (pressX - (touchSize / 2))) && (x < (pressX + (touchSize / 2)))
                && (y > (pressY - (touchSize / 2))) && (y < (pressY + (touchSize / 2)))) {
            pointerOnButton = true;
        } else {
            pointerOnButton = false;
        }

        // Only a drag beyond the tap square scrolls. updateScrollOnDrag receives the current
        // offset and returns the new one, which becomes scrollY.
        if (!pointerOnButton) {
            scrollY = updateScrollOnDrag(x, y, scrollY);
        }

        // While neither the menu nor an alert is open, dragging over a link row moves the cursor
        // to it, even without a tap. A row spans its recorded top + 1 to top + rowHeight - 1, e.g.
        // 201 to 219 for prevTopY 200 and rowHeight 20. Points in the last rowHeight pixels of the
        // canvas are ignored.
        if (!MCPRO.menuOpen && !MCPRO.alertOnOff) {
            if ((y > prevTopY) && (y < prevTopY + rowHeight) && (y < canvasHeight - rowHeight)) {
                MCPRO.posizioneCursore = 1;
            } else if ((y > nextTopY) && (y < nextTopY + rowHeight) && (y < canvasHeight - rowHeight)) {
                MCPRO.posizioneCursore = 2;
            }
            // Lower links exist only on schedule pages. On the summary, prevBottomY and
            // nextBottomY hold positions from an earlier page, so they are not tested.
            if (scheduleYear > 0) {
                if ((y > prevBottomY) && (y < prevBottomY + rowHeight) && (y < canvasHeight - rowHeight)) {
                    MCPRO.posizioneCursore = 3;
                }
                if ((y > nextBottomY) && (y < nextBottomY + rowHeight) && (y < canvasHeight - rowHeight)) {
                    MCPRO.posizioneCursore = 4;
                }
            }
        }

        // Repainting after each drag event shows both the new offset and the cursor move.
        repaint();
    }

    /**
     * This method is called when the stylus is touched.
     */
    protected final void pointerPressed(int x, int y) {
        // The point returned by touchPoint becomes the press point that later drag and release
        // events are measured against.
        int[] p = touchPoint(x, y);
        pressX = p[0];
        pressY = p[1];

        if (!MCPRO.menuOpen && !MCPRO.alertOnOff) {
            // pointerOnButton becomes true only when the raw point lies within touchSize / 2 of
            // the touchPoint result on both axes. With a touchSize of 0 or 1 the half size is 0,
            // and the strict comparisons never pass.
            pointerOnButton = false;
            if ((x > (pressX - (touchSize / 2))) && (x < (pressX + (touchSize / 2)))
                    && (y > (pressY - (touchSize / 2))) && (y < (pressY + (touchSize / 2)))) {
                pointerOnButton = true;
            }
            // Press zones are widened by touchMargin above and below each link row, which makes
            // presses more forgiving than the release test. The cursor is only moved when the
            // press also counts as a tap.
            if ((y > (prevTopY - touchMargin)) && (y < (prevTopY + touchMargin + rowHeight))
                    && (y < canvasHeight - rowHeight) && pointerOnButton) {
                MCPRO.posizioneCursore = 1;
            }
            if ((y > (nextTopY - touchMargin)) && (y < (nextTopY + touchMargin + rowHeight))
                    && (y < canvasHeight - rowHeight) && pointerOnButton) {
                MCPRO.posizioneCursore = 2;
            }
            // Lower zones are tested only on schedule pages. The zone checks are separate ifs, so
            // where zones overlap the later one wins, e.g. position 2 over position 1.
            if (scheduleYear > 0) {
                if ((y > (prevBottomY - touchMargin)) && (y < (prevBottomY + touchMargin + rowHeight))
                        && (y < canvasHeight - rowHeight) && pointerOnButton) {
                    MCPRO.posizioneCursore = 3;
                }
                if ((y > (nextBottomY - touchMargin)) && (y < (nextBottomY + touchMargin + rowHeight))
                        && (y < canvasHeight - rowHeight) && pointerOnButton) {
                    MCPRO.posizioneCursore = 4;
                }
            }
        }

        repaint();
    }

    /**
     * This method is called when the stylus is lifted from the display.
     */
    protected final void pointerReleased(int x, int y) {
        // The release acts only if the pointer ended within touchSize / 2 of the press, and only
        // on the link the cursor already points at. A drag that ends over a link therefore does
        // not change page.
        okPressed = false;
        // Both flags are recomputed from this release alone, so no value from the press or a drag
        // carries over.
        pointerOnButton = false;

        if ((x > (pressX - (touchSize / 2))) && (x < (pressX + (touchSize / 2)))
                && (y > (pressY - (touchSize / 2))) && (y < (pressY + (touchSize / 2)))) {
            pointerOnButton = true;
        }

        if (!MCPRO.alertOnOff) {
            if (!MCPRO.menuOpen) {
                // isOkTap's result is ORed with the row test in each branch below. An OK tap
                // therefore acts on whichever link the cursor is on, but still only when the
                // release lies within the tap square.
                okPressed = isOkTap(x, y);
                if (((y > prevTopY) && (y < prevTopY + rowHeight) && (y < canvasHeight - rowHeight)
                        || okPressed) && MCPRO.posizioneCursore == 1 && pointerOnButton) {
                    // Previous is ignored on year 0.
                    if (scheduleYear > 0) {
                        scheduleYear = scheduleYear-1;
                        // Zeroing canvasWidth makes the next paint recompute the layout, reset
                        // scrollY to 10 and rebuild the chart caches; resetScroll(0) is called as
                        // well.
                        canvasWidth = 0;
                        resetScroll(0);
                    }
                } else if (((y > nextTopY) && (y < nextTopY + rowHeight) && (y < canvasHeight - rowHeight) || okPressed) && MCPRO.posizioneCursore == 2 && pointerOnButton) {
                    // A next page exists only while the term in months divided by 12 is larger
                    // than scheduleYear. For a 360-month term the last page is year 30.
                    if ((termMonths / 12) > scheduleYear) {
                        scheduleYear = scheduleYear+1;
                        canvasWidth = 0;
                        resetScroll(0);
                    }
                }
                // The lower links are checked after the upper ones. Each branch needs a different
                // cursor value and the cursor does not change here, so one release moves the page
                // by at most one year.
                if (scheduleYear > 0) {
                    if (((y > prevBottomY) && (y < prevBottomY + rowHeight) && (y < canvasHeight - rowHeight) || okPressed) && MCPRO.posizioneCursore == 3 && pointerOnButton) {
                        if (scheduleYear > 0) {
                            scheduleYear = scheduleYear-1;
                            canvasWidth = 0;
                            resetScroll(0);
                        }
                    }
                    if (((y > nextBottomY) && (y < nextBottomY + rowHeight) && (y < canvasHeight - rowHeight) || okPressed) && MCPRO.posizioneCursore == 4 && pointerOnButton) {
                        if ((termMonths / 12) > scheduleYear) {
                            scheduleYear = scheduleYear+1;
                            canvasWidth = 0;
                            resetScroll(0);
                        }
                    }
                }
            }
            // Menu taps are handled on every release while no alert is shown. The call receives
            // the press point and the menu sizes from the last layout.
            handleMenuTap(x, y, pressX, pressY, menuWidth, menuHeight, fontHeight);
        } else if (pointerOnButton) {
            MCPRO.alertOnOff = false;
        }

        repaint();
    }

    /**
     * This method is called when a key is pressed.
     */
    protected final void keyPressed(int keyCode) {
        // Game actions come from the device's key mapping, so DOWN, UP and FIRE follow whatever
        // keys the device binds to them.
        int action = getGameAction(keyCode);

        // An open menu takes every key, so the cursor, scroll and page logic below never sees it.
        if (MCPRO.menuOpen) {
            handleMenuKey(keyCode);
            return;
        }
        //open MENU
        if (keyCode == -6 || keyCode == -21 || keyCode == -202 || keyCode == 9 || keyCode == 95) {
            if (keyCode != downKeyCode) {
                MCPRO.menuOpen = true;
            }
        }
        //MENU Scroll
        if (scheduleYear > 0) {
            if (action == DOWN) {
                if (MCPRO.posizioneCursore < maxCursorPosition) {
                    MCPRO.posizioneCursore++;
                }
                if ((contentBottom > canvasHeight - touchSize && MCPRO.posizioneCursore >= maxCursorPosition)) {
                    scrollY -= touchSize;
                }
            } else if (action == UP) {
                if (MCPRO.posizioneCursore > 1) {
                    MCPRO.posizioneCursore--;
                }
                if (scrollY < 0) {
                    scrollY += touchSize;
                }
            }
        } else {
            // The cursor can still be 3 after a position-3 link has returned to year 0. DOWN
            // leaves it there, and the next UP lowers it to 2.
            if (action == DOWN) {
                if (MCPRO.posizioneCursore < 2) {
                    MCPRO.posizioneCursore++;
                }
                if ((contentBottom > canvasHeight - touchSize && MCPRO.posizioneCursore >= 2)) {
                    scrollY -= touchSize;
                }
            } else if (action == UP) {
                if (MCPRO.posizioneCursore > 1) {
                    MCPRO.posizioneCursore--;
                }
                if (scrollY < 0) {
                    scrollY += touchSize;
                }
            }
        }
        // FIRE acts on the link under the cursor and resets scrollY to the top value, 10. Unlike
        // the pointer path, it does not call resetScroll.
        if (action == FIRE && MCPRO.posizioneCursore == 1) {
            if (scheduleYear > 0) {
                scheduleYear = scheduleYear-1;
                canvasWidth = 0;
                // Key-driven page changes set scrollY directly. The layout reset on the next paint
                // sets it to 10 again as well.
                scrollY = 10;
            }
        } else if (action == FIRE && MCPRO.posizioneCursore == 2) {
            if ((termMonths / 12) > scheduleYear) {
                scheduleYear = scheduleYear+1;
                canvasWidth = 0;
                scrollY = 10;
            }
        } else if (action == FIRE && MCPRO.posizioneCursore == 3 && scheduleYear > 0) {
            if (scheduleYear > 0) {
                scheduleYear = scheduleYear-1;
                canvasWidth = 0;
                scrollY = 10;
            }
        } else if (action == FIRE && MCPRO.posizioneCursore == 4 && scheduleYear > 0 && ((termMonths / 12) > scheduleYear)) {
            scheduleYear = scheduleYear+1;
            canvasWidth = 0;
            scrollY = 10;
        }

        repaint();
    }

    /**
     * Method which paints the content of the canvas.
     * @param g the graphics context
     */
    public final void paint(Graphics g) {

        // The layout is recomputed only when the stored width differs from the canvas width. That
        // happens on the first paint, after a width change, and after any page change has zeroed
        // canvasWidth.
        if (canvasWidth != getWidth()) {
            // Layout metrics come from the bold proportional font at the user's size.
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
            // The menu width fits the word Calculate plus 10 pixels in this font.
            menuWidth = g.getFont().stringWidth("Calculate") + 10;
            fontHeight = g.getFont().getHeight();
            menuHeight = fontHeight * menuItemCount;
            // rowHeight is the font height plus 4 when that height exceeds 20, and 20 otherwise: a
            // height of 18 gives 20, and 22 gives 26.
            if (fontHeight > 20) {
                rowHeight = fontHeight + 4;
            }
            else rowHeight = 20;
            canvasWidth = getWidth();
            scrollY = 10;
            barMaxLength = canvasWidth - 20;
            totalsChartReady = false;
            interestChartReady = false;
            paymentsChartReady = false;
            // chartHeight covers four bar spacings plus one text line, with a floor of 119.
            // rowHeight 20 and fontHeight 16 give 4 * 25 + 16 = 116, which is raised to 119.
            barSpacing = rowHeight + 5;
            chartHeight = barSpacing + barSpacing + barSpacing + barSpacing;
            chartHeight = chartHeight + fontHeight;
            if (chartHeight < 119) {
                chartHeight = 119;
            }
            barStart = 30;
        }

        // The height is read on every paint, because it is not part of the width check above.
        canvasHeight = getHeight();

        // In biweekly mode termMonths is left alone, so once the simulation has run it keeps the
        // payoff month; before that it holds its earlier value.
        if (!LoanCanvas.biweekly) {

            if (MCPRO.mesiAnni == 0) {
                termMonths = LoanCanvas.loanTerm;
            } else {
                termMonths = LoanCanvas.loanTerm * 12.0;
            }
        }

        // The whole canvas is cleared before each paint draws.
        g.setColor(0xffffff);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        // contentBottom is the running y position of the next row. Each block below advances it, so the
        // order of the blocks is the layout order.
        contentBottom = scrollY + logoHeight + rowHeight;

        //Title
        g.drawImage(logoImage, canvasWidth / 2, scrollY + (rowHeight), Graphics.TOP | Graphics.HCENTER);

        //Loan summary on the first page
        if (scheduleYear == 0) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
            // Local copy of the starting balance, consumed only by the biweekly simulation below.
            double balance = MCPRO.loanBalance;

            // drawUnderlinedLabel returns the y below the heading, which becomes the new
            // contentBottom.
            contentBottom = BaseCanvas.drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, "Input");

            // This call's result is not assigned, and neither are the ones that follow up to the
            // PMI rate row. Each still advances contentBottom, where drawWrappedText stores the new y.
            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("loanAmount")
                    + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanAmount)));
            // The term text follows the term unit: months when mesiAnni is 0, years otherwise.
            if (MCPRO.mesiAnni == 0) {
                drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("loanTerm")
                        + ": " + MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanTerm)) + " " + MCPRO.translate("months"));
            } else {
                drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("loanTerm")
                        + ": " + MCPRO.formatNumber(LoanCanvas.loanTerm) + " " + MCPRO.translate("years"));
            }

            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("interestRate")
                    + ": " + MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.interestRate)) + " %");

            if (PITI > 0) { //if PITI == TRUE
                drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("annualTax")
                        + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.annualTax)));
                drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("annualInsurance")
                        + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.annualInsurance)));
            }
            if (pmi > 0) {
                contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("pmiRate")
                        + ": " + MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.pmiRate)) + '%');
            }

            // In biweekly mode the output heading names the monthly payments, because the biweekly
            // figures get their own section further down.
            if (!LoanCanvas.biweekly) {
                contentBottom = BaseCanvas.drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, "Output");
            } else {
                contentBottom = BaseCanvas.drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, MCPRO.translate("button_monthlyPayments"));
            }
            // Simulate the biweekly plan once: an extra monthly payment every 12th month
            if (LoanCanvas.biweekly && maxPMT == 0) {
                // Months count from 1, and each ordinary month's interest is the monthly rate
                // times the current balance. With a balance of 1000, a rate of 0.01 and a monthlyP
                // of 100, month 1 has interest 10 and principal 90, which leaves 910.
                int month = 1;
                // The loop runs until the balance reaches 0. The payoff month is stored in maxPMT,
                // which also stops the simulation from running again on later paints.
                while (balance > 0.0d) {
                    double interest = MCPRO.monthlyRate * balance;
                    double principal = monthlyP - interest;

                    if (month % 12 == 0) {
                        interest = MCPRO.monthlyRate * balance;
                        balance = balance
                                - (monthlyP * 2.0d - interest);
                    } else {
                        balance = balance - principal;
                    }
                    if (interest < 0.0d) {
                        interest = 0.0d;
                    }
                    // An overshoot in the last month is clamped to 0 so that it ends the loop.
                    if (balance <= 0.0d) {
                        balance = 0.0d;
                        // The payoff month becomes both the biweekly term shown below and the page
                        // limit, through termMonths.
                        maxPMT = month;
                        termMonths = maxPMT;
                    }
                    month++;
                    // Each month's interest, the payoff month's included, is added to
                    // biweeklyInterest.
                    biweeklyInterest += interest;
                } //end while
            }//end BIWEEKLY
            // With taxes and insurance present, the PITI total is shown, with PMI added when PMI
            // is above 0. PMI without PITI is added to monthlyP instead.
            if (PITI > 0) {
                contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("taxes")
                        + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(propertyTax)));
                contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("insurance")
                        + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(insurance)));
                if (pmi > 0) {
                    contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("pmi")
                            + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(pmi)));
                    contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("monthlyPayment")
                            + " " + MCPRO.translate("piti") + " + " + MCPRO.translate("pmi")
                            + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(PITI + pmi)));
                }
                else {
                    contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("monthlyPayment")
                            + " " + MCPRO.translate("piti") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(PITI)));
                }
            } //end PITI
            else if (pmi > 0) {
                contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("pmi")
                        + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(pmi)));
                contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("monthlyPayment")
                        + " " + MCPRO.translate("pmi") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(monthlyP + pmi)));
            }

            // The principal-and-interest payment is shown in every case.
            contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("monthlyPayment")
                    + " " + MCPRO.translate("pi") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(monthlyP)));

            // Chart of the monthly payments, largest bar first
            if (!LoanCanvas.biweekly) {
                // The axes are drawn at the current contentBottom, which the bars below use as
                // chartTop.
                drawChartAxes(g, contentBottom, chartHeight, barMaxLength + 2);
                int chartTop = contentBottom;
                boolean highlighted = false;
                // Bars start 8 pixels above chartTop, plus one barSpacing each. With chartTop 300
                // and barSpacing 25 they sit at 317, 342, 367 and 392.
                int barsY = chartTop - 18 + 10;
                if (!paymentsChartReady) {
                    // Each bar end is barMaxLength scaled by value / max: with barMaxLength 220
                    // and values 400, 600, 800 and 1000, the ends are 88, 132, 176 and 220. If
                    // every value is 0, the division gives NaN, the int cast turns it into 0, and
                    // the clamp raises each end to barStart.
                    sortedPayments = sortAscending(monthlyP, monthlyP10, monthlyP20, monthlyP30);
                    double max = sortedPayments[3];
                    paymentBar3 = (int) (barMaxLength * sortedPayments[3] / max);
                    paymentBar2 = (int) (barMaxLength * sortedPayments[2] / max);
                    paymentBar1 = (int) (barMaxLength * sortedPayments[1] / max);
                    paymentBar0 = (int) (barMaxLength * sortedPayments[0] / max);
                    if (paymentBar3 < barStart) {
                        paymentBar3 = barStart;
                    }
                    if (paymentBar2 < barStart) {
                        paymentBar2 = barStart;
                    }
                    if (paymentBar1 < barStart) {
                        paymentBar1 = barStart;
                    }
                    if (paymentBar0 < barStart) {
                        paymentBar0 = barStart;
                    }
                    paymentLabel3 = MCPRO.formatNumber(sortedPayments[3]);
                    paymentLabel2 = MCPRO.formatNumber(sortedPayments[2]);
                    paymentLabel1 = MCPRO.formatNumber(sortedPayments[1]);
                    paymentLabel0 = MCPRO.formatNumber(sortedPayments[0]);
                    paymentsChartReady = true;
                }
                // The image sits at the left of the bars, 5 pixels below chartTop.
                g.drawImage(yearsImage, 0, chartTop + 5, Graphics.TOP | Graphics.LEFT);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, MCPRO.fontSize));
                g.setColor(0x444444);

                int barY = barsY + barSpacing;
                // Labels are centred vertically in the bar row using integer halves: rowHeight 20
                // and fontHeight 14 give an offset of 10 - 7 = 3.
                int textY = barY + (rowHeight / 2 - fontHeight / 2);
                // The bar equal to the current loan's payment is highlighted. The highlighted flag
                // ensures that when several sorted values are equal, only the first one drawn gets
                // the highlight.
                if (sortedPayments[3] == monthlyP) {
                    drawHighlightedBar(g, barStart, barY, paymentBar3);
                    highlighted = true;
                } else {
                    drawPlainBar(g, barStart, barY, paymentBar3);
                }
                // Bar drawing changes the colour, so the colour is set again before each label.
                g.setColor(0x444444);
                g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(paymentLabel3), barStart + 5, textY, Graphics.TOP | Graphics.LEFT);

                barY = barsY + (barSpacing << 1);
                textY = barY + (rowHeight / 2 - fontHeight / 2);
                if (sortedPayments[2] == monthlyP && !highlighted) {
                    drawHighlightedBar(g, barStart, barY, paymentBar2);
                    highlighted = true;
                } else {
                    drawPlainBar(g, barStart, barY, paymentBar2);
                }
                g.setColor(0x444444);
                g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(paymentLabel2), barStart + 5, textY, Graphics.TOP | Graphics.LEFT);

                barY = barsY + barSpacing * 3;
                textY = barY + (rowHeight / 2 - fontHeight / 2);
                if (sortedPayments[1] == monthlyP && !highlighted) {
                    drawHighlightedBar(g, barStart, barY, paymentBar1);
                    highlighted = true;
                } else {
                    drawPlainBar(g, barStart, barY, paymentBar1);
                }
                g.setColor(0x444444);
                g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(paymentLabel1), barStart + 5, textY, Graphics.TOP | Graphics.LEFT);

                barY = barsY + (barSpacing << 2);
                textY = barY + (rowHeight / 2 - fontHeight / 2);
                if (sortedPayments[0] == monthlyP && !highlighted) {
                    drawHighlightedBar(g, barStart, barY, paymentBar0);
                } else {
                    drawPlainBar(g, barStart, barY, paymentBar0);
                }
                g.setColor(0x444444);
                g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(paymentLabel0), barStart + 5, textY, Graphics.TOP | Graphics.LEFT);

                // For this chart the layout moves 33 pixels past chartHeight in total, leaving
                // room for the baseline area.
                contentBottom = contentBottom + chartHeight + 23;
                contentBottom += 10;
            }

            contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("totalInterest")
                    + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(totalInterest)));

            // Chart of the total interest, smallest bar first
            if (!LoanCanvas.biweekly) {
                drawChartAxes(g, contentBottom, chartHeight, barMaxLength + 2);
                int chartTop = contentBottom;
                boolean highlighted = false;
                int barsY = chartTop - 18 + 10;
                if (!interestChartReady) {
                    // The scaling matches the payments chart, but bars are drawn from the smallest
                    // sorted value, so the current loan's bar is searched from index 0 upward.
                    sortedInterests = sortAscending(totalInterest, totalInterest10, totalInterest20, totalInterest30);
                    double max = sortedInterests[3];
                    interestBar3 = (int) (barMaxLength * sortedInterests[3] / max);
                    interestBar2 = (int) (barMaxLength * sortedInterests[2] / max);
                    interestBar1 = (int) (barMaxLength * sortedInterests[1] / max);
                    interestBar0 = (int) (barMaxLength * sortedInterests[0] / max);
                    if (interestBar0 < barStart) {
                        interestBar0 = barStart;
                    }
                    if (interestBar1 < barStart) {
                        interestBar1 = barStart;
                    }
                    if (interestBar2 < barStart) {
                        interestBar2 = barStart;
                    }
                    if (interestBar3 < barStart) {
                        interestBar3 = barStart;
                    }
                    interestLabel3 = MCPRO.formatNumber(sortedInterests[3]);
                    interestLabel2 = MCPRO.formatNumber(sortedInterests[2]);
                    interestLabel1 = MCPRO.formatNumber(sortedInterests[1]);
                    interestLabel0 = MCPRO.formatNumber(sortedInterests[0]);
                    interestChartReady = true;
                }
                g.drawImage(yearsImage, 0, chartTop + 5, Graphics.TOP | Graphics.LEFT);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, MCPRO.fontSize));
                g.setColor(0x444444);

                int barY = barsY + barSpacing;
                int textY = barY + (rowHeight / 2 - fontHeight / 2);
                if (sortedInterests[0] == totalInterest) {
                    drawHighlightedBar(g, barStart, barY, interestBar0);
                    highlighted = true;
                } else {
                    drawPlainBar(g, barStart, barY, interestBar0);
                }
                g.setColor(0x444444);
                g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(interestLabel0), barStart + 5, textY, Graphics.TOP | Graphics.LEFT);

                barY = barsY + (barSpacing << 1);
                textY = barY + (rowHeight / 2 - fontHeight / 2);
                if (sortedInterests[1] == totalInterest && !highlighted) {
                    drawHighlightedBar(g, barStart, barY, interestBar1);
                    highlighted = true;
                } else {
                    drawPlainBar(g, barStart, barY, interestBar1);
                }
                g.setColor(0x444444);
                g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(interestLabel1), barStart + 5, textY, Graphics.TOP | Graphics.LEFT);

                barY = barsY + barSpacing * 3;
                textY = barY + (rowHeight / 2 - fontHeight / 2);
                if (sortedInterests[2] == totalInterest && !highlighted) {
                    drawHighlightedBar(g, barStart, barY, interestBar2);
                    highlighted = true;
                } else {
                    drawPlainBar(g, barStart, barY, interestBar2);
                }
                g.setColor(0x444444);
                g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(interestLabel2), barStart + 5, textY, Graphics.TOP | Graphics.LEFT);

                barY = barsY + (barSpacing << 2);
                textY = barY + (rowHeight / 2 - fontHeight / 2);
                if (sortedInterests[3] == totalInterest && !highlighted) {
                    drawHighlightedBar(g, barStart, barY, interestBar3);
                } else {
                    drawPlainBar(g, barStart, barY, interestBar3);
                }
                g.setColor(0x444444);
                g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(interestLabel3), barStart + 5, textY, Graphics.TOP | Graphics.LEFT);

                // Only 23 pixels are added after this chart, without the extra 10 used after the
                // other two charts.
                contentBottom = contentBottom + chartHeight + 23;
            }

            contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("totalPayment")
                    + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(totalPayment)));

            // Chart of the total payments, smallest bar first
            if (!LoanCanvas.biweekly) {
                drawChartAxes(g, contentBottom, chartHeight, barMaxLength + 2);
                int chartTop = contentBottom;
                boolean highlighted = false;
                int barsY = chartTop - 18 + 10;
                if (!totalsChartReady) {
                    // sortedTotals is replaced here by a new array from sortAscending.
                    sortedTotals = sortAscending(totalPayment, totalPayment10, totalPayment20, totalPayment30);
                    double max = sortedTotals[3];
                    totalBar3 = (int) (barMaxLength * sortedTotals[3] / max);
                    totalBar2 = (int) (barMaxLength * sortedTotals[2] / max);
                    totalBar1 = (int) (barMaxLength * sortedTotals[1] / max);
                    totalBar0 = (int) (barMaxLength * sortedTotals[0] / max);
                    if (totalBar0 < barStart) {
                        totalBar0 = barStart;
                    }
                    if (totalBar1 < barStart) {
                        totalBar1 = barStart;
                    }
                    if (totalBar2 < barStart) {
                        totalBar2 = barStart;
                    }
                    if (totalBar3 < barStart) {
                        totalBar3 = barStart;
                    }
                    totalLabel3 = MCPRO.formatNumber(sortedTotals[3]);
                    totalLabel2 = MCPRO.formatNumber(sortedTotals[2]);
                    totalLabel1 = MCPRO.formatNumber(sortedTotals[1]);
                    totalLabel0 = MCPRO.formatNumber(sortedTotals[0]);
                    totalsChartReady = true;
                }
                g.drawImage(yearsImage, 0, chartTop + 5, Graphics.TOP | Graphics.LEFT);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, MCPRO.fontSize));
                g.setColor(0x444444);

                int barY = barsY + barSpacing;
                int textY = barY + (rowHeight / 2 - fontHeight / 2);
                if (sortedTotals[0] == totalPayment) {
                    drawHighlightedBar(g, barStart, barY, totalBar0);
                    highlighted = true;
                } else {
                    drawPlainBar(g, barStart, barY, totalBar0);
                }
                g.setColor(0x444444);
                g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(totalLabel0), barStart + 5, textY, Graphics.TOP | Graphics.LEFT);

                barY = barsY + (barSpacing << 1);
                textY = barY + (rowHeight / 2 - fontHeight / 2);
                if (sortedTotals[1] == totalPayment && !highlighted) {
                    drawHighlightedBar(g, barStart, barY, totalBar1);
                    highlighted = true;
                } else {
                    drawPlainBar(g, barStart, barY, totalBar1);
                }
                g.setColor(0x444444);
                g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(totalLabel1), barStart + 5, textY, Graphics.TOP | Graphics.LEFT);

                barY = barsY + barSpacing * 3;
                textY = barY + (rowHeight / 2 - fontHeight / 2);
                if (sortedTotals[2] == totalPayment && !highlighted) {
                    drawHighlightedBar(g, barStart, barY, totalBar2);
                    highlighted = true;
                } else {
                    drawPlainBar(g, barStart, barY, totalBar2);
                }
                g.setColor(0x444444);
                g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(totalLabel2), barStart + 5, textY, Graphics.TOP | Graphics.LEFT);

                barY = barsY + (barSpacing << 2);
                textY = barY + (rowHeight / 2 - fontHeight / 2);
                if (sortedTotals[3] == totalPayment && !highlighted) {
                    drawHighlightedBar(g, barStart, barY, totalBar3);
                } else {
                    drawPlainBar(g, barStart, barY, totalBar3);
                }
                g.setColor(0x444444);
                g.drawString(MCPRO.actualCurrency + MCPRO.formatNumber(totalLabel3), barStart + 5, textY, Graphics.TOP | Graphics.LEFT);

                contentBottom = contentBottom + chartHeight + 23;
                contentBottom += 10;
            }

            if (!LoanCanvas.biweekly) {
                // The note is shown only together with the charts, that is, outside biweekly mode.
                drawWrappedText(g, 0, contentBottom, 0,
                        MCPRO.translate("noteEBC") + ".");
            }
            // Biweekly figures come from the simulation above: half the monthly payment every two
            // weeks, the interest sum biweeklyInterest, the total payment as biweeklyInterest plus the loan amount, and
            // the payoff month maxPMT.
            if (LoanCanvas.biweekly) {
                contentBottom = BaseCanvas.drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, MCPRO.translate("button_biweeklyPayment"));

                contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("biweeklyPayments")
                        + " " + MCPRO.translate("pi") + ": " + MCPRO.actualCurrency
                        + MCPRO.formatNumber(MCPRO.formatNumber(monthlyP / 2.0d)));
                contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("totalInterest")
                        + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(biweeklyInterest)));
                contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("totalPayment")
                        + ": " + MCPRO.actualCurrency
                        + MCPRO.formatNumber(MCPRO.formatNumber(biweeklyInterest + LoanCanvas.loanAmount)));
                contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("loanTerm")
                        + ": " + MCPRO.formatNumber(MCPRO.formatNumber(maxPMT)) + " " + MCPRO.translate("months"));

                contentBottom = BaseCanvas.drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, MCPRO.translate("savings"));
                contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("interestSavedOverRegularLoan") + ": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(totalInterest - biweeklyInterest)));
                // The savings compare the regular totalInterest with the simulated sum. The term
                // is converted to months first, so a 30-year term paid off in month 300 is
                // shortened by 360 - 300 = 60 months.
                if (MCPRO.mesiAnni == 0) {
                    contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("loanTermWillbeShortenedBy") + ": " + MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanTerm - maxPMT)) + " " + MCPRO.translate("months"));
                } else {
                    contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("loanTermWillbeShortenedBy") + ": " + MCPRO.formatNumber(MCPRO.formatNumber((LoanCanvas.loanTerm * 12.0) - maxPMT)) + " " + MCPRO.translate("months"));
                }
            }
        } //end scheduleYear = 0

        // A blank line separates the summary from the schedule heading.
        contentBottom += fontHeight;

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));

        // The schedule heading appears on every page, the summary included.
        contentBottom = BaseCanvas.drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, MCPRO.translate("amortizationSchedule"));

        if (scheduleYear > 0) {
            //Handle NEXT and PREVIOUS YEARS

            if (scheduleYear > 0) {
                // The upper previous link sits rowHeight - 5 below the heading. Its top is saved
                // for the pointer handlers before it is drawn.
                contentBottom += rowHeight - 5;
                prevTopY = contentBottom;
                if (MCPRO.posizioneCursore == 1) {
                    drawButton(g, contentBottom, true, MCPRO.translate("previousPage"));
                } else {
                    drawButton(g, contentBottom, false, MCPRO.translate("previousPage"));
                }
                contentBottom = contentBottom + rowHeight - 5;

            }

            // Next is shown while termMonths / 12 exceeds scheduleYear, compared as doubles. A
            // 100-month term gives 8.33, so year 9 is reachable and lists payments 97 to 100. When
            // the link is hidden nextTopY keeps an older value, but the handlers test the same
            // condition before moving on.
            if ((termMonths / 12) > scheduleYear) {
                contentBottom = contentBottom + fontHeight;
                nextTopY = contentBottom;
                if (MCPRO.posizioneCursore == 2) {
                    drawButton(g, contentBottom, true, MCPRO.translate("nextPage"));
                } else {
                    drawButton(g, contentBottom, false, MCPRO.translate("nextPage"));
                }
            }

            double yearInterest = 0.0d;
            // The schedule is rebuilt from the original balance on every paint. It replays months
            // 1 to scheduleYear * 12 and draws only the last 12. For scheduleYear 2, payments 13 to 24 are shown,
            // and payments 1 to 12 are only computed.
            double balance = MCPRO.loanBalance;

            // Two font lines of space come before the year title.
            contentBottom += fontHeight << 1;

            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("yearCap") + " #: " + scheduleYear);

            // For year n the loop runs n * 12 times, so each later page costs more work per paint.
            for (int paymentNumber = 1; paymentNumber <= (scheduleYear * 12); paymentNumber++) {

                double interest = MCPRO.monthlyRate * balance;
                // Only the last 12 months add to the year total, e.g. months 25 to 36 for year 3.
                // The interest is added before any clamping.
                if (paymentNumber > ((scheduleYear * 12) - 12)) {
                    yearInterest += interest;
                }

                double principal = monthlyP - interest;
                // In biweekly mode every 12th month applies the same double payment as the
                // simulation, and its principal is that double payment minus the interest.
                if (LoanCanvas.biweekly && (paymentNumber % 12 == 0)) {

                    interest = MCPRO.monthlyRate * balance;
                    balance = balance - (monthlyP * 2.0d - interest);
                    principal = monthlyP * 2.0d - interest;
                } else {
                    balance = balance - principal;
                }

                // These clamps affect only the row text, because the balance has already been
                // updated and yearInterest already summed.
                if (interest < 0.0d) {
                    interest = 0.0d;
                }

                if (principal < 0.0d) {
                    principal = 0.0d;
                }
                // Months mode: the balance is forced to 0 when it goes negative or at payment
                // number loanTerm, so the final row shows 0 even if the computed balance is
                // slightly positive.
                if (MCPRO.mesiAnni == 0) {
                    if (balance < 0.0d || paymentNumber == LoanCanvas.loanTerm) {
                        balance = 0.0d;
                    }
                    // Biweekly rows stop at the payoff month maxPMT. The upper bound scheduleYear * 12 +
                    // 12 is always met inside this loop.
                    if ((paymentNumber > ((scheduleYear * 12) - 12)) && (paymentNumber < ((scheduleYear * 12) + 12)) && paymentNumber <= LoanCanvas.loanTerm
                            && ((LoanCanvas.biweekly && maxPMT >= paymentNumber) || !LoanCanvas.biweekly)) {
                        // The rows use a small monospace font. This also changes
                        // MCPRO.fontSize, which must be restored from savedFontSize after the
                        // loop.
                        MCPRO.fontSize = Font.SIZE_SMALL;
                        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        // fontHeight now holds the small font's height, which sets the band
                        // heights and row spacing below.
                        fontHeight = g.getFont().getHeight();
                        // Odd payment numbers get a grey band four small-font lines tall behind
                        // their row, which alternates the shading.
                        if (paymentNumber % 2 == 1) {
                            g.setColor(0xcccccc);
                            g.fillRect(0, contentBottom, canvasWidth, fontHeight << 2);
                            g.setColor(0x000000);
                        }
                        drawWrappedText(g, 0, contentBottom, 1, "Payment #: " + paymentNumber);
                        drawWrappedText(g, 0, contentBottom, 0,
                                "Interest: " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(interest)) + "\n"
                                + "Principal: " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(principal)) + "\n"
                                + "Balance: " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(balance)));

                    }
                } else {
                    // Years mode: the last payment is month loanTerm * 12, e.g. 360 for 30 years.
                    // Rows here are limited only by the 12-month window and the biweekly payoff
                    // check, with no separate term test.
                    if (balance < 0.0d || paymentNumber == LoanCanvas.loanTerm * 12.0) {
                        balance = 0.0d;
                    }
                    if ((paymentNumber > ((scheduleYear * 12) - 12)) && (paymentNumber < ((scheduleYear * 12) + 12))
                            && ((LoanCanvas.biweekly && maxPMT >= paymentNumber) || !LoanCanvas.biweekly)) {

                        MCPRO.fontSize = Font.SIZE_SMALL;
                        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        fontHeight = g.getFont().getHeight();
                        if (paymentNumber % 2 == 1) {
                            g.setColor(0xcccccc);
                            g.fillRect(0, contentBottom, canvasWidth, fontHeight << 2);
                            g.setColor(0x000000);
                        }

                        drawWrappedText(g, 0, contentBottom, 1, "Payment #: " + paymentNumber);
                        drawWrappedText(g, 0, contentBottom, 0,
                                "Interest: " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(interest)) + "\n"
                                + "Principal: " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(principal)) + "\n"
                                + "Balance: " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(balance)));
                    }
                }
            } // end loop

            MCPRO.fontSize = savedFontSize;
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
            fontHeight = g.getFont().getHeight();

            // The annual total gets a grey band two lines tall, measured in the restored font.
            g.setColor(0xcccccc);
            g.fillRect(0,
                    contentBottom, canvasWidth, fontHeight << 1);
            g.setColor(0x000000);
            drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("annualInterest") + ": ");

            drawWrappedText(g, 0, contentBottom, 0, MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(yearInterest)));
            // The font and fontHeight are set again so the lower links are spaced with the bold
            // metrics.
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
            fontHeight = g.getFont().getHeight();
            //Handle NEXT and PREVIOUS YEARS below the schedule
            if (scheduleYear > 0) {
                contentBottom += rowHeight - 5;
                prevBottomY = contentBottom;
                if (MCPRO.posizioneCursore == 3) {
                    drawButton(g, contentBottom, true, MCPRO.translate("previousPage"));
                } else {
                    drawButton(g, contentBottom, false, MCPRO.translate("previousPage"));
                }
                contentBottom = contentBottom + rowHeight - 5;

            }

            if ((termMonths / 12) > scheduleYear) {
                contentBottom = contentBottom + fontHeight;
                nextBottomY = contentBottom;
                if (MCPRO.posizioneCursore == 4) {
                    drawButton(g, contentBottom, true, MCPRO.translate("nextPage"));
                } else {
                    drawButton(g, contentBottom, false, MCPRO.translate("nextPage"));
                }
            }
        } else {
            // On the summary only the next link is drawn, at cursor position 2. prevTopY keeps an
            // older value, but the previous-page branches require scheduleYear above 0.
            contentBottom += fontHeight;
            nextTopY = contentBottom;
            if (MCPRO.posizioneCursore == 2) {
                drawButton(g, contentBottom, true, MCPRO.translate("nextPage"));
            } else {
                drawButton(g, contentBottom, false, MCPRO.translate("nextPage"));
            }
        } //end else

        // Three blank lines at the end leave room past the last link. The final contentBottom
        // feeds the arrow test below and the DOWN key's scroll test.
        contentBottom += fontHeight * 3;

        if (scrollY < 0) {
            drawTopArrow(g, 0, canvasWidth);
        }

        // The bottom arrow appears while the content reaches below canvasHeight - touchSize, the
        // same test the DOWN key uses.
        if (contentBottom > canvasHeight - touchSize) {
            drawBottomArrow(g, canvasHeight, canvasWidth);
        }

        // maxCursorPosition is passed even on the summary page, where only positions 1 and 2 are used.
        drawHeader(g, canvasWidth, canvasHeight, maxCursorPosition, MCPRO.posizioneCursore, 1);

        if (MCPRO.menuOpen) {
            // The menu is drawn last so that it covers the page.
            drawMenu(g);
        }
    }
    /**
     * This method paints the axes of a bar chart: a vertical line beside the bars and a baseline
     * at startRow + height.
     */
    static void drawChartAxes(Graphics g, int startRow, int height, int endX) {
        // Both axes are two pixels wide. With startRow 300 and height 119, the vertical line at x
        // 23 to 24 runs from y 300 to 434, and the baseline lies at y 419 to 420, from x 5 to
        // endX.
        g.setColor(0xa2a2a2);
        g.drawLine(23, startRow, 23, startRow + height + 15);
        g.drawLine(24, startRow, 24, startRow + height + 15);

        g.drawLine(5, startRow + height, endX, startRow + height);
        g.drawLine(5, startRow + height + 1, endX, startRow + height + 1);
    }

    /**
     * This method performs a bubble sort of the values.
     * @param first value 1
     * @param second value 2
     * @param third value 3
     * @param fourth value 4
     * @return the values in ascending order
     */
    static double[] sortAscending(double first, double second,
            double third, double fourth) {
        // Each pass moves the largest remaining value to the end, so after four passes the array
        // is ascending. Duplicates are kept, e.g. 3, 1, 2, 1 becomes 1, 1, 2, 3. A new array is
        // built on every call.
        double[] values = new double[]{first, second, third, fourth};
        int size = values.length;
        double swap;

        for (int pass = 0; pass < size; pass++) {
            for (int i = 1; i < size - pass; i++) {
                if (values[i - 1] > values[i]) {
                    swap = values[i - 1];
                    values[i - 1] = values[i];
                    values[i] = swap;
                }
            }
        }
        return values;
    }

    /** This method draws a graph bar with an orange gradient style. */
    static void drawPlainBar(Graphics g, int x, int barY, int endX) {

        // Each of the first 20 rows, barY to barY + 19, gets its own set colour. rowHeight is read
        // from a static field, which a static method requires; taller rows repeat the last colour,
        // e.g. rows 20 to 25 for a rowHeight of 26.
        g.setColor(0xff9933);

        g.drawLine(x, barY, endX, barY);

        g.setColor(0xff9933);
        g.drawLine(x, barY + 1, endX, barY + 1);

        g.setColor(0xff9933);
        g.drawLine(x, barY + 2, endX, barY + 2);

        g.setColor(0xff9933);
        g.drawLine(x, barY + 3, endX, barY + 3);

        g.setColor(0xff9933);
        g.drawLine(x, barY + 4, endX, barY + 4);

        g.setColor(0xff9f3f);
        g.drawLine(x, barY + 5, endX, barY + 5);

        g.setColor(0xffa64e);
        g.drawLine(x, barY + 6, endX, barY + 6);

        g.setColor(0xffac5c);
        g.drawLine(x, barY + 7, endX, barY + 7);

        g.setColor(0xffb168);
        g.drawLine(x, barY + 8, endX, barY + 8);

        g.setColor(0xffb36f);
        g.drawLine(x, barY + 9, endX, barY + 9);

        g.setColor(0xffb36f);
        g.drawLine(x, barY + 10, endX, barY + 10);

        g.setColor(0xffb06c);
        g.drawLine(x, barY + 11, endX, barY + 11);

        g.setColor(0xffa45c);
        g.drawLine(x, barY + 12, endX, barY + 12);

        g.setColor(0xff9c50);
        g.drawLine(x, barY + 13, endX, barY + 13);

        g.setColor(0xff9344);
        g.drawLine(x, barY + 14, endX, barY + 14);

        g.setColor(0xff8936);
        g.drawLine(x, barY + 15, endX, barY + 15);

        g.setColor(0xff7f26);
        g.drawLine(x, barY + 16, endX, barY + 16);

        g.setColor(0xff7f18);
        g.drawLine(x, barY + 17, endX, barY + 17);

        g.setColor(0xff6d0b);
        g.drawLine(x, barY + 18, endX, barY + 18);

        g.setColor(0xff6d0b);
        g.drawLine(x, barY + 19, endX, barY + 19);
        if (rowHeight > 20) {
            for (int barH = 20; barH < rowHeight; barH++) {
                g.drawLine(x, barY + barH, endX, barY + barH);
            }
        }

        //bar bottom shadow
        g.setColor(0xcccccc);
        // The grey line starts one pixel right of x and lies at barY + rowHeight, just below the
        // filled rows. Those rows end at barY + rowHeight - 1, because paint keeps rowHeight at 20
        // or more.
        g.drawLine(x + 1, barY + rowHeight, endX, barY + rowHeight);
        //bar end shadow
        g.drawLine(endX + 1, barY + 1, endX + 1, barY + rowHeight);
    }

    /** This method draws the graph bar of the current loan with a red gradient style. */
    static void drawHighlightedBar(Graphics g, int x, int barY, int endX) {

        // Uses the same row structure as drawPlainBar with a different colour set, so a
        // highlighted bar covers exactly the same pixels as a plain one.
        g.setColor(0xcc0066);
        g.drawLine(x, barY, endX, barY);

        g.setColor(0xcc0066);
        g.drawLine(x, barY + 1, endX, barY + 1);

        g.setColor(0xcc0066);
        g.drawLine(x, barY + 2, endX, barY + 2);

        g.setColor(0xcc0066);
        g.drawLine(x, barY + 3, endX, barY + 3);

        g.setColor(0xcc0066);
        g.drawLine(x, barY + 4, endX, barY + 4);

        g.setColor(0xcc0f6f);
        g.drawLine(x, barY + 5, endX, barY + 5);

        g.setColor(0xd3227b);
        g.drawLine(x, barY + 6, endX, barY + 6);

        g.setColor(0xda3791);
        g.drawLine(x, barY + 7, endX, barY + 7);

        g.setColor(0xdd5599);
        g.drawLine(x, barY + 8, endX, barY + 8);

        g.setColor(0xdd5699);
        g.drawLine(x, barY + 9, endX, barY + 9);

        g.setColor(0xdc5297);
        g.drawLine(x, barY + 10, endX, barY + 10);

        g.setColor(0xdb4b93);
        g.drawLine(x, barY + 11, endX, barY + 11);

        g.setColor(0xd9438f);
        g.drawLine(x, barY + 12, endX, barY + 12);

        g.setColor(0xd73988);
        g.drawLine(x, barY + 13, endX, barY + 13);

        g.setColor(0xd52e81);
        g.drawLine(x, barY + 14, endX, barY + 14);

        g.setColor(0xd2217a);
        g.drawLine(x, barY + 15, endX, barY + 15);

        g.setColor(0xd01572);
        g.drawLine(x, barY + 16, endX, barY + 16);

        g.setColor(0xce0a6c);
        g.drawLine(x, barY + 17, endX, barY + 17);

        g.setColor(0xce0a6c);
        g.drawLine(x, barY + 18, endX, barY + 18);

        g.setColor(0xce0a6c);
        g.drawLine(x, barY + 19, endX, barY + 19);
        // Rows from 20 up reuse the colour set for row 19.
        if (rowHeight > 20) {
            for (int i = 20; i < rowHeight; i++) {
                g.drawLine(x, barY + i, endX, barY + i);
            }
        }
        //bar bottom shadow
        g.setColor(0xcccccc);
        g.drawLine(x + 1, barY + rowHeight, endX, barY + rowHeight);
        //bar end shadow
        g.drawLine(endX + 1, barY + 1, endX + 1, barY + rowHeight);
    }
}
