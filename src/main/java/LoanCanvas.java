/*
 * Draws a scrollable loan-payment input form on a full-screen canvas and turns key and touch input
 * into edits of that form. paint lays out the rows from scrollY downward and records each row's
 * top y in static fields. The pointer handlers test touch coordinates against those recorded
 * values, so hit tests always reflect the last paint. The focused row lives in the shared
 * MCPRO.posizioneCursore: 1 to 9 select amount, term, term unit, compounding, rate, tax,
 * insurance, pmiRate and the calculate button. Text rows hand control to a TextBox, choice rows
 * change and persist an MCPRO setting, and the button calls MCPRO.calculate; an open alert or menu
 * takes input first.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Layout and hit testing lean on fields and helpers inherited from BaseCanvas, such as rowHeight,
 * canvasHeight, touchSize, touchMargin, contentBottom and pointerOnButton.
 */
final class LoanCanvas extends BaseCanvas {
	/**
	 * Count of focusable rows. DOWN can still push the cursor one past it, to 10, because the
	 * increment is guarded by <=; at 10 further DOWN presses only scroll.
	 */
	private int maxCursor = 9;
	/**
	 * Vertical offset added to every drawn row; it is 0 or negative when the form is scrolled
	 * down. hideNotify copies it into MCPRO.ultimaAltezzaFM.
	 */
	private int scrollY = 0;
	/**
	 * Scroll offset of the alert body; drag and key handlers update it and paint passes it to
	 * drawAlert.
	 */
	private int alertScroll = 10;
	/**
	 * Top y of each row in canvas coordinates, written during paint just before the row's box is
	 * drawn. These fields are static, so every instance shares the latest layout.
	 */
	private static int loanAmountY;
	private static int loanTermY;
	private static int termTypeY;
	private static int compoundY;
	private static int rateY;
	private static int taxY;
	private static int insuranceY;
	private static int pmiY;
	private static int calculateY;
	/**
	 * Press point after touchPoint mapping; drag and release measure their distance from it to
	 * decide whether a gesture is a tap.
	 */
	private static int pointerDownX;
	private static int pointerDownY;
	/**
	 * Each editor accepts decimal input of up to 20 characters. Being static, the same six boxes
	 * serve every LoanCanvas, and each constructor call sets their titles and command wiring
	 * again.
	 */
	static TextBox loanAmountField = new TextBox("", null, 20, TextField.DECIMAL);
	static TextBox loanTermField = new TextBox("", null, 20, TextField.DECIMAL);
	static TextBox rateField = new TextBox("", null, 20, TextField.DECIMAL);
	static TextBox taxField = new TextBox("", null, 20, TextField.DECIMAL);
	static TextBox insuranceField = new TextBox("", null, 20, TextField.DECIMAL);
	static TextBox pmiField = new TextBox("", null, 20, TextField.DECIMAL);
	/**
	 * Form values shown by paint and passed in this order to MCPRO.calculate; each starts at 0.
	 */
	public static double loanAmount = 0.0;
	public static double loanTerm = 0.0;
	public static double interestRate = 0.0;
	public static double annualTax = 0.0;
	public static double annualInsurance = 0.0;
	public static double pmiRate = 0.0;

	/**
	 * Chooses the biweekly or monthly heading in paint. It is static and assigned last in the
	 * constructor, so the newest instance's flag applies to all.
	 */
	static boolean biweekly = false;

