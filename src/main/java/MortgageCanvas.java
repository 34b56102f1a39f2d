import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

final class MortgageCanvas extends BaseCanvas {

    private int maxCursorPosition;
    private int scrollOffset;

    private int alertScrollOffset;

    private static int amountRowY;
    private static int termRowY;
    private static int periodTypeRowY;
    private static int compoundRowY;
    private static int rateRowY;
    private static int monthsRowY;
    private static int nestRowY;

    private static int pressX;
    private static int pressY;

    // Text editor boxes
    static TextBox loanAmountBox = new TextBox("", null, 20, 5);
    static TextBox loanTermBox = new TextBox("", null, 20, 5);
    static TextBox interestRateBox = new TextBox("", null, 20, 5);
    static TextBox monthsBox = new TextBox("", null, 20, 5);

    // Stored field values
    public static double loanAmount;
    public static double loanTerm;
    public static double interestRate;
    public static double numberOfMonths;

    MortgageCanvas(int initialScroll) {
        maxCursorPosition = 7;
        alertScrollOffset = 10;
        layoutDone = false;
        scrollOffset = initialScroll;

        try {
            setFullScreenMode(true);

            String activationStatus = SettingsStore.read("activation");
            if (activationStatus.equals("1")) {
                MCPRO.active = true;
            }

            loanAmountBox.setTitle(MCPRO.localize("loanAmount") + ":");
            loanTermBox.setTitle(MCPRO.localize("loanTerm") + ":");
            interestRateBox.setTitle(MCPRO.localize("interestRate") + ":");
            monthsBox.setTitle(MCPRO.localize("numbersOfMonths") + ":");

            loanAmountBox.addCommand(MCPRO.doneCommand);
            loanAmountBox.setCommandListener(MCPRO.instance);
            loanTermBox.addCommand(MCPRO.doneCommand);
            loanTermBox.setCommandListener(MCPRO.instance);
            interestRateBox.addCommand(MCPRO.doneCommand);
            interestRateBox.setCommandListener(MCPRO.instance);
            monthsBox.addCommand(MCPRO.doneCommand);
            monthsBox.setCommandListener(MCPRO.instance);

            measureHeight();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    final void measureHeight() {
        try {
            contentHeight = canvas.getHeight();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    protected final void showNotify() {
    }

    protected final void hideNotify() {
        MCPRO.ultimaAltezzaMR1 = scrollOffset;
    }

    protected final void pointerDragged(int x, int y) {
        pointerInside = false;
        // A drag that stays within half a scrollStep of the press point counts as a tap, so the
        // view does not scroll; moving further scrolls and clears pointerInside.
        if (x > pressX - scrollStep / 2 &&
                x < pressX + scrollStep / 2 &&
                y > pressY - scrollStep / 2 &&
                y < pressY + scrollStep / 2) {
            pointerInside = true;
        }

        if (!MCPRO.alertOnOff && !pointerInside) {
            scrollOffset = dragScroll(x, y, scrollOffset);
        }

        // While the menu or an alert is open, dragging only moves the alert or menu highlight, not
        // the form cursor.
        if (MCPRO.open == true || MCPRO.alertOnOff == true) {
            alertScrollOffset = rowAt(y);
        } else {
            // Each hit test excludes the bottom rowHeight strip of the screen, so a row drawn
            // behind the bottom bar cannot be selected.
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
            } else if (y > nestRowY && y < nestRowY + rowHeight &&
                    y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 7;
            }
        }

        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        // pressPoint may adjust the raw coordinates; the adjusted point is kept statically for the
        // drag and release tap tests.
        int[] p = pressPoint(x, y);
        pressX = p[0];
        pressY = p[1];

        if (MCPRO.open == false && MCPRO.alertOnOff == false) {
            pointerInside = false;
            if (x > pressX - scrollStep / 2 &&
                    x < pressX + scrollStep / 2 &&
                    y > pressY - scrollStep / 2 &&
                    y < pressY + scrollStep / 2) {
                pointerInside = true;
            }

            // Presses get hitTolerance pixels of slack above and below each row, wider than the
            // exact bounds used on drag and release. All seven tests run, so when tolerance bands
            // overlap the last matching row wins.
            if (y > amountRowY - hitTolerance && y < amountRowY + hitTolerance + rowHeight &&
                    y < canvasHeight - rowHeight && pointerInside) {
                MCPRO.posizioneCursore = 1;
            }
            if (y > termRowY - hitTolerance && y < termRowY + hitTolerance + rowHeight &&
                    y < canvasHeight - rowHeight && pointerInside) {
                MCPRO.posizioneCursore = 2;
            }
            if (y > periodTypeRowY - hitTolerance && y < periodTypeRowY + hitTolerance + rowHeight &&
                    y < canvasHeight - rowHeight && pointerInside) {
                MCPRO.posizioneCursore = 3;
            }
            if (y > compoundRowY - hitTolerance && y < compoundRowY + hitTolerance + rowHeight &&
                    y < canvasHeight - rowHeight && pointerInside) {
                MCPRO.posizioneCursore = 4;
            }
            if (y > rateRowY - hitTolerance && y < rateRowY + hitTolerance + rowHeight &&
                    y < canvasHeight - rowHeight && pointerInside) {
                MCPRO.posizioneCursore = 5;
            }
            if (y > monthsRowY - hitTolerance && y < monthsRowY + hitTolerance + rowHeight &&
                    y < canvasHeight - rowHeight && pointerInside) {
                MCPRO.posizioneCursore = 6;
            }
            if (y > nestRowY - hitTolerance && y < nestRowY + hitTolerance + rowHeight &&
                    y < canvasHeight - rowHeight && pointerInside) {
                MCPRO.posizioneCursore = 7;
            }
        }
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        rowHit = false;
        pointerInside = false;
        if (x > pressX - scrollStep / 2 &&
                x < pressX + scrollStep / 2 &&
                y > pressY - scrollStep / 2 &&
                y < pressY + scrollStep / 2) {
            pointerInside = true;
        }

        if (MCPRO.alertOnOff == false) {
            if (MCPRO.open == false) {
                // rowHit lets a release select the current row even when y falls outside that
                // row's exact bounds; the cursor position still has to match.
                rowHit = isRowHit(x, y);

                // A release acts only on the row that the press already selected, and only if the
                // pointer stayed within the tap box, so a drag over a row never edits it.
                if (((y > amountRowY && y < amountRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || rowHit) &&
                        MCPRO.posizioneCursore == 1 && pointerInside) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(loanAmountBox);
                } else if (((y > termRowY && y < termRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || rowHit) &&
                        MCPRO.posizioneCursore == 2 && pointerInside) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(loanTermBox);
                } else if (((y > periodTypeRowY && y < periodTypeRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || rowHit) &&
                        MCPRO.posizioneCursore == 3 && pointerInside) {
                    if (MCPRO.mesiAnni == 1) {
                        MCPRO.mesiAnni = 0;
                        repaint();
                    } else {
                        MCPRO.mesiAnni = 1;
                        repaint();
                    }
                    // The stored key is spelt "masianni"; reads elsewhere must use the same
                    // spelling or the setting will not be found.
                    SettingsStore.write("masianni", Integer.toString(MCPRO.mesiAnni));
                } else if (((y > compoundRowY && y < compoundRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || rowHit) &&
                        MCPRO.posizioneCursore == 4 && pointerInside) {
                    // The left half of the compound row steps backwards and the right half
                    // forwards, wrapping between 0 and 3. A tap exactly on the centre line does
                    // nothing.
                    if (x < lastWidth / 2) {
                        if (MCPRO.compound > 0) {
                            MCPRO.compound--;
                        } else {
                            MCPRO.compound = 3;
                        }
                    }
                    if (x > lastWidth / 2) {
                        if (MCPRO.compound < 3) {
                            MCPRO.compound++;
                        } else {
                            MCPRO.compound = 0;
                        }
                    }
                    SettingsStore.write("compound", Integer.toString(MCPRO.compound));
                } else if (((y > rateRowY && y < rateRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || rowHit) &&
                        MCPRO.posizioneCursore == 5 && pointerInside) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(interestRateBox);
                } else if (((y > monthsRowY && y < monthsRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || rowHit) &&
                        MCPRO.posizioneCursore == 6 && pointerInside) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(monthsBox);
                } else if (((y > nestRowY && y < nestRowY + rowHeight &&
                        y < canvasHeight - rowHeight) || rowHit) &&
                        MCPRO.posizioneCursore == 7 && pointerInside) {
                    // Calculation runs only when activated or on the first free use; otherwise the
                    // activation screen opens, with origin 5 telling it which screen to return to.
                    if (MCPRO.active == true || MCPRO.firstTimeMR == true) {
                        // The cursor is reset to the first row before calculating, so coming back
                        // to this form starts at the top.
                        MCPRO.posizioneCursore = 1;
                        MCPRO.calculate(loanAmount, loanTerm, interestRate, MCPRO.mesiAnni);
                    } else {
                        ActivationScreen.origin = 5;
                        ActivationScreen activationScreen = new ActivationScreen(10, ActivationScreen.origin);
                        MCPRO.display.setCurrent(activationScreen);
                    }
                }
            }
            // Release handling shared with the base class runs for every release outside an alert,
            // including releases over the menu.
            handleRelease(x, y, pressX, pressY,
                    buttonWidth, blockHeight, fontHeight);
        } else if (pointerInside) {
            MCPRO.alertOnOff = false;
        }

        repaint();
    }

    protected final void keyPressed(int keyCode) {
        pointerInside = true;
        int keyAction = getGameAction(keyCode);

        if (MCPRO.alertOnOff == false) {
            if (MCPRO.open) {
                handleOpenKey(keyCode);
                return;
            }

            // Keys -6, -21, -202, 9 and 95 open the menu instead of moving the cursor, unless the
            // key equals specialKey, which always takes the navigation path even if it is one of
            // those codes.
            if (!(keyCode == -6 || keyCode == -21 || keyCode == -202 ||
                    keyCode == 9 || keyCode == 95) || keyCode == specialKey) {
                if (keyAction == Canvas.DOWN) {
                    // The cursor may step one past maxCursorPosition, to 8; that overshoot is what
                    // lets the scroll check below move the view further down past the last row.
                    if (MCPRO.posizioneCursore <= maxCursorPosition) {
                        MCPRO.posizioneCursore = MCPRO.posizioneCursore + 1;
                    }
                    // Scrolling down only happens once drawY, the bottom of the content drawn in
                    // the last paint, is still below the visible area and the cursor has gone past
                    // the last row.
                    if (drawY > canvasHeight - scrollStep &&
                            MCPRO.posizioneCursore > maxCursorPosition) {
                        scrollOffset -= scrollStep;
                    }
                } else if (keyAction == Canvas.UP) {
                    if (MCPRO.posizioneCursore > 1) {
                        MCPRO.posizioneCursore = MCPRO.posizioneCursore - 1;
                    }
                    // scrollOffset is zero or negative when scrolled; UP scrolls back one step at
                    // a time but never above the top of the content.
                    if (scrollOffset < 0) {
                        scrollOffset += scrollStep;
                    }
                } else if (keyAction == Canvas.FIRE && MCPRO.posizioneCursore == 1) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(loanAmountBox);
                } else if (keyAction == Canvas.FIRE && MCPRO.posizioneCursore == 2) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(loanTermBox);
                } else if ((keyAction == Canvas.LEFT || keyAction == Canvas.RIGHT) &&
                        MCPRO.posizioneCursore == 3) {
                    // Left and right both toggle between months (0) and years (1), because there
                    // are only two choices.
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
                        ActivationScreen.origin = 5;
                        ActivationScreen activationScreen = new ActivationScreen(10, ActivationScreen.origin);
                        MCPRO.display.setCurrent(activationScreen);
                    }
                }
            } else {
                MCPRO.open = true;
            }
            repaint();
        } else {
            alertScrollOffset = scrollAlert(keyCode, false);
            repaint();
        }
    }

    public final void paint(Graphics g) {
        // Font metrics and row height are recalculated only when the width changes, such as on
        // rotation. rowHeight is at least 20 px, or fontHeight + 4 for larger fonts; for example
        // fontHeight 24 gives 28.
        if (lastWidth != getWidth()) {
            g.setFont(Font.getFont(64, Font.STYLE_BOLD, MCPRO.fontSize));
            buttonWidth = g.getFont().stringWidth("Calculate") + 10;
            fontHeight = g.getFont().getHeight();
            blockHeight = fontHeight * lineCount;
            if (fontHeight > 20) {
                rowHeight = fontHeight + 4;
            } else {
                rowHeight = 20;
            }
            lastWidth = getWidth();

            // The first layout keeps the scroll passed to the constructor; later width changes
            // reset to the top row, since the old row positions no longer apply.
            if (layoutDone) {
                scrollOffset = 10;
                MCPRO.posizioneCursore = 1;
            }
            layoutDone = true;
        }

        canvasHeight = getHeight();

        // Marks this form as the current screen for shared code that checks MCPRO.scenario.
        MCPRO.scenario = 5;

        Graphics g2 = g;
        g2.setColor(0xFFFFFF);
        g2.fillRect(0, 0, lastWidth, canvasHeight);

        // contentHeight is taken once in the constructor from canvas.getHeight(), so the form
        // starts below the header by that amount plus one row.
        drawY = scrollOffset + contentHeight + rowHeight;

        String s;
        int k;

        drawHeader(g2, lastWidth, scrollOffset);

        s = MCPRO.localize("originalMortgageInfo");
        drawY = drawLine(g2, 0, drawY, Graphics.HCENTER, s);
        drawY += fontHeight;

        g2.setFont(Font.getFont(64, Font.STYLE_BOLD, MCPRO.fontSize));

        g2.setColor(0x000000);
        // vertical offset that centres a text line inside a row
        k = rowHeight / 2 - fontHeight / 2;

        s = MCPRO.localize("loanAmount") + ":";
        drawY = drawLine(g2, 0, drawY, Graphics.HCENTER, s);
        drawY += 4;
        // Each row's Y is saved while painting so the pointer handlers can hit-test against the
        // positions of the last frame; they are stale until the first paint.
        amountRowY = drawY;

        if (MCPRO.posizioneCursore == 1) {
            drawField(g2, fieldStyle, drawY, lastWidth - fieldInset, rowHeight, 6, 8, 1);
        } else {
            drawField(g2, fieldStyle, drawY, lastWidth - fieldInset, rowHeight, 6, 8, 2);
        }

        s = MCPRO.actualCurrency + MCPRO.formatNumber(loanAmount);
        drawLine(g2, labelX, k + drawY, Graphics.HCENTER, s);

        drawY += 10;

        s = MCPRO.localize("loanTerm") + ":";
        drawY = drawLine(g2, 0, drawY, Graphics.HCENTER, s);
        drawY += 4;
        termRowY = drawY;

        if (MCPRO.posizioneCursore == 2) {
            g2.setColor(0xFF0000);
            drawField(g2, fieldStyle, drawY, lastWidth - fieldInset, rowHeight, 6, 8, 1);
        } else {
            drawField(g2, fieldStyle, drawY, lastWidth - fieldInset, rowHeight, 6, 8, 2);
        }

        s = MCPRO.formatNumber(loanTerm);
        drawLine(g2, labelX, k + drawY, Graphics.HCENTER, s);

        drawY += 10;

        s = MCPRO.localize("useMonthOrYear") + ":";
        drawY = drawLine(g2, 0, drawY, Graphics.HCENTER, s);
        drawY += 4;
        periodTypeRowY = drawY;

        if (MCPRO.posizioneCursore == 3) {
            drawField(g2, fieldStyle, drawY, lastWidth - fieldInset, rowHeight, 6, 8, 3);
        } else {
            drawField(g2, fieldStyle, drawY, lastWidth - fieldInset, rowHeight, 6, 8, 4);
        }

        if (MCPRO.mesiAnni == 0) {
            g2.setColor(0x000000);
            g2.drawString(MCPRO.localize("monthsCap"), lastWidth / 2, k + drawY, 17);
        } else {
            g2.setColor(0x000000);
            g2.drawString(MCPRO.localize("yearsCap"), lastWidth / 2, k + drawY, 17);
        }

        g2.setFont(Font.getFont(64, Font.STYLE_BOLD, MCPRO.fontSize));

        // The months/years and compound rows add fontHeight themselves, since their text is drawn
        // with drawString, which does not advance drawY as drawLine does.
        drawY += 10 + fontHeight;

        s = MCPRO.localize("compoundPerdiod") + ":";
        drawY = drawLine(g2, 0, drawY, Graphics.HCENTER, s);
        drawY += 4;
        compoundRowY = drawY;

        if (MCPRO.posizioneCursore == 4) {
            drawField(g2, fieldStyle, drawY, lastWidth - fieldInset, rowHeight, 6, 8, 3);
        } else {
            drawField(g2, fieldStyle, drawY, lastWidth - fieldInset, rowHeight, 6, 8, 4);
        }

        if (MCPRO.compound == 0) {
            g2.setColor(0x000000);
            g2.drawString(MCPRO.localize("monthly"), lastWidth / 2, k + drawY, 17);
        } else if (MCPRO.compound == 1) {
            g2.setColor(0x000000);
            g2.drawString(MCPRO.localize("quarterly"), lastWidth / 2, k + drawY, 17);
        } else if (MCPRO.compound == 2) {
            g2.setColor(0x000000);
            g2.drawString(MCPRO.localize("semiAnnually"), lastWidth / 2, k + drawY, 17);
        } else if (MCPRO.compound == 3) {
            g2.setColor(0x000000);
            g2.drawString(MCPRO.localize("annually"), lastWidth / 2, k + drawY, 17);
        }

        g2.setFont(Font.getFont(64, Font.STYLE_BOLD, MCPRO.fontSize));

        drawY += 10 + fontHeight;

        s = MCPRO.localize("interestRate") + ":";
        drawY = drawLine(g2, 0, drawY, Graphics.HCENTER, s);
        drawY += 4;
        rateRowY = drawY;

        if (MCPRO.posizioneCursore == 5) {
            drawField(g2, fieldStyle, drawY, lastWidth - fieldInset, rowHeight, 6, 8, 1);
        } else {
            drawField(g2, fieldStyle, drawY, lastWidth - fieldInset, rowHeight, 6, 8, 2);
        }

        s = MCPRO.formatNumber(interestRate) + '%';
        drawLine(g2, labelX, k + drawY, Graphics.HCENTER, s);

        drawY += 10;

        s = MCPRO.localize("numberOfMonthsYouPaidTheMortgage") + ":";
        drawY = drawLine(g2, 0, drawY, Graphics.HCENTER, s);
        drawY += 4;
        monthsRowY = drawY;

        if (MCPRO.posizioneCursore == 6) {
            g2.setColor(0xFF0000);
            drawField(g2, fieldStyle, drawY, lastWidth - fieldInset, rowHeight, 6, 8, 1);
        } else {
            drawField(g2, fieldStyle, drawY, lastWidth - fieldInset, rowHeight, 6, 8, 2);
        }

        s = MCPRO.formatNumber(numberOfMonths);
        drawLine(g2, labelX, k + drawY, Graphics.HCENTER, s);

        drawY += 10;

        drawY += rowHeight - 5;

        nestRowY = drawY;

        if (MCPRO.posizioneCursore == 7) {
            drawNestStep(g2, drawY, true, MCPRO.localize("nestStep"));
        } else {
            drawNestStep(g2, drawY, false, MCPRO.localize("nestStep"));
        }

        drawY += fontHeight + 10;

        s = MCPRO.localize("noteMR1") + ".";
        drawY = drawLine(g2, 0, drawY, 0, s);

        // After a key or tap, if the selected row lies within two rows plus 20 px of the bottom,
        // the view scrolls up a step; otherwise the scroll state is reset.
        if (pointerInside) {
            if (MCPRO.posizioneCursore == 2 && termRowY > canvasHeight - (rowHeight * 2 + 20)) {
                scrollOffset -= scrollStep;
                scrollToCursor();
            } else if (MCPRO.posizioneCursore == 3 && periodTypeRowY > canvasHeight - (rowHeight * 2 + 20)) {
                scrollOffset -= scrollStep;
                scrollToCursor();
            } else if (MCPRO.posizioneCursore == 4 && compoundRowY > canvasHeight - (rowHeight * 2 + 20)) {
                scrollOffset -= scrollStep;
                scrollToCursor();
            } else if (MCPRO.posizioneCursore == 5 && rateRowY > canvasHeight - (rowHeight * 2 + 20)) {
                scrollOffset -= scrollStep;
                scrollToCursor();
            } else if (MCPRO.posizioneCursore == 6 && monthsRowY > canvasHeight - (rowHeight * 2 + 20)) {
                scrollOffset -= scrollStep;
                scrollToCursor();
            } else if (MCPRO.posizioneCursore == 7 && nestRowY > canvasHeight - (rowHeight * 2 + 20)) {
                scrollOffset -= scrollStep;
                scrollToCursor();
            } else {
                resetScroll();
            }
        }

        if (scrollOffset < 0) {
            drawTopEdge(g2, 0, lastWidth);
        }
        // drawY now marks the bottom of the content; the bottom edge marker shows that more lies
        // below.
        if (drawY > canvasHeight - scrollStep) {
            drawBottomEdge(g2, canvasHeight, lastWidth);
        }

        // The two picker rows, 3 and 4, use cursor style 0; the other rows use style 1.
        if (MCPRO.posizioneCursore == 3 || MCPRO.posizioneCursore == 4) {
            drawCursor(g2, lastWidth, canvasHeight, maxCursorPosition, MCPRO.posizioneCursore, 0);
        } else {
            drawCursor(g2, lastWidth, canvasHeight, maxCursorPosition, MCPRO.posizioneCursore, 1);
        }

        if (MCPRO.open) {
            drawOpenMenu(g2);
        }

        if (MCPRO.alertOnOff) {
            s = MCPRO.localize("error");
            String s1 = MCPRO.localize("dataNotAllowed") + ".";
            String s2 = MCPRO.localize("incorrectParamMR1") + ".";
            drawAlert(g2, alertScrollOffset, s, s1, s2, Graphics.HCENTER);
        }
    }
}
