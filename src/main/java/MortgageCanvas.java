/*
 * Shows a scrollable full-screen form for the original mortgage: loan amount, loan term, a
 * months/years switch, a compounding period, interest rate, months already paid, and a next-step
 * button. Each paint lays the seven rows out from top to bottom and stores each row's top in
 * static fields, and the pointer handlers test against those values. Touch and key handlers both
 * move the shared cursor MCPRO.posizioneCursore (1 to 7 for the rows). On a value row they open
 * one of four shared TextBoxes, on the switch rows they change MCPRO.mesiAnni or MCPRO.compound
 * and save it through SettingsStore, and on row 7 they either run MCPRO.calculate or open an
 * ActivationScreen. Because the row positions come from the last paint, touch hit-testing depends
 * on a paint having run first.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Layout values such as canvasWidth, rowHeight, touchSize, touchMargin, contentBottom and
 * pointerOnButton are inherited, not declared here, and are shared with the drawing helpers called
 * in paint.
 */
final class MortgageCanvas extends BaseCanvas {

    /**
     * Upper bound for the cursor when moving down. DOWN adds one while the cursor is at most 7, so
     * it can reach 8, one past the last row, and that extra step is what allows key scrolling.
     */
    private int maxCursorPosition;
    /**
     * Vertical shift applied to the whole form; negative values mean the content has moved up. It
     * starts from the constructor argument, paint resets it to 10 after a later width change, and
     * hideNotify copies it out.
     */
    private int scrollOffset;

    /**
     * Separate scroll position for the menu or alert overlay, starting at 10. It is changed by
     * drags while an overlay is open and by keys while an alert is open.
     */
    private int alertScrollOffset;

    /**
     * Top of each row's box in screen coordinates, already shifted by scrollOffset, rewritten on
     * every paint. They are static, so every instance shares the values from the most recent
     * paint.
     */
    private static int amountRowY;
    private static int termRowY;
    private static int periodTypeRowY;
    private static int compoundRowY;
    private static int rateRowY;
    private static int monthsRowY;
    private static int nextStepRowY;

    /**
     * Press point after touchPoint, kept so that drag and release can tell a tap from a drag by
     * comparing against a touchSize square around it.
     */
    private static int pressX;
    private static int pressY;

    // Text editor boxes
    static TextBox loanAmountBox = new TextBox("", null, 20, TextField.DECIMAL);
    /**
     * All four editors are static and created once, each limited to 20 characters with the DECIMAL
     * constraint. Each constructor call sets their titles and command wiring again.
     */
    static TextBox loanTermBox = new TextBox("", null, 20, TextField.DECIMAL);
    static TextBox interestRateBox = new TextBox("", null, 20, TextField.DECIMAL);
    static TextBox monthsBox = new TextBox("", null, 20, TextField.DECIMAL);

    // Stored field values
    public static double loanAmount;
    /**
     * Current form values, read by paint for display and by the next-step action. This class never
     * assigns them.
     */
    public static double loanTerm;
    public static double interestRate;
    public static double numberOfMonths;