	/**
	 * Caches the logo height used for the form's starting y. On any exception, for example a
	 * missing image, the error is printed and logoHeight keeps its previous value.
	 */
	final void measureLogoHeight() {
		try {
			logoHeight = logoImage.getHeight();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	LoanCanvas(int scrollY, boolean biweekly) {
		// Keeps the first paint from resetting scrollY and the cursor, so the scrollY passed in
		// here survives until the width later changes.
		laidOut = false;

		this.scrollY = scrollY;

		try {
			setFullScreenMode(true);
			// Any exception in this block, including one from the equals call, skips the remaining
			// setup steps; biweekly is assigned after the catch so it is always set.
			String activationValue = SettingsStore.read("activation");

			// Only the exact string "1" sets MCPRO.active; nothing here ever clears it.
			if (activationValue.equals("1")) {
				MCPRO.active = true;
			}

			loanAmountField.setTitle(MCPRO.translate("loanAmount") + ":");
			loanTermField.setTitle(MCPRO.translate("loanTerm") + ":");
			rateField.setTitle(MCPRO.translate("interestRate") + ":");
			taxField.setTitle(MCPRO.translate("annualTax") + ":");
			insuranceField.setTitle(MCPRO.translate("annualInsurance") + ":");
			pmiField.setTitle(MCPRO.translate("pmiRate") + ":");
			// Every box gets the shared OK command and MCPRO.instance as listener, so finishing an
			// edit is handled outside this class.
			loanAmountField.addCommand(MCPRO.okCommand);
			loanAmountField.setCommandListener(MCPRO.instance);
			loanTermField.addCommand(MCPRO.okCommand);
			loanTermField.setCommandListener(MCPRO.instance);
			rateField.addCommand(MCPRO.okCommand);
			rateField.setCommandListener(MCPRO.instance);
			taxField.addCommand(MCPRO.okCommand);
			taxField.setCommandListener(MCPRO.instance);
			insuranceField.addCommand(MCPRO.okCommand);
			insuranceField.setCommandListener(MCPRO.instance);
			pmiField.addCommand(MCPRO.okCommand);
			pmiField.setCommandListener(MCPRO.instance);
			measureLogoHeight();
		} catch (Exception e) {
			System.out.println(e);
		}

		LoanCanvas.biweekly = biweekly;
	}

	protected final void showNotify() {
	}

	protected final void hideNotify() {
		// Runs whenever another Displayable, such as one of the TextBoxes, replaces this canvas,
		// saving the current scroll offset.
		MCPRO.ultimaAltezzaFM = this.scrollY;
	}

	protected final void pointerDragged(int x, int y) {
		// Reset on every move; it becomes true again only while the finger stays inside the tap
		// box around the press point.
		this.pointerOnButton = false;

		// A point counts as a tap only while it stays strictly within half a touchSize of the
		// press point on both axes. With touchSize 20 that is less than 10 px each way. Any wider
		// movement scrolls the form instead.
		if ((x > (pointerDownX - (this.touchSize / 2))) && (x < (pointerDownX + (this.touchSize / 2)))
				&& (y > (pointerDownY - (this.touchSize / 2))) && (y < (pointerDownY + (this.touchSize / 2)))) {
			this.pointerOnButton = true;
		}

		// Inside the tap box the form holds still, so a small wobble during a tap does not scroll
		// it.
		if (!MCPRO.alertOnOff && !this.pointerOnButton) {
			this.scrollY = updateScrollOnDrag(x, y, this.scrollY);
		}

		// While dragging, the cursor follows the finger to the row under y using exclusive bounds.
		// A y in the bottom rowHeight strip of the screen never selects a row.
		if (!MCPRO.menuOpen && !MCPRO.alertOnOff) {
			if ((y > loanAmountY) && (y < (loanAmountY + rowHeight)) && (y < (canvasHeight - rowHeight))) {
				MCPRO.posizioneCursore = 1;
			} else if ((y > loanTermY) && (y < (loanTermY + rowHeight)) && (y < (canvasHeight - rowHeight))) {
				MCPRO.posizioneCursore = 2;
			} else if ((y > termTypeY) && (y < (termTypeY + rowHeight)) && (y < (canvasHeight - rowHeight))) {
				MCPRO.posizioneCursore = 3;
			} else if ((y > compoundY) && (y < (compoundY + rowHeight)) && (y < (canvasHeight - rowHeight))) {
				MCPRO.posizioneCursore = 4;
			} else if ((y > rateY) && (y < (rateY + rowHeight)) && (y < (canvasHeight - rowHeight))) {
				MCPRO.posizioneCursore = 5;
			} else if ((y > taxY) && (y < (taxY + rowHeight)) && (y < (canvasHeight - rowHeight))) {
				MCPRO.posizioneCursore = 6;
			} else if ((y > insuranceY) && (y < (insuranceY + rowHeight)) && (y < (canvasHeight - rowHeight))) {
				MCPRO.posizioneCursore = 7;
			} else if ((y > pmiY) && (y < (pmiY + rowHeight)) && (y < (canvasHeight - rowHeight))) {
				MCPRO.posizioneCursore = 8;
			} else if ((y > calculateY) && (y < (calculateY + rowHeight)) && (y < (canvasHeight - rowHeight))) {
				MCPRO.posizioneCursore = 9;
			}
		} else {
			// With a menu or alert open, the drag scrolls the alert body instead of moving the
			// cursor.
			this.alertScroll = updateScrollOnAlert(y);
		}

		repaint();
	}

	protected final void pointerPressed(int x, int y) {
		// The stored press point is the mapped one. The raw x, y are compared against it, so
		// pointerOnButton is true only when the mapping moved the point by less than half a
		// touchSize.
		int[] mappedPoint = touchPoint(x, y);
		pointerDownX = mappedPoint[0];
		pointerDownY = mappedPoint[1];

		// Presses only move the cursor; the row's action fires on release, and only if the cursor
		// is still on that row.
		if (!MCPRO.menuOpen && !MCPRO.alertOnOff) {
			this.pointerOnButton = false;

			if ((x > (pointerDownX - (this.touchSize / 2))) && (x < (pointerDownX + (this.touchSize / 2)))
					&& (y > (pointerDownY - (this.touchSize / 2))) && (y < (pointerDownY + (this.touchSize / 2)))) {
				this.pointerOnButton = true;
			}

			// A press widens each row by touchMargin above and below. These tests are independent
			// ifs, so when widened rows overlap, the last matching row wins.
			if ((y > (loanAmountY - touchMargin)) && (y < (loanAmountY + touchMargin + rowHeight)) && (y < (canvasHeight - rowHeight))
					&& this.pointerOnButton) {
				// Example with rowHeight 20 and touchMargin 5: a row whose top is at 100 accepts a
				// press when y lies strictly between 95 and 125.
				MCPRO.posizioneCursore = 1;
			}

			if ((y > (loanTermY - touchMargin)) && (y < (loanTermY + touchMargin + rowHeight)) && (y < (canvasHeight - rowHeight))
					&& this.pointerOnButton) {
				MCPRO.posizioneCursore = 2;
			}

			if ((y > (termTypeY - touchMargin)) && (y < (termTypeY + touchMargin + rowHeight)) && (y < (canvasHeight - rowHeight))
					&& this.pointerOnButton) {
				MCPRO.posizioneCursore = 3;
			}

			if ((y > (compoundY - touchMargin)) && (y < (compoundY + touchMargin + rowHeight)) && (y < (canvasHeight - rowHeight))
					&& this.pointerOnButton) {
				MCPRO.posizioneCursore = 4;
			}

			if ((y > (rateY - touchMargin)) && (y < (rateY + touchMargin + rowHeight)) && (y < (canvasHeight - rowHeight))
					&& this.pointerOnButton) {
				MCPRO.posizioneCursore = 5;
			}

			if ((y > (taxY - touchMargin)) && (y < (taxY + touchMargin + rowHeight)) && (y < (canvasHeight - rowHeight))
					&& this.pointerOnButton) {
				MCPRO.posizioneCursore = 6;
			}

			if ((y > (insuranceY - touchMargin)) && (y < (insuranceY + touchMargin + rowHeight)) && (y < (canvasHeight - rowHeight))
					&& this.pointerOnButton) {
				MCPRO.posizioneCursore = 7;
			}

			if ((y > (pmiY - touchMargin)) && (y < (pmiY + touchMargin + rowHeight)) && (y < (canvasHeight - rowHeight))
					&& this.pointerOnButton) {
				MCPRO.posizioneCursore = 8;
			}

			if ((y > (calculateY - touchMargin)) && (y < (calculateY + touchMargin + rowHeight)) && (y < (canvasHeight - rowHeight))
					&& this.pointerOnButton) {
				MCPRO.posizioneCursore = 9;
			}
		}

		repaint();
	}

	protected final void pointerReleased(int x, int y) {
		// Both flags are cleared first so that a previous gesture cannot leave a row armed.
		this.okPressed = false;
		this.pointerOnButton = false;

		if ((x > (pointerDownX - (this.touchSize / 2))) && (x < (pointerDownX + (this.touchSize / 2)))
				&& (y > (pointerDownY - (this.touchSize / 2))) && (y < (pointerDownY + (this.touchSize / 2)))) {
			this.pointerOnButton = true;
		}

		if (!MCPRO.alertOnOff) {
			if (!MCPRO.menuOpen) {
				// When isOkTap is true, the row's y test is bypassed, so the row under the cursor
				// acts even if the finger was lifted elsewhere.
				this.okPressed = isOkTap(x, y);
				if ((((y > loanAmountY) && (y < (loanAmountY + rowHeight)) && (y < (canvasHeight - rowHeight))) || this.okPressed)
						&& (MCPRO.posizioneCursore == 1) && this.pointerOnButton) {
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(loanAmountField);
				} else if ((((y > loanTermY) && (y < (loanTermY + rowHeight)) && (y < (canvasHeight - rowHeight))) || this.okPressed)
						&& (MCPRO.posizioneCursore == 2) && this.pointerOnButton) {
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(loanTermField);
				} else if ((((y > termTypeY) && (y < (termTypeY + rowHeight)) && (y < (canvasHeight - rowHeight))) || this.okPressed)
						&& (MCPRO.posizioneCursore == 3) && this.pointerOnButton) {
					// Toggles between 0 and 1; any other stored value becomes 1. The new value is
					// saved under "masianni".
					if (MCPRO.mesiAnni == 1) {
						MCPRO.mesiAnni = 0;
						repaint();
					} else {
						MCPRO.mesiAnni = 1;
						repaint();
					}

					SettingsStore.write("masianni", Integer.toString(MCPRO.mesiAnni));
				} else if ((((y > compoundY) && (y < (compoundY + rowHeight)) && (y < (canvasHeight - rowHeight))) || this.okPressed)
						&& (MCPRO.posizioneCursore == 4) && this.pointerOnButton) {
					// The left half steps back and the right half steps forward, both wrapping
					// within 0 to 3, so 0 tapped on the left becomes 3. A tap exactly at
					// canvasWidth / 2 changes nothing, yet the value is still saved.
					if (x < (canvasWidth / 2)) {
						if (MCPRO.compound > 0) {
							MCPRO.compound--;
						} else {
							MCPRO.compound = 3;
						}
					}

					if (x > (canvasWidth / 2)) {
						if (MCPRO.compound < 3) {
							MCPRO.compound++;
						} else {
							MCPRO.compound = 0;
						}
					}

					SettingsStore.write("compound", Integer.toString(MCPRO.compound));
				} else if ((((y > rateY) && (y < (rateY + rowHeight)) && (y < (canvasHeight - rowHeight))) || this.okPressed)
						&& (MCPRO.posizioneCursore == 5) && this.pointerOnButton) {
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(rateField);
				} else if ((((y > taxY) && (y < (taxY + rowHeight)) && (y < (canvasHeight - rowHeight))) || this.okPressed)
						&& (MCPRO.posizioneCursore == 6) && this.pointerOnButton) {
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(taxField);
				} else if ((((y > insuranceY) && (y < (insuranceY + rowHeight)) && (y < (canvasHeight - rowHeight))) || this.okPressed)
						&& (MCPRO.posizioneCursore == 7) && this.pointerOnButton) {
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(insuranceField);
				} else if ((((y > pmiY) && (y < (pmiY + rowHeight)) && (y < (canvasHeight - rowHeight))) || this.okPressed)
						&& (MCPRO.posizioneCursore == 8) && this.pointerOnButton) {
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(pmiField);
				} else if ((((y > calculateY) && (y < (calculateY + rowHeight)) && (y < (canvasHeight - rowHeight))) || this.okPressed)
						&& (MCPRO.posizioneCursore == 9) && this.pointerOnButton) {
					// Unless MCPRO.active or MCPRO.firstTimeFM is set, an ActivationScreen in mode
					// 5 is shown instead of a result.
					if (!MCPRO.active && !MCPRO.firstTimeFM) {
						ActivationScreen.mode = 5;
						ActivationScreen aScreen = new ActivationScreen(10, ActivationScreen.mode);
						MCPRO.display.setCurrent(aScreen);
					} else if (MCPRO.mesiAnni == 0) {
						// The seventh argument mirrors the term unit: 0 when mesiAnni is 0,
						// otherwise 1.
						MCPRO.calculate(loanAmount, loanTerm, interestRate, annualTax, annualInsurance, pmiRate, 0, 10);
					} else {
						MCPRO.calculate(loanAmount, loanTerm, interestRate, annualTax, annualInsurance, pmiRate, 1, 10);
					}
				}
			}

			// Runs on every release without an alert, whether or not the menu is open and even
			// after a row action above has fired.
			this.handleMenuTap(x, y, pointerDownX, pointerDownY, menuWidth, menuHeight, fontHeight);
		} else {
			// With an alert showing, any tap that stays inside the tap box dismisses it.
			if (this.pointerOnButton) {
				MCPRO.alertOnOff = false;
			}
		}

		repaint();
	}

	protected final void keyPressed(int key) {
		// Set to true so the auto-scroll at the end of paint also runs after key navigation.
		this.pointerOnButton = true;
		int action = getGameAction(key);
		if (!MCPRO.alertOnOff) {
			if (MCPRO.menuOpen) {
				handleMenuKey(key);
				return;
			} else if (((key == -6) || (key == -21) || (key == -202) || (key == 9) || (key == 95)) && (key != downKeyCode)) {
				// menu keys open the menu
				MCPRO.menuOpen = true;
			} else if (action == Canvas.DOWN) {
				// From 9 the cursor moves to 10, off every row; after that only the scroll step
				// below runs while content still extends under the view.
				if (MCPRO.posizioneCursore <= this.maxCursor) {
					MCPRO.posizioneCursore++;
				}

				if ((this.contentBottom > (canvasHeight - this.touchSize)) && (MCPRO.posizioneCursore > this.maxCursor)) {
					this.scrollY -= this.touchSize;
				}
			} else if (action == Canvas.UP) {
				// The cursor stops at 1, but the view keeps scrolling back by touchSize on each UP
				// while scrollY is negative.
				if (MCPRO.posizioneCursore > 1) {
					MCPRO.posizioneCursore--;
				}

				if (this.scrollY < 0) {
					this.scrollY += this.touchSize;
				}
			} else if (((action == Canvas.RIGHT) || (action == Canvas.LEFT)) && (MCPRO.posizioneCursore == 3)) {
				if (MCPRO.mesiAnni == 1) {
					MCPRO.mesiAnni = 0;
				} else {
					MCPRO.mesiAnni = 1;
				}

				SettingsStore.write("masianni", Integer.toString(MCPRO.mesiAnni));
			} else if ((action == Canvas.FIRE) && (MCPRO.posizioneCursore == 1)) {
				MCPRO.editCampoTesto = true;
				MCPRO.display.setCurrent(loanAmountField);
			} else if ((action == Canvas.FIRE) && (MCPRO.posizioneCursore == 2)) {
				MCPRO.editCampoTesto = true;
				MCPRO.display.setCurrent(loanTermField);
			} else if ((action == Canvas.FIRE) && (MCPRO.posizioneCursore == 5)) {
				MCPRO.editCampoTesto = true;
				MCPRO.display.setCurrent(rateField);
			} else if ((action == Canvas.LEFT) && (MCPRO.posizioneCursore == 4)) {
				// Unlike the touch path, keys clamp compound to 0 to 3 instead of wrapping, and
				// the value is saved even when it did not change.
				if (MCPRO.compound > 0) {
					MCPRO.compound--;
				}

				SettingsStore.write("compound", Integer.toString(MCPRO.compound));
			} else if ((action == Canvas.RIGHT) && (MCPRO.posizioneCursore == 4)) {
				if (MCPRO.compound < 3) {
					MCPRO.compound++;
				}

				SettingsStore.write("compound", Integer.toString(MCPRO.compound));
			} else if ((action == Canvas.FIRE) && (MCPRO.posizioneCursore == 6)) {
				MCPRO.editCampoTesto = true;
				MCPRO.display.setCurrent(taxField);
			} else if ((action == Canvas.FIRE) && (MCPRO.posizioneCursore == 7)) {
				MCPRO.editCampoTesto = true;
				MCPRO.display.setCurrent(insuranceField);
			} else if ((action == Canvas.FIRE) && (MCPRO.posizioneCursore == 8)) {
				MCPRO.editCampoTesto = true;
				MCPRO.display.setCurrent(pmiField);
			} else if ((action == Canvas.FIRE) && (MCPRO.posizioneCursore == 9)) {
				if (!MCPRO.active && !MCPRO.firstTimeFM) {
					ActivationScreen.mode = 5;
					ActivationScreen aScreen = new ActivationScreen(10, ActivationScreen.mode);
					MCPRO.display.setCurrent(aScreen);
				} else if (MCPRO.mesiAnni == 0) {
					MCPRO.calculate(loanAmount, loanTerm, interestRate, annualTax, annualInsurance, pmiRate, 0, 10);
				} else {
					MCPRO.calculate(loanAmount, loanTerm, interestRate, annualTax, annualInsurance, pmiRate, 1, 10);
				}
			}
			repaint();
		} else {
			// The alert consumes the key and returns its new scroll offset.
			this.alertScroll = handleAlertKey(key, false);
			repaint();
		}
	}

	/**
	 * Draws the form top to bottom, moving contentBottom down past each label and row and
	 * recording each row's top for the pointer handlers. After the rows it may auto-scroll, then
	 * draws the edge markers, the header, and finally the menu and alert on top.
	 */
	public final void paint(Graphics g) {
		// Metrics are remeasured only when the width changes, including the first paint. rowHeight
		// is fontHeight + 4 above 20 and 20 otherwise: a font height of 18 gives 20, and 22 gives
		// 26.
		if (canvasWidth != getWidth()) {
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
			menuWidth = g.getFont().stringWidth("Calculate") + 10;

			fontHeight = g.getFont().getHeight();
			this.menuHeight = fontHeight * menuItemCount;
			if (fontHeight > 20) {
				rowHeight = fontHeight + 4;
			} else {
				rowHeight = 20;
			}
			canvasWidth = getWidth();

			// On width changes after the first, the stored row positions no longer hold, so scroll
			// and cursor return to their start values.
			if (laidOut) {
				this.scrollY = 10;
				MCPRO.posizioneCursore = 1;
			}
			laidOut = true;
		}
		canvasHeight = getHeight();
		MCPRO.scenario = 1;
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		// The first row starts below the logo plus one rowHeight, shifted by scrollY.
		this.contentBottom = this.scrollY + logoHeight + rowHeight;
		drawLogo(g, canvasWidth, this.scrollY);
		if (biweekly) {
			this.contentBottom = drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("findBiweekPaym"));
		} else {
			this.contentBottom = drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("findMonthPaym"));
		}

		this.contentBottom += fontHeight;
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
		g.setColor(0);
		// Centres text vertically in a row: rowHeight 20 and fontHeight 16 give an offset of 2.
		int rowTextOffset = (rowHeight / 2) - (fontHeight / 2);

		this.contentBottom = drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("loanAmount") + ":");
		this.contentBottom += 4;

