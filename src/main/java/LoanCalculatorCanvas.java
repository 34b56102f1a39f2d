import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

final class LoanCalculatorCanvas extends BaseCanvas {

	// Defines the maximum cursor position for this canvas
	private int cursorMax = 7;

	// Y axis offset to scroll the displayed scenario
	private int scrollY;
	
	// Y axis offset to scroll the alert window (if any)
	private int alertScrollY = 10;

	// Y positions of the rows, used for pointer hit testing
	private static int monthlyRowY, loanTermRowY, periodRowY, compoundRowY, rateRowY,
			downPaymentRowY, calculateRowY;

	// Last press coordinates, used to tell taps from drags
	private static int pressX, pressY;

	// Values entered by the user
	static double monthlyPayment, loanTerm, interestRate, downPayment;

	// Text boxes for body text data insertions
	static TextBox monthlyPaymentBox = new TextBox("", null, 20, javax.microedition.lcdui.TextField.DECIMAL);
	static TextBox loanTermBox = new TextBox("", null, 20, javax.microedition.lcdui.TextField.DECIMAL);
	static TextBox interestRateBox = new TextBox("", null, 20, javax.microedition.lcdui.TextField.DECIMAL);
	static TextBox downPaymentBox = new TextBox("", null, 20, javax.microedition.lcdui.TextField.DECIMAL);

	// Restores the last scenario position, reads the activation state and prepares the text boxes
	LoanCalculatorCanvas(int scrollY) {
		// Clearing this makes the first paint compute the sizes without resetting the scroll
		// position restored here.
		sizeInitialized = false;
		this.scrollY = scrollY;

		try {
			setFullScreenMode(true);
			String act;
			// An activation value of "1" marks the app as active; any other value leaves the
			// current state as it is.
			act = SettingsStore.read("activation");
			if (act.equals("1")) {
				MCPRO.active = true;
			}
			monthlyPaymentBox.setTitle(MCPRO.localize("monthlyPayment") + ":");
			loanTermBox.setTitle(MCPRO.localize("loanTerm") + ":");
			interestRateBox.setTitle(MCPRO.localize("interestRate") + ":");
			// This title has no trailing colon, unlike the other three boxes.
			downPaymentBox.setTitle(MCPRO.localize("downPayment"));
			monthlyPaymentBox.addCommand(MCPRO.backCommand);
			monthlyPaymentBox.setCommandListener(MCPRO.instance);
			loanTermBox.addCommand(MCPRO.backCommand);
			loanTermBox.setCommandListener(MCPRO.instance);
			interestRateBox.addCommand(MCPRO.backCommand);
			interestRateBox.setCommandListener(MCPRO.instance);
			downPaymentBox.addCommand(MCPRO.backCommand);
			downPaymentBox.setCommandListener(MCPRO.instance);

			measureFontHeight();
		} catch (Exception ex) {
			System.out.println(ex);
		}

	}

