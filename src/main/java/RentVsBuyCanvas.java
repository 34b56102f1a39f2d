/*
 * Shows a scrollable rent-versus-buy input form with twelve selectable rows: three rent fields,
 * two loan fields, a months/years toggle, a compounding-period selector, four more loan fields,
 * and a Calculate button. paint lays the rows out from the current scrollOffset and records each
 * row's top y in the static rowNTop fields. The pointer handlers hit-test against those recorded
 * tops, so hit testing always matches the layout of the most recent paint. Pointer, key and paint
 * code all share the selected row through MCPRO.posizioneCursore. Tapping or pressing FIRE opens
 * the matching TextBox, steps a choice row, or runs MCPRO.calculate.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Uses geometry and helpers it inherits from BaseCanvas (touchSize, touchMargin, rowHeight,
 * fontHeight, canvasHeight, contentBottom, the draw and scroll helpers), and global state kept in
 * MCPRO, such as the cursor row, the menu and alert flags, and the toggle and compound settings.
 */
final class RentVsBuyCanvas extends BaseCanvas {

    /**
     * Number of selectable rows, also passed to drawHeader. Key navigation lets the cursor go one
     * past this value, and that overshoot is what triggers downward scrolling.
     */
    private int maxCursorPos = 12;
    /**
     * Vertical offset added to the start y of the whole layout in paint. A negative value means
     * the content has scrolled up and paint draws the top arrow. Construction starts it at the
     * constructor argument, and a width change resets it to 10.
     */
    private int scrollOffset;
    /**
     * Scroll position inside the alert box. It is updated by updateScrollOnAlert on drags and by
     * handleAlertKey on keys, and passed to drawAlert.
     */
    private int alertScroll = 10;

    /**
     * Screen y of each row's box as last painted, with scrolling already included. These are
     * static, so every instance shares them, and they change only when paint runs.
     */
    private static int row1Top;
    private static int row2Top;
    private static int row3Top;
    private static int row4Top;
    private static int row5Top;
    private static int row6Top;
    private static int row7Top;
    private static int row8Top;
    private static int row9Top;
    private static int row10Top;
    private static int row11Top;
    /**
     * Unlike the other tops, row12Top marks the Calculate button rather than a field box; paint
     * places it rowHeight - 5 below the top of the PMI box.
     */
    private static int row12Top;
    // Pointer position at the last press; a release near it counts as a tap
    private static int pressX;
    private static int pressY;

    /**
     * The three rent TextBoxes are static, so they are created once and shared by every instance
     * of this screen. Each accepts up to 20 characters with the DECIMAL constraint. Their titles,
     * OK command and listener are attached in the constructor.
     */
    static TextBox rentPaymentField = new TextBox("", null, 20, TextField.DECIMAL);
    static TextBox monthlyFeesField = new TextBox("", null, 20, TextField.DECIMAL);
    static TextBox rateIncreaseField = new TextBox("", null, 20, TextField.DECIMAL);
    /**
     * This class only reads these values, to display them in paint; it never assigns them.
     */
    public static double rentPayment;
    public static double monthlyFees;
    public static double rateIncrease;