		loanAmountY = this.contentBottom;
		if (MCPRO.posizioneCursore == 1) {
			// Text-value rows use styles 1 and 2 for focused and unfocused; the choice rows
			// further down use 3 and 4.
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
		} else {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
		}
		this.drawWrappedText(g, mediumPadding, this.contentBottom + rowTextOffset, 1, MCPRO.actualCurrency + MCPRO.formatNumber(loanAmount));

		this.contentBottom += 10;

		this.contentBottom = drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("loanTerm") + ":");
		this.contentBottom += 4;

		loanTermY = this.contentBottom;
		if (MCPRO.posizioneCursore == 2) {
			g.setColor(0xFF0000);
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
		} else {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
		}
		this.drawWrappedText(g, mediumPadding, this.contentBottom + rowTextOffset, 1, MCPRO.formatNumber(loanTerm));

		this.contentBottom += 10;
		this.contentBottom = drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("useMonthOrYear") + ":");
		this.contentBottom += 4;

		termTypeY = this.contentBottom;
		if (MCPRO.posizioneCursore == 3) {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 3);
		} else {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 4);
		}

		// Only 0 shows the months label; any other value shows years.
		if (MCPRO.mesiAnni == 0) {
			g.setColor(0);
			g.drawString(MCPRO.translate("monthsCap"), (canvasWidth / 2), this.contentBottom + rowTextOffset, Graphics.HCENTER | Graphics.TOP);
		} else {
			g.setColor(0);
			g.drawString(MCPRO.translate("yearsCap"), (canvasWidth / 2), this.contentBottom + rowTextOffset, Graphics.HCENTER | Graphics.TOP);
		}

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
		// The choice text comes from drawString, which returns no y, so contentBottom is advanced
		// explicitly by the font height.
		this.contentBottom += 10 + fontHeight;
		this.contentBottom = drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("compoundPerdiod") + ":");
		this.contentBottom += 4;

		compoundY = this.contentBottom;
		if (MCPRO.posizioneCursore == 4) {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 3);
		} else {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 4);
		}

		// Values 0 to 3 each pick a label; any other value draws no text in the row.
		if (MCPRO.compound == 0) {
			g.setColor(0);
			g.drawString(MCPRO.translate("monthly"), (canvasWidth / 2), this.contentBottom + rowTextOffset, Graphics.HCENTER | Graphics.TOP);
		} else if (MCPRO.compound == 1) {
			g.setColor(0);
			g.drawString(MCPRO.translate("quarterly"), (canvasWidth / 2), this.contentBottom + rowTextOffset, Graphics.HCENTER | Graphics.TOP);
		} else if (MCPRO.compound == 2) {
			g.setColor(0);
			g.drawString(MCPRO.translate("semiAnnually"), (canvasWidth / 2), this.contentBottom + rowTextOffset, Graphics.HCENTER | Graphics.TOP);
		} else if (MCPRO.compound == 3) {
			g.setColor(0);
			g.drawString(MCPRO.translate("annually"), (canvasWidth / 2), this.contentBottom + rowTextOffset, Graphics.HCENTER | Graphics.TOP);
		}

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
		this.contentBottom += 10 + fontHeight;
		this.contentBottom = drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("interestRate") + ":");
		this.contentBottom += 4;

		rateY = this.contentBottom;
		if (MCPRO.posizioneCursore == 5) {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
		} else {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
		}
		this.drawWrappedText(g, mediumPadding, this.contentBottom + rowTextOffset, 1, MCPRO.formatNumber(interestRate) + '%');
		this.contentBottom += 10;

		this.contentBottom = drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("annualTaxOptional"));
		this.contentBottom += 4;

		taxY = this.contentBottom;
		if (MCPRO.posizioneCursore == 6) {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
		} else {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
		}
		this.drawWrappedText(g, mediumPadding, this.contentBottom + rowTextOffset, 1, MCPRO.actualCurrency + MCPRO.formatNumber(annualTax));
		this.contentBottom += 10;

		this.contentBottom = drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("annualInsuranceOptional"));
		this.contentBottom += 4;

		insuranceY = this.contentBottom;
		if (MCPRO.posizioneCursore == 7) {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
		} else {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
		}
		this.drawWrappedText(g, mediumPadding, this.contentBottom + rowTextOffset, 1, MCPRO.actualCurrency + MCPRO.formatNumber(annualInsurance));
		this.contentBottom += 10;

		this.contentBottom = drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("PMIrateOptional"));
		this.contentBottom += 4;

		pmiY = this.contentBottom;
		if (MCPRO.posizioneCursore == 8) {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
		} else {
			drawRoundedBox(g, smallPadding, this.contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
		}
		this.drawWrappedText(g, mediumPadding, this.contentBottom + rowTextOffset, 1, MCPRO.formatNumber(pmiRate) + '%');
		// The button sits rowHeight - 5 below the top of the last input row.
		this.contentBottom += rowHeight - 5;

		calculateY = this.contentBottom;
		if (MCPRO.posizioneCursore == 9) {
			drawButton(g, this.contentBottom, true, MCPRO.translate("calculate"));
		} else {
			drawButton(g, this.contentBottom, false, MCPRO.translate("calculate"));
		}

		this.contentBottom += fontHeight + 10;
		this.contentBottom = drawWrappedText(g, 0, this.contentBottom, 0, MCPRO.translate("noteFM") + ".");

		// After a key press or tap, if the focused row's top lies below canvasHeight - (2 *
		// rowHeight + 20), the view moves up by touchSize and the timer starts; otherwise the
		// timer stops. With canvasHeight 320 and rowHeight 20 the threshold is 260. The new offset
		// only shows on the next paint, and row 1 never triggers this.
		if (this.pointerOnButton) {
			if ((MCPRO.posizioneCursore == 2) && (loanTermY > (canvasHeight - ((rowHeight << 1) + 20)))) {
				this.scrollY -= this.touchSize;
				this.startTimer();
			} else if ((MCPRO.posizioneCursore == 3) && (termTypeY > (canvasHeight - ((rowHeight << 1) + 20)))) {
				this.scrollY -= this.touchSize;
				this.startTimer();
			} else if ((MCPRO.posizioneCursore == 4) && (compoundY > (canvasHeight - ((rowHeight << 1) + 20)))) {
				this.scrollY -= this.touchSize;
				this.startTimer();
			} else if ((MCPRO.posizioneCursore == 5) && (rateY > (canvasHeight - ((rowHeight << 1) + 20)))) {
				this.scrollY -= this.touchSize;
				this.startTimer();
			} else if ((MCPRO.posizioneCursore == 6) && (taxY > (canvasHeight - ((rowHeight << 1) + 20)))) {
				this.scrollY -= this.touchSize;
				this.startTimer();
			} else if ((MCPRO.posizioneCursore == 7) && (insuranceY > (canvasHeight - ((rowHeight << 1) + 20)))) {
				this.scrollY -= this.touchSize;
				this.startTimer();
			} else if ((MCPRO.posizioneCursore == 8) && (pmiY > (canvasHeight - ((rowHeight << 1) + 20)))) {
				this.scrollY -= this.touchSize;
				this.startTimer();
			} else if ((MCPRO.posizioneCursore == 9) && (calculateY > (canvasHeight - ((rowHeight << 1) + 20)))) {
				this.scrollY -= this.touchSize;
				this.startTimer();
			} else {
				this.stopTimer();
			}
		}

		// A negative offset means content is hidden above, so the top edge marker is drawn.
		if (this.scrollY < 0) {
			drawTopArrow(g, 0, canvasWidth);
		}
		// contentBottom now holds the bottom of the content. The bottom edge marker shows when more
		// content lies below the view.
		if (this.contentBottom > (canvasHeight - this.touchSize)) {
			drawBottomArrow(g, canvasHeight, canvasWidth);
		}
		// The last argument is 0 for the two choice rows and 1 for every other cursor position.
		if ((MCPRO.posizioneCursore == 3) || (MCPRO.posizioneCursore == 4)) {
			drawHeader(g, canvasWidth, canvasHeight, this.maxCursor, MCPRO.posizioneCursore, 0);
		} else {
			drawHeader(g, canvasWidth, canvasHeight, this.maxCursor, MCPRO.posizioneCursore, 1);
		}

		// Menu and alert are drawn last so that they cover the form.
		if (MCPRO.menuOpen) {
			drawMenu(g);
		}

		if (MCPRO.alertOnOff) {
			drawAlert(g, this.alertScroll, MCPRO.translate("error"), MCPRO.translate("dataNotAllowed") + ".", MCPRO.translate("incorrectParamFM") + ".",
					1);
		}
	}
}