	// Caches the height of the current font
	final void measureFontHeight() {
		try {
			
			measuredFontHeight = font.getHeight();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	protected final void showNotify() {
	}

	protected final void hideNotify() {
		// Saves the scroll offset on hide, so a later instance can be built with the same
		// position.
		MCPRO.ultimaAltezzaAFF = scrollY;
	}
	
	protected final void pointerDragged(int x1, int y1) {
		// Ora ci troviamo sulla riga cursore o sul campo cursore?
		pointerOnField = false;
		// A drag that stays within half a scroll step of the press point on both axes is treated
		// as a tap on a field, so small finger jitter neither scrolls nor deselects.
		if (x1 > pressX - (scrollStep / 2) && x1 < pressX + (scrollStep / 2)
				&& y1 > pressY - (scrollStep / 2) && y1 < pressY + (scrollStep / 2)) {
			pointerOnField = true;
		}
		if (!MCPRO.alertOnOff) {
			if (!pointerOnField) {
				scrollY = dragScroll(x1, y1, scrollY);
			}
		}
		// While dragging, the highlighted row follows the finger; rows within one row height of
		// the bottom edge are ignored, so nothing hidden under the bottom area can be selected.
		if (!MCPRO.open && !MCPRO.alertOnOff) {
			if (y1 > monthlyRowY && y1 < monthlyRowY + rowHeight
					&& y1 < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 1;
			} else if (y1 > loanTermRowY && y1 < loanTermRowY + rowHeight
					&& y1 < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 2;
			} else if (y1 > periodRowY && y1 < periodRowY + rowHeight
					&& y1 < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 3;
			} else if (y1 > compoundRowY && y1 < compoundRowY + rowHeight
					&& y1 < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 4;
			} else if (y1 > rateRowY && y1 < rateRowY + rowHeight
					&& y1 < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 5;
			}
			else if (y1 > downPaymentRowY && y1 < downPaymentRowY + rowHeight
					&& y1 < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 6;
			}
			else if (y1 > calculateRowY && y1 < calculateRowY + rowHeight
					&& y1 < canvasHeight - rowHeight) {
				MCPRO.posizioneCursore = 7;
			}
		} else {
			// With a menu or alert showing, the drag scrolls the alert text instead of the form.
			alertScrollY = computeAlertScrollForPointer(y1);
		}
		repaint();
	}

	/*
	 * Gestisce il tap (pressione) dell'utente.
	 */
	protected final void pointerPressed(int x, int y) {
		// Converte le coordinate della pressione
		int[] localPoint = toLocalPoint(x, y);
		// The press point is kept in local coordinates and later compared against release and drag
		// points to tell a tap from a drag.
		pressX = localPoint[0];
		pressY = localPoint[1];

		if (!MCPRO.open && !MCPRO.alertOnOff) {
			// Ora ci troviamo sulla riga cursore o sul campo cursore?
			pointerOnField = false;
			if (x > pressX - (scrollStep / 2) && x < pressX + (scrollStep / 2)
					&& y > pressY - (scrollStep / 2) && y < pressY + (scrollStep / 2)) {
				pointerOnField = true;
			}
			// Pressing selects a row with a touchSlop margin above and below it; these checks are
			// not exclusive, so where margins overlap the last matching row wins.
			if (y > monthlyRowY - touchSlop && y < monthlyRowY + touchSlop + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnField) {
				MCPRO.posizioneCursore = 1;
			}
			if (y > loanTermRowY - touchSlop && y < loanTermRowY + touchSlop + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnField) {
				MCPRO.posizioneCursore = 2;
			}
			if (y > periodRowY - touchSlop && y < periodRowY + touchSlop + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnField) {
				MCPRO.posizioneCursore = 3;
			}
			if (y > compoundRowY - touchSlop && y < compoundRowY + touchSlop + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnField) {
				MCPRO.posizioneCursore = 4;
			}
			if (y > rateRowY - touchSlop && y < rateRowY + touchSlop + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnField) {
				MCPRO.posizioneCursore = 5;
			}
			if (y > downPaymentRowY - touchSlop && y < downPaymentRowY + touchSlop + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnField) {
				MCPRO.posizioneCursore = 6;
			}
			if (y > calculateRowY - touchSlop && y < calculateRowY + touchSlop + rowHeight
					&& y < canvasHeight - rowHeight && pointerOnField) {
				MCPRO.posizioneCursore = 7;
			}
		}
		repaint();
	}

	/*
	 * Gestisce il rilascio del pointer (click/tap) dell'utente.
	 */
	protected final void pointerReleased(int x1, int y1) {
		pointerOnHit = false;

		pointerOnField = false;
		if (x1 > pressX - (scrollStep / 2) && x1 < pressX + (scrollStep / 2)
				&& y1 > pressY - (scrollStep / 2) && y1 < pressY + (scrollStep / 2)) {
			pointerOnField = true;
		}

		if (!MCPRO.alertOnOff) {
			if (!MCPRO.open) {
				pointerOnHit = isPointerInHitArea(x1, y1);

				// A release opens a field only when that row is already selected and the pointer
				// has not moved, so the first tap selects and a second tap edits.
				if ((y1 > monthlyRowY && y1 < monthlyRowY + rowHeight
						&& y1 < canvasHeight - rowHeight || pointerOnHit)
						&& (MCPRO.posizioneCursore == 1) && (pointerOnField)) {
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(monthlyPaymentBox);
				} else if ((y1 > loanTermRowY && y1 < loanTermRowY + rowHeight
						&& y1 < canvasHeight - rowHeight || pointerOnHit)
						&& (MCPRO.posizioneCursore == 2) && (pointerOnField)) {
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(loanTermBox);
				} else if ((y1 > periodRowY && y1 < periodRowY + rowHeight
						&& y1 < canvasHeight - rowHeight || pointerOnHit)
						&& (MCPRO.posizioneCursore == 3) && (pointerOnField)) {
					// Toggles the term unit between 0 and 1 and persists it, so the choice
					// survives a restart.
					if (MCPRO.mesiAnni == 1) {
						MCPRO.mesiAnni = 0;
						repaint();
					} else {
						MCPRO.mesiAnni = 1;
						repaint();
					}
					SettingsStore.write("masianni",
							Integer.toString(MCPRO.mesiAnni));
				} else if ((y1 > compoundRowY && y1 < compoundRowY + rowHeight
						&& y1 < canvasHeight - rowHeight || pointerOnHit)
						&& (MCPRO.posizioneCursore == 4) && (pointerOnField)) {
					// Tapping the left half steps the compounding period back and the right half
					// steps it forward, wrapping through 0 to 3; a tap exactly on the centre
					// column changes nothing.
					if (x1 < canvasWidth / 2) {
						if (MCPRO.compound > 0) {
							MCPRO.compound--;
						} else {
							MCPRO.compound = 3;
						}
					}
					if (x1 > canvasWidth / 2) {
						if (MCPRO.compound < 3) {
							MCPRO.compound++;
						} else
							MCPRO.compound = 0;
					}

					SettingsStore.write("compound", Integer.toString(MCPRO.compound));
				} else if ((y1 > rateRowY && y1 < rateRowY + rowHeight
						&& y1 < canvasHeight - rowHeight || pointerOnHit)
						&& (MCPRO.posizioneCursore == 5) && (pointerOnField)) {
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(interestRateBox);
				}
				else if ((y1 > downPaymentRowY && y1 < downPaymentRowY + rowHeight
						&& y1 < canvasHeight - rowHeight || pointerOnHit)
						&& (MCPRO.posizioneCursore == 6) && (pointerOnField)) {
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(downPaymentBox);
				}
				else if ((y1 > calculateRowY && y1 < calculateRowY + rowHeight
						&& y1 < canvasHeight - rowHeight || pointerOnHit)
						&& (MCPRO.posizioneCursore == 7) && (pointerOnField)) {
					// Se non abbiamo l'activation e non siamo nel first-time
					// menu, visualizza l'activation form.
					if (!MCPRO.active
							&& (!MCPRO.firstTimeAFF)) {
						ActivationScreen.activationStep = 5;
						ActivationScreen act = new ActivationScreen(
								10,
								ActivationScreen.activationStep);
						MCPRO.display.setCurrent(act);
					} else {
						MCPRO.calculate(monthlyPayment, downPayment, loanTerm, interestRate,
								MCPRO.mesiAnni);
					}
				}
			}
			// Gestisce il rilascio sul pulsante rispetto al punto di pressione.
			handleButtonRelease(x1, y1, pressX, pressY, calcButtonWidth, calcButtonHeight,
					textHeight);
		} else {
			// Altrimenti se l'alert è visibile, scollega il click e chiudilo.
			if (pointerOnField)
				MCPRO.alertOnOff = false;
		}
		repaint();
	}

	protected final void keyPressed(int keyCode) {
		// Any key press counts as a field interaction, which lets paint auto-scroll the selected
		// row into view.
		pointerOnField = true;

		int action = getGameAction(keyCode);

		// Se non è visibile nessun alert, gestisci pure le pressioni.
		if (!MCPRO.alertOnOff) {
			/*
			 * Se il menu dei comandi non è visibile, gestisci pure le
			 * pressioni.
			 */
			if (!MCPRO.open) {
				// These key codes open the command menu unless the key is the one used for paging.
				if ((keyCode == -21 || keyCode == -6 || keyCode == -202 || keyCode == 9 || keyCode == 95)
						&& (keyCode != pagingKey)) {
					MCPRO.open = true;// apertura menu

				} else if (action == 6) {// freccia in basso
					// The cursor can move one past cursorMax, to 8; that overflow is what allows
					// the extra scroll step below.
					if (MCPRO.posizioneCursore <= cursorMax)
						MCPRO.posizioneCursore++;
					// Scrolla solo se la posizione cursore è maggiore del cursorMax.
					if (!(contentY <= canvasHeight - scrollStep)
							&& (MCPRO.posizioneCursore > cursorMax)) {
						scrollY -= scrollStep;
					}
				} else if (action == 1) {// freccia in alto
					if (MCPRO.posizioneCursore > 1)
						MCPRO.posizioneCursore--;
					// Scrolla solo se la formula può scrollare.
					if (scrollY < 0) {
						scrollY += scrollStep;
					}
				} else if ((action == 5 || action == 2) && MCPRO.posizioneCursore == 3) {
					if (MCPRO.mesiAnni == 1) {
						MCPRO.mesiAnni = 0;
					} else
						MCPRO.mesiAnni = 1;
					SettingsStore.write("masianni",
							Integer.toString(MCPRO.mesiAnni));
				} else if (action == 8 && MCPRO.posizioneCursore == 1) {// enter
					// tastiera
					/*
					 * Rendiamo editabile di nuovo il campo.
					 */
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(monthlyPaymentBox);
				} else if (action == 8 && MCPRO.posizioneCursore == 2) {// enter
					// tastiera
					/*
					 * Rendiamo editabile di nuovo il campo.
					 */
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(loanTermBox);
				} else if (action == 2 && MCPRO.posizioneCursore == 4) {
					// Unlike the pointer path, keys clamp compound to 0 to 3 rather than wrapping
					// around, but they still rewrite the stored value.
					if (MCPRO.compound > 0) {
						MCPRO.compound--;
					}
					SettingsStore.write("compound", Integer.toString(MCPRO.compound));
				} else if (action == 5 && MCPRO.posizioneCursore == 4) {
					if (MCPRO.compound < 3) {
						MCPRO.compound++;
					}
					SettingsStore.write("compound", Integer.toString(MCPRO.compound));
				} else if (action == 8 && MCPRO.posizioneCursore == 5) {// enter
					// tastiera
					/*
					 * Rendiamo editabile di nuovo il campo.
					 */
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(interestRateBox);
				}
				else if (action == 8 && MCPRO.posizioneCursore == 6) {// enter
					// tastiera
					/*
					 * Rendiamo editabile di nuovo il campo.
					 */
					MCPRO.editCampoTesto = true;
					MCPRO.display.setCurrent(downPaymentBox);
				}
				else if (action == 8 && MCPRO.posizioneCursore == 7) {// enter
					// tastiera

					// Se non abbiamo l'activation e non siamo nel first-time
					// menu, visualizza l'activation form.
					if (!MCPRO.active
							&& (!MCPRO.firstTimeAFF)) {
						ActivationScreen.activationStep = 5;
						ActivationScreen act = new ActivationScreen(
								10,
								ActivationScreen.activationStep);
						MCPRO.display.setCurrent(act);
					} else {
						MCPRO.calculate(monthlyPayment, downPayment, loanTerm, interestRate,
								MCPRO.mesiAnni);
					}
				}
			} else {
				// Keys go to the open menu, and the method returns without repainting here.
				handleOpenMenuKey(keyCode);
				return;
			}
		} else {
			// With an alert showing, keys only scroll it.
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
			g.setFont(Font.getFont(64, 1, MCPRO.fontSize));
			calcButtonWidth = g.getFont().stringWidth("Calculate") + 10;
			textHeight = g.getFont().getHeight();
			calcButtonHeight = textHeight * buttonLines;
			
			// Rows are at least 20 pixels tall; with larger fonts they grow to the text height
			// plus 4, e.g. a 24 pixel font gives 28 pixel rows.
			if (textHeight > 20) {
				rowHeight = textHeight + 4;
			} else
				rowHeight = 20;
			
			canvasWidth = getWidth();
			if (sizeInitialized)
 {
				scrollY = 10;
				MCPRO.posizioneCursore = 1;
			}
			sizeInitialized = true;
		}
		canvasHeight = getHeight();
		MCPRO.scenario = 9;

		g.setColor(0x00FFFFFF);
		g.fillRect(0, 0, getWidth(), canvasHeight);
		// The content origin moves with scrollY, so every row Y recorded below is a screen
		// coordinate already shifted by the current scroll, which is what the pointer hit tests
		// compare against.
		contentY = scrollY + measuredFontHeight + rowHeight;

		drawBackground(g, getWidth(), scrollY);

		contentY = drawTextLine(g, 0, contentY, 1, MCPRO.localize("affordabilityCalculator"));
		contentY += textHeight;
		g.setFont(Font.getFont(64, 1, MCPRO.fontSize));
		g.setColor(0x00000000);

		// Apertura Riga Rata Mensile
		int txtDif = rowHeight / 2 - textHeight / 2;
		contentY = drawTextLine(g, 0, contentY, 1,
				MCPRO.localize("monthlyPayment") + ":");
		contentY += 4;
		// Each row's top is stored during paint and read by the pointer handlers, so hit testing
		// always uses the layout of the most recent paint.
		monthlyRowY = contentY;
		if (MCPRO.posizioneCursore == 1) {
			drawFieldBox(g, fieldLeft, contentY, canvasWidth - fieldRightMargin, rowHeight, 6, 8,
					0x01);
		} else {
			drawFieldBox(g, fieldLeft, contentY, canvasWidth - fieldRightMargin, rowHeight, 6, 8,
					0x02);
		}
		drawTextLine(g, valueX, txtDif + contentY, 1, MCPRO.actualCurrency + MCPRO.formatValue(monthlyPayment));
		contentY += 10;

		// Apertura Riga Durata del prestito
		contentY = drawTextLine(g, 0, contentY, 1, MCPRO.localize("loanTerm") + ":");
		contentY += 4;
		loanTermRowY = contentY;
		if (MCPRO.posizioneCursore == 2) {
			g.setColor(0x00FF0000);
			drawFieldBox(g, fieldLeft, contentY, canvasWidth - fieldRightMargin, rowHeight, 6, 8,
					0x01);
		} else {
			drawFieldBox(g, fieldLeft, contentY, canvasWidth - fieldRightMargin, rowHeight, 6, 8,
					0x02);
		}
		drawTextLine(g, valueX, txtDif + contentY, 1, MCPRO.formatValue(loanTerm));
		contentY += 10;

		// Apertura riga Mesi Anni
		contentY = drawTextLine(g, 0, contentY, 1,
				MCPRO.localize("useMonthOrYear") + ":");
		contentY += 4;
		periodRowY = contentY;
		if (MCPRO.posizioneCursore == 3) {
			drawFieldBox(g, fieldLeft, contentY, canvasWidth - fieldRightMargin, rowHeight, 6, 8,
					0x03);
		} else {
			drawFieldBox(g, fieldLeft, contentY, canvasWidth - fieldRightMargin, rowHeight, 6, 8,
					0x04);
		}
		if (MCPRO.mesiAnni == 0) {
			g.setColor(0x00000000);
			g.drawString(MCPRO.localize("monthsCap"), canvasWidth / 2, txtDif + contentY,
					Graphics.HCENTER | Graphics.TOP);
		} else {
			g.setColor(0x00000000);
			g.drawString(MCPRO.localize("yearsCap"), canvasWidth / 2, txtDif + contentY,
					Graphics.HCENTER | Graphics.TOP);
		}
		g.setFont(Font.getFont(64, 1, MCPRO.fontSize));

		// Riga Periodo Composto
		contentY += 10 + textHeight;
		contentY = drawTextLine(g, 0, contentY, 1,
				MCPRO.localize("compoundPerdiod") + ":");

		contentY += 4;
		compoundRowY = contentY;
		if (MCPRO.posizioneCursore == 4) {
			drawFieldBox(g, fieldLeft, contentY, canvasWidth - fieldRightMargin, rowHeight, 6, 8,
					0x03);
		} else {
			drawFieldBox(g, fieldLeft, contentY, canvasWidth - fieldRightMargin, rowHeight, 6, 8,
					0x04);
		}
		if (MCPRO.compound == 0) {
			g.setColor(0x00000000);
			g.drawString(MCPRO.localize("monthly"), canvasWidth / 2, txtDif + contentY,
					Graphics.HCENTER | Graphics.TOP);
		} else if (MCPRO.compound == 1) {
			g.setColor(0x00000000);
			g.drawString(MCPRO.localize("quarterly"), canvasWidth / 2, txtDif
					+ contentY, Graphics.HCENTER | Graphics.TOP);
		} else if (MCPRO.compound == 2) {
			g.setColor(0x00000000);
			g.drawString(MCPRO.localize("semiAnnually"), canvasWidth / 2, txtDif
					+ contentY, Graphics.HCENTER | Graphics.TOP);
		} else if (MCPRO.compound == 3) {
			g.setColor(0x00000000);
			g.drawString(MCPRO.localize("annually"), canvasWidth / 2, txtDif
					+ contentY, Graphics.HCENTER | Graphics.TOP);
		}
		g.setFont(Font.getFont(64, 1, MCPRO.fontSize));
		contentY += 10 + textHeight;

		contentY = drawTextLine(g, 0, contentY, 1,
				MCPRO.localize("interestRate") + ":");
		contentY += 4;
		rateRowY = contentY;
		if (MCPRO.posizioneCursore == 5) {
			drawFieldBox(g, fieldLeft, contentY, canvasWidth - fieldRightMargin, rowHeight, 6, 8,
					0x01);
		} else {
			drawFieldBox(g, fieldLeft, contentY, canvasWidth - fieldRightMargin, rowHeight, 6, 8,
					0x02);
		}
		drawTextLine(g, valueX, txtDif + contentY, 1, MCPRO.formatValue(interestRate)
				+ '%');
		contentY += 10;
		
		//Apertura riga down payment
		contentY = drawTextLine(g, 0, contentY, 1,
				MCPRO.localize("downPaymentOptional"));
		contentY += 4;
		downPaymentRowY = contentY;
		if (MCPRO.posizioneCursore == 6) {
			drawFieldBox(g, fieldLeft, contentY, canvasWidth - fieldRightMargin, rowHeight, 6, 8,
					0x01);
		} else {
			drawFieldBox(g, fieldLeft, contentY, canvasWidth - fieldRightMargin, rowHeight, 6, 8,
					0x02);
		}
		drawTextLine(g, valueX, txtDif + contentY, 1, MCPRO.actualCurrency + MCPRO.formatValue(downPayment));
		contentY += 10;//fine riga down payment

		// Extra gap before the button row so the button does not touch the last field box.
		contentY += rowHeight - 5;

		// Riga Pulsante Calculate
		calculateRowY = contentY;
		if (MCPRO.posizioneCursore == 7) {
			drawCalculateButton(
					g,
					contentY,
					true,
					MCPRO.localize("calculate"));

		} else {
			drawCalculateButton(
					g,
					contentY,
					false,
					MCPRO.localize("calculate"));
		}

		// A seguire la riga note

		contentY += textHeight + 10/* RowSpace */;
		contentY = drawTextLine(g, 0, contentY, 0, MCPRO.localize("noteAFF") + ".");

		/*
		 * Scrolla finché la riga selezionata non resta sopra un margine
		 * di due righe più 20 pixel dal fondo dello schermo.
		 */
		if (pointerOnField) {
			if ((MCPRO.posizioneCursore == 2)
					&& (loanTermRowY > (canvasHeight - (rowHeight * 2 + 20)))) {
				scrollY -= scrollStep;
				refreshScrollState();
			} else if ((MCPRO.posizioneCursore == 3)
					&& (periodRowY > (canvasHeight - (rowHeight * 2 + 20)))) {
				scrollY -= scrollStep;
				refreshScrollState();
			} else if ((MCPRO.posizioneCursore == 4)
					&& (compoundRowY > (canvasHeight - (rowHeight * 2 + 20)))) {
				scrollY -= scrollStep;
				refreshScrollState();
			} else if ((MCPRO.posizioneCursore == 5)
					&& (rateRowY > (canvasHeight - (rowHeight * 2 + 20)))) {
				scrollY -= scrollStep;
				refreshScrollState();
			}
			else if ((MCPRO.posizioneCursore == 6)
					&& (downPaymentRowY > (canvasHeight - (rowHeight * 2 + 20)))) {
				scrollY -= scrollStep;
				refreshScrollState();
			}
			else if ((MCPRO.posizioneCursore == 7)
					&& (calculateRowY > (canvasHeight - (rowHeight * 2 + 20)))) {
				scrollY -= scrollStep;
				refreshScrollState();
			} else
				resetScrollState();
		}

		if (scrollY < 0)
			drawTopScrollHint(g, 0, getWidth());
		// The bottom hint appears while the note line ends within one scroll step of the bottom
		// edge.
		if (contentY > canvasHeight - scrollStep)
			drawBottomScrollHint(g, canvasHeight, getWidth());
		// The third argument to drawScrollBar is cursorMax, so the bar treats the screen as seven
		// positions; row 3 is drawn with a different final flag.
		if (MCPRO.posizioneCursore == 3)
			drawScrollBar(g, getWidth(), canvasHeight, cursorMax, MCPRO.posizioneCursore, 0);
		else {
			drawScrollBar(g, getWidth(), canvasHeight, cursorMax, MCPRO.posizioneCursore, 1);
		}
		// Stampa menù, alert se necessario.
		if (MCPRO.open) {
			drawOpenMenu(g);
		}

		if (MCPRO.alertOnOff) {
			drawAlert(g, alertScrollY, MCPRO.localize("error"), MCPRO.localize("dataNotAllowed") + ".",
					MCPRO.localize("incorrectParamAff") + ".", 1);
		}

	}
	
}
