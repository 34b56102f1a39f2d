import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

final class RentVsBuyCanvas extends BaseCanvas {

    /**
     * The cursor runs over rows 1..12, where 12 is the Calculate button.
     */
    private int maxCursorPos = 12;
    private int scrollOffset;
    /**
     * This is the starting scroll position of the alert text.
     */
    private int alertScroll = 10;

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
    private static int row12Top;
    // Pointer position at the last press; a release near it counts as a tap
    private static int pressX;
    private static int pressY;

    /**
     * Each field is a TextBox with a 20 char limit and constraint 5, which is DECIMAL. They are
     * static, so values typed in persist across new instances of this canvas.
     */
    static TextBox rentPaymentField = new TextBox("", null, 20, 5);
    static TextBox monthlyFeesField = new TextBox("", null, 20, 5);
    static TextBox rateIncreaseField = new TextBox("", null, 20, 5);
    public static double rentPayment;
    public static double monthlyFees;
    public static double rateIncrease;

    RentVsBuyCanvas(int initialScroll) {
        this.initialized = false;
        this.scrollOffset = initialScroll;

        try {
            this.setFullScreenMode(true);
            String activation;
            // A stored "activation" of "1" unlocks Calculate. Any other value leaves MCPRO.active
            // as it was.
            if ((activation = SettingsStore.read("activation")).equals("1")) {
                MCPRO.active = true;
            }

            rentPaymentField.setTitle(MCPRO.localize("monthlyRentPayment") + ":");
            monthlyFeesField.setTitle(MCPRO.localize("addMonthlyFees") + ":");
            rateIncreaseField.setTitle(MCPRO.localize("annualRateIncreases") + ":");

            rentPaymentField.addCommand(MCPRO.okCommand);
            rentPaymentField.setCommandListener(MCPRO.instance);
            monthlyFeesField.addCommand(MCPRO.okCommand);
            monthlyFeesField.setCommandListener(MCPRO.instance);
            rateIncreaseField.addCommand(MCPRO.okCommand);
            rateIncreaseField.setCommandListener(MCPRO.instance);

            // The loan fields belong to LoanCanvas and are shared with it. Titles and the OK
            // command are set on them again here for this screen.
            LoanCanvas.loanAmountField.setTitle(MCPRO.localize("loanAmount") + ":");
            LoanCanvas.loanTermField.setTitle(MCPRO.localize("loanTerm") + ":");
            LoanCanvas.rateField.setTitle(MCPRO.localize("interestRate") + ":");
            LoanCanvas.taxField.setTitle(MCPRO.localize("annualTax") + ":");
            LoanCanvas.insuranceField.setTitle(MCPRO.localize("annualInsurance") + ":");
            LoanCanvas.pmiField.setTitle(MCPRO.localize("pmiRate") + ":");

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
            // The header height comes from the surface. If the read throws, headerHeight keeps its
            // old value.
            this.updateHeight();
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    final void updateHeight() {
        try {
            this.headerHeight = this.surface.getHeight();
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    protected final void showNotify() {
    }

    protected final void hideNotify() {
        // The scroll position is kept on hide, so the next instance can be built with it.
        MCPRO.ultimaAltezzaRE = this.scrollOffset;
    }

    protected final void pointerDragged(int pointerX, int pointerY) {
        this.pointerOnControl = false;
        // While the pointer stays within half a scrollStep of the press point, the drag still
        // counts as a tap. Only a drag past that box scrolls the content.
        if (pointerX > pressX - this.scrollStep / 2 && pointerX < pressX + this.scrollStep / 2 && pointerY > pressY - this.scrollStep / 2 && pointerY < pressY + this.scrollStep / 2) {
            this.pointerOnControl = true;
        }

        if (!MCPRO.alertOnOff && !this.pointerOnControl) {
            this.scrollOffset = this.adjustScroll(pointerX, pointerY, this.scrollOffset);
        }

        // While the menu or the alert is up, a drag scrolls the alert text and row selection is
        // skipped. The content scroll above has already been skipped when the alert is showing.
        if (MCPRO.open || MCPRO.alertOnOff) {
            this.alertScroll = this.scrollAlertByPointer(pointerY);
        } else {
            // These ranges are open at both ends, so a drag exactly on a row boundary selects
            // nothing and the cursor keeps its old row. The row tops come from the last paint, so
            // they already include the current scrollOffset.
            if (pointerY > row1Top && pointerY < row1Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight) {
                MCPRO.posizioneCursore = 1;
            } else if (pointerY > row2Top && pointerY < row2Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight) {
                MCPRO.posizioneCursore = 2;
            } else if (pointerY > row3Top && pointerY < row3Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight) {
                MCPRO.posizioneCursore = 3;
            } else if (pointerY > row4Top && pointerY < row4Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight) {
                MCPRO.posizioneCursore = 4;
            } else if (pointerY > row5Top && pointerY < row5Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight) {
                MCPRO.posizioneCursore = 5;
            } else if (pointerY > row6Top && pointerY < row6Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight) {
                MCPRO.posizioneCursore = 6;
            } else if (pointerY > row7Top && pointerY < row7Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight) {
                MCPRO.posizioneCursore = 7;
            } else if (pointerY > row8Top && pointerY < row8Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight) {
                MCPRO.posizioneCursore = 8;
            } else if (pointerY > row9Top && pointerY < row9Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight) {
                MCPRO.posizioneCursore = 9;
            } else if (pointerY > row10Top && pointerY < row10Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight) {
                MCPRO.posizioneCursore = 10;
            } else if (pointerY > row11Top && pointerY < row11Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight) {
                MCPRO.posizioneCursore = 11;
            } else if (pointerY > row12Top && pointerY < row12Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight) {
                MCPRO.posizioneCursore = 12;
            }
        }

        this.repaint();
    }

    protected final void pointerPressed(int pointerX, int pointerY) {
        int[] mapped;
        // The press point is stored in mapped coordinates, but the tap test below compares it with
        // the raw pointer values. Whether the press counts as a tap therefore depends on what
        // mapPointer returns.
        pressX = (mapped = this.mapPointer(pointerX, pointerY))[0];
        pressY = mapped[1];
        if (!MCPRO.open && !MCPRO.alertOnOff) {
            this.pointerOnControl = false;
            if (pointerX > pressX - this.scrollStep / 2 && pointerX < pressX + this.scrollStep / 2 && pointerY > pressY - this.scrollStep / 2 && pointerY < pressY + this.scrollStep / 2) {
                this.pointerOnControl = true;
            }

            // Each row gets touchSlop of extra height above and below it, so a slightly missed
            // press still selects the row. Neighbouring rows can overlap in that margin. The
            // checks are separate ifs, not else-ifs, so the last matching row, the lower one,
            // wins.
            if (pointerY > row1Top - touchSlop && pointerY < row1Top + touchSlop + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight && this.pointerOnControl) {
                MCPRO.posizioneCursore = 1;
            }

            if (pointerY > row2Top - touchSlop && pointerY < row2Top + touchSlop + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight && this.pointerOnControl) {
                MCPRO.posizioneCursore = 2;
            }

            if (pointerY > row3Top - touchSlop && pointerY < row3Top + touchSlop + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight && this.pointerOnControl) {
                MCPRO.posizioneCursore = 3;
            }

            if (pointerY > row4Top - touchSlop && pointerY < row4Top + touchSlop + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight && this.pointerOnControl) {
                MCPRO.posizioneCursore = 4;
            }

            if (pointerY > row5Top - touchSlop && pointerY < row5Top + touchSlop + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight && this.pointerOnControl) {
                MCPRO.posizioneCursore = 5;
            }

            if (pointerY > row6Top - touchSlop && pointerY < row6Top + touchSlop + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight && this.pointerOnControl) {
                MCPRO.posizioneCursore = 6;
            }

            if (pointerY > row7Top - touchSlop && pointerY < row7Top + touchSlop + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight && this.pointerOnControl) {
                MCPRO.posizioneCursore = 7;
            }

            if (pointerY > row8Top - touchSlop && pointerY < row8Top + touchSlop + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight && this.pointerOnControl) {
                MCPRO.posizioneCursore = 8;
            }

            if (pointerY > row9Top - touchSlop && pointerY < row9Top + touchSlop + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight && this.pointerOnControl) {
                MCPRO.posizioneCursore = 9;
            }

            if (pointerY > row10Top - touchSlop && pointerY < row10Top + touchSlop + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight && this.pointerOnControl) {
                MCPRO.posizioneCursore = 10;
            }

            if (pointerY > row11Top - touchSlop && pointerY < row11Top + touchSlop + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight && this.pointerOnControl) {
                MCPRO.posizioneCursore = 11;
            }

            if (pointerY > row12Top - touchSlop && pointerY < row12Top + touchSlop + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight && this.pointerOnControl) {
                MCPRO.posizioneCursore = 12;
            }
        }

        this.repaint();
    }

    protected final void pointerReleased(int pointerX, int pointerY) {
        this.pointerOnField = false;
        this.pointerOnControl = false;
        // The release has to land within half a scrollStep of the press point in both axes to
        // count as a tap. A longer movement was a scroll, so it never opens a field or flips a
        // toggle.
        if (pointerX > pressX - this.scrollStep / 2 && pointerX < pressX + this.scrollStep / 2 && pointerY > pressY - this.scrollStep / 2 && pointerY < pressY + this.scrollStep / 2) {
            this.pointerOnControl = true;
        }

        // While the alert is showing, a tap only dismisses it. The rows underneath get no input
        // until it is gone.
        if (MCPRO.alertOnOff) {
            if (this.pointerOnControl) {
                MCPRO.alertOnOff = false;
            }
        } else {
            if (!MCPRO.open) {
                this.pointerOnField = this.hitsField(pointerX, pointerY);
                // A row fires only if it is already the cursor row and the release is a tap. So
                // the first touch on a row selects it in pointerPressed, and this branch acts on
                // the release of that same touch. Rows within rowHeight of the bottom edge never
                // fire, so the edge stays free for scrolling.
                if ((pointerY > row1Top && pointerY < row1Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight || this.pointerOnField) && MCPRO.posizioneCursore == 1 && this.pointerOnControl) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(rentPaymentField);
                } else if ((pointerY > row2Top && pointerY < row2Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight || this.pointerOnField) && MCPRO.posizioneCursore == 2 && this.pointerOnControl) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(monthlyFeesField);
                } else if ((pointerY > row3Top && pointerY < row3Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight || this.pointerOnField) && MCPRO.posizioneCursore == 3 && this.pointerOnControl) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(rateIncreaseField);
                } else if ((pointerY > row4Top && pointerY < row4Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight || this.pointerOnField) && MCPRO.posizioneCursore == 4 && this.pointerOnControl) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.loanAmountField);
                } else if ((pointerY > row5Top && pointerY < row5Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight || this.pointerOnField) && MCPRO.posizioneCursore == 5 && this.pointerOnControl) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.loanTermField);
                } else {
                    if ((pointerY > row6Top && pointerY < row6Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight || this.pointerOnField) && MCPRO.posizioneCursore == 6 && this.pointerOnControl) {
                        // mesiAnni is a 0/1 flag: 0 draws the months label and 1 the years label.
                        // The new value is saved so it survives a restart.
                        if (MCPRO.mesiAnni == 1) {
                            MCPRO.mesiAnni = 0;
                            this.repaint();
                        } else {
                            MCPRO.mesiAnni = 1;
                            this.repaint();
                        }

                        SettingsStore.write("masianni", Integer.toString(MCPRO.mesiAnni));
                    } else if ((pointerY > row7Top && pointerY < row7Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight || this.pointerOnField) && MCPRO.posizioneCursore == 7 && this.pointerOnControl) {
                        // A tap on the left half steps compound back and a tap on the right half
                        // steps it forward, wrapping through 0..3 both ways: 0 back to 3, 3
                        // forward to 0. A tap exactly at canvasWidth / 2 changes nothing.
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
                    } else if ((pointerY > row8Top && pointerY < row8Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight || this.pointerOnField) && MCPRO.posizioneCursore == 8 && this.pointerOnControl) {
                        MCPRO.editCampoTesto = true;
                        MCPRO.display.setCurrent(LoanCanvas.rateField);
                    } else if ((pointerY > row9Top && pointerY < row9Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight || this.pointerOnField) && MCPRO.posizioneCursore == 9 && this.pointerOnControl) {
                        MCPRO.editCampoTesto = true;
                        MCPRO.display.setCurrent(LoanCanvas.taxField);
                    } else if ((pointerY > row10Top && pointerY < row10Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight || this.pointerOnField) && MCPRO.posizioneCursore == 10 && this.pointerOnControl) {
                        MCPRO.editCampoTesto = true;
                        MCPRO.display.setCurrent(LoanCanvas.insuranceField);
                    } else if ((pointerY > row11Top && pointerY < row11Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight || this.pointerOnField) && MCPRO.posizioneCursore == 11 && this.pointerOnControl) {
                        MCPRO.editCampoTesto = true;
                        MCPRO.display.setCurrent(LoanCanvas.pmiField);
                    } else if ((pointerY > row12Top && pointerY < row12Top + this.rowHeight && pointerY < this.canvasHeight - this.rowHeight || this.pointerOnField) && MCPRO.posizioneCursore == 12 && this.pointerOnControl) {
                        // Calculation is allowed only when the product is active or on the first
                        // run of this screen. Otherwise the activation screen opens in mode 5.
                        if (!MCPRO.active && !MCPRO.firstTimeRE) {
                            ActivationScreen.screenMode = 5;
                            ActivationScreen activationScreen = new ActivationScreen(10, ActivationScreen.screenMode);
                            MCPRO.display.setCurrent(activationScreen);
                        } else if (MCPRO.mesiAnni == 0) {
                            MCPRO.calculate(LoanCanvas.loanAmount, LoanCanvas.loanTerm, LoanCanvas.interestRate, LoanCanvas.annualTax, LoanCanvas.annualInsurance, LoanCanvas.pmiRate, 0, 11);
                        } else {
                            MCPRO.calculate(LoanCanvas.loanAmount, LoanCanvas.loanTerm, LoanCanvas.interestRate, LoanCanvas.annualTax, LoanCanvas.annualInsurance, LoanCanvas.pmiRate, 1, 11);
                        }
                    }
                }
            }

            // After any release that was not closing the alert, scrollToPress gets the chance to
            // scroll. This happens even when a field was just opened.
            this.scrollToPress(pointerX, pointerY, pressX, pressY, this.calculateButtonWidth, this.contentHeight, this.fontHeight);
        }

        this.repaint();
    }

    protected final void keyPressed(int keyCode) {
        this.pointerOnControl = true;
        int gameAction = this.getGameAction(keyCode);
        if (MCPRO.alertOnOff) {
            this.alertScroll = this.scrollAlertByKey(keyCode, false);
            this.repaint();
        } else if (MCPRO.open) {
            this.handleOpenKey(keyCode);
        } else {
            // Any key other than the listed soft and tab codes is handled as navigation or editing
            // here. The listed codes, unless equal to softKeyCode, fall to the else branch and
            // open the menu. Keep this list in step with the keys the menu expects.
            if (keyCode != -6 && keyCode != -21 && keyCode != -202 && keyCode != '\t' && keyCode != '_' || keyCode == this.softKeyCode) {
                if (gameAction == 6) {
                    // The cursor may step one past maxCursorPos. The scroll below reacts only to
                    // that overshoot, and only while content still reaches below canvasHeight -
                    // scrollStep.
                    if (MCPRO.posizioneCursore <= this.maxCursorPos) {
                        ++MCPRO.posizioneCursore;
                    }

                    if (this.drawY > this.canvasHeight - this.scrollStep && MCPRO.posizioneCursore > this.maxCursorPos) {
                        this.scrollOffset -= this.scrollStep;
                    }
                } else if (gameAction == 1) {
                    if (MCPRO.posizioneCursore > 1) {
                        --MCPRO.posizioneCursore;
                    }

                    // Moving up scrolls back by one step until scrollOffset returns to 0. It never
                    // goes further up than that.
                    if (this.scrollOffset < 0) {
                        this.scrollOffset += this.scrollStep;
                    }
                } else if ((gameAction == 5 || gameAction == 2) && MCPRO.posizioneCursore == 6) {
                    if (MCPRO.mesiAnni == 1) {
                        MCPRO.mesiAnni = 0;
                    } else {
                        MCPRO.mesiAnni = 1;
                    }

                    SettingsStore.write("masianni", Integer.toString(MCPRO.mesiAnni));
                } else if (gameAction == 8 && MCPRO.posizioneCursore == 1) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(rentPaymentField);
                } else if (gameAction == 8 && MCPRO.posizioneCursore == 2) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(monthlyFeesField);
                } else if (gameAction == 8 && MCPRO.posizioneCursore == 3) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(rateIncreaseField);
                } else if (gameAction == 8 && MCPRO.posizioneCursore == 4) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.loanAmountField);
                } else if (gameAction == 8 && MCPRO.posizioneCursore == 5) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.loanTermField);
                } else if (gameAction == 8 && MCPRO.posizioneCursore == 8) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.rateField);
                } else if (gameAction == 2 && MCPRO.posizioneCursore == 7) {
                    // Keys keep compound inside 0..3 but do not wrap, unlike the pointer branch.
                    // The value is saved even when it did not change.
                    if (MCPRO.compound > 0) {
                        --MCPRO.compound;
                    }

                    SettingsStore.write("compound", Integer.toString(MCPRO.compound));
                } else if (gameAction == 5 && MCPRO.posizioneCursore == 7) {
                    if (MCPRO.compound < 3) {
                        ++MCPRO.compound;
                    }

                    SettingsStore.write("compound", Integer.toString(MCPRO.compound));
                } else if (gameAction == 8 && MCPRO.posizioneCursore == 9) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.taxField);
                } else if (gameAction == 8 && MCPRO.posizioneCursore == 10) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.insuranceField);
                } else if (gameAction == 8 && MCPRO.posizioneCursore == 11) {
                    MCPRO.editCampoTesto = true;
                    MCPRO.display.setCurrent(LoanCanvas.pmiField);
                } else if (gameAction == 8 && MCPRO.posizioneCursore == 12) {
                    if (!MCPRO.active && !MCPRO.firstTimeRE) {
                        ActivationScreen.screenMode = 5;
                        ActivationScreen activationScreen = new ActivationScreen(10, ActivationScreen.screenMode);
                        MCPRO.display.setCurrent(activationScreen);
                    } else if (MCPRO.mesiAnni == 0) {
                        MCPRO.calculate(LoanCanvas.loanAmount, LoanCanvas.loanTerm, LoanCanvas.interestRate, LoanCanvas.annualTax, LoanCanvas.annualInsurance, LoanCanvas.pmiRate, 0, 11);
                    } else {
                        MCPRO.calculate(LoanCanvas.loanAmount, LoanCanvas.loanTerm, LoanCanvas.interestRate, LoanCanvas.annualTax, LoanCanvas.annualInsurance, LoanCanvas.pmiRate, 1, 11);
                    }
                }
            } else {
                MCPRO.open = true;
            }

            this.repaint();
        }
    }

    public final void paint(Graphics g) {
        // Font metrics and row height are measured again only when the width changes, as on first
        // paint or rotation. A width change after the first layout also resets the scroll to 10
        // and moves the cursor to row 1, because the stored row positions no longer hold.
        if (this.canvasWidth != this.getWidth()) {
            // This is the proportional face in bold, at the size the user has chosen.
            g.setFont(Font.getFont(64, 1, MCPRO.fontSize));
            this.calculateButtonWidth = g.getFont().stringWidth("Calculate") + 10;
            this.fontHeight = g.getFont().getHeight();
            this.contentHeight = this.fontHeight * this.lineCount;
            // Rows are at least 20 px high. A 16 px font gives 20, and a 24 px font gives 28.
            if (this.fontHeight > 20) {
                this.rowHeight = this.fontHeight + 4;
            } else {
                this.rowHeight = 20;
            }

            this.canvasWidth = this.getWidth();
            if (this.initialized) {
                this.scrollOffset = 10;
                MCPRO.posizioneCursore = 1;
            }

            this.initialized = true;
        }

        this.canvasHeight = this.getHeight();
        int textOffset;
        // Scenario 10 tells shared code this screen is current. paint sets it on every frame.
        MCPRO.scenario = 10;
        g.setColor(16777215);
        g.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
        // Layout starts below the header and one row down, shifted by scrollOffset. A negative
        // offset moves everything up.
        this.drawY = this.scrollOffset + this.headerHeight + this.rowHeight;
        this.drawHeader(g, this.canvasWidth, this.scrollOffset);
        this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.localize("findRentvsBuy"));
        this.drawY += this.fontHeight / 2;
        g.setFont(Font.getFont(64, 1, MCPRO.fontSize));
        // textOffset centres the text vertically in a row. With rowHeight 28 and fontHeight 24 it
        // is 14 - 12 = 2.
        textOffset = this.rowHeight / 2 - this.fontHeight / 2;
        this.drawY = BaseCanvas.drawSectionTitle(g, this.canvasWidth, this.drawY, this.fontHeight, MCPRO.localize("rent"));

        this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.localize("monthlyRentPayment") + ":");
        this.drawY += 4;
        // Each rowNTop is saved during paint and read by the pointer handlers. Hit tests therefore
        // use the layout of the most recent paint. If the draw order changes, these assignments
        // must move with their rows.
        row1Top = this.drawY;
        if (MCPRO.posizioneCursore == 1) {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 1);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 2);
        }

        this.drawLabel(g, BaseCanvas.textX, textOffset + this.drawY, 1, MCPRO.actualCurrency + MCPRO.formatNumber(rentPayment));
        this.drawY += 10;
        this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.localize("addMonthlyFees") + ":");
        this.drawY += 4;
        row2Top = this.drawY;
        if (MCPRO.posizioneCursore == 2) {
            g.setColor(16711680);
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 1);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 2);
        }

        this.drawLabel(g, BaseCanvas.textX, textOffset + this.drawY, 1, MCPRO.actualCurrency + MCPRO.formatNumber(monthlyFees));
        this.drawY += 10;
        this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.localize("annualRateIncreases") + ":");
        this.drawY += 4;
        row3Top = this.drawY;
        if (MCPRO.posizioneCursore == 3) {
            g.setColor(16711680);
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 1);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 2);
        }

        this.drawLabel(g, BaseCanvas.textX, textOffset + this.drawY, 1, MCPRO.formatNumber(rateIncrease) + '%');
        this.drawY += 10;
        this.drawY += this.fontHeight / 2;
        this.drawY = BaseCanvas.drawSectionTitle(g, this.canvasWidth, this.drawY, this.fontHeight, MCPRO.localize("loann"));

        this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.localize("loanAmount") + ":");
        this.drawY += 4;
        row4Top = this.drawY;
        if (MCPRO.posizioneCursore == 4) {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 1);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 2);
        }

        this.drawLabel(g, BaseCanvas.textX, textOffset + this.drawY, 1, MCPRO.actualCurrency + MCPRO.formatNumber(LoanCanvas.loanAmount));
        this.drawY += 10;
        this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.localize("loanTerm") + ":");
        this.drawY += 4;
        row5Top = this.drawY;
        if (MCPRO.posizioneCursore == 5) {
            g.setColor(16711680);
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 1);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 2);
        }

        this.drawLabel(g, BaseCanvas.textX, textOffset + this.drawY, 1, MCPRO.formatNumber(LoanCanvas.loanTerm));
        this.drawY += 10;
        this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.localize("useMonthOrYear") + ":");
        this.drawY += 4;
        row6Top = this.drawY;
        if (MCPRO.posizioneCursore == 6) {
            // Frame styles 3 and 4 mark the choice rows, 6 and 7, which are stepped in place
            // rather than edited in a TextBox. Styles 1 and 2 are used for the selected and
            // unselected edit fields.
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 3);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 4);
        }

        if (MCPRO.mesiAnni == 0) {
            g.setColor(0);
            // Anchor 17 is HCENTER | TOP, so the label is centred on the row.
            g.drawString(MCPRO.localize("monthsCap"), this.canvasWidth / 2, textOffset + this.drawY, 17);
        } else {
            g.setColor(0);
            g.drawString(MCPRO.localize("yearsCap"), this.canvasWidth / 2, textOffset + this.drawY, 17);
        }

        // The font is set again here because drawing the label above may leave a different font on
        // the Graphics.
        g.setFont(Font.getFont(64, 1, MCPRO.fontSize));
        // The choice rows are drawn with drawString rather than drawLabel, so drawY is advanced by
        // hand by one text line plus the usual 10 px gap.
        this.drawY += 10 + this.fontHeight;
        this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.localize("compoundPerdiod") + ":");
        this.drawY += 4;
        row7Top = this.drawY;
        if (MCPRO.posizioneCursore == 7) {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 3);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 4);
        }

        if (MCPRO.compound == 0) {
            g.setColor(0);
            g.drawString(MCPRO.localize("monthly"), this.canvasWidth / 2, textOffset + this.drawY, 17);
        } else if (MCPRO.compound == 1) {
            g.setColor(0);
            g.drawString(MCPRO.localize("quarterly"), this.canvasWidth / 2, textOffset + this.drawY, 17);
        } else if (MCPRO.compound == 2) {
            g.setColor(0);
            g.drawString(MCPRO.localize("semiAnnually"), this.canvasWidth / 2, textOffset + this.drawY, 17);
        } else if (MCPRO.compound == 3) {
            g.setColor(0);
            g.drawString(MCPRO.localize("annually"), this.canvasWidth / 2, textOffset + this.drawY, 17);
        }

        g.setFont(Font.getFont(64, 1, MCPRO.fontSize));
        this.drawY += 10 + this.fontHeight;
        this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.localize("interestRate") + ":");
        this.drawY += 4;
        row8Top = this.drawY;
        if (MCPRO.posizioneCursore == 8) {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 1);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 2);
        }

        this.drawLabel(g, BaseCanvas.textX, textOffset + this.drawY, 1, MCPRO.formatNumber(LoanCanvas.interestRate) + '%');
        this.drawY += 10;
        this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.localize("annualTaxOptional"));
        this.drawY += 4;
        row9Top = this.drawY;
        if (MCPRO.posizioneCursore == 9) {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 1);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 2);
        }

        this.drawLabel(g, BaseCanvas.textX, textOffset + this.drawY, 1, MCPRO.actualCurrency + MCPRO.formatNumber(LoanCanvas.annualTax));
        this.drawY += 10;
        this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.localize("annualInsuranceOptional"));
        this.drawY += 4;
        row10Top = this.drawY;
        if (MCPRO.posizioneCursore == 10) {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 1);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 2);
        }

        this.drawLabel(g, BaseCanvas.textX, textOffset + this.drawY, 1, MCPRO.actualCurrency + MCPRO.formatNumber(LoanCanvas.annualInsurance));
        this.drawY += 10;
        this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.localize("PMIrateOptional"));
        this.drawY += 4;
        row11Top = this.drawY;
        if (MCPRO.posizioneCursore == 11) {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 1);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, this.drawY, this.canvasWidth - BaseCanvas.fieldRightInset, this.rowHeight, 6, 8, 2);
        }

        this.drawLabel(g, BaseCanvas.textX, textOffset + this.drawY, 1, MCPRO.formatNumber(LoanCanvas.pmiRate) + '%');
        // The Calculate button sits 5 px above a full row step past the PMI field.
        this.drawY += this.rowHeight - 5;
        row12Top = this.drawY;
        if (MCPRO.posizioneCursore == 12) {
            this.drawCalculateButton(g, this.drawY, true, MCPRO.localize("calculate"));
        } else {
            this.drawCalculateButton(g, this.drawY, false, MCPRO.localize("calculate"));
        }

        this.drawY += this.fontHeight + 10;
        this.drawY = this.drawLabel(g, 0, this.drawY, 0, MCPRO.localize("noteRE") + '.');

        // Scroll the selected row into view when it falls near the bottom edge
        if (this.pointerOnControl) {
            // Rows lower than two row heights plus 20 px above the bottom edge count as too low.
            // With rowHeight 20 on a 320 px screen, that means any top below 260.
            if (MCPRO.posizioneCursore == 2 && row2Top > this.canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 3 && row3Top > this.canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 4 && row4Top > this.canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 5 && row5Top > this.canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 6 && row6Top > this.canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 7 && row7Top > this.canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 8 && row8Top > this.canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 9 && row9Top > this.canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 10 && row10Top > this.canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 11 && row11Top > this.canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 12 && row12Top > this.canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= this.scrollStep;
                this.scrollToField();
            } else {
                this.resetScroll();
            }
        }

        // The top edge marker shows only when the content is scrolled up.
        if (this.scrollOffset < 0) {
            this.drawTopEdge(g, 0, this.canvasWidth);
        }

        // The bottom edge marker shows while the content still runs past the last scroll step.
        if (this.drawY > this.canvasHeight - this.scrollStep) {
            this.drawBottomEdge(g, this.canvasHeight, this.canvasWidth);
        }

        // Rows 6 and 7 get the cursor frame in mode 0 and all other rows in mode 1. This matches
        // the separate frame styles used for the choice rows.
        if (MCPRO.posizioneCursore != 6 && MCPRO.posizioneCursore != 7) {
            this.drawCursorFrame(g, this.canvasWidth, this.canvasHeight, this.maxCursorPos, MCPRO.posizioneCursore, 1);
        } else {
            this.drawCursorFrame(g, this.canvasWidth, this.canvasHeight, this.maxCursorPos, MCPRO.posizioneCursore, 0);
        }

        // The menu and then the alert are drawn last, so they cover the form.
        if (MCPRO.open) {
            this.drawEditorOverlay(g);
        }

        if (MCPRO.alertOnOff) {
            this.drawAlert(g, this.alertScroll, MCPRO.localize("error"), MCPRO.localize("dataNotAllowed") + ".", MCPRO.localize("incorrectParamFM") + ".", 1);
        }

    }
}
