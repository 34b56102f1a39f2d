/*
 * Draws a scrollable loan form with seven selectable positions: monthly payment, loan term, a
 * months/years toggle, a compound period choice, interest rate, down payment and a Calculate
 * button. Each paint lays the rows out from the top, shifted by scrollY, and stores each row's top
 * edge in a static field. The pointer handlers test touches against those stored edges, so they
 * act on the layout of the last paint. The selection lives in MCPRO.posizioneCursore and is shared
 * by the key and pointer paths. Numeric rows open one of four shared TextBoxes, the two choice
 * rows change MCPRO values and save them through SettingsStore, and Calculate either opens
 * ActivationScreen or calls MCPRO.calculate with the stored values.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

final class LoanCalculatorCanvas extends BaseCanvas {

	// Defines the maximum cursor position for this canvas
	private int cursorMax = 7;

	// Y axis offset to scroll the displayed scenario
	private int scrollY;
	
	// Y axis offset to scroll the alert window (if any)
	private int alertScrollY = 10;

	// Y positions of the rows, used for pointer hit testing
	private static int monthlyRowY, loanTermRowY, termUnitRowY, compoundRowY, rateRowY,
			downPaymentRowY, calculateRowY;

	// Last press coordinates, used to tell taps from drags
	private static int pressX, pressY;

	// Values entered by the user
	static double monthlyPayment, loanTerm, interestRate, downPayment;

	// Text boxes for body text data insertions
	static TextBox monthlyPaymentBox = new TextBox("", null, 20, TextField.DECIMAL);
	/**
	 * Like monthlyPaymentBox, static and so shared by every instance of this canvas; each takes up
	 * to 20 characters under the DECIMAL constraint.
	 */
	static TextBox loanTermBox = new TextBox("", null, 20, TextField.DECIMAL);
	static TextBox interestRateBox = new TextBox("", null, 20, TextField.DECIMAL);
	static TextBox downPaymentBox = new TextBox("", null, 20, TextField.DECIMAL);

	// Restores the last scenario position, reads the activation state and prepares the text boxes
	LoanCalculatorCanvas(int scrollY) {
		// Cleared so the first paint keeps the restored scrollY; only a later width change resets
		// scroll and selection.
		laidOut = false;
		this.scrollY = scrollY;

		try {
			// Full-screen mode gives the canvas the whole display, which paint fills with its own
			// header, arrows, menu and alert.
			setFullScreenMode(true);
			String act;
			// Activation is only switched on here, when the stored value is "1"; any other value
			// leaves MCPRO.active as it was.
			act = SettingsStore.read("activation");
			if (act.equals("1")) {
				MCPRO.active = true;
			}
			// An exception at any step in this block is only printed, and every step after it is
			// skipped, so titles, commands or the logo height may stay unset.
			monthlyPaymentBox.setTitle(MCPRO.translate("monthlyPayment") + ":");
			loanTermBox.setTitle(MCPRO.translate("loanTerm") + ":");
			interestRateBox.setTitle(MCPRO.translate("interestRate") + ":");
			downPaymentBox.setTitle(MCPRO.translate("downPayment"));
			// Each box gets the OK command and MCPRO.instance as its listener, so confirming an
			// entry is handled by MCPRO rather than this canvas.
			monthlyPaymentBox.addCommand(MCPRO.okCommand);
			monthlyPaymentBox.setCommandListener(MCPRO.instance);
			loanTermBox.addCommand(MCPRO.okCommand);
			loanTermBox.setCommandListener(MCPRO.instance);
			interestRateBox.addCommand(MCPRO.okCommand);
			interestRateBox.setCommandListener(MCPRO.instance);
			downPaymentBox.addCommand(MCPRO.okCommand);
			downPaymentBox.setCommandListener(MCPRO.instance);

			// paint uses logoHeight to place the first row below the logo.
			measureLogoHeight();
		} catch (Exception ex) {
			System.out.println(ex);
		}

	}

	// Caches the height of logoImage
	final void measureLogoHeight() {
		try {
			
			// If reading the image fails, logoHeight keeps its previous value and the failure is
			// only printed.
			logoHeight = logoImage.getHeight();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	protected final void showNotify() {
	}

	protected final void hideNotify() {
		// Saves the scroll offset so the value the constructor takes can bring the form back at
		// the same position.
		MCPRO.ultimaAltezzaAFF = scrollY;
	}
	
	protected final void pointerDragged(int x, int y) {
		// Ora ci troviamo sulla riga cursore o sul campo cursore?
		pointerOnButton = false;
		// A point inside the square of side touchSize centred on the press point counts as a tap;
		// leaving it turns the gesture into a scroll.
		if (x > pressX - (touchSize / 2) && x < pressX + (touchSize / 2)
				&& y > pressY - (touchSize / 2) && y < pressY + (touchSize / 2)) {
			pointerOnButton = true;
		}
		if (!MCPRO.alertOnOff) {
			if (!pointerOnButton) {
				// Scrolling happens only with no alert shown and once the pointer has left the tap
				// square.
				scrollY = updateScrollOnDrag(x, y, scrollY);
			}
		}
		if (!MCPRO.menuOpen && !MCPRO.alertOnOff) {
			// While dragging, the selection follows the row under the pointer; unlike a press
			// there is no touchMargin, and rows within rowHeight of the canvas bottom are ignored.
			if (y > monthlyRowY && y < monthlyRowY + rowHeight
					&& y < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 1;
			} else if (y > loanTermRowY && y < loanTermRowY + rowHeight
					&& y < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 2;
			} else if (y > termUnitRowY && y < termUnitRowY + rowHeight
					&& y < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 3;
			} else if (y > compoundRowY && y < compoundRowY + rowHeight
					&& y < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 4;
			} else if (y > rateRowY && y < rateRowY + rowHeight
					&& y < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 5;
			}
			else if (y > downPaymentRowY && y < downPaymentRowY + rowHeight
					&& y < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 6;
			}
			else if (y > calculateRowY && y < calculateRowY + rowHeight
					&& y < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 7;
			}
		} else {
			// This branch also runs when only the menu is open, so alert scrolling then follows
			// the drag.
			alertScrollY = updateScrollOnAlert(y);
		}
		repaint();
	}

	/*
	 * Gestisce il tap (pressione) dell'utente.
	 */
	protected final void pointerPressed(int x, int y) {
		// Converte le coordinate della pressione
		int[] localPoint = touchPoint(x, y);
		// Stored in the converted coordinates so later handlers compare against the same press
		// point.
		pressX = localPoint[0];
		pressY = localPoint[1];

		if (!MCPRO.menuOpen && !MCPRO.alertOnOff) {
			// Ora ci troviamo sulla riga cursore o sul campo cursore?
			pointerOnButton = false;
			if (x > pressX - (touchSize / 2) && x < pressX + (touchSize / 2)
					&& y > pressY - (touchSize / 2) && y < pressY + (touchSize / 2)) {
				pointerOnButton = true;
			}
			// Pressing selects a row with a touchMargin margin above and below it; these checks are
			// not exclusive, so where margins overlap the last matching row wins.
			if (y > monthlyRowY - touchMargin && y < monthlyRowY + touchMargin + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnButton) {
				MCPRO.posizioneCursore = 1;
			}
			if (y > loanTermRowY - touchMargin && y < loanTermRowY + touchMargin + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnButton) {
				MCPRO.posizioneCursore = 2;
			}
			if (y > termUnitRowY - touchMargin && y < termUnitRowY + touchMargin + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnButton) {
				MCPRO.posizioneCursore = 3;
			}
			if (y > compoundRowY - touchMargin && y < compoundRowY + touchMargin + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnButton) {
				MCPRO.posizioneCursore = 4;
			}
			if (y > rateRowY - touchMargin && y < rateRowY + touchMargin + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnButton) {
				MCPRO.posizioneCursore = 5;
			}
			if (y > downPaymentRowY - touchMargin && y < downPaymentRowY + touchMargin + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnButton) {
				MCPRO.posizioneCursore = 6;
			}
			if (y > calculateRowY - touchMargin && y < calculateRowY + touchMargin + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnButton) {
				MCPRO.posizioneCursore = 7;
			}
		}
		repaint();
	}

	/*
	 * Gestisce il rilascio del pointer (click/tap) dell'utente.
	 */
	protected final void pointerReleased(int x, int y) {
		// Cleared on every release so an earlier OK tap cannot carry over.
		okPressed = false;

		pointerOnButton = false;
		if (x > pressX - (touchSize / 2) && x < pressX + (touchSize / 2)
				&& y > pressY - (touchSize / 2) && y < pressY + (touchSize / 2)) {
			pointerOnButton = true;
		}

		if (!MCPRO.alertOnOff) {
			if (!MCPRO.menuOpen) {
				// A release acts only on the row already selected by the press, and only if the
				// pointer stayed in the tap square; okPressed lets a tap recognised by isOkTap act
				// on that row even outside its box.
				okPressed = isOkTap(x, y);

				if ((y > monthlyRowY && y < monthlyRowY + rowHeight
						&& y < canvasHeight - rowHeight || okPressed)
						&& (MCPRO.posizioneCursore == 1) && (pointerOnButton)) {
					MCPRO.editCampoTesto = true;
					// The flag is raised before the TextBox is shown; the same pair of steps opens
					// every numeric field.
					MCPRO.display.setCurrent(monthlyPaymentBox);
				} else if ((y > loanTermRowY && y < loanTermRowY + rowHeight
						&& y < canvasHeight - rowHeight || okPressed)
						&& (MCPRO.posizioneCursore == 2) && (pointerOnButton)) {
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(loanTermBox);
				} else if ((y > termUnitRowY && y < termUnitRowY + rowHeight
						&& y < canvasHeight - rowHeight || okPressed)
						&& (MCPRO.posizioneCursore == 3) && (pointerOnButton)) {
					// Toggles between 0 and 1, and any other value becomes 1; the result is saved
					// under "masianni", the key the key handler uses too.
					if (MCPRO.mesiAnni == 1) {
						MCPRO.mesiAnni = 0;
						repaint();
					} else {
						MCPRO.mesiAnni = 1;
						repaint();
					}
					SettingsStore.write("masianni",
							Integer.toString(MCPRO.mesiAnni));
				} else if ((y > compoundRowY && y < compoundRowY + rowHeight
						&& y < canvasHeight - rowHeight || okPressed)
						&& (MCPRO.posizioneCursore == 4) && (pointerOnButton)) {
					// Tapping the left half steps the compound period down and the right half
					// steps it up, wrapping at both ends; for example 3 tapped on the right
					// becomes 0. A tap exactly on the centre changes nothing, but the value is
					// still saved.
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
						} else
							MCPRO.compound = 0;
					}

					SettingsStore.write("compound", Integer.toString(MCPRO.compound));
				} else if ((y > rateRowY && y < rateRowY + rowHeight
						&& y < canvasHeight - rowHeight || okPressed)
						&& (MCPRO.posizioneCursore == 5) && (pointerOnButton)) {
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(interestRateBox);
				}
				else if ((y > downPaymentRowY && y < downPaymentRowY + rowHeight
						&& y < canvasHeight - rowHeight || okPressed)
						&& (MCPRO.posizioneCursore == 6) && (pointerOnButton)) {
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(downPaymentBox);
				}
				else if ((y > calculateRowY && y < calculateRowY + rowHeight
						&& y < canvasHeight - rowHeight || okPressed)
						&& (MCPRO.posizioneCursore == 7) && (pointerOnButton)) {
					// Se non abbiamo l'activation e non siamo nel first-time
					// menu, visualizza l'activation form.
					if (!MCPRO.active
							&& (!MCPRO.firstTimeAFF)) {
						// Without activation, and with MCPRO.firstTimeAFF false, Calculate shows
						// ActivationScreen in mode 5 instead of computing; otherwise the four
						// values and the term unit go to MCPRO.calculate.
						ActivationScreen.mode = 5;
						ActivationScreen act = new ActivationScreen(
								10,
								ActivationScreen.mode);
						MCPRO.display.setCurrent(act);
					} else {
						MCPRO.calculate(monthlyPayment, downPayment, loanTerm, interestRate,
								MCPRO.mesiAnni);
					}
				}
			}
			// Gestisce il rilascio sul pulsante rispetto al punto di pressione.
			handleMenuTap(x, y, pressX, pressY, menuWidth, menuHeight,
					fontHeight);
		} else {
			// Altrimenti se l'alert è visibile, scollega il click e chiudilo.
			if (pointerOnButton)
				MCPRO.alertOnOff = false;
		}
		// Repaints even when nothing changed, so the press highlight and the menu state are
		// redrawn after every release.
		repaint();
	}

	protected final void keyPressed(int keyCode) {
		// Key input counts as being on the button, which lets paint's auto-scroll bring the newly
		// selected row into view.
		pointerOnButton = true;

		int action = getGameAction(keyCode);

		// Se non è visibile nessun alert, gestisci pure le pressioni.
		if (!MCPRO.alertOnOff) {
			/*
			 * Se il menu dei comandi non è visibile, gestisci pure le
			 * pressioni.
			 */
			if (!MCPRO.menuOpen) {
				// These raw key codes open the menu, except when one of them equals downKeyCode,
				// which then falls through to DOWN handling.
				if ((keyCode == -21 || keyCode == -6 || keyCode == -202 || keyCode == 9 || keyCode == 95)
						&& (keyCode != downKeyCode)) {
					MCPRO.menuOpen = true;// apertura menu

				} else if (action == DOWN) {// freccia in basso
					// The check allows one step past cursorMax, so DOWN from 7 gives 8; only then,
					// and only while content still reaches past canvasHeight minus touchSize, does
					// the form scroll up by touchSize.
					if (MCPRO.posizioneCursore <= cursorMax)
						MCPRO.posizioneCursore++;
					// Scrolla solo se la posizione cursore è maggiore del cursorMax.
					if (!(contentBottom <= canvasHeight - touchSize)
							&& (MCPRO.posizioneCursore > cursorMax)) {
						scrollY -= touchSize;
					}
				} else if (action == UP) {// freccia in alto
					// UP stops at row 1, but scrolls back by touchSize on every press while
					// scrollY is negative, whether or not the selection moved.
					if (MCPRO.posizioneCursore > 1)
						MCPRO.posizioneCursore--;
					// Scrolla solo se la formula può scrollare.
					if (scrollY < 0) {
						scrollY += touchSize;
					}
				} else if ((action == RIGHT || action == LEFT) && MCPRO.posizioneCursore == 3) {
					// LEFT and RIGHT both toggle the term unit in the same way as a tap, and the
					// value is saved.
					if (MCPRO.mesiAnni == 1) {
						MCPRO.mesiAnni = 0;
					} else
						MCPRO.mesiAnni = 1;
					SettingsStore.write("masianni",
							Integer.toString(MCPRO.mesiAnni));
				} else if (action == FIRE && MCPRO.posizioneCursore == 1) {// enter
					// tastiera
					/*
					 * Rendiamo editabile di nuovo il campo.
					 */
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(monthlyPaymentBox);
				} else if (action == FIRE && MCPRO.posizioneCursore == 2) {// enter
					// tastiera
					/*
					 * Rendiamo editabile di nuovo il campo.
					 */
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(loanTermBox);
				} else if (action == LEFT && MCPRO.posizioneCursore == 4) {
					// Unlike the tap path, the key path stops at 0 and 3 instead of wrapping, but
					// it always saves the value.
					if (MCPRO.compound > 0) {
						MCPRO.compound--;
					}
					SettingsStore.write("compound", Integer.toString(MCPRO.compound));
				} else if (action == RIGHT && MCPRO.posizioneCursore == 4) {
					if (MCPRO.compound < 3) {
						MCPRO.compound++;
					}
					SettingsStore.write("compound", Integer.toString(MCPRO.compound));
				} else if (action == FIRE && MCPRO.posizioneCursore == 5) {// enter
					// tastiera
					/*
					 * Rendiamo editabile di nuovo il campo.
					 */
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(interestRateBox);
				}
				else if (action == FIRE && MCPRO.posizioneCursore == 6) {// enter
					// tastiera
					/*
					 * Rendiamo editabile di nuovo il campo.
					 */
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(downPaymentBox);
				}
				else if (action == FIRE && MCPRO.posizioneCursore == 7) {// enter
					// tastiera

					// Se non abbiamo l'activation e non siamo nel first-time
					// menu, visualizza l'activation form.
					if (!MCPRO.active
							&& (!MCPRO.firstTimeAFF)) {
						ActivationScreen.mode = 5;
						ActivationScreen act = new ActivationScreen(
								10,
								ActivationScreen.mode);
						MCPRO.display.setCurrent(act);
					} else {
						MCPRO.calculate(monthlyPayment, downPayment, loanTerm, interestRate,
								MCPRO.mesiAnni);
					}
				}
			} else {
				// The menu takes over key handling; the early return skips this method's repaint.
				handleMenuKey(keyCode);
				return;
			}
		} else {
			// With an alert shown, keys only scroll or close it through handleAlertKey.
			alertScrollY = handleAlertKey(keyCode, false);
		}
		repaint();
	}

	/* ***** *
	 * PAINT *
	 * ***** */
	public final void paint(Graphics g) {

		// Ricalcola le dimensioni del bottone e delle righe quando cambia la larghezza
		if (canvasWidth != getWidth()) {
			// Layout sizes are recomputed only when the width changes: the menu is as wide as the
			// bold word "Calculate" plus 10, and rows are at least 20 tall, so a font height of 18
			// gives 20 and 24 gives 28.
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
			menuWidth = g.getFont().stringWidth("Calculate") + 10;
			fontHeight = g.getFont().getHeight();
			menuHeight = fontHeight * menuItemCount;
			
			if (fontHeight > 20) {
				rowHeight = fontHeight + 4;
			} else
				rowHeight = 20;
			
			canvasWidth = getWidth();
			// On the first paint laidOut is false, so the restored scroll position survives; any
			// later width change returns to the top and selects row 1.
			if (laidOut)
 {
				scrollY = 10;
				MCPRO.posizioneCursore = 1;
			}
			laidOut = true;
		}
		canvasHeight = getHeight();
		// Every paint sets MCPRO.scenario to 9, marking this form as the current screen for shared
		// MCPRO code.
		MCPRO.scenario = 9;

		g.setColor(0x00FFFFFF);
		g.fillRect(0, 0, getWidth(), canvasHeight);
		// contentBottom is the running y position of the layout; it starts below the logo and one
		// row gap, moved by scrollY.
		contentBottom = scrollY + logoHeight + rowHeight;

		drawLogo(g, getWidth(), scrollY);

		// drawWrappedText returns the y below the text it drew, so each label pushes the rows
		// after it down.
		contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("affordabilityCalculator"));
		contentBottom += fontHeight;
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
		g.setColor(0x00000000);

		// Apertura Riga Rata Mensile
		int txtDif = rowHeight / 2 - fontHeight / 2;
		// txtDif centres text vertically inside a row box; with rowHeight 20 and fontHeight 14 it
		// is 10 - 7 = 3.
		contentBottom = drawWrappedText(g, 0, contentBottom, 1,
				MCPRO.translate("monthlyPayment") + ":");
		contentBottom += 4;
		// Recorded after the label, so the stored position is the top of the box, which is what
		// the pointer handlers test.
		monthlyRowY = contentBottom;
		// Input rows use style flags 0x01 when selected and 0x02 otherwise, while the two choice
		// rows use 0x03 and 0x04.
		if (MCPRO.posizioneCursore == 1) {
			drawRoundedBox(g, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8,
					0x01);
		} else {
			drawRoundedBox(g, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8,
					0x02);
		}
		drawWrappedText(g, mediumPadding, txtDif + contentBottom, 1, MCPRO.actualCurrency + MCPRO.formatNumber(monthlyPayment));
		contentBottom += 10;

		// Apertura Riga Durata del prestito
		contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("loanTerm") + ":");
		contentBottom += 4;
		loanTermRowY = contentBottom;
		if (MCPRO.posizioneCursore == 2) {
			g.setColor(0x00FF0000);
			drawRoundedBox(g, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8,
					0x01);
		} else {
			drawRoundedBox(g, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8,
					0x02);
		}
		drawWrappedText(g, mediumPadding, txtDif + contentBottom, 1, MCPRO.formatNumber(loanTerm));
		contentBottom += 10;

		// Apertura riga Mesi Anni
		contentBottom = drawWrappedText(g, 0, contentBottom, 1,
				MCPRO.translate("useMonthOrYear") + ":");
		contentBottom += 4;
		termUnitRowY = contentBottom;
		if (MCPRO.posizioneCursore == 3) {
			drawRoundedBox(g, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8,
					0x03);
		} else {
			drawRoundedBox(g, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8,
					0x04);
		}
		// mesiAnni 0 shows months; any other value shows years.
		if (MCPRO.mesiAnni == 0) {
			g.setColor(0x00000000);
			g.drawString(MCPRO.translate("monthsCap"), canvasWidth / 2, txtDif + contentBottom,
					Graphics.HCENTER | Graphics.TOP);
		} else {
			g.setColor(0x00000000);
			g.drawString(MCPRO.translate("yearsCap"), canvasWidth / 2, txtDif + contentBottom,
					Graphics.HCENTER | Graphics.TOP);
		}
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));

		// Riga Periodo Composto
		contentBottom += 10 + fontHeight;
		contentBottom = drawWrappedText(g, 0, contentBottom, 1,
				MCPRO.translate("compoundPerdiod") + ":");

		contentBottom += 4;
		compoundRowY = contentBottom;
		if (MCPRO.posizioneCursore == 4) {
			drawRoundedBox(g, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8,
					0x03);
		} else {
			drawRoundedBox(g, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8,
					0x04);
		}
		// Values 0 to 3 show monthly, quarterly, semi-annual and annual; any other value leaves
		// the row without text.
		if (MCPRO.compound == 0) {
			g.setColor(0x00000000);
			g.drawString(MCPRO.translate("monthly"), canvasWidth / 2, txtDif + contentBottom,
					Graphics.HCENTER | Graphics.TOP);
		} else if (MCPRO.compound == 1) {
			g.setColor(0x00000000);
			g.drawString(MCPRO.translate("quarterly"), canvasWidth / 2, txtDif
					+ contentBottom, Graphics.HCENTER | Graphics.TOP);
		} else if (MCPRO.compound == 2) {
			g.setColor(0x00000000);
			g.drawString(MCPRO.translate("semiAnnually"), canvasWidth / 2, txtDif
					+ contentBottom, Graphics.HCENTER | Graphics.TOP);
		} else if (MCPRO.compound == 3) {
			g.setColor(0x00000000);
			g.drawString(MCPRO.translate("annually"), canvasWidth / 2, txtDif
					+ contentBottom, Graphics.HCENTER | Graphics.TOP);
		}
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
		contentBottom += 10 + fontHeight;

		contentBottom = drawWrappedText(g, 0, contentBottom, 1,
				MCPRO.translate("interestRate") + ":");
		contentBottom += 4;
		rateRowY = contentBottom;
		if (MCPRO.posizioneCursore == 5) {
			drawRoundedBox(g, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8,
					0x01);
		} else {
			drawRoundedBox(g, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8,
					0x02);
		}
		drawWrappedText(g, mediumPadding, txtDif + contentBottom, 1, MCPRO.formatNumber(interestRate)
				+ '%');
		contentBottom += 10;
		
		//Apertura riga down payment
		contentBottom = drawWrappedText(g, 0, contentBottom, 1,
				MCPRO.translate("downPaymentOptional"));
		contentBottom += 4;
		downPaymentRowY = contentBottom;
		if (MCPRO.posizioneCursore == 6) {
			drawRoundedBox(g, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8,
					0x01);
		} else {
			drawRoundedBox(g, smallPadding, contentBottom, canvasWidth - arrowSpacing, rowHeight, 6, 8,
					0x02);
		}
		drawWrappedText(g, mediumPadding, txtDif + contentBottom, 1, MCPRO.actualCurrency + MCPRO.formatNumber(downPayment));
		contentBottom += 10;//fine riga down payment

		// Adds a further gap of rowHeight minus 5 before the Calculate button.
		contentBottom += rowHeight - 5;

		// Riga Pulsante Calculate
		calculateRowY = contentBottom;
		// The button is drawn highlighted only when position 7 is selected.
		if (MCPRO.posizioneCursore == 7) {
			drawButton(
					g,
					contentBottom,
					true,
					MCPRO.translate("calculate"));

		} else {
			drawButton(
					g,
					contentBottom,
					false,
					MCPRO.translate("calculate"));
		}

		// A seguire la riga note

		contentBottom += fontHeight + 10/* RowSpace */;
		// After this note, contentBottom is the bottom of all content; the bottom arrow here and
		// the DOWN key scroll check both depend on it.
		contentBottom = drawWrappedText(g, 0, contentBottom, 0, MCPRO.translate("noteAFF") + ".");

		/*
		 * Scrolla finché la riga selezionata non resta sopra un margine
		 * di due righe più 20 pixel dal fondo dello schermo.
		 */
		if (pointerOnButton) {
			// When the selected row's top lies below canvasHeight minus two rows and 20 pixels,
			// the form moves up by touchSize and the timer starts; with canvasHeight 320 and
			// rowHeight 20 that limit is 260. Row 1 is never auto-scrolled, and any other case
			// stops the timer.
			if ((MCPRO.posizioneCursore == 2)
					&& (loanTermRowY > (canvasHeight - (rowHeight * 2 + 20)))) {
				scrollY -= touchSize;
				startTimer();
			} else if ((MCPRO.posizioneCursore == 3)
					&& (termUnitRowY > (canvasHeight - (rowHeight * 2 + 20)))) {
				scrollY -= touchSize;
				startTimer();
			} else if ((MCPRO.posizioneCursore == 4)
					&& (compoundRowY > (canvasHeight - (rowHeight * 2 + 20)))) {
				scrollY -= touchSize;
				startTimer();
			} else if ((MCPRO.posizioneCursore == 5)
					&& (rateRowY > (canvasHeight - (rowHeight * 2 + 20)))) {
				scrollY -= touchSize;
				startTimer();
			}
			else if ((MCPRO.posizioneCursore == 6)
					&& (downPaymentRowY > (canvasHeight - (rowHeight * 2 + 20)))) {
				scrollY -= touchSize;
				startTimer();
			}
			else if ((MCPRO.posizioneCursore == 7)
					&& (calculateRowY > (canvasHeight - (rowHeight * 2 + 20)))) {
				scrollY -= touchSize;
				startTimer();
			} else
				stopTimer();
		}

		// The top arrow appears only while the form is scrolled up.
		if (scrollY < 0)
			drawTopArrow(g, 0, getWidth());
		// The bottom arrow appears while content reaches into the last touchSize pixels of the
		// canvas.
		if (contentBottom > canvasHeight - touchSize)
			drawBottomArrow(g, canvasHeight, getWidth());
		// The third argument to drawHeader is cursorMax, so the bar treats the screen as seven
		// positions; row 3 is drawn with a different final flag.
		if (MCPRO.posizioneCursore == 3)
			drawHeader(g, getWidth(), canvasHeight, cursorMax, MCPRO.posizioneCursore, 0);
		else {
			drawHeader(g, getWidth(), canvasHeight, cursorMax, MCPRO.posizioneCursore, 1);
		}
		// Stampa menù, alert se necessario.
		if (MCPRO.menuOpen) {
			// The menu is drawn after the header so it covers the form, and the alert after the
			// menu so it covers everything.
			drawMenu(g);
		}

		if (MCPRO.alertOnOff) {
			// The alert always shows the same error title and messages, with 1 as the final
			// argument.
			drawAlert(g, alertScrollY, MCPRO.translate("error"), MCPRO.translate("dataNotAllowed") + ".",
					MCPRO.translate("incorrectParamAff") + ".", 1);
		}

	}
	
}