    /**
     * initialScroll becomes the starting scroll. laidOut starts false so that the first paint
     * keeps this scroll instead of resetting it.
     */
    MortgageCanvas(int initialScroll) {
        maxCursorPosition = 7;
        alertScrollOffset = 10;
        laidOut = false;
        scrollOffset = initialScroll;

        // One try covers every setup step, so an exception at any step, such as a null activation
        // setting, is printed and the steps after it are skipped.
        try {
            setFullScreenMode(true);

            String activationStatus = SettingsStore.read("activation");
            // Only the stored string "1" switches MCPRO.active on. Any other value leaves the flag
            // as it was, because nothing here sets it to false.
            if (activationStatus.equals("1")) {
                MCPRO.active = true;
            }

            loanAmountBox.setTitle(MCPRO.translate("loanAmount") + ":");
            loanTermBox.setTitle(MCPRO.translate("loanTerm") + ":");
            interestRateBox.setTitle(MCPRO.translate("interestRate") + ":");
            monthsBox.setTitle(MCPRO.translate("numbersOfMonths") + ":");

            // The editors do not report to this canvas. Their OK command goes to the listener in
            // MCPRO.instance.
            loanAmountBox.addCommand(MCPRO.okCommand);
            loanAmountBox.setCommandListener(MCPRO.instance);
            loanTermBox.addCommand(MCPRO.okCommand);
            loanTermBox.setCommandListener(MCPRO.instance);
            interestRateBox.addCommand(MCPRO.okCommand);
            interestRateBox.setCommandListener(MCPRO.instance);
            monthsBox.addCommand(MCPRO.okCommand);
            monthsBox.setCommandListener(MCPRO.instance);

            measureLogoHeight();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Copies the height of the inherited logoImage into logoHeight, which paint uses to start the
     * form below the header. If the image is missing, the exception is printed and logoHeight
     * keeps its previous value.
     */
    final void measureLogoHeight() {
        try {
            logoHeight = logoImage.getHeight();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    protected final void showNotify() {
    }

    protected final void hideNotify() {
        // The scroll position is written to MCPRO.ultimaAltezzaMR1 each time the canvas leaves the
        // screen.
        MCPRO.ultimaAltezzaMR1 = scrollOffset;
    }

    protected final void pointerDragged(int x, int y) {
        pointerOnButton = false;
        // A drag that stays within half a touchSize of the press point counts as a tap, so the
        // view does not scroll; moving further scrolls and clears pointerOnButton.
        if (x > pressX - touchSize / 2 &&
                x < pressX + touchSize / 2 &&
                y > pressY - touchSize / 2 &&
                y < pressY + touchSize / 2) {
            pointerOnButton = true;
        }

        // Dragging beyond the tap square scrolls the form whenever no alert is showing. This check
        // does not look at menuOpen.
        if (!MCPRO.alertOnOff && !pointerOnButton) {
            scrollOffset = updateScrollOnDrag(x, y, scrollOffset);
        }

        // While the menu or an alert is open, vertical drags scroll the overlay rather than moving
        // the cursor.
        if (MCPRO.menuOpen == true || MCPRO.alertOnOff == true) {
            alertScrollOffset = updateScrollOnAlert(y);
        } else {
            // Otherwise the cursor follows the finger using exact row bounds. A row that reaches
            // into the bottom rowHeight strip is excluded; for example, with canvasHeight 320 and
            // rowHeight 20, only y values below 300 can select. If no row matches, the cursor
            // stays where it was.
            if (y > amountRowY && y < amountRowY + rowHeight &&
                    y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 1;
            } else if (y > termRowY && y < termRowY + rowHeight &&
                    y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 2;
            } else if (y > periodTypeRowY && y < periodTypeRowY + rowHeight &&
                    y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 3;
            } else if (y > compoundRowY && y < compoundRowY + rowHeight &&
                    y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 4;
            } else if (y > rateRowY && y < rateRowY + rowHeight &&
                    y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 5;
            } else if (y > monthsRowY && y < monthsRowY + rowHeight &&
                    y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 6;
            } else if (y > nextStepRowY && y < nextStepRowY + rowHeight &&
                    y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 7;
            }
        }

        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        // touchPoint may adjust the raw coordinates; the adjusted point is kept statically for the
        // drag and release tap tests.
        int[] p = touchPoint(x, y);
        pressX = p[0];
        pressY = p[1];

        // When the menu or an alert is open, a press only records the press point and repaints.
        if (MCPRO.menuOpen == false && MCPRO.alertOnOff == false) {
            pointerOnButton = false;
            // The raw point is tested against the adjusted one. pointerOnButton is set only when
            // touchPoint moved the point by less than touchSize/2 on both axes.
            if (x > pressX - touchSize / 2 &&
                    x < pressX + touchSize / 2 &&
                    y > pressY - touchSize / 2 &&
                    y < pressY + touchSize / 2) {
                pointerOnButton = true;
            }

            // Presses get touchMargin pixels of slack above and below each row, wider than the
            // exact bounds used on drag and release. All seven tests run, so when tolerance bands
            // overlap the last matching row wins.
            if (y > amountRowY - touchMargin && y < amountRowY + touchMargin + rowHeight &&
                    y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 1;
            }
            if (y > termRowY - touchMargin && y < termRowY + touchMargin + rowHeight &&
                    y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 2;
            }
            if (y > periodTypeRowY - touchMargin && y < periodTypeRowY + touchMargin + rowHeight &&
                    y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 3;
            }
            if (y > compoundRowY - touchMargin && y < compoundRowY + touchMargin + rowHeight &&
                    y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 4;
            }
            if (y > rateRowY - touchMargin && y < rateRowY + touchMargin + rowHeight &&
                    y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 5;
            }
            if (y > monthsRowY - touchMargin && y < monthsRowY + touchMargin + rowHeight &&
                    y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 6;
            }
            if (y > nextStepRowY - touchMargin && y < nextStepRowY + touchMargin + rowHeight &&
                    y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 7;
            }
        }
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        // okPressed is cleared before any test so that no earlier value can trigger a row action.
        okPressed = false;
        pointerOnButton = false;
        if (x > pressX - touchSize / 2 &&
                x < pressX + touchSize / 2 &&
                y > pressY - touchSize / 2 &&
                y < pressY + touchSize / 2) {
            pointerOnButton = true;
        }

        // With an alert showing, rows and menu are ignored, and a release close to the press point
        // dismisses the alert.
        if (MCPRO.alertOnOff == false) {
            if (MCPRO.menuOpen == false) {
                // okPressed lets a release select the current row even when y falls outside that
                // row's exact bounds; the cursor position still has to match.
                okPressed = isOkTap(x, y);

                // A row acts only when three things hold: the release is on it (or okPressed), the
                // cursor is already on it, and the gesture was a tap. A drag that moved the cursor
                // therefore never opens an editor.
                if (((y > amountRowY && y < amountRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || okPressed) &&
                        MCPRO.posizioneCursore == 1 && pointerOnButton) {
                    // editCampoTesto is raised before the editor is shown, so MCPRO can tell that
                    // a text field is being edited.
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(loanAmountBox);
                } else if (((y > termRowY && y < termRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || okPressed) &&
                        MCPRO.posizioneCursore == 2 && pointerOnButton) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(loanTermBox);
                } else if (((y > periodTypeRowY && y < periodTypeRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || okPressed) &&
                        MCPRO.posizioneCursore == 3 && pointerOnButton) {
                    // Any value other than 1 becomes 1, so mesiAnni stays 0 or 1 after a toggle.
                    // The choice is saved under the key "masianni".
                    if (MCPRO.mesiAnni == 1) {
                        MCPRO.mesiAnni = 0;
                        repaint();
                    } else {
                        MCPRO.mesiAnni = 1;
                        repaint();
                    }
                    SettingsStore.write("masianni", Integer.toString(MCPRO.mesiAnni));
                } else if (((y > compoundRowY && y < compoundRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || okPressed) &&
                        MCPRO.posizioneCursore == 4 && pointerOnButton) {
                    // On the compound row, the left half of the screen steps back and the right
                    // half steps forward, wrapping between 0 and 3. With canvasWidth 240, a
                    // release at exactly x 120 changes nothing but the value is still saved.
                    if (x < canvasWidth / 2) {
                        if (MCPRO.compound > 0) {
                            MCPRO.compound--;
                        } else {
                            MCPRO.compound = 3;
                        }
                    }
                    if (x > canvasWidth / 2) {
                        if (MCPRO.compound < 3) {
                            MCPRO.compound++;
                        } else {
                            MCPRO.compound = 0;
                        }
                    }
                    SettingsStore.write("compound", Integer.toString(MCPRO.compound));
                } else if (((y > rateRowY && y < rateRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || okPressed) &&
                        MCPRO.posizioneCursore == 5 && pointerOnButton) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(interestRateBox);
                } else if (((y > monthsRowY && y < monthsRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || okPressed) &&
                        MCPRO.posizioneCursore == 6 && pointerOnButton) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(monthsBox);
                } else if (((y > nextStepRowY && y < nextStepRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || okPressed) &&
                        MCPRO.posizioneCursore == 7 && pointerOnButton) {
                    // The calculation runs only when the app is active or MCPRO.firstTimeMR is
                    // set, and the cursor returns to row 1 first. Otherwise ActivationScreen.mode
                    // is set to 5 before the screen is built with it.
                    if (MCPRO.active == true || MCPRO.firstTimeMR == true) {
                        MCPRO.posizioneCursore = 1;
                        MCPRO.calculate(loanAmount, loanTerm, interestRate, MCPRO.mesiAnni);
                    } else {
                        ActivationScreen.mode = 5;
                        ActivationScreen activationScreen = new ActivationScreen(10, ActivationScreen.mode);
                        MCPRO.display.setCurrent(activationScreen);
                    }
                }
            }
            // handleMenuTap is called on every release while no alert is showing, whether or not
            // the menu is open and after any row action.
            handleMenuTap(x, y, pressX, pressY,
                    menuWidth, menuHeight, fontHeight);
        } else if (pointerOnButton) {
            MCPRO.alertOnOff = false;
        }

        repaint();
    }

    protected final void keyPressed(int keyCode) {
        // Marking key input as a button action lets the auto-scroll block in paint follow the
        // keyboard cursor down the form.
        pointerOnButton = true;
        int keyAction = getGameAction(keyCode);

        if (MCPRO.alertOnOff == false) {
            // While the menu is open, every key goes to handleMenuKey and the method returns
            // without repainting here.
            if (MCPRO.menuOpen) {
                handleMenuKey(keyCode);
                return;
            }

            // Keys -6, -21, -202, 9 and 95 open the menu instead of moving the cursor, unless the
            // key equals downKeyCode, which always takes the navigation path even if it is one of
            // those codes.
            if (!(keyCode == -6 || keyCode == -21 || keyCode == -202 ||
                    keyCode == 9 || keyCode == 95) || keyCode == downKeyCode) {
                // Worked case: with the cursor at 7, DOWN moves it to 8 and scrolls by touchSize.
                // Each later DOWN keeps it at 8 and scrolls again while contentBottom stays below
                // canvasHeight - touchSize.
                if (keyAction == Canvas.DOWN) {
                    if (MCPRO.posizioneCursore <= maxCursorPosition) {
                        MCPRO.posizioneCursore = MCPRO.posizioneCursore + 1;
                    }
                    // Scrolling down only happens once contentBottom, the bottom of the content drawn in
                    // the last paint, is still below the visible area and the cursor has gone past
                    // the last row.
                    if (contentBottom > canvasHeight - touchSize &&
                            MCPRO.posizioneCursore > maxCursorPosition) {
                        scrollOffset -= touchSize;
                    }
                } else if (keyAction == Canvas.UP) {
                    // The cursor stops at 1, but scrolling back is independent of it. With
                    // scrollOffset -30 and touchSize 40, one UP gives +10, and further presses
                    // leave that value alone.
                    if (MCPRO.posizioneCursore > 1) {
                        MCPRO.posizioneCursore = MCPRO.posizioneCursore - 1;
                    }
                    if (scrollOffset < 0) {
                        scrollOffset += touchSize;
                    }
                } else if (keyAction == Canvas.FIRE && MCPRO.posizioneCursore == 1) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(loanAmountBox);
                } else if (keyAction == Canvas.FIRE && MCPRO.posizioneCursore == 2) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(loanTermBox);
                } else if ((keyAction == Canvas.LEFT || keyAction == Canvas.RIGHT) &&
                        MCPRO.posizioneCursore == 3) {
                    if (MCPRO.mesiAnni == 1) {
                        MCPRO.mesiAnni = 0;
                    } else {
                        MCPRO.mesiAnni = 1;
                    }
                    SettingsStore.write("masianni", Integer.toString(MCPRO.mesiAnni));
                } else if (keyAction == Canvas.LEFT && MCPRO.posizioneCursore == 4) {
                    if (MCPRO.compound > 0) {
                        MCPRO.compound--;
                    }
                    SettingsStore.write("compound", Integer.toString(MCPRO.compound));
                } else if (keyAction == Canvas.RIGHT && MCPRO.posizioneCursore == 4) {
                    if (MCPRO.compound < 3) {
                        MCPRO.compound++;
                    }
                    SettingsStore.write("compound", Integer.toString(MCPRO.compound));
                } else if (keyAction == Canvas.FIRE && MCPRO.posizioneCursore == 5) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(interestRateBox);
                } else if (keyAction == Canvas.FIRE && MCPRO.posizioneCursore == 6) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(monthsBox);
                } else if (keyAction == Canvas.FIRE && MCPRO.posizioneCursore == 7) {
                    if (MCPRO.active == true || MCPRO.firstTimeMR == true) {
                        MCPRO.posizioneCursore = 1;
                        MCPRO.calculate(loanAmount, loanTerm, interestRate, MCPRO.mesiAnni);
                    } else {
                        ActivationScreen.mode = 5;
                        ActivationScreen activationScreen = new ActivationScreen(10, ActivationScreen.mode);
                        MCPRO.display.setCurrent(activationScreen);
                    }
                }
            } else {
                // One of the menu keys (see above) opens the menu; the cursor does not move.
                MCPRO.menuOpen = true;
            }
            repaint();
        } else {
            // While an alert is showing, keys go to handleAlertKey, and its result becomes the
            // alert scroll position.
            alertScrollOffset = handleAlertKey(keyCode, false);
            repaint();
        }
    }

    public final void paint(Graphics g) {
        // Metrics are recomputed only when the width differs from the last laid-out width.
        // rowHeight is fontHeight + 4 with a minimum of 20, so fontHeight 18 gives 20 and
        // fontHeight 22 gives 26.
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

            // After the first layout, a width change moves the form back to the top and the cursor
            // back to row 1, because the stored row positions no longer apply. The first layout
            // keeps the constructor's scroll.
            if (laidOut) {
                scrollOffset = 10;
                MCPRO.posizioneCursore = 1;
            }
            laidOut = true;
        }

        // Height is read on every paint, because both hit-testing and the arrows use it.
        canvasHeight = getHeight();

        MCPRO.scenario = 5;

        Graphics g2 = g;
        // The whole canvas is cleared to white before the form is drawn again.
        g2.setColor(0xFFFFFF);
        g2.fillRect(0, 0, canvasWidth, canvasHeight);

        // logoHeight is taken once in the constructor from logoImage.getHeight(), so the form
        // starts below the header by that amount plus one row.
        contentBottom = scrollOffset + logoHeight + rowHeight;

        String s;
        int rowTextOffset;

        drawLogo(g2, canvasWidth, scrollOffset);

        s = MCPRO.translate("originalMortgageInfo");
        // drawWrappedText returns the y just below the text it drew, which is how contentBottom
        // advances as a running layout cursor.
        contentBottom = drawWrappedText(g2, 0, contentBottom, 1, s);
        contentBottom += fontHeight;

        g2.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));

        g2.setColor(0x000000);
        // vertical offset that centres a text line inside a row
        rowTextOffset = rowHeight / 2 - fontHeight / 2;

        s = MCPRO.translate("loanAmount") + ":";
        contentBottom = drawWrappedText(g2, 0, contentBottom, 1, s);
        contentBottom += 4;
        // Each row's stored y is taken after its label and a 4-pixel gap, so it is the top of the
        // box that the pointer tests compare against.
        amountRowY = contentBottom;

        // The last drawRoundedBox argument is 1 for the selected row and 2 otherwise. The switch
        // rows 3 and 4 use 3 and 4 in the same way.
        if (MCPRO.posizioneCursore == 1) {
            drawRoundedBox(g2, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
        } else {
            drawRoundedBox(g2, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
        }

        s = MCPRO.actualCurrency + MCPRO.formatNumber(loanAmount);
        drawWrappedText(g2, mediumPadding, rowTextOffset + contentBottom, 1, s);

        contentBottom += 10;

        s = MCPRO.translate("loanTerm") + ":";
        contentBottom = drawWrappedText(g2, 0, contentBottom, 1, s);
        contentBottom += 4;
        termRowY = contentBottom;

        if (MCPRO.posizioneCursore == 2) {
            g2.setColor(0xFF0000);
            drawRoundedBox(g2, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
        } else {
            drawRoundedBox(g2, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
        }

        s = MCPRO.formatNumber(loanTerm);
        drawWrappedText(g2, mediumPadding, rowTextOffset + contentBottom, 1, s);

        contentBottom += 10;

        s = MCPRO.translate("useMonthOrYear") + ":";
        contentBottom = drawWrappedText(g2, 0, contentBottom, 1, s);
        contentBottom += 4;
        periodTypeRowY = contentBottom;

        if (MCPRO.posizioneCursore == 3) {
            drawRoundedBox(g2, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 3);
        } else {
            drawRoundedBox(g2, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 4);
        }

        // mesiAnni 0 shows the months label; any other value shows the years label.
        if (MCPRO.mesiAnni == 0) {
            g2.setColor(0x000000);
            g2.drawString(MCPRO.translate("monthsCap"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
        } else {
            g2.setColor(0x000000);
            g2.drawString(MCPRO.translate("yearsCap"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
        }

        g2.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));

        // The months/years and compound rows add fontHeight themselves, since their text is drawn
        // with drawString, which does not advance contentBottom as drawWrappedText does.
        contentBottom += 10 + fontHeight;

        s = MCPRO.translate("compoundPerdiod") + ":";
        contentBottom = drawWrappedText(g2, 0, contentBottom, 1, s);
        contentBottom += 4;
        compoundRowY = contentBottom;

        if (MCPRO.posizioneCursore == 4) {
            drawRoundedBox(g2, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 3);
        } else {
            drawRoundedBox(g2, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 4);
        }

        // Only compound values 0 to 3 have a label, so any other value leaves the row empty.
        if (MCPRO.compound == 0) {
            g2.setColor(0x000000);
            g2.drawString(MCPRO.translate("monthly"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
        } else if (MCPRO.compound == 1) {
            g2.setColor(0x000000);
            g2.drawString(MCPRO.translate("quarterly"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
        } else if (MCPRO.compound == 2) {
            g2.setColor(0x000000);
            g2.drawString(MCPRO.translate("semiAnnually"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
        } else if (MCPRO.compound == 3) {
            g2.setColor(0x000000);
            g2.drawString(MCPRO.translate("annually"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
        }

        g2.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));

        contentBottom += 10 + fontHeight;

        s = MCPRO.translate("interestRate") + ":";
        contentBottom = drawWrappedText(g2, 0, contentBottom, 1, s);
        contentBottom += 4;
        rateRowY = contentBottom;

        if (MCPRO.posizioneCursore == 5) {
            drawRoundedBox(g2, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
        } else {
            drawRoundedBox(g2, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
        }

        s = MCPRO.formatNumber(interestRate) + '%';
        drawWrappedText(g2, mediumPadding, rowTextOffset + contentBottom, 1, s);

        contentBottom += 10;

        s = MCPRO.translate("numberOfMonthsYouPaidTheMortgage") + ":";
        contentBottom = drawWrappedText(g2, 0, contentBottom, 1, s);
        contentBottom += 4;
        monthsRowY = contentBottom;

        if (MCPRO.posizioneCursore == 6) {
            g2.setColor(0xFF0000);
            drawRoundedBox(g2, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
        } else {
            drawRoundedBox(g2, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
        }

        s = MCPRO.formatNumber(numberOfMonths);
        drawWrappedText(g2, mediumPadding, rowTextOffset + contentBottom, 1, s);

        contentBottom += 10;

        // Extra space before the next-step button, which is row 7.
        contentBottom += rowHeight - 5;

        nextStepRowY = contentBottom;

        if (MCPRO.posizioneCursore == 7) {
            // The button is highlighted only while the cursor is on row 7.
            drawButton(g2, contentBottom, true, MCPRO.translate("nestStep"));
        } else {
            drawButton(g2, contentBottom, false, MCPRO.translate("nestStep"));
        }

        contentBottom += fontHeight + 10;

        s = MCPRO.translate("noteMR1") + ".";
        contentBottom = drawWrappedText(g2, 0, contentBottom, 0, s);

        // After a tap or key, if the selected row's top lies below canvasHeight - (2 * rowHeight +
        // 20), the form shifts up by touchSize and the timer starts. For example, canvasHeight 320
        // and rowHeight 20 give a limit of 260, so rateRowY 270 scrolls. Row 1, and a cursor of 8,
        // go to stopTimer.
        if (pointerOnButton) {
            if (MCPRO.posizioneCursore == 2 && termRowY > canvasHeight - (rowHeight * 2 + 20)) {
                scrollOffset -= touchSize;
                startTimer();
            } else if (MCPRO.posizioneCursore == 3 && periodTypeRowY > canvasHeight - (rowHeight * 2 + 20)) {
                scrollOffset -= touchSize;
                startTimer();
            } else if (MCPRO.posizioneCursore == 4 && compoundRowY > canvasHeight - (rowHeight * 2 + 20)) {
                scrollOffset -= touchSize;
                startTimer();
            } else if (MCPRO.posizioneCursore == 5 && rateRowY > canvasHeight - (rowHeight * 2 + 20)) {
                scrollOffset -= touchSize;
                startTimer();
            } else if (MCPRO.posizioneCursore == 6 && monthsRowY > canvasHeight - (rowHeight * 2 + 20)) {
                scrollOffset -= touchSize;
                startTimer();
            } else if (MCPRO.posizioneCursore == 7 && nextStepRowY > canvasHeight - (rowHeight * 2 + 20)) {
                scrollOffset -= touchSize;
                startTimer();
            } else {
                stopTimer();
            }
        }

        // A negative scroll means content is hidden above, so the top marker is drawn.
        if (scrollOffset < 0) {
            drawTopArrow(g2, 0, canvasWidth);
        }
        // contentBottom now marks the bottom of the content; the bottom edge marker shows that more lies
        // below.
        if (contentBottom > canvasHeight - touchSize) {
            drawBottomArrow(g2, canvasHeight, canvasWidth);
        }

        // The last drawHeader argument is 0 while a switch row (3 or 4) is selected and 1 for
        // every other cursor position.
        if (MCPRO.posizioneCursore == 3 || MCPRO.posizioneCursore == 4) {
            drawHeader(g2, canvasWidth, canvasHeight, maxCursorPosition, MCPRO.posizioneCursore, 0);
        } else {
            drawHeader(g2, canvasWidth, canvasHeight, maxCursorPosition, MCPRO.posizioneCursore, 1);
        }

        // The menu is drawn after the form, and the alert after both, so each later overlay covers
        // what was drawn before it.
        if (MCPRO.menuOpen) {
            drawMenu(g2);
        }

        if (MCPRO.alertOnOff) {
            s = MCPRO.translate("error");
            drawAlert(g2, alertScrollOffset, s, MCPRO.translate("dataNotAllowed") + ".",
                    MCPRO.translate("incorrectParamMR1") + ".", 1);
        }
    }
}