    /**
     * initialScroll becomes the starting scrollOffset. laidOut is cleared so that the first paint
     * only records the width, without resetting the cursor and scroll.
     */
    RentVsBuyCanvas(int initialScroll) {
        laidOut = false;
        this.scrollOffset = initialScroll;
        // Clears LoanCanvas.biweekly each time this screen is built. The loan fields edited here
        // are LoanCanvas's static fields, so this screen and LoanCanvas share their values.
        LoanCanvas.biweekly = false;

        try {
            this.setFullScreenMode(true);
            String activation;
            // Only the exact string "1" sets MCPRO.active. Any other value leaves the flag as it
            // was, because nothing here clears it. If anything in this try block throws, the
            // remaining titles and commands are skipped and the exception is only printed.
            if ((activation = SettingsStore.read("activation")).equals("1")) {
                MCPRO.active = true;
            }

            // Titles are set again on every construction from MCPRO.translate, so they show
            // whatever text it returns at that moment.
            rentPaymentField.setTitle(MCPRO.translate("monthlyRentPayment") + ":");
            monthlyFeesField.setTitle(MCPRO.translate("addMonthlyFees") + ":");
            rateIncreaseField.setTitle(MCPRO.translate("annualRateIncreases") + ":");

            // Each box gets the shared OK command, and MCPRO.instance receives its commands. In
            // MIDP, adding a command that is already on a screen has no effect, so repeated
            // construction does not duplicate it.
            rentPaymentField.addCommand(MCPRO.okCommand);
            rentPaymentField.setCommandListener(MCPRO.instance);
            monthlyFeesField.addCommand(MCPRO.okCommand);
            monthlyFeesField.setCommandListener(MCPRO.instance);
            rateIncreaseField.addCommand(MCPRO.okCommand);
            rateIncreaseField.setCommandListener(MCPRO.instance);

            // These are the same TextBox objects LoanCanvas uses; this screen overwrites their
            // titles with its own labels.
            LoanCanvas.loanAmountField.setTitle(MCPRO.translate("loanAmount") + ":");
            LoanCanvas.loanTermField.setTitle(MCPRO.translate("loanTerm") + ":");
            LoanCanvas.rateField.setTitle(MCPRO.translate("interestRate") + ":");
            LoanCanvas.taxField.setTitle(MCPRO.translate("annualTax") + ":");
            LoanCanvas.insuranceField.setTitle(MCPRO.translate("annualInsurance") + ":");
            LoanCanvas.pmiField.setTitle(MCPRO.translate("pmiRate") + ":");

            LoanCanvas.loanAmountField.addCommand(MCPRO.okCommand);
            LoanCanvas.loanAmountField.setCommandListener(MCPRO.instance);
            LoanCanvas.loanTermField.addCommand(MCPRO.okCommand);
            LoanCanvas.loanTermField.setCommandListener(MCPRO.instance);
            LoanCanvas.rateField.addCommand(MCPRO.okCommand);
            LoanCanvas.rateField.setCommandListener(MCPRO.instance);
            LoanCanvas.taxField.addCommand(MCPRO.okCommand);
            LoanCanvas.taxField.setCommandListener(MCPRO.instance);
            LoanCanvas.insuranceField.addCommand(MCPRO.okCommand);
            LoanCanvas.insuranceField.setCommandListener(MCPRO.instance);
            LoanCanvas.pmiField.addCommand(MCPRO.okCommand);
            LoanCanvas.pmiField.setCommandListener(MCPRO.instance);
            // The header height comes from logoImage. If the read throws, logoHeight keeps its
            // old value.
            this.measureLogoHeight();
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * logoHeight is added to the start y of the content in paint, so it must be set before the
     * first paint to place the rows under the header image.
     */
    final void measureLogoHeight() {
        try {
            this.logoHeight = logoImage.getHeight();
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    protected final void showNotify() {
    }

    /**
     * Saves the current scroll position into a shared MCPRO field when the canvas leaves the
     * screen, so the value outlives this instance.
     */
    protected final void hideNotify() {
        MCPRO.ultimaAltezzaRE = this.scrollOffset;
    }

    /**
     * Handles a drag in three steps: decide whether the pointer is still inside the tap box,
     * scroll the content or the overlay, and then highlight the row under the pointer. Each drag
     * event ends in a repaint, which refreshes the rowNTop values for the next event.
     */
    protected final void pointerDragged(int pointerX, int pointerY) {
        this.pointerOnButton = false;
        // While the pointer stays within half a touchSize of the press point, the drag still
        // counts as a tap. Only a drag past that box scrolls the content.
        if (pointerX > pressX - this.touchSize / 2 && pointerX < pressX + this.touchSize / 2 && pointerY > pressY - this.touchSize / 2 && pointerY < pressY + this.touchSize / 2) {
            this.pointerOnButton = true;
        }

        // While no alert is showing, a drag past the tap box scrolls the form even if the menu is
        // open. The returned value replaces scrollOffset.
        if (!MCPRO.alertOnOff && !this.pointerOnButton) {
            this.scrollOffset = this.updateScrollOnDrag(pointerX, pointerY, this.scrollOffset);
        }

        // While the menu or the alert is open, the drag moves the overlay's scroll and no row is
        // highlighted.
        if (MCPRO.menuOpen || MCPRO.alertOnOff) {
            this.alertScroll = this.updateScrollOnAlert(pointerY);
        } else {
            // Hover highlight: a row matches only strictly inside its box, and never inside the
            // bottom rowHeight strip of the screen. The chain stops at the first match, and a
            // point between rows leaves the cursor unchanged. Example: row1Top 100 and rowHeight
            // 20 accept y from 101 to 119.
            if (pointerY > row1Top && pointerY < row1Top + rowHeight && pointerY < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 1;
            } else if (pointerY > row2Top && pointerY < row2Top + rowHeight && pointerY < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 2;
            } else if (pointerY > row3Top && pointerY < row3Top + rowHeight && pointerY < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 3;
            } else if (pointerY > row4Top && pointerY < row4Top + rowHeight && pointerY < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 4;
            } else if (pointerY > row5Top && pointerY < row5Top + rowHeight && pointerY < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 5;
            } else if (pointerY > row6Top && pointerY < row6Top + rowHeight && pointerY < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 6;
            } else if (pointerY > row7Top && pointerY < row7Top + rowHeight && pointerY < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 7;
            } else if (pointerY > row8Top && pointerY < row8Top + rowHeight && pointerY < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 8;
            } else if (pointerY > row9Top && pointerY < row9Top + rowHeight && pointerY < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 9;
            } else if (pointerY > row10Top && pointerY < row10Top + rowHeight && pointerY < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 10;
            } else if (pointerY > row11Top && pointerY < row11Top + rowHeight && pointerY < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 11;
            } else if (pointerY > row12Top && pointerY < row12Top + rowHeight && pointerY < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 12;
            }
        }

        this.repaint();
    }

    /**
     * Records the press point and, when no overlay is open, selects the row under it. Actions
     * themselves wait for pointerReleased, which requires the same row to be selected here first.
     */
    protected final void pointerPressed(int pointerX, int pointerY) {
        int[] mapped;
        // The press point is stored in mapped coordinates, but the tap test below compares it with
        // the raw pointer values. Whether the press counts as a tap therefore depends on what
        // touchPoint returns.
        pressX = (mapped = this.touchPoint(pointerX, pointerY))[0];
        pressY = mapped[1];
        // Presses made while the menu or alert is showing select nothing; those overlays are
        // handled on release.
        if (!MCPRO.menuOpen && !MCPRO.alertOnOff) {
            this.pointerOnButton = false;
            if (pointerX > pressX - this.touchSize / 2 && pointerX < pressX + this.touchSize / 2 && pointerY > pressY - this.touchSize / 2 && pointerY < pressY + this.touchSize / 2) {
                this.pointerOnButton = true;
            }

            // Each row gets touchMargin of extra height above and below it, so a slightly missed
            // press still selects the row. Neighbouring rows can overlap in that margin. The
            // checks are separate ifs, not else-ifs, so the last matching row, the lower one,
            // wins.
            if (pointerY > row1Top - touchMargin && pointerY < row1Top + touchMargin + rowHeight && pointerY < canvasHeight - rowHeight && this.pointerOnButton) {
                MCPRO.posizioneCursore = 1;
            }

            if (pointerY > row2Top - touchMargin && pointerY < row2Top + touchMargin + rowHeight && pointerY < canvasHeight - rowHeight && this.pointerOnButton) {
                MCPRO.posizioneCursore = 2;
            }

            if (pointerY > row3Top - touchMargin && pointerY < row3Top + touchMargin + rowHeight && pointerY < canvasHeight - rowHeight && this.pointerOnButton) {
                MCPRO.posizioneCursore = 3;
            }

            if (pointerY > row4Top - touchMargin && pointerY < row4Top + touchMargin + rowHeight && pointerY < canvasHeight - rowHeight && this.pointerOnButton) {
                MCPRO.posizioneCursore = 4;
            }

            if (pointerY > row5Top - touchMargin && pointerY < row5Top + touchMargin + rowHeight && pointerY < canvasHeight - rowHeight && this.pointerOnButton) {
                MCPRO.posizioneCursore = 5;
            }

            if (pointerY > row6Top - touchMargin && pointerY < row6Top + touchMargin + rowHeight && pointerY < canvasHeight - rowHeight && this.pointerOnButton) {
                MCPRO.posizioneCursore = 6;
            }

            if (pointerY > row7Top - touchMargin && pointerY < row7Top + touchMargin + rowHeight && pointerY < canvasHeight - rowHeight && this.pointerOnButton) {
                MCPRO.posizioneCursore = 7;
            }

            if (pointerY > row8Top - touchMargin && pointerY < row8Top + touchMargin + rowHeight && pointerY < canvasHeight - rowHeight && this.pointerOnButton) {
                MCPRO.posizioneCursore = 8;
            }

            if (pointerY > row9Top - touchMargin && pointerY < row9Top + touchMargin + rowHeight && pointerY < canvasHeight - rowHeight && this.pointerOnButton) {
                MCPRO.posizioneCursore = 9;
            }

            if (pointerY > row10Top - touchMargin && pointerY < row10Top + touchMargin + rowHeight && pointerY < canvasHeight - rowHeight && this.pointerOnButton) {
                MCPRO.posizioneCursore = 10;
            }

            if (pointerY > row11Top - touchMargin && pointerY < row11Top + touchMargin + rowHeight && pointerY < canvasHeight - rowHeight && this.pointerOnButton) {
                MCPRO.posizioneCursore = 11;
            }

            if (pointerY > row12Top - touchMargin && pointerY < row12Top + touchMargin + rowHeight && pointerY < canvasHeight - rowHeight && this.pointerOnButton) {
                MCPRO.posizioneCursore = 12;
            }
        }

        this.repaint();
    }

    /**
     * Turns a tap into an action. okPressed is cleared first so that it holds only this release's
     * result, and pointerOnButton is recomputed from the stored press point.
     */
    protected final void pointerReleased(int pointerX, int pointerY) {
        this.okPressed = false;
        this.pointerOnButton = false;
        // The release has to land within half a touchSize of the press point in both axes to
        // count as a tap. A longer movement was a scroll, so it never opens a field or flips a
        // toggle.
        if (pointerX > pressX - this.touchSize / 2 && pointerX < pressX + this.touchSize / 2 && pointerY > pressY - this.touchSize / 2 && pointerY < pressY + this.touchSize / 2) {
            this.pointerOnButton = true;
        }

        // While the alert is up, any tap anywhere on the screen closes it, and no row action runs
        // for that release.
        if (MCPRO.alertOnOff) {
            if (this.pointerOnButton) {
                MCPRO.alertOnOff = false;
            }
        } else {
            if (!MCPRO.menuOpen) {
                // isOkTap decides whether this release hit the OK control. If so, it stands in for
                // the row position in the tests below, so OK acts on whichever row is currently
                // selected.
                this.okPressed = this.isOkTap(pointerX, pointerY);
                // A row acts only when three things hold: the release is in its box (or OK was
                // hit), the cursor already points at it, and the release is a tap. Example: press
                // on row 3 sets the cursor to 3, a release inside row 3 opens rateIncreaseField,
                // but a release on row 4 opens nothing.
                if ((pointerY > row1Top && pointerY < row1Top + rowHeight && pointerY < canvasHeight - rowHeight || this.okPressed) && MCPRO.posizioneCursore == 1 && this.pointerOnButton) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(rentPaymentField);
                } else if ((pointerY > row2Top && pointerY < row2Top + rowHeight && pointerY < canvasHeight - rowHeight || this.okPressed) && MCPRO.posizioneCursore == 2 && this.pointerOnButton) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(monthlyFeesField);
                } else if ((pointerY > row3Top && pointerY < row3Top + rowHeight && pointerY < canvasHeight - rowHeight || this.okPressed) && MCPRO.posizioneCursore == 3 && this.pointerOnButton) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(rateIncreaseField);
                } else if ((pointerY > row4Top && pointerY < row4Top + rowHeight && pointerY < canvasHeight - rowHeight || this.okPressed) && MCPRO.posizioneCursore == 4 && this.pointerOnButton) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.loanAmountField);
                } else if ((pointerY > row5Top && pointerY < row5Top + rowHeight && pointerY < canvasHeight - rowHeight || this.okPressed) && MCPRO.posizioneCursore == 5 && this.pointerOnButton) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.loanTermField);
                } else {
                    if ((pointerY > row6Top && pointerY < row6Top + rowHeight && pointerY < canvasHeight - rowHeight || this.okPressed) && MCPRO.posizioneCursore == 6 && this.pointerOnButton) {
                        // Row 6 flips MCPRO.mesiAnni between 0 and 1. Any value other than 1
                        // becomes 1. The new value is saved under the key "masianni".
                        if (MCPRO.mesiAnni == 1) {
                            MCPRO.mesiAnni = 0;
                            this.repaint();
                        } else {
                            MCPRO.mesiAnni = 1;
                            this.repaint();
                        }

                        SettingsStore.write("masianni", Integer.toString(MCPRO.mesiAnni));
                    } else if ((pointerY > row7Top && pointerY < row7Top + rowHeight && pointerY < canvasHeight - rowHeight || this.okPressed) && MCPRO.posizioneCursore == 7 && this.pointerOnButton) {
                        // The left half of row 7 steps compound down and the right half steps it
                        // up, wrapping within 0..3. For example, left from 0 gives 3 and right
                        // from 3 gives 0. A tap exactly on canvasWidth / 2 changes nothing but
                        // still saves the value.
                        if (pointerX < this.canvasWidth / 2) {
                            if (MCPRO.compound > 0) {
                                MCPRO.compound--;
                            } else {
                                MCPRO.compound = 3;
                            }
                        }

                        if (pointerX > this.canvasWidth / 2) {
                            if (MCPRO.compound < 3) {
                                MCPRO.compound++;
                            } else {
                                MCPRO.compound = 0;
                            }
                        }

                        SettingsStore.write("compound", Integer.toString(MCPRO.compound));
                    } else if ((pointerY > row8Top && pointerY < row8Top + rowHeight && pointerY < canvasHeight - rowHeight || this.okPressed) && MCPRO.posizioneCursore == 8 && this.pointerOnButton) {
                        MCPRO.editCampoTesto = true;
                        MCPRO.display.setCurrent(LoanCanvas.rateField);
                    } else if ((pointerY > row9Top && pointerY < row9Top + rowHeight && pointerY < canvasHeight - rowHeight || this.okPressed) && MCPRO.posizioneCursore == 9 && this.pointerOnButton) {
                        MCPRO.editCampoTesto = true;
                        MCPRO.display.setCurrent(LoanCanvas.taxField);
                    } else if ((pointerY > row10Top && pointerY < row10Top + rowHeight && pointerY < canvasHeight - rowHeight || this.okPressed) && MCPRO.posizioneCursore == 10 && this.pointerOnButton) {
                        MCPRO.editCampoTesto = true;
                        MCPRO.display.setCurrent(LoanCanvas.insuranceField);
                    } else if ((pointerY > row11Top && pointerY < row11Top + rowHeight && pointerY < canvasHeight - rowHeight || this.okPressed) && MCPRO.posizioneCursore == 11 && this.pointerOnButton) {
                        MCPRO.editCampoTesto = true;
                        MCPRO.display.setCurrent(LoanCanvas.pmiField);
                    } else if ((pointerY > row12Top && pointerY < row12Top + rowHeight && pointerY < canvasHeight - rowHeight || this.okPressed) && MCPRO.posizioneCursore == 12 && this.pointerOnButton) {
                        // Calculate first checks the activation flags; only when neither
                        // MCPRO.active nor MCPRO.firstTimeRE is set does it show the activation
                        // screen in mode 5.
                        if (!MCPRO.active && !MCPRO.firstTimeRE) {
                            ActivationScreen.mode = 5;
                            ActivationScreen activationScreen = new ActivationScreen(10, ActivationScreen.mode);
                            MCPRO.display.setCurrent(activationScreen);
                        } else if (MCPRO.mesiAnni == 0) {
                            // Both calls pass the LoanCanvas loan values unchanged. Only the
                            // seventh argument differs: it carries the months/years choice, 0 or
                            // 1.
                            MCPRO.calculate(LoanCanvas.loanAmount, LoanCanvas.loanTerm, LoanCanvas.interestRate, LoanCanvas.annualTax, LoanCanvas.annualInsurance, LoanCanvas.pmiRate, 0, 11);
                        } else {
                            MCPRO.calculate(LoanCanvas.loanAmount, LoanCanvas.loanTerm, LoanCanvas.interestRate, LoanCanvas.annualTax, LoanCanvas.annualInsurance, LoanCanvas.pmiRate, 1, 11);
                        }
                    }
                }
            }

            // After any release that was not closing the alert, handleMenuTap gets the chance to
            // scroll. This happens even when a field was just opened.
            this.handleMenuTap(pointerX, pointerY, pressX, pressY, this.menuWidth, this.menuHeight, fontHeight);
        }

        this.repaint();
    }

    /**
     * Routes a key first to the alert, then to the menu, and otherwise to form navigation. Only
     * the alert and form branches repaint here.
     */
    protected final void keyPressed(int keyCode) {
        // Setting this makes paint's auto-scroll check run after key navigation, so the selected
        // row is pulled into view.
        this.pointerOnButton = true;
        int gameAction = this.getGameAction(keyCode);
        if (MCPRO.alertOnOff) {
            this.alertScroll = this.handleAlertKey(keyCode, false);
            this.repaint();
        } else if (MCPRO.menuOpen) {
            // The menu handler receives every key while the menu is open, and this method does not
            // repaint in that case.
            this.handleMenuKey(keyCode);
        } else {
            // Any key other than the listed soft and tab codes is handled as navigation or editing
            // here. The listed codes, unless equal to downKeyCode, fall to the else branch and
            // open the menu. Keep this list in step with the keys the menu expects.
            if (keyCode != -6 && keyCode != -21 && keyCode != -202 && keyCode != '\t' && keyCode != '_' || keyCode == downKeyCode) {
                if (gameAction == DOWN) {
                    // The cursor may step one past maxCursorPos. The scroll below reacts only to
                    // that overshoot, and only while content still reaches below canvasHeight -
                    // touchSize.
                    if (MCPRO.posizioneCursore <= this.maxCursorPos) {
                        // Example: from row 12 one DOWN gives 13. Further DOWN presses leave the
                        // cursor at 13 and only scroll, while content remains below the bottom
                        // edge.
                        ++MCPRO.posizioneCursore;
                    }

                    if (this.contentBottom > canvasHeight - this.touchSize && MCPRO.posizioneCursore > this.maxCursorPos) {
                        this.scrollOffset -= this.touchSize;
                    }
                } else if (gameAction == UP) {
                    if (MCPRO.posizioneCursore > 1) {
                        --MCPRO.posizioneCursore;
                    }

                    // UP scrolls back one touchSize whenever the content is scrolled, even if the
                    // cursor is already at row 1. Example: scrollOffset -60 and touchSize 40 give
                    // -20, then 20, and then it stops.
                    if (this.scrollOffset < 0) {
                        this.scrollOffset += this.touchSize;
                    }
                } else if ((gameAction == RIGHT || gameAction == LEFT) && MCPRO.posizioneCursore == 6) {
                    if (MCPRO.mesiAnni == 1) {
                        MCPRO.mesiAnni = 0;
                    } else {
                        MCPRO.mesiAnni = 1;
                    }

                    SettingsStore.write("masianni", Integer.toString(MCPRO.mesiAnni));
                } else if (gameAction == FIRE && MCPRO.posizioneCursore == 1) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(rentPaymentField);
                } else if (gameAction == FIRE && MCPRO.posizioneCursore == 2) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(monthlyFeesField);
                } else if (gameAction == FIRE && MCPRO.posizioneCursore == 3) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(rateIncreaseField);
                } else if (gameAction == FIRE && MCPRO.posizioneCursore == 4) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.loanAmountField);
                } else if (gameAction == FIRE && MCPRO.posizioneCursore == 5) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.loanTermField);
                } else if (gameAction == FIRE && MCPRO.posizioneCursore == 8) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.rateField);
                } else if (gameAction == LEFT && MCPRO.posizioneCursore == 7) {
                    if (MCPRO.compound > 0) {
                        --MCPRO.compound;
                    }

                    SettingsStore.write("compound", Integer.toString(MCPRO.compound));
                } else if (gameAction == RIGHT && MCPRO.posizioneCursore == 7) {
                    if (MCPRO.compound < 3) {
                        ++MCPRO.compound;
                    }

                    SettingsStore.write("compound", Integer.toString(MCPRO.compound));
                } else if (gameAction == FIRE && MCPRO.posizioneCursore == 9) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.taxField);
                } else if (gameAction == FIRE && MCPRO.posizioneCursore == 10) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.insuranceField);
                } else if (gameAction == FIRE && MCPRO.posizioneCursore == 11) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.pmiField);
                } else if (gameAction == FIRE && MCPRO.posizioneCursore == 12) {
                    // The same activation check and calculate calls as the tap path, so FIRE on
                    // row 12 and a tap on the button behave alike.
                    if (!MCPRO.active && !MCPRO.firstTimeRE) {
                        ActivationScreen.mode = 5;
                        ActivationScreen activationScreen = new ActivationScreen(10, ActivationScreen.mode);
                        MCPRO.display.setCurrent(activationScreen);
                    } else if (MCPRO.mesiAnni == 0) {
                        MCPRO.calculate(LoanCanvas.loanAmount, LoanCanvas.loanTerm, LoanCanvas.interestRate, LoanCanvas.annualTax, LoanCanvas.annualInsurance, LoanCanvas.pmiRate, 0, 11);
                    } else {
                        MCPRO.calculate(LoanCanvas.loanAmount, LoanCanvas.loanTerm, LoanCanvas.interestRate, LoanCanvas.annualTax, LoanCanvas.annualInsurance, LoanCanvas.pmiRate, 1, 11);
                    }
                }
            } else {
                // Reaching this branch only sets the flag; the repaint below then draws the menu
                // over the form.
                MCPRO.menuOpen = true;
            }

            this.repaint();
        }
    }

    /**
     * Draws the whole form from top to bottom. contentBottom acts as a running y position, and
     * each row's top is saved as it is drawn. It ends with the scroll indicators, the header, and
     * any menu or alert drawn on top.
     */
    public final void paint(Graphics g) {
        // Layout metrics are recomputed only when the width changes. rowHeight is fontHeight + 4
        // for fonts taller than 20 px, and otherwise 20. For example, fontHeight 18 gives 20 and
        // fontHeight 24 gives 28. menuWidth is the bold width of "Calculate" plus 10.
        if (this.canvasWidth != this.getWidth()) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
            this.menuWidth = g.getFont().stringWidth("Calculate") + 10;
            fontHeight = g.getFont().getHeight();
            this.menuHeight = fontHeight * this.menuItemCount;
            if (fontHeight > 20) {
                rowHeight = fontHeight + 4;
            } else {
                rowHeight = 20;
            }

            this.canvasWidth = this.getWidth();
            // On a width change after the first layout, scroll and cursor go back to the top,
            // because the saved row positions no longer fit the new width.
            if (laidOut) {
                this.scrollOffset = 10;
                MCPRO.posizioneCursore = 1;
            }

            laidOut = true;
        }

        // Height is read on every paint, so canvasHeight and the tests that use it follow the
        // current screen size.
        canvasHeight = this.getHeight();
        int rowTextOffset;
        MCPRO.scenario = 10;
        // Clears the canvas to white before drawing anything.
        g.setColor(16777215);
        g.fillRect(0, 0, this.canvasWidth, canvasHeight);
        // Content starts below the logo plus one rowHeight, shifted by scrollOffset. Example:
        // scrollOffset 10, logoHeight 40 and rowHeight 20 start at y 70.
        this.contentBottom = this.scrollOffset + this.logoHeight + rowHeight;
        this.drawLogo(g, this.canvasWidth, this.scrollOffset);
        this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("findRentvsBuy"));
        this.contentBottom += fontHeight / 2;
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
        // rowTextOffset centres the text vertically in a row. With rowHeight 28 and fontHeight 24
        // it is 14 - 12 = 2.
        rowTextOffset = rowHeight / 2 - fontHeight / 2;
        // drawUnderlinedLabel draws the section heading and returns the y just below it, which
        // becomes the new contentBottom.
        this.contentBottom = BaseCanvas.drawUnderlinedLabel(g, this.canvasWidth, this.contentBottom, fontHeight, MCPRO.translate("rent"));

        this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("monthlyRentPayment") + ":");
        this.contentBottom += 4;
        // The top is saved before the box is drawn, and it is the value the pointer handlers
        // compare against.
        row1Top = this.contentBottom;
        // The box's last argument is 1 for the selected row and 2 otherwise. The choice rows
        // further down use 3 and 4.
        if (MCPRO.posizioneCursore == 1) {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 1);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 2);
        }

        // Value text is placed rowTextOffset below the box top. Its return value is ignored, so
        // the value does not move contentBottom; only the fixed 10 px step below does.
        this.drawWrappedText(g, BaseCanvas.mediumPadding, rowTextOffset + this.contentBottom, 1, MCPRO.actualCurrency + MCPRO.formatNumber(rentPayment));
        this.contentBottom += 10;
        this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("addMonthlyFees") + ":");
        this.contentBottom += 4;
        row2Top = this.contentBottom;
        if (MCPRO.posizioneCursore == 2) {
            g.setColor(16711680);
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 1);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 2);
        }

        this.drawWrappedText(g, BaseCanvas.mediumPadding, rowTextOffset + this.contentBottom, 1, MCPRO.actualCurrency + MCPRO.formatNumber(monthlyFees));
        this.contentBottom += 10;
        this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("annualRateIncreases") + ":");
        this.contentBottom += 4;
        row3Top = this.contentBottom;
        if (MCPRO.posizioneCursore == 3) {
            g.setColor(16711680);
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 1);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 2);
        }

        this.drawWrappedText(g, BaseCanvas.mediumPadding, rowTextOffset + this.contentBottom, 1, MCPRO.formatNumber(rateIncrease) + '%');
        this.contentBottom += 10;
        this.contentBottom += fontHeight / 2;
        // Starts the loan section, which reuses the static loan values held by LoanCanvas.
        this.contentBottom = BaseCanvas.drawUnderlinedLabel(g, this.canvasWidth, this.contentBottom, fontHeight, MCPRO.translate("loann"));

        this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("loanAmount") + ":");
        this.contentBottom += 4;
        row4Top = this.contentBottom;
        if (MCPRO.posizioneCursore == 4) {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 1);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 2);
        }

        this.drawWrappedText(g, BaseCanvas.mediumPadding, rowTextOffset + this.contentBottom, 1, MCPRO.actualCurrency + MCPRO.formatNumber(LoanCanvas.loanAmount));
        this.contentBottom += 10;
        this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("loanTerm") + ":");
        this.contentBottom += 4;
        row5Top = this.contentBottom;
        if (MCPRO.posizioneCursore == 5) {
            g.setColor(16711680);
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 1);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 2);
        }

        // The loan term is shown as a bare number, with no currency prefix or percent sign.
        this.drawWrappedText(g, BaseCanvas.mediumPadding, rowTextOffset + this.contentBottom, 1, MCPRO.formatNumber(LoanCanvas.loanTerm));
        this.contentBottom += 10;
        this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("useMonthOrYear") + ":");
        this.contentBottom += 4;
        row6Top = this.contentBottom;
        if (MCPRO.posizioneCursore == 6) {
            // The months/years and compound rows are the two rows whose box style arguments are 3
            // and 4 instead of 1 and 2.
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 3);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 4);
        }

        if (MCPRO.mesiAnni == 0) {
            g.setColor(0);
            // The label is centred on the row.
            g.drawString(MCPRO.translate("monthsCap"), this.canvasWidth / 2, rowTextOffset + this.contentBottom, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.setColor(0);
            g.drawString(MCPRO.translate("yearsCap"), this.canvasWidth / 2, rowTextOffset + this.contentBottom, Graphics.TOP | Graphics.HCENTER);
        }

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
        // The choice rows are drawn with drawString rather than drawWrappedText, so contentBottom is advanced by
        // hand by one text line plus the usual 10 px gap.
        this.contentBottom += 10 + fontHeight;
        this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("compoundPerdiod") + ":");
        this.contentBottom += 4;
        row7Top = this.contentBottom;
        if (MCPRO.posizioneCursore == 7) {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 3);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 4);
        }

        // Each compound value from 0 to 3 has its own label. Any other value leaves the row
        // without text.
        if (MCPRO.compound == 0) {
            g.setColor(0);
            g.drawString(MCPRO.translate("monthly"), this.canvasWidth / 2, rowTextOffset + this.contentBottom, Graphics.TOP | Graphics.HCENTER);
        } else if (MCPRO.compound == 1) {
            g.setColor(0);
            g.drawString(MCPRO.translate("quarterly"), this.canvasWidth / 2, rowTextOffset + this.contentBottom, Graphics.TOP | Graphics.HCENTER);
        } else if (MCPRO.compound == 2) {
            g.setColor(0);
            g.drawString(MCPRO.translate("semiAnnually"), this.canvasWidth / 2, rowTextOffset + this.contentBottom, Graphics.TOP | Graphics.HCENTER);
        } else if (MCPRO.compound == 3) {
            g.setColor(0);
            g.drawString(MCPRO.translate("annually"), this.canvasWidth / 2, rowTextOffset + this.contentBottom, Graphics.TOP | Graphics.HCENTER);
        }

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
        this.contentBottom += 10 + fontHeight;
        this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("interestRate") + ":");
        this.contentBottom += 4;
        row8Top = this.contentBottom;
        if (MCPRO.posizioneCursore == 8) {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 1);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 2);
        }

        this.drawWrappedText(g, BaseCanvas.mediumPadding, rowTextOffset + this.contentBottom, 1, MCPRO.formatNumber(LoanCanvas.interestRate) + '%');
        this.contentBottom += 10;
        this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("annualTaxOptional"));
        this.contentBottom += 4;
        row9Top = this.contentBottom;
        if (MCPRO.posizioneCursore == 9) {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 1);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 2);
        }

        this.drawWrappedText(g, BaseCanvas.mediumPadding, rowTextOffset + this.contentBottom, 1, MCPRO.actualCurrency + MCPRO.formatNumber(LoanCanvas.annualTax));
        this.contentBottom += 10;
        this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("annualInsuranceOptional"));
        this.contentBottom += 4;
        row10Top = this.contentBottom;
        if (MCPRO.posizioneCursore == 10) {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 1);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 2);
        }

        this.drawWrappedText(g, BaseCanvas.mediumPadding, rowTextOffset + this.contentBottom, 1, MCPRO.actualCurrency + MCPRO.formatNumber(LoanCanvas.annualInsurance));
        this.contentBottom += 10;
        this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("PMIrateOptional"));
        this.contentBottom += 4;
        row11Top = this.contentBottom;
        if (MCPRO.posizioneCursore == 11) {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 1);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, this.contentBottom, this.canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 2);
        }

        this.drawWrappedText(g, BaseCanvas.mediumPadding, rowTextOffset + this.contentBottom, 1, MCPRO.formatNumber(LoanCanvas.pmiRate) + '%');
        // The Calculate button sits rowHeight - 5 below the PMI box top, not below a label as the
        // field boxes do.
        this.contentBottom += rowHeight - 5;
        row12Top = this.contentBottom;
        if (MCPRO.posizioneCursore == 12) {
            this.drawButton(g, this.contentBottom, true, MCPRO.translate("calculate"));
        } else {
            this.drawButton(g, this.contentBottom, false, MCPRO.translate("calculate"));
        }

        // The note is drawn after the button, and the contentBottom it returns is the real bottom
        // of the content used by the arrow and scroll tests.
        this.contentBottom += fontHeight + 10;
        this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 0, MCPRO.translate("noteRE") + '.');

        // Scroll the selected row into view when it falls near the bottom edge
        if (this.pointerOnButton) {
            // When the selected row's top lies below canvasHeight - (2 * rowHeight + 20), each
            // paint moves the content up one touchSize and starts the timer. Example: canvasHeight
            // 320 and rowHeight 20 give a threshold of 260. Row 1 is not in the list, so it never
            // triggers this.
            if (MCPRO.posizioneCursore == 2 && row2Top > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 3 && row3Top > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 4 && row4Top > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 5 && row5Top > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 6 && row6Top > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 7 && row7Top > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 8 && row8Top > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 9 && row9Top > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 10 && row10Top > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 11 && row11Top > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 12 && row12Top > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.touchSize;
                this.startTimer();
            } else {
                // Once the selected row is above the threshold, or row 1 is selected, the timer is
                // stopped.
                this.stopTimer();
            }
        }

        // The top arrow appears only after scrolling up past zero. The bottom arrow appears while
        // content still extends below canvasHeight - touchSize.
        if (this.scrollOffset < 0) {
            this.drawTopArrow(g, 0, this.canvasWidth);
        }

        if (this.contentBottom > canvasHeight - this.touchSize) {
            this.drawBottomArrow(g, canvasHeight, this.canvasWidth);
        }

        // Rows 6 and 7, the two choice rows, pass 0 as the last header argument; every other
        // cursor value, including 13, passes 1.
        if (MCPRO.posizioneCursore != 6 && MCPRO.posizioneCursore != 7) {
            this.drawHeader(g, this.canvasWidth, canvasHeight, this.maxCursorPos, MCPRO.posizioneCursore, 1);
        } else {
            this.drawHeader(g, this.canvasWidth, canvasHeight, this.maxCursorPos, MCPRO.posizioneCursore, 0);
        }

        // Menu and alert are drawn last, so they appear over the form and the header.
        if (MCPRO.menuOpen) {
            this.drawMenu(g);
        }

        if (MCPRO.alertOnOff) {
            // The alert always shows the same error title and two message lines, scrolled by
            // alertScroll.
            this.drawAlert(g, this.alertScroll, MCPRO.translate("error"), MCPRO.translate("dataNotAllowed") + ".", MCPRO.translate("incorrectParamFM") + ".", 1);
        }

    }
}
