import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class BaseCanvas extends GameCanvas {
	/**
	 * Upper bound for keyboard selection: DOWN still increments while selectedIndex is at most 6,
	 * so the index can reach 7, the last button. paint also multiplies by it when it estimates the
	 * list height.
	 */
	private int maxSelection = 6;
	/**
	 * Flag images for the language chooser, loaded in loadImages with a "_big" suffix on hdpi and
	 * xhdpi densities. Layout and hit tests use englishFlag's size whichever flag is shown. All
	 * five are set to null once a language is confirmed.
	 */
	private Image englishFlag = null;
	private Image germanFlag = null;
	private Image frenchFlag = null;
	private Image italianFlag = null;
	private Image spanishFlag = null;
	/**
	 * Alert icons are loaded afresh in drawAlert on each call, with the resource chosen by
	 * rowHeight; they start null.
	 */
	private Image alertIcon = null;
	private Image checkIcon = null;
	private Image infoIcon = null;
	/**
	 * Width seen by the last paint. It starts at 0, so the first paint, and any later paint after
	 * the width changes, recomputes font metrics, bar height, menu size and the OK hit width.
	 */
	int canvasWidth;
	/**
	 * Vertical shift applied to the main list. 10 is the rest position at the top and negative
	 * values mean the list has moved up. Smooth drags clamp it to at most 10, and paint overrides
	 * it when the whole list fits on screen.
	 */
	private int scrollOffset = 10;
	/**
	 * Static, so it is shared by all instances; each new BaseCanvas reloads it, and helpers such
	 * as drawLogo read whatever was loaded last.
	 */
	static Image logoImage = null;
	/**
	 * Previous pointer Y; comparing it with the current Y gives the drag direction for scrolling.
	 */
	int lastTouchY;
	/**
	 * Height of the logo after any shrinking in loadImages; it stays 0 if loading fails, and paint
	 * uses it to place the first button.
	 */
	int logoHeight;
	int chartHeight;
	/**
	 * Y just past the last drawn content. paint moves it down button by button, and
	 * drawWrappedText leaves it after the last text line; scroll code compares it with the screen
	 * bottom to decide whether more content lies below.
	 */
	int contentBottom = 0;
	/**
	 * Spacings derived in the constructor by scaleToScreen from values designed for an 800 px long
	 * side; being static, they hold the values of the most recently constructed canvas.
	 */
	private static int itemSpacing;
	private static int langRowHeight;
	static int smallPadding;
	static int mediumPadding;
	static int arrowSpacing;
	private static int boxMargin;
	private static int boxInset;
	/**
	 * Height of the header and footer bars and the basic button height, set by paint to fontHeight
	 * + 4 with a floor of 20. Every footer hit test uses y > canvasHeight - rowHeight.
	 */
	static int rowHeight;
	/**
	 * Side of the square, centred on the press point, inside which a release or drag still counts
	 * as a tap; it is also the step of keyboard scrolling. The bounds are strict, so with 30 the
	 * square reaches 14 px each way.
	 */
	int touchSize = 30;
	/**
	 * Highlighted button, 1 to 7 in list order; in the chooser, value 1 also gates the confirm
	 * button.
	 */
	private int selectedIndex = 1;
	/**
	 * Number of menu rows; it sets menuHeight and the wrap point of menu key navigation.
	 */
	int menuItemCount = 5;
	/**
	 * Highlighted menu row, 1 to 5 in the drawn order back, send, info, options, exit; static, so
	 * its value outlives the canvas that set it unless a handler resets it.
	 */
	static int menuSelection = 1;
	/**
	 * Top Y of each button as drawn by the latest paint, scroll included. In the language chooser
	 * only monthlyButtonY is updated and it marks the confirm button. The pointer handlers test y
	 * against these values plus the button height rowHeight + fontHeight / 2.
	 */
	private static int monthlyButtonY;
	private static int biweeklyButtonY;
	private static int rateButtonY;
	private static int paymentsButtonY;
	private static int refinanceButtonY;
	private static int affordButtonY;
	private static int rentBuyButtonY;
	/**
	 * Where the current press began; set by touchPoint and used as the centre of the tap square in
	 * every later drag and release.
	 */
	private static int pressX;
	private static int pressY;
	int extraCounter = 0;
	/**
	 * menuWidth is the width of "Calculate" in the bold font plus 10, and menuHeight is fontHeight
	 * per menu row; together they define the menu panel, which sits at the left directly above the
	 * footer.
	 */
	int menuWidth;
	int menuHeight;
	/**
	 * Height of the bold proportional font at MCPRO.fontSize, measured in paint; menu rows are
	 * this tall.
	 */
	static int fontHeight;
	/**
	 * Screen height, read again on every paint.
	 */
	static int canvasHeight;
	static boolean laidOut = true;
	/**
	 * Key code the device reports for the DOWN game action, captured in paint. The key filters let
	 * this code navigate even when it equals one of the codes that otherwise open or close the
	 * menu.
	 */
	public static int downKeyCode;
	/**
	 * One static timer serves all instances; it repaints the canvas that started it until
	 * stopTimer cancels it.
	 */
	private static Timer repaintTimer;
	private static RepaintTask repaintTask;
	private int fps = 10;
	/**
	 * 1000 / 10 = 100 ms between scheduled repaints.
	 */
	private int framePeriod = 1000 / fps;
	/**
	 * Guards against a second timer. Being static, while any canvas has its timer running,
	 * startTimer on another does nothing.
	 */
	private static boolean timerRunning = false;
	/**
	 * True while the pointer is inside the tap square around the press point; releases only
	 * trigger an action while it holds.
	 */
	boolean pointerOnButton = false;
	/**
	 * True when the latest release landed on the centred OK label in the footer while still on its
	 * press square.
	 */
	boolean okPressed = false;
	/**
	 * Smooth-scroll state: lastDragY is the previous drag Y and dragDelta the movement since then,
	 * which is added straight to the offset.
	 */
	static int dragDelta;
	static int lastDragY;
	/**
	 * Half the hit width of the footer OK label: half of its text width plus 20.
	 */
	private static int okHalfWidth;
	/**
	 * Set on each paint to (fontHeight + 14) / 2, for example 15 for a 16 px font.
	 */
	static int touchMargin;
	static String lastText = "";
	String appVersion = "5.6";
	String featureFlags = "111111111111";
	/**
	 * Backdrop pixels shared by drawMenu and drawAlert. drawMenu keeps the array while its width
	 * matches and it is large enough; drawAlert allocates a full-canvas array on every call and
	 * leaves it here for drawMenu to reuse.
	 */
	static int[] overlayPixels;
	/**
	 * Row stride of overlayPixels as last built by drawMenu.
	 */
	private static int overlayWidth = 0;
	/**
	 * Cursor for the word wrapper: the font and text being wrapped, the text length, the widest
	 * line allowed, wrapPos where the next break search starts and wrapOutPos where the next
	 * returned line begins. They must be reset together before hasMoreLines and nextLine are used,
	 * which drawWrappedText and measureWrappedText do.
	 */
	private Font wrapFont;
	private String wrapText;
	private int wrapLength;
	private int wrapMaxWidth;
	private int wrapPos;
	private int wrapOutPos;

	/**
	 * Loads the images and derives the scaled spacings. If a step throws, the error is printed and
	 * the spacings not yet set keep the values the static fields already hold.
	 */
	BaseCanvas() {
		// false keeps key events flowing to keyPressed instead of suppressing them in favour of
		// getKeyStates polling.
		super(false);

		try {
			this.setFullScreenMode(true);
			this.loadImages();
			// Example on a 320 px long side: 320 × 5 / 800 = 2, which is below 5, so itemSpacing
			// stays 5; on a 1280 px side it becomes 8.
			itemSpacing = scaleToScreen(5, true);
			langRowHeight = scaleToScreen(6, true);
			smallPadding = scaleToScreen(10, true);
			mediumPadding = scaleToScreen(20, true);
			arrowSpacing = scaleToScreen(22, true);
			// Without a floor these two shrink on small screens: a 320 px side gives boxMargin 20
			// and boxInset 40, so canvasWidth − boxInset is the width left between the two
			// margins.
			boxMargin = scaleToScreen(50, false);
			boxInset = scaleToScreen(100, false);
		} catch (Exception e) {
			System.out.println(e);
		}

	}

	/**
	 * Loads the logo by MCPRO.densitySuffix and the five flags by size, then shrinks the logo on
	 * narrow screens. The first failure is printed and ends the method, leaving later images and
	 * logoHeight unset.
	 */
	void loadImages() {
		try {
			String sizeSuffix = "";
			// Only the hdpi and xhdpi suffixes select the larger flag files; every other suffix
			// uses the plain ones.
			if (MCPRO.densitySuffix.equals("_xhdpi") || MCPRO.densitySuffix.equals("_hdpi")) {
				sizeSuffix = "_big";
			}

			logoImage = Image.createImage("/image/logo" + MCPRO.densitySuffix + ".png");
			this.englishFlag = Image.createImage("/image/inghilterra" + sizeSuffix + ".png");
			this.germanFlag = Image.createImage("/image/germania" + sizeSuffix + ".png");
			this.frenchFlag = Image.createImage("/image/francia" + sizeSuffix + ".png");
			this.italianFlag = Image.createImage("/image/italia" + sizeSuffix + ".png");
			this.spanishFlag = Image.createImage("/image/spagna" + sizeSuffix + ".png");
			// Screens under 181 px wide get the logo scaled to width − 10, which leaves 5 px each
			// side once centred; a 176 px screen scales it to 166 px.
			if (this.getWidth() < 181) {
				logoImage = MCPRO.scaleImage(logoImage, this.getWidth() - 10, 0, 1);
			}

			// Read after scaling so paint's layout uses the height actually drawn.
			this.logoHeight = logoImage.getHeight();
		} catch (Exception e) {
			System.out.println(e);
		}

	}

	// Scales a value designed for an 800 px screen side; optionally never below the value itself.
	private static int scaleToScreen(int value, boolean keepMinimum) {
		int longSide;
		if (MCPRO.screenHeight > MCPRO.screenWidth) {
			longSide = MCPRO.screenHeight;
		} else {
			longSide = MCPRO.screenWidth;
		}

		// Multiplying before dividing keeps integer precision. Example: long side 480 and value 10
		// give 480 × 10 / 800 = 6, so keepMinimum returns 10 and otherwise 6; long side 1024 and
		// value 20 give 25 either way.
		return keepMinimum && longSide * value / 800 <= value ? value : longSide * value / 800;
	}

	/**
	 * Starts repainting this canvas every framePeriod, the first run at once. The flag is set
	 * before scheduling, so if scheduling throws it stays true and later calls do nothing until
	 * stopTimer clears it.
	 */
	final void startTimer() {
		if (!timerRunning) {
			timerRunning = true;

			try {
				// A fresh Timer is built each time because stopTimer cancels the old one, and a
				// cancelled java.util.Timer cannot schedule again.
				repaintTimer = new Timer();
				repaintTask = new RepaintTask(this);
				repaintTimer.scheduleAtFixedRate(repaintTask, 0L, this.framePeriod);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Cancels both the task and its timer and clears the flag so startTimer can run again;
	 * exceptions from cancelling are ignored.
	 */
	final void stopTimer() {
		if (timerRunning) {
			timerRunning = false;

			try {
				repaintTask.cancel();
				repaintTimer.cancel();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Handles a drag: decides whether the pointer is still on its press square, scrolls once it
	 * has left, and with the menu closed moves the highlight to the button under the finger.
	 * Example with touchSize 30 and a press at (100, 200): a drag to (110, 205) stays on the
	 * button and does not scroll, while (120, 205) leaves it and scrolls.
	 */
	protected void pointerDragged(int x, int y) {
		this.pointerOnButton = false;
		if (x > pressX - this.touchSize / 2 && x < pressX + this.touchSize / 2 && y > pressY - this.touchSize / 2 && y < pressY + this.touchSize / 2) {
			this.pointerOnButton = true;
		}

		// Small movements inside the tap square do not scroll, so a shaky tap still reaches its
		// button.
		if (!this.pointerOnButton) {
			this.scrollOffset = this.updateScrollOnDrag(x, y, this.scrollOffset);
		}

		// Each band runs from a button's top to top + rowHeight + fontHeight / 2, the drawn button
		// height, and must lie above the footer; the first band containing y wins. Example:
		// rowHeight 24, fontHeight 20 and monthlyButtonY 100 select 1 for y 101 to 133. A y in a
		// gap between buttons leaves the selection unchanged.
		if (!MCPRO.menuOpen) {
			if (y > monthlyButtonY && y < monthlyButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight) {
				this.selectedIndex = 1;
			} else if (y > biweeklyButtonY && y < biweeklyButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight) {
				this.selectedIndex = 2;
			} else if (y > rateButtonY && y < rateButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight) {
				this.selectedIndex = 3;
			} else if (y > paymentsButtonY && y < paymentsButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight) {
				this.selectedIndex = 4;
			} else if (y > refinanceButtonY && y < refinanceButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight) {
				this.selectedIndex = 5;
			} else if (y > affordButtonY && y < affordButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight) {
				this.selectedIndex = 6;
			} else if (y > rentBuyButtonY && y < rentBuyButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight) {
				this.selectedIndex = 7;
			}
		}

		this.repaint();
	}

	/**
	 * Records the press point and, with the menu closed, picks the button under it; touchPoint
	 * also handles a press inside the open menu.
	 */
	protected void pointerPressed(int x, int y) {
		int[] point = this.touchPoint(x, y);
		pressX = point[0];
		pressY = point[1];
		if (!MCPRO.menuOpen) {
			this.pointerOnButton = false;
			// pressX and pressY were just set to x and y, so the point sits at the centre of its
			// own square and the flag becomes true.
			if (x > pressX - this.touchSize / 2 && x < pressX + this.touchSize / 2 && y > pressY - this.touchSize / 2 && y < pressY + this.touchSize / 2) {
				this.pointerOnButton = true;
			}

			// Each test spans from one button's top to the band end of the next button, and the
			// tests run without else, so the last true test wins. Example with rowHeight 24,
			// fontHeight 20 and tops 100, 145 and 190: y 120 and y 140, in the gap, pass only the
			// first test and pick 1; y 150 passes the first two and picks 2.
			if (y > monthlyButtonY && y < biweeklyButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight && this.pointerOnButton) {
				this.selectedIndex = 1;
			}

			if (y > biweeklyButtonY && y < rateButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight && this.pointerOnButton) {
				this.selectedIndex = 2;
			}

			if (y > rateButtonY && y < paymentsButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight && this.pointerOnButton) {
				this.selectedIndex = 3;
			}

			if (y > paymentsButtonY && y < refinanceButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight && this.pointerOnButton) {
				this.selectedIndex = 4;
			}

			if (y > refinanceButtonY && y < affordButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight && this.pointerOnButton) {
				this.selectedIndex = 5;
			}

			// This test ends at its own band, so a press in the gap below this button and above
			// the last one leaves the earlier result in place.
			if (y > affordButtonY && y < affordButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight && this.pointerOnButton) {
				this.selectedIndex = 6;
			}

			if (y > rentBuyButtonY && y < rentBuyButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight && this.pointerOnButton) {
				this.selectedIndex = 7;
			}
		}

		this.repaint();
	}

	/**
	 * Acts on a release: in the chooser it steps the language or confirms it, on the list it opens
	 * the selected calculator, and finally handleMenuTap deals with the footer menu label and the
	 * open menu. Every action except the language arrows needs the release to stay inside the tap
	 * square around the press.
	 */
	protected void pointerReleased(int x, int y) {
		this.okPressed = false;
		this.pointerOnButton = false;
		// Recomputed from the release point, so a press that slid off its button triggers nothing.
		if (x > pressX - this.touchSize / 2 && x < pressX + this.touchSize / 2 && y > pressY - this.touchSize / 2 && y < pressY + this.touchSize / 2) {
			this.pointerOnButton = true;
		}

		if (!MCPRO.menuOpen) {
			this.okPressed = this.isOkTap(x, y);
			if (!MCPRO.languageState.equals("1")) {
				// The arrow zones are the strips left and right of the centred flag, within its
				// height, and need no tap square. Example: canvasWidth 240 and a 60 px flag give x
				// > 150 for next and x < 90 for previous; lang stops at 1 and 5.
				if (x > canvasWidth / 2 + this.englishFlag.getWidth() / 2 && MCPRO.lang < 5 && y > this.getHeight() / 2 - this.englishFlag.getHeight() / 2 && y < this.getHeight() / 2 + this.englishFlag.getHeight() / 2) {
					++MCPRO.lang;
				}

				if (x < canvasWidth / 2 - this.englishFlag.getWidth() / 2 && MCPRO.lang > 1 && y > this.getHeight() / 2 - this.englishFlag.getHeight() / 2 && y < this.getHeight() / 2 + this.englishFlag.getHeight() / 2) {
					--MCPRO.lang;
				}

				// The confirm zone starts at monthlyButtonY, which the chooser paint sets 11 px
				// above the drawn language button; selectedIndex starts at 1, which this test
				// needs.
				if (y > monthlyButtonY && y < monthlyButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight && this.selectedIndex == 1 && this.pointerOnButton) {
					// languageState becomes "1" first, so any later paint of this instance takes
					// the list branch and never touches the flag images cleared below.
					MCPRO.languageState = "1";
					SettingsStore.write("lang", Integer.toString(MCPRO.lang));
					// Every language except 1 writes "2" for the stored currency and decSep
					// settings and sets the euro sign with '.' as separator and ',' as decimal.
					if (MCPRO.lang != 1) {
						SettingsStore.write("currency", "2");
						SettingsStore.write("decSep", "2");
						MCPRO.actualCurrency = "\u20ac";
						MCPRO.separator = '.';
						MCPRO.decimal = ',';
					}

					// loadStrings runs on a new OptionsScreen before the flags are dropped and a
					// fresh BaseCanvas is shown; that canvas paints the button list because
					// languageState is now "1".
					new OptionsScreen().loadStrings();
					this.spanishFlag = null;
					this.italianFlag = null;
					this.frenchFlag = null;
					this.germanFlag = null;
					this.englishFlag = null;
					MCPRO.display.setCurrent(new BaseCanvas());
				}
			} else {
				// A tap on the band or on the OK label, with the matching selectedIndex and the
				// release still on its press square, opens the screen, so OK opens whichever
				// button is highlighted. The first two buttons both open LoanCanvas and differ
				// only in the second argument, false for the first and true for the second.
				if ((y > monthlyButtonY && y < monthlyButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight || this.okPressed)
						&& this.selectedIndex == 1 && this.pointerOnButton) {
					MCPRO.display.setCurrent(new LoanCanvas(10, false));
				}

				// Separate from the first if, but selectedIndex holds one value, so at most one
				// screen opens per release.
				if ((y > biweeklyButtonY && y < biweeklyButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight || this.okPressed)
						&& this.selectedIndex == 2 && this.pointerOnButton) {
					MCPRO.display.setCurrent(new LoanCanvas(10, true));
				} else if ((y > rateButtonY && y < rateButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight || this.okPressed)
						&& this.selectedIndex == 3 && this.pointerOnButton) {
					MCPRO.display.setCurrent(new LoanData(10));
				} else if ((y > paymentsButtonY && y < paymentsButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight || this.okPressed)
						&& this.selectedIndex == 4 && this.pointerOnButton) {
					MCPRO.display.setCurrent(new LoanCalculatorScreen(10));
				} else if ((y > refinanceButtonY && y < refinanceButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight || this.okPressed)
						&& this.selectedIndex == 5 && this.pointerOnButton) {
					MCPRO.display.setCurrent(new MortgageCanvas(10));
				} else if ((y > affordButtonY && y < affordButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight || this.okPressed)
						&& this.selectedIndex == 6 && this.pointerOnButton) {
					MCPRO.display.setCurrent(new LoanCalculatorCanvas(10));
				} else if ((y > rentBuyButtonY && y < rentBuyButtonY + (rowHeight + fontHeight / 2) && y < canvasHeight - rowHeight || this.okPressed)
						&& this.selectedIndex == 7 && this.pointerOnButton) {
					MCPRO.display.setCurrent(new RentVsBuyCanvas(10));
				}
			}
		}

		// Runs on every release, menu open or not, with the press point as centre of the tap
		// square; it opens the menu, closes it or runs a menu item.
		this.handleMenuTap(x, y, pressX, pressY, this.menuWidth, this.menuHeight, fontHeight);
		this.repaint();
	}

	/**
	 * The argument is not read; the offset becomes 0, which places the list 10 px higher than its
	 * rest position.
	 */
	final void resetScroll(int value) {
		this.scrollOffset = 0;
	}

	/**
	 * Returns the offset after one drag step; pointerDragged passes scrollOffset and stores the
	 * result. It scrolls only with menu and alert closed, and with the menu open it instead moves
	 * menuSelection to the row under the pointer.
	 */
	final int updateScrollOnDrag(int x, int y, int offset) {
		if (!MCPRO.menuOpen && !MCPRO.alertOnOff) {
			// Stepped mode moves by MCPRO.jumpTouch per drag event, whatever the finger distance.
			// Dragging up moves the list up while contentBottom is below canvasHeight − 60,
			// dragging down moves it back while the offset is negative, and at exactly 0 a
			// downward drag returns it to the rest value 10.
			if (!MCPRO.smoothScroll) {
				if (this.lastTouchY > y && this.contentBottom > canvasHeight - (this.touchSize << 1)) {
					offset -= MCPRO.jumpTouch;
				} else if (offset < 0 && this.lastTouchY < y) {
					offset += MCPRO.jumpTouch;
				} else if (offset == 0 && this.lastTouchY < y) {
					offset = 10;
				}

				this.lastTouchY = y;
			} else {
				// Smooth mode adds the real finger movement since the previous event. Example:
				// offset −40 and the finger moving from 300 to 320 give dragDelta +20 and offset
				// −20. The clamp below keeps the list from moving down past 10.
				dragDelta = y - lastDragY;
				lastDragY = y;
				if (this.lastTouchY > y && this.contentBottom > canvasHeight - (this.touchSize << 1)) {
					offset += dragDelta;
				} else if (offset < 0 && this.lastTouchY < y) {
					offset += dragDelta;
				} else if (offset == 0 && this.lastTouchY < y) {
					offset = 10;
				}

				if (offset > 10) {
					offset = 10;
				}

				this.lastTouchY = y;
			}
		}

		// Menu rows are fontHeight tall and start at canvasHeight − menuHeight − rowHeight.
		// Example: height 320, rowHeight 24, fontHeight 20 and menuHeight 100 make row 1 span 197
		// to 215 and row 3 span 237 to 255; boundary pixels belong to no row.
		if (MCPRO.menuOpen) {
			if (x > 0 && x < this.menuWidth && y > canvasHeight - this.menuHeight - rowHeight && y < canvasHeight - this.menuHeight - rowHeight + fontHeight) {
				menuSelection = 1;
				this.repaint();
			} else if (x > 0
					&& x < this.menuWidth
					&& y > canvasHeight - this.menuHeight - rowHeight + fontHeight
					&& y < canvasHeight - this.menuHeight - rowHeight + (fontHeight << 1)) {
				menuSelection = 2;
				this.repaint();
			} else if (x > 0
					&& x < this.menuWidth
					&& y > canvasHeight - this.menuHeight - rowHeight + (fontHeight << 1)
					&& y < canvasHeight - this.menuHeight - rowHeight + fontHeight * 3) {
				menuSelection = 3;
				this.repaint();
			} else if (x > 0
					&& x < this.menuWidth
					&& y > canvasHeight - this.menuHeight - rowHeight + fontHeight * 3
					&& y < canvasHeight - this.menuHeight - rowHeight + (fontHeight << 2)) {
				menuSelection = 4;
				this.repaint();
			} else if (x > 0
					&& x < this.menuWidth
					&& y > canvasHeight - this.menuHeight - rowHeight + (fontHeight << 2)
					&& y < canvasHeight - this.menuHeight - rowHeight + fontHeight * 5) {
				menuSelection = 5;
				this.repaint();
			}
		}

		return offset;
	}

	/**
	 * Same stepping and smoothing as updateScrollOnDrag, but for an open alert and applied to
	 * scrollOffset itself, which it returns; it does nothing while the menu is open.
	 */
	final int updateScrollOnAlert(int y) {
		if (!MCPRO.menuOpen && MCPRO.alertOnOff) {
			if (!MCPRO.smoothScroll) {
				if (this.lastTouchY > y && this.contentBottom > canvasHeight - (this.touchSize << 1)) {
					this.scrollOffset -= MCPRO.jumpTouch;
				} else if (this.scrollOffset < 0 && this.lastTouchY < y) {
					this.scrollOffset += MCPRO.jumpTouch;
				} else if (this.scrollOffset == 0 && this.lastTouchY < y) {
					this.scrollOffset = 10;
				}

				this.lastTouchY = y;
			} else {
				dragDelta = y - lastDragY;
				lastDragY = y;
				if (this.lastTouchY > y && this.contentBottom > canvasHeight - (this.touchSize << 1)) {
					this.scrollOffset += dragDelta;
				} else if (this.scrollOffset < 0 && this.lastTouchY < y) {
					this.scrollOffset += dragDelta;
				} else if (this.scrollOffset == 0 && this.lastTouchY < y) {
					this.scrollOffset = 10;
				}

				if (this.scrollOffset > 10) {
					this.scrollOffset = 10;
				}

				this.lastTouchY = y;
			}
		}

		return this.scrollOffset;
	}

	/**
	 * Starts a touch: stores the press point as the tap-square centre and resets both drag
	 * trackers, so the first drag measures from the press. It returns the point in a new
	 * two-element array, x then y. With the menu open it highlights the row pressed, using the
	 * same row bands as updateScrollOnDrag; the square test passes because the point is its own
	 * centre.
	 */
	final int[] touchPoint(int x, int y) {
		lastDragY = y;
		this.lastTouchY = y;
		int[] point = new int[2];
		pressX = x;
		point[0] = x;
		pressY = y;
		point[1] = y;
		if (MCPRO.menuOpen) {
			if (x > 0
					&& x < this.menuWidth
					&& y > canvasHeight - this.menuHeight - rowHeight
					&& y < canvasHeight - this.menuHeight - rowHeight + fontHeight
					&& x > pressX - this.touchSize / 2
					&& x < pressX + this.touchSize / 2
					&& y > pressY - this.touchSize / 2
					&& y < pressY + this.touchSize / 2) {
				menuSelection = 1;
				this.repaint();
			} else if (x > 0
					&& x < this.menuWidth
					&& y > canvasHeight - this.menuHeight - rowHeight + fontHeight
					&& y < canvasHeight - this.menuHeight - rowHeight + (fontHeight << 1)
					&& x > pressX - this.touchSize / 2
					&& x < pressX + this.touchSize / 2
					&& y > pressY - this.touchSize / 2
					&& y < pressY + this.touchSize / 2) {
				menuSelection = 2;
				this.repaint();
			} else if (x > 0
					&& x < this.menuWidth
					&& y > canvasHeight - this.menuHeight - rowHeight + (fontHeight << 1)
					&& y < canvasHeight - this.menuHeight - rowHeight + fontHeight * 3
					&& x > pressX - this.touchSize / 2
					&& x < pressX + this.touchSize / 2
					&& y > pressY - this.touchSize / 2
					&& y < pressY + this.touchSize / 2) {
				menuSelection = 3;
				this.repaint();
			} else if (x > 0
					&& x < this.menuWidth
					&& y > canvasHeight - this.menuHeight - rowHeight + fontHeight * 3
					&& y < canvasHeight - this.menuHeight - rowHeight + (fontHeight << 2)
					&& x > pressX - this.touchSize / 2
					&& x < pressX + this.touchSize / 2
					&& y > pressY - this.touchSize / 2
					&& y < pressY + this.touchSize / 2) {
				menuSelection = 4;
				this.repaint();
			} else if (x > 0
					&& x < this.menuWidth
					&& y > canvasHeight - this.menuHeight - rowHeight + (fontHeight << 2)
					&& y < canvasHeight - this.menuHeight - rowHeight + fontHeight * 5
					&& x > pressX - this.touchSize / 2
					&& x < pressX + this.touchSize / 2
					&& y > pressY - this.touchSize / 2
					&& y < pressY + this.touchSize / 2) {
				menuSelection = 5;
				this.repaint();
			}
		}

		return point;
	}

	/**
	 * x and y are the release point, startX and startY the press point, width the menu width and
	 * itemHeight the row height; every action needs the release inside the tap square. With the
	 * menu open a footer tap closes it, a row tap runs that item, and any other release just
	 * closes it. With it closed, a tap on the footer's left part, as wide as the menu, opens it
	 * with row 1 highlighted.
	 */
	final void handleMenuTap(int x, int y, int startX, int startY, int width, int height, int itemHeight) {
		if (MCPRO.menuOpen) {
			if (x > 0
					&& x < width
					&& y > canvasHeight - rowHeight
					&& x > startX - this.touchSize / 2
					&& x < startX + this.touchSize / 2
					&& y > startY - this.touchSize / 2
					&& y < startY + this.touchSize / 2) {
				// The footer test comes first, so the footer strip never triggers a row.
				MCPRO.menuOpen = false;
			} else if (x > 0
					&& x < width
					&& y > canvasHeight - height - rowHeight
					&& y < canvasHeight - height - rowHeight + itemHeight
					&& x > startX - this.touchSize / 2
					&& x < startX + this.touchSize / 2
					&& y > startY - this.touchSize / 2
					&& y < startY + this.touchSize / 2) {
				// Rows in order: 1 shows a fresh BaseCanvas, 2 SendResultsScreen, 3 MenuCanvas
				// after setting ActivationScreen.mode to 1 and clearing its pendingText, 4
				// OptionsScreen, and 5 calls MCPRO.exitApp. posizioneCursore is set to 1 before
				// each screen change.
				menuSelection = 1;
				MCPRO.posizioneCursore = 1;
				MCPRO.menuOpen = false;
				MCPRO.display.setCurrent(new BaseCanvas());
			} else if (x > 0
					&& x < width
					&& y > canvasHeight - height - rowHeight + itemHeight
					&& y < canvasHeight - height - rowHeight + (itemHeight << 1)
					&& x > startX - this.touchSize / 2
					&& x < startX + this.touchSize / 2
					&& y > startY - this.touchSize / 2
					&& y < startY + this.touchSize / 2) {
				menuSelection = 2;
				MCPRO.posizioneCursore = 1;
				MCPRO.menuOpen = false;
				MCPRO.display.setCurrent(new SendResultsScreen(10));
			} else if (x > 0
					&& x < width
					&& y > canvasHeight - height - rowHeight + (itemHeight << 1)
					&& y < canvasHeight - height - rowHeight + itemHeight * 3
					&& x > startX - this.touchSize / 2
					&& x < startX + this.touchSize / 2
					&& y > startY - this.touchSize / 2
					&& y < startY + this.touchSize / 2) {
				menuSelection = 3;
				MCPRO.posizioneCursore = 1;
				ActivationScreen.mode = 1;
				ActivationScreen.pendingText = "";
				MCPRO.menuOpen = false;
				MCPRO.display.setCurrent(new MenuCanvas());
			} else if (x > 0
					&& x < width
					&& y > canvasHeight - height - rowHeight + itemHeight * 3
					&& y < canvasHeight - height - rowHeight + (itemHeight << 2)
					&& x > startX - this.touchSize / 2
					&& x < startX + this.touchSize / 2
					&& y > startY - this.touchSize / 2
					&& y < startY + this.touchSize / 2) {
				menuSelection = 3;
				MCPRO.posizioneCursore = 1;
				MCPRO.menuOpen = false;
				MCPRO.display.setCurrent(new OptionsScreen());
			} else if (x > 0
					&& x < width
					&& y > canvasHeight - height - rowHeight + (itemHeight << 2)
					&& y < canvasHeight - height - rowHeight + itemHeight * 5
					&& x > startX - this.touchSize / 2
					&& x < startX + this.touchSize / 2
					&& y > startY - this.touchSize / 2
					&& y < startY + this.touchSize / 2) {
				MCPRO.exitApp();
			} else {
				// A release anywhere else, including one that slid off its press square, closes
				// the menu.
				MCPRO.menuOpen = false;
			}
		} else if (x > 0
				&& x < width
				&& y > canvasHeight - rowHeight
				&& x > startX - this.touchSize / 2
				&& x < startX + this.touchSize / 2
				&& y > startY - this.touchSize / 2
				&& y < startY + this.touchSize / 2) {
			menuSelection = 1;
			MCPRO.menuOpen = true;
			this.repaint();
		}

	}

	/**
	 * True for a release in the footer within okHalfWidth of the centre while still on the press
	 * square. Example: canvasWidth 240 and okHalfWidth 18 accept x from 103 to 137.
	 */
	final boolean isOkTap(int x, int y) {
		return y > canvasHeight - rowHeight
				&& x > canvasWidth / 2 - okHalfWidth
				&& x < canvasWidth / 2 + okHalfWidth
				&& this.pointerOnButton ? true : false;
	}

	/**
	 * While the menu is open it takes keys first. In the language chooser, FIRE confirms and LEFT
	 * or RIGHT change the language. Otherwise the listed key codes open the menu unless one of
	 * them is downKeyCode, and all other keys navigate.
	 */
	protected void keyPressed(int keyCode) {
		// Keys go to handleMenuKey first while the menu is open, so nothing behind the menu reacts
		// to them.
		if (MCPRO.menuOpen) {
			this.handleMenuKey(keyCode);
		} else {
			// Game actions map arrows and FIRE across keypads; the raw code is still checked below
			// for the menu keys.
			int gameAction = this.getGameAction(keyCode);
			if (!MCPRO.languageState.equals("1")) {
				// FIRE confirms the same way as a tap on the language button, including the
				// currency defaults and the switch to a fresh BaseCanvas.
				if (gameAction == FIRE) {
					MCPRO.languageState = "1";
					SettingsStore.write("lang", Integer.toString(MCPRO.lang));
					if (MCPRO.lang != 1) {
						SettingsStore.write("currency", "2");
						SettingsStore.write("decSep", "2");
						MCPRO.actualCurrency = "\u20ac";
						MCPRO.separator = '.';
						MCPRO.decimal = ',';
					}

					new OptionsScreen().loadStrings();
					this.spanishFlag = null;
					this.italianFlag = null;
					this.frenchFlag = null;
					this.germanFlag = null;
					this.englishFlag = null;
					MCPRO.display.setCurrent(new BaseCanvas());
				} else if (gameAction == RIGHT && MCPRO.lang < 5 && !MCPRO.languageState.equals("1")) {
					++MCPRO.lang;
				} else if (gameAction == LEFT && MCPRO.lang > 1 && !MCPRO.languageState.equals("1")) {
					--MCPRO.lang;
				}

				this.repaint();
			} else if (keyCode != -6 && keyCode != -21 && keyCode != -202 && keyCode != 9 && keyCode != 95 || keyCode == downKeyCode) {
				if (gameAction == DOWN) {
					// DOWN both scrolls by touchSize when content reaches below canvasHeight −
					// touchSize and moves the highlight, so one press can do both.
					if (this.contentBottom > canvasHeight - this.touchSize) {
						this.scrollOffset -= this.touchSize;
						this.repaint();
					}

					// Because the test is at most maxSelection, the index goes from 6 to 7 and
					// stops there.
					if (this.selectedIndex <= this.maxSelection) {
						++this.selectedIndex;
						this.repaint();
					}
				} else if (gameAction == UP) {
					// UP scrolls back only while the offset is negative; one step can carry it
					// above 0, for example −10 becomes 20 with touchSize 30. The highlight stops
					// at 1.
					if (this.scrollOffset < 0) {
						this.scrollOffset += this.touchSize;
						this.repaint();
					}

					if (this.selectedIndex > 1) {
						--this.selectedIndex;
						this.repaint();
					}
				} else if (this.selectedIndex == 1 && gameAction == FIRE) {
					MCPRO.display.setCurrent(new LoanCanvas(10, false));
				} else if (this.selectedIndex == 2 && gameAction == FIRE) {
					MCPRO.display.setCurrent(new LoanCanvas(10, true));
				} else if (this.selectedIndex == 3 && gameAction == FIRE) {
					MCPRO.display.setCurrent(new LoanData(10));
				} else if (this.selectedIndex == 4 && gameAction == FIRE) {
					MCPRO.display.setCurrent(new LoanCalculatorScreen(10));
				} else if (this.selectedIndex == 5 && gameAction == FIRE) {
					MCPRO.display.setCurrent(new MortgageCanvas(10));
				} else if (this.selectedIndex == 6 && gameAction == FIRE) {
					MCPRO.display.setCurrent(new LoanCalculatorCanvas(10));
				} else if (this.selectedIndex == 7 && gameAction == FIRE) {
					MCPRO.display.setCurrent(new RentVsBuyCanvas(10));
				} else if (this.selectedIndex == 8 && gameAction == FIRE) {
					MCPRO.display.setCurrent(new RentVsBuyCanvas(10));
				}
			} else {
				// a listed key code other than downKeyCode opens the menu
				MCPRO.menuOpen = true;
				this.repaint();
			}

		}
	}

	/**
	 * Only UP and DOWN repeat while held, so holding FIRE opens a screen once.
	 */
	protected void keyRepeated(int keyCode) {
		int gameAction = this.getGameAction(keyCode);
		if (gameAction == DOWN || gameAction == UP) {
			this.keyPressed(keyCode);
		}

	}

	/**
	 * Drives the open menu from keys. DOWN and UP wrap around, 5 to 1 and 1 to 5. FIRE runs the
	 * highlighted row, then closes the menu and resets the highlight to 1; a listed menu key,
	 * unless it is downKeyCode, closes the menu without acting.
	 */
	final void handleMenuKey(int keyCode) {
		int gameAction = this.getGameAction(keyCode);
		if (keyCode != -6 && keyCode != -21 && keyCode != -202 && keyCode != 9 && keyCode != 95 || keyCode == downKeyCode) {
			if (gameAction == DOWN) {
				if (menuSelection < this.menuItemCount) {
					++menuSelection;
				} else {
					menuSelection = 1;
				}

				this.repaint();
			} else if (gameAction == UP) {
				if (menuSelection > 1) {
					--menuSelection;
				} else {
					menuSelection = this.menuItemCount;
				}

				this.repaint();
			} else if (gameAction == FIRE) {
				if (menuSelection == 1) {
					MCPRO.posizioneCursore = 1;
					MCPRO.display.setCurrent(new BaseCanvas());
				}

				if (menuSelection == 2) {
					MCPRO.posizioneCursore = 1;
					MCPRO.display.setCurrent(new SendResultsScreen(10));
				}

				if (menuSelection == 3) {
					MCPRO.posizioneCursore = 1;
					MCPRO.display.setCurrent(new MenuCanvas());
				}

				if (menuSelection == 4) {
					MCPRO.posizioneCursore = 1;
					MCPRO.display.setCurrent(new OptionsScreen());
				}

				if (menuSelection == 5) {
					MCPRO.exitApp();
				}

				// Runs after the screen change, so the static menu state starts clean on the next
				// canvas.
				MCPRO.menuOpen = false;
				menuSelection = 1;
			}
		} else {
			MCPRO.menuOpen = false;
			menuSelection = 1;
			this.repaint();
		}

	}

	/**
	 * Keys for an open alert: DOWN and UP scroll by touchSize and FIRE closes it; with returnHome
	 * it also sets MenuCanvas.screenMode to 0 and shows a fresh BaseCanvas. Returns scrollOffset.
	 */
	final int handleAlertKey(int keyCode, boolean returnHome) {
		int gameAction = this.getGameAction(keyCode);
		if (gameAction == DOWN) {
			// Leaves 60 px more room than the list scroll, so with touchSize 30 DOWN stops once
			// the text ends above canvasHeight − 90.
			if (this.contentBottom > canvasHeight - 60 - this.touchSize) {
				this.scrollOffset -= this.touchSize;
			}
		} else if (gameAction == UP) {
			if (this.scrollOffset < 0) {
				this.scrollOffset += this.touchSize;
			}
		} else if (gameAction == FIRE && !returnHome) {
			MCPRO.alertOnOff = false;
		} else if (gameAction == FIRE && returnHome) {
			MenuCanvas.screenMode = 0;
			MCPRO.alertOnOff = false;
			MCPRO.display.setCurrent(new BaseCanvas());
		}

		return this.scrollOffset;
	}

	/**
	 * Key scrolling that moves only scrollOffset, with no selection: DOWN and UP step by touchSize
	 * within the same limits as keyPressed, and a listed menu key opens the menu. Returns the new
	 * offset.
	 */
	final int handleScrollKey(int keyCode) {
		int gameAction = this.getGameAction(keyCode);
		if (keyCode != -6 && keyCode != -21 && keyCode != -202 && keyCode != 9 && keyCode != 95 || keyCode == downKeyCode) {
			if (gameAction == DOWN) {
				if (this.contentBottom > canvasHeight - this.touchSize) {
					this.scrollOffset -= this.touchSize;
				}
			} else if (gameAction == UP && this.scrollOffset < 0) {
				this.scrollOffset += this.touchSize;
			}
		} else {
			MCPRO.menuOpen = true;
			this.repaint();
		}

		return this.scrollOffset;
	}

	/**
	 * Paints one frame: background, then either the language chooser or the button list, then
	 * header and footer bars, then the menu if open. The bars are drawn after the content so
	 * scrolled buttons pass beneath them, and the menu last so it covers everything.
	 */
	public void paint(Graphics graphics) {
		// Runs on the first paint and whenever the width changes. Example: a 24 px font gives
		// rowHeight 28, while a 16 px font gets the floor 20.
		if (this.canvasWidth != this.getWidth()) {
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
			this.menuWidth = graphics.getFont().stringWidth("Calculate") + 10;
			okHalfWidth = (graphics.getFont().stringWidth("Ok") + 20) / 2;
			if ((fontHeight = graphics.getFont().getHeight()) > 20) {
				rowHeight = fontHeight + 4;
			} else {
				rowHeight = 20;
			}

			this.canvasWidth = this.getWidth();
			// A width change also returns the list to its rest offset.
			this.scrollOffset = 10;
			// Key handlers that run before the first paint see downKeyCode as 0.
			downKeyCode = this.getKeyCode(DOWN);
			this.menuHeight = fontHeight * this.menuItemCount;
		}

		// Height is re-read every frame, unlike the width-dependent metrics above.
		canvasHeight = this.getHeight();
		touchMargin = (fontHeight + 10 + 4) / 2;
		MCPRO.posizioneCursore = 1;
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, this.canvasWidth, canvasHeight);

		if (!MCPRO.languageState.equals("1")) {
			// first start: language chooser
			int flagHeight = this.englishFlag.getHeight();
			// The logo's bottom sits 9 px above the flag's nominal
			// top, and the flag is drawn 6 px lower than that.
			graphics.drawImage(logoImage, this.canvasWidth / 2, this.getHeight() / 2 - flagHeight / 2 - logoImage.getHeight() - 9, Graphics.TOP | Graphics.HCENTER);
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			graphics.setColor(0);
			// Only one flag is shown at a time, chosen by MCPRO.lang; values outside 1 to 5 draw
			// no flag and no button.
			switch (MCPRO.lang) {
				case 1 :
					graphics.drawImage(this.englishFlag, this.canvasWidth / 2, this.getHeight() / 2 - flagHeight / 2 + 6, Graphics.TOP | Graphics.HCENTER);
					// Each case passes its own key, "en" to "es", to MCPRO.translate for the
					// button label; the button top is 21 px below the flag's nominal bottom.
					this.drawButton(graphics, canvasHeight / 2 + flagHeight / 2 + 21, false, MCPRO.translate("en"));
					break;
				case 2 :
					graphics.drawImage(this.germanFlag, this.canvasWidth / 2, this.getHeight() / 2 - flagHeight / 2 + 6, Graphics.TOP | Graphics.HCENTER);
					this.drawButton(graphics, canvasHeight / 2 + flagHeight / 2 + 21, false, MCPRO.translate("de"));
					break;
				case 3 :
					graphics.drawImage(this.frenchFlag, this.canvasWidth / 2, this.getHeight() / 2 - flagHeight / 2 + 6, Graphics.TOP | Graphics.HCENTER);
					this.drawButton(graphics, canvasHeight / 2 + flagHeight / 2 + 21, false, MCPRO.translate("fr"));
					break;
				case 4 :
					graphics.drawImage(this.italianFlag, this.canvasWidth / 2, this.getHeight() / 2 - flagHeight / 2 + 6, Graphics.TOP | Graphics.HCENTER);
					this.drawButton(graphics, canvasHeight / 2 + flagHeight / 2 + 21, false, MCPRO.translate("it"));
					break;
				case 5 :
					graphics.drawImage(this.spanishFlag, this.canvasWidth / 2, this.getHeight() / 2 - flagHeight / 2 + 6, Graphics.TOP | Graphics.HCENTER);
					this.drawButton(graphics, canvasHeight / 2 + flagHeight / 2 + 21, false, MCPRO.translate("es"));
					break;
				default :
					break;
			}

			// Example: canvasHeight 320 and a 40 px flag draw the language button at 201, and the
			// confirm band starts at 190.
			monthlyButtonY = canvasHeight / 2 + flagHeight / 2 + 10;
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
			graphics.setColor(16750848);
			// Arrow positions come from englishFlag's width. Example: canvasWidth 240, flag width
			// 60, arrowSpacing 22: leftX 51 puts the left chevron in columns 62 to 67, 23 px left
			// of the flag, and rightX 177 puts the right one in 172 to 177, 22 px right of it.
			int leftX = this.canvasWidth / 2 - (this.englishFlag.getWidth() / 2 + 17 + arrowSpacing);
			int rightX = this.canvasWidth / 2 + (this.englishFlag.getWidth() / 2 + 5 + arrowSpacing);
			// The scroll offset is passed as the chevron height, so their centre is arrowY +
			// scrollOffset / 2, which is arrowY + 5 at the rest value.
			int arrowY = this.getHeight() / 2 - langRowHeight / 2;
			if (MCPRO.lang > 1) {
				drawLeftChevron(graphics, leftX, arrowY, this.scrollOffset);
			}

			if (MCPRO.lang < 5) {
				drawRightChevron(graphics, arrowY, this.scrollOffset, rightX);
			}

			// Mode 3 draws the bars and title without footer labels.
			drawHeader(graphics, this.canvasWidth, canvasHeight, this.maxSelection, this.selectedIndex, 3);
			// Drawn last in the chooser too, so the open menu covers the flag and arrows.
			if (MCPRO.menuOpen) {
				this.drawMenu(graphics);
			}

		} else {
			// Estimated list height. Example: logoHeight 60, rowHeight 24, fontHeight 20: 60 + 34
			// × 6 + 16 × 6 = 360.
			int contentHeight = this.logoHeight + (rowHeight + fontHeight / 2) * this.maxSelection + 16 * this.maxSelection;
			int height = canvasHeight;
			// When that fits inside the screen minus both bars and 10 px, the list is centred and
			// the offset is recomputed every frame, so dragging has no lasting effect. Example:
			// height 480 allows 422, 360 fits, and scrollOffset = 240 − 180 − 24 = 36.
			if (contentHeight < height - ((rowHeight << 1) + 10)) {
				this.scrollOffset = height / 2 - contentHeight / 2 - rowHeight;
			}

			// The first button's top sits below the header (rowHeight), the logo and 10 px of
			// space.
			this.contentBottom = this.scrollOffset + this.logoHeight + rowHeight + 10;
			graphics.drawImage(logoImage, this.canvasWidth / 2, this.scrollOffset + rowHeight, Graphics.TOP | Graphics.HCENTER);
			monthlyButtonY = this.contentBottom;
			// The selected button gets the outline rings (plain false); the rest are drawn plain.
			if (this.selectedIndex == 1) {
				drawWrappedButton(graphics, this.contentBottom, false, MCPRO.translate("button_monthlyPayments"));
			} else {
				drawWrappedButton(graphics, this.contentBottom, true, MCPRO.translate("button_monthlyPayments"));
			}

			// Each button advances by two font heights plus itemSpacing. With fontHeight 20 and
			// itemSpacing 5 that is 45 px, while a button is rowHeight + fontHeight / 2 = 34 px
			// tall, leaving an 11 px gap.
			this.contentBottom += (fontHeight << 1) + itemSpacing;
			biweeklyButtonY = this.contentBottom;
			if (this.selectedIndex == 2) {
				drawWrappedButton(graphics, this.contentBottom, false, MCPRO.translate("button_biweeklyPayment"));
			} else {
				drawWrappedButton(graphics, this.contentBottom, true, MCPRO.translate("button_biweeklyPayment"));
			}

			this.contentBottom += (fontHeight << 1) + itemSpacing;
			rateButtonY = this.contentBottom;
			if (this.selectedIndex == 3) {
				drawWrappedButton(graphics, this.contentBottom, false, MCPRO.translate("button_InterestRate"));
			} else {
				drawWrappedButton(graphics, this.contentBottom, true, MCPRO.translate("button_InterestRate"));
			}

			this.contentBottom += (fontHeight << 1) + itemSpacing;
			paymentsButtonY = this.contentBottom;
			if (this.selectedIndex == 4) {
				drawWrappedButton(graphics, this.contentBottom, false, MCPRO.translate("button_NumberOfPayments"));
			} else {
				drawWrappedButton(graphics, this.contentBottom, true, MCPRO.translate("button_NumberOfPayments"));
			}

			this.contentBottom += (fontHeight << 1) + itemSpacing;
			refinanceButtonY = this.contentBottom;
			if (this.selectedIndex == 5) {
				drawWrappedButton(graphics, this.contentBottom, false, MCPRO.translate("button_Refinancing"));
			} else {
				drawWrappedButton(graphics, this.contentBottom, true, MCPRO.translate("button_Refinancing"));
			}

			this.contentBottom += (fontHeight << 1) + itemSpacing;
			affordButtonY = this.contentBottom;
			if (this.selectedIndex == 6) {
				drawWrappedButton(graphics, this.contentBottom, false, MCPRO.translate("button_Affordability"));
			} else {
				drawWrappedButton(graphics, this.contentBottom, true, MCPRO.translate("button_Affordability"));
			}

			this.contentBottom += (fontHeight << 1) + itemSpacing;
			rentBuyButtonY = this.contentBottom;
			if (this.selectedIndex == 7) {
				drawWrappedButton(graphics, this.contentBottom, false, MCPRO.translate("button_RentVsBuy"));
			} else {
				drawWrappedButton(graphics, this.contentBottom, true, MCPRO.translate("button_RentVsBuy"));
			}

			// Trailing space of four font heights past the last button, which the bottom-arrow and
			// DOWN scroll tests include.
			this.contentBottom += fontHeight << 2;
			// scroll the pressed button into view
			if (this.pointerOnButton) {
				// Only while the finger holds a button whose top lies within 2 × rowHeight + 20 of
				// the screen bottom: the list moves up 50 px and the timer repaints every 100 ms,
				// so the motion repeats until the top clears that line, then the timer stops.
				// Example: height 320 and rowHeight 24 leave tops up to 252 alone. Button 1 always
				// stops the timer.
				if (this.selectedIndex == 2 && biweeklyButtonY > canvasHeight - ((rowHeight << 1) + 20)) {
					this.scrollOffset -= 50;
					this.startTimer();
				} else if (this.selectedIndex == 3 && rateButtonY > canvasHeight - ((rowHeight << 1) + 20)) {
					this.scrollOffset -= 50;
					this.startTimer();
				} else if (this.selectedIndex == 4 && paymentsButtonY > canvasHeight - ((rowHeight << 1) + 20)) {
					this.scrollOffset -= 50;
					this.startTimer();
				} else if (this.selectedIndex == 5 && refinanceButtonY > canvasHeight - ((rowHeight << 1) + 20)) {
					this.scrollOffset -= 50;
					this.startTimer();
				} else if (this.selectedIndex == 6 && affordButtonY > canvasHeight - ((rowHeight << 1) + 20)) {
					this.scrollOffset -= 50;
					this.startTimer();
				} else if (this.selectedIndex == 7 && rentBuyButtonY > canvasHeight - ((rowHeight << 1) + 20)) {
					this.scrollOffset -= 50;
					this.startTimer();
				} else {
					this.stopTimer();
				}
			}

			// The up arrow shows once the offset is below 0; the down arrow while content reaches
			// past canvasHeight − touchSize.
			if (this.scrollOffset < 0) {
				drawTopArrow(graphics, 0, this.canvasWidth);
			}

			if (this.contentBottom > canvasHeight - this.touchSize) {
				drawBottomArrow(graphics, canvasHeight, this.canvasWidth);
			}

			// Mode 1 shows the OK label in the footer centre.
			drawHeader(graphics, this.canvasWidth, canvasHeight, this.maxSelection, this.selectedIndex, 1);
			if (MCPRO.menuOpen) {
				this.drawMenu(graphics);
			}

		}
	}

	/**
	 * Draws the top and bottom bars in the current skin and their labels: the title at the top
	 * and, unless mode is 3, the menu label at bottom left and a centre label. Each bar is a
	 * 20-line gradient plus a solid fill up to rowHeight, the bottom one mirrored so its gradient
	 * sits against the screen edge. Skins outside 0 to 2 draw no bars but still draw the text.
	 */
	static void drawHeader(Graphics graphics, int width, int height, int maxCursor, int cursor, int mode) {
		switch (MCPRO.skin) {
			case 0: {
				graphics.setColor(15435077);
				graphics.drawLine(0, 0, width, 0);
				graphics.setColor(16492143);
				graphics.drawLine(0, 1, width, 1);
				graphics.setColor(15704687);
				graphics.drawLine(0, 2, width, 2);
				graphics.setColor(15506788);
				graphics.drawLine(0, 3, width, 3);
				graphics.setColor(15373910);
				graphics.drawLine(0, 4, width, 4);
				graphics.setColor(15437897);
				graphics.drawLine(0, 5, width, 5);
				graphics.setColor(15564855);
				graphics.drawLine(0, 6, width, 6);
				graphics.setColor(15104797);
				graphics.drawLine(0, 7, width, 7);
				graphics.setColor(14708487);
				graphics.drawLine(0, 8, width, 8);
				graphics.setColor(15037187);
				graphics.drawLine(0, 9, width, 9);
				graphics.setColor(15234304);
				graphics.drawLine(0, 10, width, 10);
				graphics.setColor(15235328);
				graphics.drawLine(0, 11, width, 11);
				graphics.setColor(15629312);
				graphics.drawLine(0, 12, width, 12);
				graphics.setColor(15695616);
				graphics.drawLine(0, 13, width, 13);
				graphics.setColor(15695616);
				graphics.drawLine(0, 14, width, 14);
				graphics.setColor(15893248);
				graphics.drawLine(0, 15, width, 15);
				graphics.setColor(15959808);
				graphics.drawLine(0, 16, width, 16);
				graphics.setColor(16223744);
				graphics.drawLine(0, 17, width, 17);
				graphics.setColor(16421122);
				graphics.drawLine(0, 18, width, 18);
				graphics.setColor(16421122);
				graphics.drawLine(0, 19, width, 19);
				// The fill reuses the colour of the last gradient line to extend the bar to
				// rowHeight. Example: rowHeight 28 fills rows 20 to 27 at the top and, on a 320 px
				// screen, rows 292 to 299 above the bottom gradient in 300 to 319.
				if (rowHeight >= 20) {
					graphics.fillRect(0, 20, width, rowHeight - 20);
				}

				if (rowHeight >= 20) {
					int fillY = height - rowHeight;
					graphics.setColor(16421122);
					graphics.fillRect(0, fillY, width, rowHeight - 20);
				}

				int bottomY = height - 20;
				graphics.setColor(16421122);
				graphics.drawLine(0, bottomY, width, bottomY);
				graphics.setColor(16421122);
				graphics.drawLine(0, bottomY + 1, width, bottomY + 1);
				graphics.setColor(16223744);
				graphics.drawLine(0, bottomY + 2, width, bottomY + 2);
				graphics.setColor(15959808);
				graphics.drawLine(0, bottomY + 3, width, bottomY + 3);
				graphics.setColor(15893248);
				graphics.drawLine(0, bottomY + 4, width, bottomY + 4);
				graphics.setColor(15695616);
				graphics.drawLine(0, bottomY + 5, width, bottomY + 5);
				graphics.setColor(15695616);
				graphics.drawLine(0, bottomY + 6, width, bottomY + 6);
				graphics.setColor(15629312);
				graphics.drawLine(0, bottomY + 7, width, bottomY + 7);
				graphics.setColor(15235328);
				graphics.drawLine(0, bottomY + 8, width, bottomY + 8);
				graphics.setColor(15234304);
				graphics.drawLine(0, bottomY + 9, width, bottomY + 9);
				graphics.setColor(15037187);
				graphics.drawLine(0, bottomY + 10, width, bottomY + 10);
				graphics.setColor(14708487);
				graphics.drawLine(0, bottomY + 11, width, bottomY + 11);
				graphics.setColor(15104797);
				graphics.drawLine(0, bottomY + 12, width, bottomY + 12);
				graphics.setColor(15567415);
				graphics.drawLine(0, bottomY + 13, width, bottomY + 13);
				graphics.setColor(15437897);
				graphics.drawLine(0, bottomY + 14, width, bottomY + 14);
				graphics.setColor(15373910);
				graphics.drawLine(0, bottomY + 15, width, bottomY + 15);
				graphics.setColor(15506788);
				graphics.drawLine(0, bottomY + 16, width, bottomY + 16);
				graphics.setColor(15704687);
				graphics.drawLine(0, bottomY + 17, width, bottomY + 17);
				graphics.setColor(16492143);
				graphics.drawLine(0, bottomY + 18, width, bottomY + 18);
				graphics.setColor(15435077);
				graphics.drawLine(0, bottomY + 19, width, bottomY + 19);
				break;
			}
			case 1: {
				graphics.setColor(10273020);
				graphics.drawLine(0, 0, width, 0);
				graphics.setColor(10009596);
				graphics.drawLine(0, 1, width, 1);
				graphics.setColor(9155323);
				graphics.drawLine(0, 2, width, 2);
				graphics.setColor(8497659);
				graphics.drawLine(0, 3, width, 3);
				graphics.setColor(7906298);
				graphics.drawLine(0, 4, width, 4);
				graphics.setColor(7116794);
				graphics.drawLine(0, 5, width, 5);
				graphics.setColor(6656761);
				graphics.drawLine(0, 6, width, 6);
				graphics.setColor(5933048);
				graphics.drawLine(0, 7, width, 7);
				graphics.setColor(2708723);
				graphics.drawLine(0, 8, width, 8);
				graphics.setColor(3235571);
				graphics.drawLine(0, 9, width, 9);
				graphics.setColor(3631349);
				graphics.drawLine(0, 10, width, 10);
				graphics.setColor(3894261);
				graphics.drawLine(0, 11, width, 11);
				graphics.setColor(4222966);
				graphics.drawLine(0, 12, width, 12);
				graphics.setColor(4617462);
				graphics.drawLine(0, 13, width, 13);
				graphics.setColor(4946167);
				graphics.drawLine(0, 14, width, 14);
				graphics.setColor(5209847);
				graphics.drawLine(0, 15, width, 15);
				graphics.setColor(5670136);
				graphics.drawLine(0, 16, width, 16);
				graphics.setColor(5933048);
				graphics.drawLine(0, 17, width, 17);
				graphics.setColor(6262521);
				graphics.drawLine(0, 18, width, 18);
				graphics.setColor(6393849);
				graphics.drawLine(0, 19, width, 19);
				if (rowHeight >= 20) {
					graphics.fillRect(0, 20, width, rowHeight - 20);
				}

				if (rowHeight >= 20) {
					int fillY = height - rowHeight;
					graphics.setColor(6393849);
					graphics.fillRect(0, fillY, width, rowHeight - 20);
				}

				int bottomY = height - 20;
				graphics.setColor(6393849);
				graphics.drawLine(0, bottomY, width, bottomY);
				graphics.setColor(6262521);
				graphics.drawLine(0, bottomY + 1, width, bottomY + 1);
				graphics.setColor(5933048);
				graphics.drawLine(0, bottomY + 2, width, bottomY + 2);
				graphics.setColor(5670136);
				graphics.drawLine(0, bottomY + 3, width, bottomY + 3);
				graphics.setColor(5209847);
				graphics.drawLine(0, bottomY + 4, width, bottomY + 4);
				graphics.setColor(4946167);
				graphics.drawLine(0, bottomY + 5, width, bottomY + 5);
				graphics.setColor(4617462);
				graphics.drawLine(0, bottomY + 6, width, bottomY + 6);
				graphics.setColor(4222966);
				graphics.drawLine(0, bottomY + 7, width, bottomY + 7);
				graphics.setColor(3894261);
				graphics.drawLine(0, bottomY + 8, width, bottomY + 8);
				graphics.setColor(3631349);
				graphics.drawLine(0, bottomY + 9, width, bottomY + 9);
				graphics.setColor(3235571);
				graphics.drawLine(0, bottomY + 10, width, bottomY + 10);
				graphics.setColor(2708723);
				graphics.drawLine(0, bottomY + 11, width, bottomY + 11);
				graphics.setColor(5933048);
				graphics.drawLine(0, bottomY + 12, width, bottomY + 12);
				graphics.setColor(6656761);
				graphics.drawLine(0, bottomY + 13, width, bottomY + 13);
				graphics.setColor(7116794);
				graphics.drawLine(0, bottomY + 14, width, bottomY + 14);
				graphics.setColor(7906298);
				graphics.drawLine(0, bottomY + 15, width, bottomY + 15);
				graphics.setColor(8497659);
				graphics.drawLine(0, bottomY + 16, width, bottomY + 16);
				graphics.setColor(9155323);
				graphics.drawLine(0, bottomY + 17, width, bottomY + 17);
				graphics.setColor(10009596);
				graphics.drawLine(0, bottomY + 18, width, bottomY + 18);
				graphics.setColor(10273020);
				graphics.drawLine(0, bottomY + 19, width, bottomY + 19);
				break;
			}
			case 2: {
				graphics.setColor(12301029);
				graphics.drawLine(0, 0, width, 0);
				graphics.setColor(12169188);
				graphics.drawLine(0, 1, width, 1);
				graphics.setColor(11642592);
				graphics.drawLine(0, 2, width, 2);
				graphics.setColor(11115998);
				graphics.drawLine(0, 3, width, 3);
				graphics.setColor(10720987);
				graphics.drawLine(0, 4, width, 4);
				graphics.setColor(10194393);
				graphics.drawLine(0, 5, width, 5);
				graphics.setColor(9799638);
				graphics.drawLine(0, 6, width, 6);
				graphics.setColor(9469907);
				graphics.drawLine(0, 7, width, 7);
				graphics.setColor(6903238);
				graphics.drawLine(0, 8, width, 8);
				graphics.setColor(7363784);
				graphics.drawLine(0, 9, width, 9);
				graphics.setColor(7627466);
				graphics.drawLine(0, 10, width, 10);
				graphics.setColor(7824587);
				graphics.drawLine(0, 11, width, 11);
				graphics.setColor(8087757);
				graphics.drawLine(0, 12, width, 12);
				graphics.setColor(8416974);
				graphics.drawLine(0, 13, width, 13);
				graphics.setColor(8680143);
				graphics.drawLine(0, 14, width, 14);
				graphics.setColor(8811984);
				graphics.drawLine(0, 15, width, 15);
				graphics.setColor(9141202);
				graphics.drawLine(0, 16, width, 16);
				graphics.setColor(9338579);
				graphics.drawLine(0, 17, width, 17);
				graphics.setColor(9536213);
				graphics.drawLine(0, 18, width, 18);
				graphics.setColor(9667798);
				graphics.drawLine(0, 19, width, 19);
				if (rowHeight >= 20) {
					graphics.fillRect(0, 20, width, rowHeight - 20);
				}

				if (rowHeight >= 20) {
					int fillY = height - rowHeight;
					graphics.setColor(9667798);
					graphics.fillRect(0, fillY, width, rowHeight - 20);
				}

				int bottomY = height - 20;
				graphics.setColor(9667798);
				graphics.drawLine(0, bottomY, width, bottomY);
				graphics.setColor(9667798);
				graphics.drawLine(0, bottomY + 1, width, bottomY + 1);
				graphics.setColor(9536213);
				graphics.drawLine(0, bottomY + 2, width, bottomY + 2);
				graphics.setColor(9338579);
				graphics.drawLine(0, bottomY + 3, width, bottomY + 3);
				graphics.setColor(9141202);
				graphics.drawLine(0, bottomY + 4, width, bottomY + 4);
				graphics.setColor(8811984);
				graphics.drawLine(0, bottomY + 5, width, bottomY + 5);
				graphics.setColor(8680143);
				graphics.drawLine(0, bottomY + 6, width, bottomY + 6);
				graphics.setColor(8416974);
				graphics.drawLine(0, bottomY + 7, width, bottomY + 7);
				graphics.setColor(8087757);
				graphics.drawLine(0, bottomY + 8, width, bottomY + 8);
				graphics.setColor(7824587);
				graphics.drawLine(0, bottomY + 9, width, bottomY + 9);
				graphics.setColor(7627466);
				graphics.drawLine(0, bottomY + 10, width, bottomY + 10);
				graphics.setColor(7363784);
				graphics.drawLine(0, bottomY + 11, width, bottomY + 11);
				graphics.setColor(6903238);
				graphics.drawLine(0, bottomY + 12, width, bottomY + 12);
				graphics.setColor(9469907);
				graphics.drawLine(0, bottomY + 13, width, bottomY + 13);
				graphics.setColor(9799638);
				graphics.drawLine(0, bottomY + 14, width, bottomY + 14);
				graphics.setColor(10194393);
				graphics.drawLine(0, bottomY + 15, width, bottomY + 15);
				graphics.setColor(10720987);
				graphics.drawLine(0, bottomY + 16, width, bottomY + 16);
				graphics.setColor(11115998);
				graphics.drawLine(0, bottomY + 17, width, bottomY + 17);
				graphics.setColor(11642592);
				graphics.drawLine(0, bottomY + 18, width, bottomY + 18);
				graphics.setColor(12169188);
				graphics.drawLine(0, bottomY + 19, width, bottomY + 19);
				break;
			}
			default:
				break;
		}

		graphics.setColor(16777215);
		graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
		// Centres the text in the bar. Example: rowHeight 28 and fontHeight 24 give titleY 2, and
		// the footer text, anchored at its bottom, ends 2 px above the screen edge.
		int titleY = rowHeight / 2 - fontHeight / 2;
		int footerY = height - (rowHeight / 2 - fontHeight / 2);
		// A translated title too wide for the screen is replaced by the fixed short title.
		if (graphics.getFont().stringWidth(MCPRO.translate("title")) < width) {
			graphics.drawString(MCPRO.translate("title"), width / 2, titleY, Graphics.TOP | Graphics.HCENTER);
		} else {
			graphics.drawString("MC PRO", width / 2, titleY, Graphics.TOP | Graphics.HCENTER);
		}

		if (mode != 3) {
			graphics.drawString(MCPRO.translate("menu"), 0, footerY, Graphics.BOTTOM | Graphics.LEFT);
			// The centre footer label appears when the menu is open or cursor is in 1..maxCursor.
			// Mode 1 shows the OK label; other modes show "< >".
			if (MCPRO.menuOpen || cursor > 0 && cursor <= maxCursor) {
				if (mode == 1) {
					graphics.drawString(MCPRO.translate("ok2"), width / 2, footerY, Graphics.BOTTOM | Graphics.HCENTER);
				} else {
					graphics.drawString("< >", width / 2, footerY, Graphics.BOTTOM | Graphics.HCENTER);
				}
			}
		}

	}

	/**
	 * Downward triangle six rows high at the right edge, its tip on the row 5 px above the
	 * footer's top; height is the screen bottom and width the right edge. Example: height 320,
	 * rowHeight 24, width 240 draw rows 286 to 291, narrowing from columns 224 to 235 down to 229
	 * to 230.
	 */
	static void drawBottomArrow(Graphics graphics, int height, int width) {
		height -= rowHeight;
		switch (MCPRO.skin) {
			case 2 : {
				graphics.setColor(2139584209);
				break;
			}
			default : {
				graphics.setColor(2147457280);
				break;
			}
		}

		graphics.drawLine(width - 16, height - 10, width - 5, height - 10);
		graphics.drawLine(width - 15, height - 9, width - 6, height - 9);
		graphics.drawLine(width - 14, height - 8, width - 7, height - 8);
		graphics.drawLine(width - 13, height - 7, width - 8, height - 7);
		graphics.drawLine(width - 12, height - 6, width - 9, height - 6);
		graphics.drawLine(width - 11, height - 5, width - 10, height - 5);
	}

	/**
	 * Upward triangle at the right edge, just below a bar whose top is y: the base row is y +
	 * rowHeight + 9 and the tip row y + rowHeight + 4. drawAlert passes its box top and inner
	 * right edge.
	 */
	static void drawTopArrow(Graphics graphics, int y, int width) {
		switch (MCPRO.skin) {
			case 2 : {
				graphics.setColor(8877777);
				break;
			}
			default: {
				graphics.setColor(16750848);
				break;
			}
		}

		graphics.drawLine(width - 16, y + rowHeight + 9, width - 5, y + rowHeight + 9);
		graphics.drawLine(width - 15, y + rowHeight + 8, width - 6, y + rowHeight + 8);
		graphics.drawLine(width - 14, y + rowHeight + 7, width - 7, y + rowHeight + 7);
		graphics.drawLine(width - 13, y + rowHeight + 6, width - 8, y + rowHeight + 6);
		graphics.drawLine(width - 12, y + rowHeight + 5, width - 9, y + rowHeight + 5);
		graphics.drawLine(width - 11, y + rowHeight + 4, width - 10, y + rowHeight + 4);
	}

	/**
	 * Same placement as paint uses: centred, with its top rowHeight below y so it clears the
	 * header.
	 */
	static void drawLogo(Graphics graphics, int width, int y) {
		graphics.drawImage(logoImage, width / 2, y + rowHeight, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Draws a modal message box over the current frame: darkened backdrop, a box sized from the
	 * wrapped text, clipped title and message shifted by scrollAlerta, then a skin-coloured title
	 * bar with titleBarText, an icon chosen by iconType 1, 2 or 3, and scroll arrows. The bar is
	 * drawn after the text so text scrolled upward passes beneath it. contentBottom ends at the
	 * bottom of the message, which the alert scroll limits compare against.
	 */
	final void drawAlert(Graphics graphics, int scrollAlerta, String titleBarText, String alertTitle, String alertMessage, int iconType) {
		graphics.setColor(16421122);
		int overlayW = this.canvasWidth + 1;
		int overlayH = canvasHeight + 1;
		overlayPixels = new int[overlayW * overlayH];

		// translucent dark backdrop behind the dialog
		for (int i = 0; i < overlayPixels.length; i++) {
			overlayPixels[i] = -1627389952;
		}
		// Drawn no wider or taller than the screen: not every phone clips drawRGB.
		graphics.drawRGB(overlayPixels, 0, overlayW, 0, 0, this.canvasWidth, canvasHeight, true);
		graphics.drawRect(-1, -1, overlayW, overlayH);
		// The margin is one eighth of the width: 30 px on a 240 px screen.
		int margin = this.canvasWidth * 30 / 240;
		// Both measurements start from y 0, so each returns the text's total height; they also
		// reset the wrap cursor and change the font.
		int paddedMessageHeight = this.measureWrappedText(graphics, margin + 3, 0, 0, alertMessage) + 10;
		int titleHeight = this.measureWrappedText(graphics, margin + 3, 0, 1, alertTitle);
		// A tall message pins the box 60 px from the top; otherwise the box is centred. Example:
		// canvasHeight 320, rowHeight 24, message 90 (padded to 100) and title 20. Since 100 ≤ 176,
		// posY = 160 − (60 + 24) = 76. A box height of overlayH − 2·posY keeps the margins
		// symmetric.
		int posY = paddedMessageHeight > canvasHeight - (120 + rowHeight) ? 60 : canvasHeight / 2 - ((paddedMessageHeight + titleHeight) / 2 + rowHeight);

		graphics.setColor(16777215);
		// Example from the numbers below: a 240 × 320 canvas with margin 30 and posY 76 gives a
		// box 181 px wide and 169 px tall.
		graphics.fillRect(margin, posY, overlayW - margin * 2, overlayH - posY * 2);
		graphics.setColor(0);
		graphics.drawRect(margin, posY, overlayW - margin * 2, overlayH - posY * 2);
		graphics.setColor(0);
		this.canvasWidth = this.getWidth();

		// The clip keeps scrolled text inside the box.
		graphics.setClip(margin + 1, posY + 1, this.canvasWidth - margin * 2, canvasHeight - posY * 2);
		// Text begins one bar height below the box top, moved by scrollAlerta, which is 0 or
		// negative when scrolled.
		this.contentBottom = scrollAlerta + posY + 1 + rowHeight;
		this.drawWrappedText(graphics, margin + 3, this.contentBottom, 1, alertTitle);
		// this.contentBottom is read after the title call has moved it past the title, so the
		// message starts right below the title.
		this.drawWrappedText(graphics, margin + 3, this.contentBottom, 0, alertMessage);
		// The bar starts 1 px lower so it sits inside the box outline.
		posY++;
		switch (MCPRO.skin) {
			case 0 : {
				graphics.setColor(15435077);
				graphics.drawLine(margin + 1, posY, this.canvasWidth - margin, posY);
				graphics.setColor(16492143);
				graphics.drawLine(margin + 1, posY + 1, this.canvasWidth - margin, posY + 1);
				graphics.setColor(15704687);
				graphics.drawLine(margin + 1, posY + 2, this.canvasWidth - margin, posY + 2);
				graphics.setColor(15506788);
				graphics.drawLine(margin + 1, posY + 3, this.canvasWidth - margin, posY + 3);
				graphics.setColor(15373910);
				graphics.drawLine(margin + 1, posY + 4, this.canvasWidth - margin, posY + 4);
				graphics.setColor(15437897);
				graphics.drawLine(margin + 1, posY + 5, this.canvasWidth - margin, posY + 5);
				graphics.setColor(15564855);
				graphics.drawLine(margin + 1, posY + 6, this.canvasWidth - margin, posY + 6);
				graphics.setColor(15104797);
				graphics.drawLine(margin + 1, posY + 7, this.canvasWidth - margin, posY + 7);
				graphics.setColor(14708487);
				graphics.drawLine(margin + 1, posY + 8, this.canvasWidth - margin, posY + 8);
				graphics.setColor(15037187);
				graphics.drawLine(margin + 1, posY + 9, this.canvasWidth - margin, posY + 9);
				graphics.setColor(15234304);
				graphics.drawLine(margin + 1, posY + 10, this.canvasWidth - margin, posY + 10);
				graphics.setColor(15235328);
				graphics.drawLine(margin + 1, posY + 11, this.canvasWidth - margin, posY + 11);
				graphics.setColor(15629312);
				graphics.drawLine(margin + 1, posY + 12, this.canvasWidth - margin, posY + 12);
				graphics.setColor(15695616);
				graphics.drawLine(margin + 1, posY + 13, this.canvasWidth - margin, posY + 13);
				graphics.setColor(15695616);
				graphics.drawLine(margin + 1, posY + 14, this.canvasWidth - margin, posY + 14);
				graphics.setColor(15893248);
				graphics.drawLine(margin + 1, posY + 15, this.canvasWidth - margin, posY + 15);
				graphics.setColor(15959808);
				graphics.drawLine(margin + 1, posY + 16, this.canvasWidth - margin, posY + 16);
				graphics.setColor(16223744);
				graphics.drawLine(margin + 1, posY + 17, this.canvasWidth - margin, posY + 17);
				graphics.setColor(16421122);
				graphics.drawLine(margin + 1, posY + 18, this.canvasWidth - margin, posY + 18);
				graphics.setColor(16421122);
				graphics.drawLine(margin + 1, posY + 19, this.canvasWidth - margin, posY + 19);
				break;
			}
			case 1 : {
				graphics.setColor(10273020);
				graphics.drawLine(margin + 1, posY, this.canvasWidth - margin, posY);
				graphics.setColor(10009596);
				graphics.drawLine(margin + 1, posY + 1, this.canvasWidth - margin, posY + 1);
				graphics.setColor(9155323);
				graphics.drawLine(margin + 1, posY + 2, this.canvasWidth - margin, posY + 2);
				graphics.setColor(8497659);
				graphics.drawLine(margin + 1, posY + 3, this.canvasWidth - margin, posY + 3);
				graphics.setColor(7906298);
				graphics.drawLine(margin + 1, posY + 4, this.canvasWidth - margin, posY + 4);
				graphics.setColor(7116794);
				graphics.drawLine(margin + 1, posY + 5, this.canvasWidth - margin, posY + 5);
				graphics.setColor(6656761);
				graphics.drawLine(margin + 1, posY + 6, this.canvasWidth - margin, posY + 6);
				graphics.setColor(5933048);
				graphics.drawLine(margin + 1, posY + 7, this.canvasWidth - margin, posY + 7);
				graphics.setColor(2708723);
				graphics.drawLine(margin + 1, posY + 8, this.canvasWidth - margin, posY + 8);
				graphics.setColor(3235571);
				graphics.drawLine(margin + 1, posY + 9, this.canvasWidth - margin, posY + 9);
				graphics.setColor(3631349);
				graphics.drawLine(margin + 1, posY + 10, this.canvasWidth - margin, posY + 10);
				graphics.setColor(3894261);
				graphics.drawLine(margin + 1, posY + 11, this.canvasWidth - margin, posY + 11);
				graphics.setColor(4222966);
				graphics.drawLine(margin + 1, posY + 12, this.canvasWidth - margin, posY + 12);
				graphics.setColor(4617462);
				graphics.drawLine(margin + 1, posY + 13, this.canvasWidth - margin, posY + 13);
				graphics.setColor(4946167);
				graphics.drawLine(margin + 1, posY + 14, this.canvasWidth - margin, posY + 14);
				graphics.setColor(5209847);
				graphics.drawLine(margin + 1, posY + 15, this.canvasWidth - margin, posY + 15);
				graphics.setColor(5670136);
				graphics.drawLine(margin + 1, posY + 16, this.canvasWidth - margin, posY + 16);
				graphics.setColor(5933048);
				graphics.drawLine(margin + 1, posY + 17, this.canvasWidth - margin, posY + 17);
				graphics.setColor(6262521);
				graphics.drawLine(margin + 1, posY + 18, this.canvasWidth - margin, posY + 18);
				graphics.setColor(6393849);
				graphics.drawLine(margin + 1, posY + 19, this.canvasWidth - margin, posY + 19);
				break;
			}
			case 2 : {
				graphics.setColor(12301029);
				graphics.drawLine(margin + 1, posY, this.canvasWidth - margin, posY);
				graphics.setColor(12169188);
				graphics.drawLine(margin + 1, posY + 1, this.canvasWidth - margin, posY + 1);
				graphics.setColor(11642592);
				graphics.drawLine(margin + 1, posY + 2, this.canvasWidth - margin, posY + 2);
				graphics.setColor(11115998);
				graphics.drawLine(margin + 1, posY + 3, this.canvasWidth - margin, posY + 3);
				graphics.setColor(10720987);
				graphics.drawLine(margin + 1, posY + 4, this.canvasWidth - margin, posY + 4);
				graphics.setColor(10194393);
				graphics.drawLine(margin + 1, posY + 5, this.canvasWidth - margin, posY + 5);
				graphics.setColor(9799638);
				graphics.drawLine(margin + 1, posY + 6, this.canvasWidth - margin, posY + 6);
				graphics.setColor(9469907);
				graphics.drawLine(margin + 1, posY + 7, this.canvasWidth - margin, posY + 7);
				graphics.setColor(6903238);
				graphics.drawLine(margin + 1, posY + 8, this.canvasWidth - margin, posY + 8);
				graphics.setColor(7363784);
				graphics.drawLine(margin + 1, posY + 9, this.canvasWidth - margin, posY + 9);
				graphics.setColor(7627466);
				graphics.drawLine(margin + 1, posY + 10, this.canvasWidth - margin, posY + 10);
				graphics.setColor(7824587);
				graphics.drawLine(margin + 1, posY + 11, this.canvasWidth - margin, posY + 11);
				graphics.setColor(8087757);
				graphics.drawLine(margin + 1, posY + 12, this.canvasWidth - margin, posY + 12);
				graphics.setColor(8416974);
				graphics.drawLine(margin + 1, posY + 13, this.canvasWidth - margin, posY + 13);
				graphics.setColor(8680143);
				graphics.drawLine(margin + 1, posY + 14, this.canvasWidth - margin, posY + 14);
				graphics.setColor(8811984);
				graphics.drawLine(margin + 1, posY + 15, this.canvasWidth - margin, posY + 15);
				graphics.setColor(9141202);
				graphics.drawLine(margin + 1, posY + 16, this.canvasWidth - margin, posY + 16);
				graphics.setColor(9338579);
				graphics.drawLine(margin + 1, posY + 17, this.canvasWidth - margin, posY + 17);
				graphics.setColor(9536213);
				graphics.drawLine(margin + 1, posY + 18, this.canvasWidth - margin, posY + 18);
				graphics.setColor(9667798);
				graphics.drawLine(margin + 1, posY + 19, this.canvasWidth - margin, posY + 19);
				break;
			}
			default:
				break;
		}

		// The bar is filled down to rowHeight in the last gradient colour, as in drawHeader.
		if (rowHeight >= 20) {
			graphics.fillRect(margin + 1, posY + 20, this.canvasWidth - (margin * 2 - 1), rowHeight - 20);
		}

		graphics.setColor(16777215);
		graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
		// Centres the bar text vertically the same way drawHeader centres its title.
		int textY = posY + (rowHeight / 2 - fontHeight / 2);
		// The title-bar text falls back to "Alert" when it does not fit between the margins.
		if (graphics.getFont().stringWidth(titleBarText) < this.canvasWidth - (margin * 2 + 2)) {
			graphics.drawString(titleBarText, margin + 5, textY, Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.drawString("Alert", margin + 5, textY, Graphics.TOP | Graphics.LEFT);
		}

		try {
			// Icon size follows the bar height: above 45 the xhdpi file, above 35 hdpi, above 25
			// mdpi, otherwise ldpi, so rowHeight 28 loads mdpi. The icon is right-aligned
			// itemSpacing inside the box edge and centred in the bar; a failed load skips drawing
			// it.
			switch (iconType) {
				case 1 : {
					if (rowHeight > 45) {
						this.alertIcon = Image.createImage("/image/alert_xhdpi.png");
					} else if (rowHeight > 35) {
						this.alertIcon = Image.createImage("/image/alert_hdpi.png");
					} else if (rowHeight > 25) {
						this.alertIcon = Image.createImage("/image/alert_mdpi.png");
					} else {
						this.alertIcon = Image.createImage("/image/alert_ldpi.png");
					}

					int iconY = posY + (rowHeight / 2 - this.alertIcon.getHeight() / 2);
					graphics.drawImage(this.alertIcon, this.canvasWidth - (margin + this.alertIcon.getWidth() + itemSpacing), iconY, Graphics.TOP | Graphics.LEFT);
					break;
				}
				case 2 : {
					if (rowHeight > 45) {
						this.infoIcon = Image.createImage("/image/info_xhdpi.png");
					} else if (rowHeight > 35) {
						this.infoIcon = Image.createImage("/image/info_hdpi.png");
					} else if (rowHeight > 25) {
						this.infoIcon = Image.createImage("/image/info_mdpi.png");
					} else {
						this.infoIcon = Image.createImage("/image/info_ldpi.png");
					}

					int iconY = posY + (rowHeight / 2 - this.infoIcon.getHeight() / 2);
					graphics.drawImage(this.infoIcon, this.canvasWidth - (margin + this.infoIcon.getWidth() + itemSpacing), iconY, Graphics.TOP | Graphics.LEFT);
					break;
				}
				case 3 : {
					if (rowHeight > 45) {
						this.checkIcon = Image.createImage("/image/check_xhdpi.png");
					} else if (rowHeight > 35) {
						this.checkIcon = Image.createImage("/image/check_hdpi.png");
					} else if (rowHeight > 25) {
						this.checkIcon = Image.createImage("/image/check_mdpi.png");
					} else {
						this.checkIcon = Image.createImage("/image/check_ldpi.png");
					}

					int iconY = posY + (rowHeight / 2 - this.checkIcon.getHeight() / 2);
					graphics.drawImage(this.checkIcon, this.canvasWidth - (margin + this.checkIcon.getWidth() + itemSpacing), iconY, Graphics.TOP | Graphics.LEFT);
					break;
				}
				default:
					break;
			}
		} catch (IOException e) {
		}

		if (scrollAlerta < 0) {
			drawTopArrow(graphics, posY, this.canvasWidth - margin);
		}

		// The down arrow shows while text reaches below canvasHeight − 35 − touchSize, 255 on a
		// 320 px screen with touchSize 30, and is drawn with canvasHeight − 40 as its bottom so it
		// stays inside the box.
		if (this.contentBottom > canvasHeight - 35 - this.touchSize) {
			drawBottomArrow(graphics, canvasHeight - 40, this.canvasWidth - margin);
		}

	}

	/**
	 * Draws a one-row button of height rowHeight whose top is at height, spanning boxMargin to
	 * canvasWidth − boxMargin, with its label centred. The body is an 18-line skin gradient, then
	 * for rows taller than 20 a solid fill and a bottom line; the first and last lines are 1 px
	 * shorter at each end, which rounds the corners. highlight adds rounded outlines stepping 1 px
	 * outward. Skins outside 0 to 2 draw nothing.
	 */
	final void drawButton(Graphics graphics, int height, boolean highlight, String label) {

		switch (MCPRO.skin) {
			case 0: {
				graphics.setColor(15502904);
				graphics.drawLine(boxMargin + 1, height, this.canvasWidth - (boxMargin + 1), height);
				graphics.setColor(15567925);
				graphics.drawLine(boxMargin, height + 1, this.canvasWidth - boxMargin, height + 1);
				graphics.setColor(15501359);
				graphics.drawLine(boxMargin, height + 2, this.canvasWidth - boxMargin, height + 2);
				graphics.setColor(15435307);
				graphics.drawLine(boxMargin, height + 3, this.canvasWidth - boxMargin, height + 3);
				graphics.setColor(15369256);
				graphics.drawLine(boxMargin, height + 4, this.canvasWidth - boxMargin, height + 4);
				graphics.setColor(15368740);
				graphics.drawLine(boxMargin, height + 5, this.canvasWidth - boxMargin, height + 5);
				graphics.setColor(15368225);
				graphics.drawLine(boxMargin, height + 6, this.canvasWidth - boxMargin, height + 6);
				graphics.setColor(15367709);
				graphics.drawLine(boxMargin, height + 7, this.canvasWidth - boxMargin, height + 7);
				graphics.setColor(15367194);
				graphics.drawLine(boxMargin, height + 8, this.canvasWidth - boxMargin, height + 8);
				graphics.setColor(15300627);
				graphics.drawLine(boxMargin, height + 9, this.canvasWidth - boxMargin, height + 9);
				graphics.setColor(15235091);
				graphics.drawLine(boxMargin, height + 10, this.canvasWidth - boxMargin, height + 10);
				graphics.setColor(15234318);
				graphics.drawLine(boxMargin, height + 11, this.canvasWidth - boxMargin, height + 11);
				graphics.setColor(15234059);
				graphics.drawLine(boxMargin, height + 12, this.canvasWidth - boxMargin, height + 12);
				graphics.setColor(15233802);
				graphics.drawLine(boxMargin, height + 13, this.canvasWidth - boxMargin, height + 13);
				graphics.setColor(15233802);
				graphics.drawLine(boxMargin, height + 14, this.canvasWidth - boxMargin, height + 14);
				graphics.setColor(15233802);
				graphics.drawLine(boxMargin, height + 15, this.canvasWidth - boxMargin, height + 15);
				graphics.setColor(15233802);
				graphics.drawLine(boxMargin, height + 16, this.canvasWidth - boxMargin, height + 16);
				graphics.setColor(15233802);
				graphics.drawLine(boxMargin, height + 17, this.canvasWidth - boxMargin, height + 17);
				graphics.setColor(15233802);
				graphics.drawLine(boxMargin, height + 18, this.canvasWidth - boxMargin, height + 18);
				// Example rowHeight 24: gradient rows 0 to 18, a line at 19, fill rows 20 to 22
				// and the bottom line at 23; at rowHeight 20 the short bottom line falls on row
				// 19.
				if (rowHeight > 20) {
					graphics.setColor(15233802);
					graphics.drawLine(boxMargin, height + 19, this.canvasWidth - boxMargin, height + 19);
					graphics.fillRect(boxMargin, height + 20, this.canvasWidth - (boxInset - 1), rowHeight - 21);
					graphics.drawLine(boxMargin + 1, height + (rowHeight - 1), this.canvasWidth - (boxMargin + 1), height + (rowHeight - 1));
				} else {
					graphics.setColor(15233802);
					graphics.drawLine(boxMargin + 1, height + 19, this.canvasWidth - (boxMargin + 1), height + 19);
				}

				// rowHeight 24 and fontHeight 20 put the label top 2 px below the button top.
				int textY = height + (rowHeight / 2 - fontHeight / 2);
				graphics.setColor(16777215);
				graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
				graphics.drawString(label, this.canvasWidth / 2, textY, Graphics.TOP | Graphics.HCENTER);
				// Rings step 1 px outward from the body; the outermost is drawn with heights
				// rowHeight + 5 and + 6, which thickens its bottom edge.
				if (highlight) {
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + 6, 12, 14);
					graphics.setColor(1612992);
					graphics.drawRoundRect(boxMargin, height, this.canvasWidth - boxInset, rowHeight, 6, 8);
					graphics.setColor(5293296);
					graphics.drawRoundRect(boxMargin - 1, height - 1, this.canvasWidth - (boxInset - 2), rowHeight + 2, 8, 10);
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 2, height - 2, this.canvasWidth - (boxInset - 4), rowHeight + 4, 10, 12);
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + 5, 12, 14);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + 6, 12, 14);
				}
				break;
			}
			case 1: {
				graphics.setColor(3959030);
				graphics.drawLine(boxMargin + 1, height, this.canvasWidth - (boxMargin + 1), height);
				graphics.setColor(3959030);
				graphics.drawLine(boxMargin, height + 1, this.canvasWidth - boxMargin, height + 1);
				graphics.setColor(3959030);
				graphics.drawLine(boxMargin, height + 2, this.canvasWidth - boxMargin, height + 2);
				graphics.setColor(3300598);
				graphics.drawLine(boxMargin, height + 3, this.canvasWidth - boxMargin, height + 3);
				graphics.setColor(3300598);
				graphics.drawLine(boxMargin, height + 4, this.canvasWidth - boxMargin, height + 4);
				graphics.setColor(3037170);
				graphics.drawLine(boxMargin, height + 5, this.canvasWidth - boxMargin, height + 5);
				graphics.setColor(3037170);
				graphics.drawLine(boxMargin, height + 6, this.canvasWidth - boxMargin, height + 6);
				graphics.setColor(2511346);
				graphics.drawLine(boxMargin, height + 7, this.canvasWidth - boxMargin, height + 7);
				graphics.setColor(2511346);
				graphics.drawLine(boxMargin, height + 8, this.canvasWidth - boxMargin, height + 8);
				graphics.setColor(1984242);
				graphics.drawLine(boxMargin, height + 9, this.canvasWidth - boxMargin, height + 9);
				graphics.setColor(1984242);
				graphics.drawLine(boxMargin, height + 10, this.canvasWidth - boxMargin, height + 10);
				graphics.setColor(1984242);
				graphics.drawLine(boxMargin, height + 11, this.canvasWidth - boxMargin, height + 11);
				graphics.setColor(1984242);
				graphics.drawLine(boxMargin, height + 12, this.canvasWidth - boxMargin, height + 12);
				graphics.setColor(1458162);
				graphics.drawLine(boxMargin, height + 13, this.canvasWidth - boxMargin, height + 13);
				graphics.setColor(1458162);
				graphics.drawLine(boxMargin, height + 14, this.canvasWidth - boxMargin, height + 14);
				graphics.setColor(1458162);
				graphics.drawLine(boxMargin, height + 15, this.canvasWidth - boxMargin, height + 15);
				graphics.setColor(1458162);
				graphics.drawLine(boxMargin, height + 16, this.canvasWidth - boxMargin, height + 16);
				graphics.setColor(1458162);
				graphics.drawLine(boxMargin, height + 17, this.canvasWidth - boxMargin, height + 17);
				graphics.setColor(1458162);
				graphics.drawLine(boxMargin, height + 18, this.canvasWidth - boxMargin, height + 18);
				if (rowHeight > 20) {
					graphics.setColor(1458162);
					graphics.drawLine(boxMargin, height + 19, this.canvasWidth - boxMargin, height + 19);
					graphics.fillRect(boxMargin, height + 20, this.canvasWidth - (boxInset - 1), rowHeight - 21);
					graphics.drawLine(boxMargin + 1, height + (rowHeight - 1), this.canvasWidth - (boxMargin + 1), height + (rowHeight - 1));
				} else {
					graphics.setColor(1458162);
					graphics.drawLine(boxMargin + 1, height + 19, this.canvasWidth - (boxMargin + 1), height + 19);
				}

				int textY = height + (rowHeight / 2 - fontHeight / 2);
				graphics.setColor(16777215);
				graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
				graphics.drawString(label, this.canvasWidth / 2, textY, Graphics.TOP | Graphics.HCENTER);
				if (highlight) {
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + 6, 12, 14);
					graphics.setColor(1612992);
					graphics.drawRoundRect(boxMargin, height, this.canvasWidth - boxInset, rowHeight, 6, 8);
					graphics.setColor(5293296);
					graphics.drawRoundRect(boxMargin - 1, height - 1, this.canvasWidth - (boxInset - 2), rowHeight + 2, 8, 10);
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 2, height - 2, this.canvasWidth - (boxInset - 4), rowHeight + 4, 10, 12);
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + 5, 12, 14);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + 6, 12, 14);
				}
				break;
			}
			case 2: {

				graphics.setColor(8218572);
				graphics.drawLine(boxMargin + 1, height, this.canvasWidth - (boxMargin + 1), height);
				graphics.setColor(8218572);
				graphics.drawLine(boxMargin, height + 1, this.canvasWidth - boxMargin, height + 1);
				graphics.setColor(7889354);
				graphics.drawLine(boxMargin, height + 2, this.canvasWidth - boxMargin, height + 2);
				graphics.setColor(7625928);
				graphics.drawLine(boxMargin, height + 3, this.canvasWidth - boxMargin, height + 3);
				graphics.setColor(7625928);
				graphics.drawLine(boxMargin, height + 4, this.canvasWidth - boxMargin, height + 4);
				graphics.setColor(7362759);
				graphics.drawLine(boxMargin, height + 5, this.canvasWidth - boxMargin, height + 5);
				graphics.setColor(7362759);
				graphics.drawLine(boxMargin, height + 6, this.canvasWidth - boxMargin, height + 6);
				graphics.setColor(7033541);
				graphics.drawLine(boxMargin, height + 7, this.canvasWidth - boxMargin, height + 7);
				graphics.setColor(7033541);
				graphics.drawLine(boxMargin, height + 8, this.canvasWidth - boxMargin, height + 8);
				graphics.setColor(6770115);
				graphics.drawLine(boxMargin, height + 9, this.canvasWidth - boxMargin, height + 9);
				graphics.setColor(6770115);
				graphics.drawLine(boxMargin, height + 10, this.canvasWidth - boxMargin, height + 10);
				graphics.setColor(6441153);
				graphics.drawLine(boxMargin, height + 11, this.canvasWidth - boxMargin, height + 11);
				graphics.setColor(6441153);
				graphics.drawLine(boxMargin, height + 12, this.canvasWidth - boxMargin, height + 12);
				graphics.setColor(6177728);
				graphics.drawLine(boxMargin, height + 13, this.canvasWidth - boxMargin, height + 13);
				graphics.setColor(6177728);
				graphics.drawLine(boxMargin, height + 14, this.canvasWidth - boxMargin, height + 14);
				graphics.setColor(6177728);
				graphics.drawLine(boxMargin, height + 15, this.canvasWidth - boxMargin, height + 15);
				graphics.setColor(6177728);
				graphics.drawLine(boxMargin, height + 16, this.canvasWidth - boxMargin, height + 16);
				graphics.setColor(6177728);
				graphics.drawLine(boxMargin, height + 17, this.canvasWidth - boxMargin, height + 17);
				graphics.setColor(6177728);
				graphics.drawLine(boxMargin, height + 18, this.canvasWidth - boxMargin, height + 18);
				if (rowHeight > 20) {
					graphics.setColor(6177728);
					graphics.drawLine(boxMargin, height + 19, this.canvasWidth - boxMargin, height + 19);
					graphics.fillRect(boxMargin, height + 20, this.canvasWidth - (boxInset - 1), rowHeight - 21);
					graphics.drawLine(boxMargin + 1, height + (rowHeight - 1), this.canvasWidth - (boxMargin + 1), height + (rowHeight - 1));
				} else {
					graphics.setColor(6177728);
					graphics.drawLine(boxMargin + 1, height + 19, this.canvasWidth - (boxMargin + 1), height + 19);
				}

				int textY = height + (rowHeight / 2 - fontHeight / 2);
				graphics.setColor(16777215);
				graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
				graphics.drawString(label, this.canvasWidth / 2, textY, Graphics.TOP | Graphics.HCENTER);
				if (highlight) {
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + 6, 12, 14);
					graphics.setColor(1612992);
					graphics.drawRoundRect(boxMargin, height, this.canvasWidth - (boxInset - 1), rowHeight, 6, 8);
					graphics.setColor(5293296);
					graphics.drawRoundRect(boxMargin - 1, height - 1, this.canvasWidth - (boxInset - 2), rowHeight + 2, 8, 10);
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 2, height - 2, this.canvasWidth - (boxInset - 4), rowHeight + 4, 10, 12);
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + 5, 12, 14);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + 6, 12, 14);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Same drawing as drawButton, but the button is rowHeight + fontHeight / 2 tall, the label is
	 * shortened with truncateText, and the rings are drawn when plain is false. Example: rowHeight
	 * 24 and fontHeight 20 give a 34 px button whose label top sits 7 px below its top.
	 */
	private void drawWrappedButton(Graphics graphics, int height, boolean plain, String label) {
		switch (MCPRO.skin) {
			case 0 : {
				graphics.setColor(15502904);
				graphics.drawLine(boxMargin + 1, height, this.canvasWidth - (boxMargin + 1), height);
				graphics.setColor(15567925);
				graphics.drawLine(boxMargin, height + 1, this.canvasWidth - boxMargin, height + 1);
				graphics.setColor(15501359);
				graphics.drawLine(boxMargin, height + 2, this.canvasWidth - boxMargin, height + 2);
				graphics.setColor(15435307);
				graphics.drawLine(boxMargin, height + 3, this.canvasWidth - boxMargin, height + 3);
				graphics.setColor(15369256);
				graphics.drawLine(boxMargin, height + 4, this.canvasWidth - boxMargin, height + 4);
				graphics.setColor(15368740);
				graphics.drawLine(boxMargin, height + 5, this.canvasWidth - boxMargin, height + 5);
				graphics.setColor(15368225);
				graphics.drawLine(boxMargin, height + 6, this.canvasWidth - boxMargin, height + 6);
				graphics.setColor(15367709);
				graphics.drawLine(boxMargin, height + 7, this.canvasWidth - boxMargin, height + 7);
				graphics.setColor(15367194);
				graphics.drawLine(boxMargin, height + 8, this.canvasWidth - boxMargin, height + 8);
				graphics.setColor(15300627);
				graphics.drawLine(boxMargin, height + 9, this.canvasWidth - boxMargin, height + 9);
				graphics.setColor(15235091);
				graphics.drawLine(boxMargin, height + 10, this.canvasWidth - boxMargin, height + 10);
				graphics.setColor(15234318);
				graphics.drawLine(boxMargin, height + 11, this.canvasWidth - boxMargin, height + 11);
				graphics.setColor(15234059);
				graphics.drawLine(boxMargin, height + 12, this.canvasWidth - boxMargin, height + 12);
				graphics.setColor(15233802);
				graphics.drawLine(boxMargin, height + 13, this.canvasWidth - boxMargin, height + 13);
				graphics.setColor(15233802);
				graphics.drawLine(boxMargin, height + 14, this.canvasWidth - boxMargin, height + 14);
				graphics.setColor(15233802);
				graphics.drawLine(boxMargin, height + 15, this.canvasWidth - boxMargin, height + 15);
				graphics.setColor(15233802);
				graphics.drawLine(boxMargin, height + 16, this.canvasWidth - boxMargin, height + 16);
				graphics.setColor(15233802);
				graphics.drawLine(boxMargin, height + 17, this.canvasWidth - boxMargin, height + 17);
				graphics.setColor(15233802);
				graphics.drawLine(boxMargin, height + 18, this.canvasWidth - boxMargin, height + 18);
				if (rowHeight + fontHeight / 2 > 20) {
					graphics.setColor(15233802);
					graphics.drawLine(boxMargin, height + 19, this.canvasWidth - boxMargin, height + 19);
					graphics.fillRect(boxMargin, height + 20, this.canvasWidth - (boxInset - 1), rowHeight + fontHeight / 2 - 21);
					graphics.drawLine(
						boxMargin + 1,
						height + (rowHeight + fontHeight / 2 - 1),
						this.canvasWidth - (boxMargin + 1),
						height + (rowHeight + fontHeight / 2 - 1));
				} else {
					graphics.setColor(15233802);
					graphics.drawLine(boxMargin + 1, height + 19, this.canvasWidth - (boxMargin + 1), height + 19);
				}

				int textY = height + ((rowHeight + fontHeight / 2) / 2 - fontHeight / 2);
				graphics.setColor(16777215);
				graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
				// Long labels are cut to end in "..." so they stay inside the margins.
				graphics.drawString(this.truncateText(label, graphics), this.canvasWidth / 2, textY, Graphics.TOP | Graphics.HCENTER);
				if (!plain) {
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + fontHeight / 2 + 6, 12, 14);
					graphics.setColor(1612992);
					graphics.drawRoundRect(boxMargin, height, this.canvasWidth - boxInset, rowHeight + fontHeight / 2, 6, 8);
					graphics.setColor(5293296);
					graphics.drawRoundRect(boxMargin - 1, height - 1, this.canvasWidth - (boxInset - 2), rowHeight + fontHeight / 2 + 2, 8, 10);
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 2, height - 2, this.canvasWidth - (boxInset - 4), rowHeight + fontHeight / 2 + 4, 10, 12);
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + fontHeight / 2 + 5, 12, 14);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + fontHeight / 2 + 6, 12, 14);
				}
				break;
			}
			case 1 : {
				graphics.setColor(3959030);
				graphics.drawLine(boxMargin + 1, height, this.canvasWidth - (boxMargin + 1), height);
				graphics.setColor(3959030);
				graphics.drawLine(boxMargin, height + 1, this.canvasWidth - boxMargin, height + 1);
				graphics.setColor(3959030);
				graphics.drawLine(boxMargin, height + 2, this.canvasWidth - boxMargin, height + 2);
				graphics.setColor(3300598);
				graphics.drawLine(boxMargin, height + 3, this.canvasWidth - boxMargin, height + 3);
				graphics.setColor(3300598);
				graphics.drawLine(boxMargin, height + 4, this.canvasWidth - boxMargin, height + 4);
				graphics.setColor(3037170);
				graphics.drawLine(boxMargin, height + 5, this.canvasWidth - boxMargin, height + 5);
				graphics.setColor(3037170);
				graphics.drawLine(boxMargin, height + 6, this.canvasWidth - boxMargin, height + 6);
				graphics.setColor(2511346);
				graphics.drawLine(boxMargin, height + 7, this.canvasWidth - boxMargin, height + 7);
				graphics.setColor(2511346);
				graphics.drawLine(boxMargin, height + 8, this.canvasWidth - boxMargin, height + 8);
				graphics.setColor(1984242);
				graphics.drawLine(boxMargin, height + 9, this.canvasWidth - boxMargin, height + 9);
				graphics.setColor(1984242);
				graphics.drawLine(boxMargin, height + 10, this.canvasWidth - boxMargin, height + 10);
				graphics.setColor(1984242);
				graphics.drawLine(boxMargin, height + 11, this.canvasWidth - boxMargin, height + 11);
				graphics.setColor(1984242);
				graphics.drawLine(boxMargin, height + 12, this.canvasWidth - boxMargin, height + 12);
				graphics.setColor(1458162);
				graphics.drawLine(boxMargin, height + 13, this.canvasWidth - boxMargin, height + 13);
				graphics.setColor(1458162);
				graphics.drawLine(boxMargin, height + 14, this.canvasWidth - boxMargin, height + 14);
				graphics.setColor(1458162);
				graphics.drawLine(boxMargin, height + 15, this.canvasWidth - boxMargin, height + 15);
				graphics.setColor(1458162);
				graphics.drawLine(boxMargin, height + 16, this.canvasWidth - boxMargin, height + 16);
				graphics.setColor(1458162);
				graphics.drawLine(boxMargin, height + 17, this.canvasWidth - boxMargin, height + 17);
				graphics.setColor(1458162);
				graphics.drawLine(boxMargin, height + 18, this.canvasWidth - boxMargin, height + 18);
				if (rowHeight + fontHeight / 2 > 20) {
					graphics.setColor(1458162);
					graphics.drawLine(boxMargin, height + 19, this.canvasWidth - boxMargin, height + 19);
					graphics.fillRect(boxMargin, height + 20, this.canvasWidth - (boxInset - 1), rowHeight + fontHeight / 2 - 21);
					graphics.drawLine(
						boxMargin + 1,
						height + (rowHeight + fontHeight / 2 - 1),
						this.canvasWidth - (boxMargin + 1),
						height + (rowHeight + fontHeight / 2 - 1));
				} else {
					graphics.setColor(1458162);
					graphics.drawLine(boxMargin + 1, height + 19, this.canvasWidth - (boxMargin + 1), height + 19);
				}

				int textY = height + ((rowHeight + fontHeight / 2) / 2 - fontHeight / 2);
				graphics.setColor(16777215);
				graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
				graphics.drawString(this.truncateText(label, graphics), this.canvasWidth / 2, textY, Graphics.TOP | Graphics.HCENTER);
				if (!plain) {
					graphics.setColor(13487565);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + fontHeight / 2 + 6, 12, 14);
					graphics.setColor(10197915);
					graphics.drawRoundRect(boxMargin, height, this.canvasWidth - boxInset, rowHeight + fontHeight / 2, 6, 8);
					graphics.setColor(10197915);
					graphics.drawRoundRect(boxMargin - 1, height - 1, this.canvasWidth - (boxInset - 2), rowHeight + fontHeight / 2 + 2, 8, 10);
					graphics.setColor(13487565);
					graphics.drawRoundRect(boxMargin - 2, height - 2, this.canvasWidth - (boxInset - 4), rowHeight + fontHeight / 2 + 4, 10, 12);
					graphics.setColor(13487565);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + fontHeight / 2 + 5, 12, 14);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + fontHeight / 2 + 6, 12, 14);
				}
				break;
			}
			case 2 : {
				graphics.setColor(8218572);
				graphics.drawLine(boxMargin + 1, height, this.canvasWidth - (boxMargin + 1), height);
				graphics.setColor(8218572);
				graphics.drawLine(boxMargin, height + 1, this.canvasWidth - boxMargin, height + 1);
				graphics.setColor(7889354);
				graphics.drawLine(boxMargin, height + 2, this.canvasWidth - boxMargin, height + 2);
				graphics.setColor(7625928);
				graphics.drawLine(boxMargin, height + 3, this.canvasWidth - boxMargin, height + 3);
				graphics.setColor(7625928);
				graphics.drawLine(boxMargin, height + 4, this.canvasWidth - boxMargin, height + 4);
				graphics.setColor(7362759);
				graphics.drawLine(boxMargin, height + 5, this.canvasWidth - boxMargin, height + 5);
				graphics.setColor(7362759);
				graphics.drawLine(boxMargin, height + 6, this.canvasWidth - boxMargin, height + 6);
				graphics.setColor(7033541);
				graphics.drawLine(boxMargin, height + 7, this.canvasWidth - boxMargin, height + 7);
				graphics.setColor(7033541);
				graphics.drawLine(boxMargin, height + 8, this.canvasWidth - boxMargin, height + 8);
				graphics.setColor(6770115);
				graphics.drawLine(boxMargin, height + 9, this.canvasWidth - boxMargin, height + 9);
				graphics.setColor(6770115);
				graphics.drawLine(boxMargin, height + 10, this.canvasWidth - boxMargin, height + 10);
				graphics.setColor(6441153);
				graphics.drawLine(boxMargin, height + 11, this.canvasWidth - boxMargin, height + 11);
				graphics.setColor(6441153);
				graphics.drawLine(boxMargin, height + 12, this.canvasWidth - boxMargin, height + 12);
				graphics.setColor(6177728);
				graphics.drawLine(boxMargin, height + 13, this.canvasWidth - boxMargin, height + 13);
				graphics.setColor(6177728);
				graphics.drawLine(boxMargin, height + 14, this.canvasWidth - boxMargin, height + 14);
				graphics.setColor(6177728);
				graphics.drawLine(boxMargin, height + 15, this.canvasWidth - boxMargin, height + 15);
				graphics.setColor(6177728);
				graphics.drawLine(boxMargin, height + 16, this.canvasWidth - boxMargin, height + 16);
				graphics.setColor(6177728);
				graphics.drawLine(boxMargin, height + 17, this.canvasWidth - boxMargin, height + 17);
				graphics.setColor(6177728);
				graphics.drawLine(boxMargin, height + 18, this.canvasWidth - boxMargin, height + 18);
				if (rowHeight + fontHeight / 2 > 20) {
					graphics.setColor(6177728);
					graphics.drawLine(boxMargin, height + 19, this.canvasWidth - boxMargin, height + 19);
					graphics.fillRect(boxMargin, height + 20, this.canvasWidth - (boxInset - 1), rowHeight + fontHeight / 2 - 21);
					graphics.drawLine(
						boxMargin + 1,
						height + (rowHeight + fontHeight / 2 - 1),
						this.canvasWidth - (boxMargin + 1),
						height + (rowHeight + fontHeight / 2 - 1));
				} else {
					graphics.setColor(6177728);
					graphics.drawLine(boxMargin + 1, height + 19, this.canvasWidth - (boxMargin + 1), height + 19);
				}

				int textY = height + ((rowHeight + fontHeight / 2) / 2 - fontHeight / 2);
				graphics.setColor(16777215);
				graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
				graphics.drawString(this.truncateText(label, graphics), this.canvasWidth / 2, textY, Graphics.TOP | Graphics.HCENTER);
				if (!plain) {
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + fontHeight / 2 + 6, 12, 14);
					graphics.setColor(1612992);
					graphics.drawRoundRect(boxMargin, height, this.canvasWidth - (boxInset - 1), rowHeight + fontHeight / 2, 6, 8);
					graphics.setColor(5293296);
					graphics.drawRoundRect(boxMargin - 1, height - 1, this.canvasWidth - (boxInset - 2), rowHeight + fontHeight / 2 + 2, 8, 10);
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 2, height - 2, this.canvasWidth - (boxInset - 4), rowHeight + fontHeight / 2 + 4, 10, 12);
					graphics.setColor(11067632);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + fontHeight / 2 + 5, 12, 14);
					graphics.drawRoundRect(boxMargin - 3, height - 3, this.canvasWidth - (boxInset - 6), rowHeight + fontHeight / 2 + 6, 12, 14);
				}
				break;
			}
			default:
				break;
		}

	}

	// Shortens the text with "..." until it fits inside a button.
	private String truncateText(String text, Graphics graphics) {
		// Removes one more character from the original text on each pass until it fits the width
		// between the margins less arrowSpacing, then replaces the last three remaining characters
		// with "...". Example: a 240 px canvas with boxMargin 20 and arrowSpacing 22 leaves 178
		// px; text that already fits, including empty text, is returned unchanged.
		int cut = 1;
		String result = text;

		while (graphics.getFont().stringWidth(result) > this.canvasWidth - (boxMargin * 2 + arrowSpacing)) {
			result = text.substring(0, text.length() - cut);
			++cut;
		}

		if (!result.equals(text)) {
			result = result.substring(0, result.length() - 3) + "...";
		}

		return result;
	}

	/**
	 * Draws a skin-coloured highlight bar at y: 13 gradient lines, then a solid fill down to the
	 * given height, 1 px wider than width. Example: height 20 gives gradient rows 0 to 12 and fill
	 * rows 13 to 19; heights under 13 get only the gradient lines. drawMenu places it behind the
	 * selected row.
	 */
	static void drawSelectionHighlight(Graphics graphics, int y, int width, int height) {
		switch (MCPRO.skin) {
			case 0: {
				graphics.setColor(15502904);
				graphics.drawLine(0, y, width, y);
				graphics.setColor(15567925);
				graphics.drawLine(0, y + 1, width, y + 1);
				graphics.setColor(15501359);
				graphics.drawLine(0, y + 2, width, y + 2);
				graphics.setColor(15435307);
				graphics.drawLine(0, y + 3, width, y + 3);
				graphics.setColor(15369256);
				graphics.drawLine(0, y + 4, width, y + 4);
				graphics.setColor(15368740);
				graphics.drawLine(0, y + 5, width, y + 5);
				graphics.setColor(15368225);
				graphics.drawLine(0, y + 6, width, y + 6);
				graphics.setColor(15367709);
				graphics.drawLine(0, y + 7, width, y + 7);
				graphics.setColor(15367194);
				graphics.drawLine(0, y + 8, width, y + 8);
				graphics.setColor(15300627);
				graphics.drawLine(0, y + 9, width, y + 9);
				graphics.setColor(15235091);
				graphics.drawLine(0, y + 10, width, y + 10);
				graphics.setColor(15234318);
				graphics.drawLine(0, y + 11, width, y + 11);
				graphics.setColor(15234059);
				graphics.drawLine(0, y + 12, width, y + 12);
				graphics.setColor(15233802);
				graphics.setColor(15233802);
				graphics.drawLine(0, y + 12, width, y + 12);
				if (height >= 13) {
					graphics.fillRect(0, y + 13, width + 1, height - 13);
				}
				break;
			}
			case 1: {
				graphics.setColor(4485878);
				graphics.drawLine(0, y, width, y);
				graphics.setColor(3959030);
				graphics.drawLine(0, y + 1, width, y + 1);
				graphics.setColor(3960054);
				graphics.drawLine(0, y + 2, width, y + 2);
				graphics.setColor(3300598);
				graphics.drawLine(0, y + 3, width, y + 3);
				graphics.setColor(3300598);
				graphics.drawLine(0, y + 4, width, y + 4);
				graphics.setColor(3037170);
				graphics.drawLine(0, y + 5, width, y + 5);
				graphics.setColor(3037170);
				graphics.drawLine(0, y + 6, width, y + 6);
				graphics.setColor(2511346);
				graphics.drawLine(0, y + 7, width, y + 7);
				graphics.setColor(2511346);
				graphics.drawLine(0, y + 8, width, y + 8);
				graphics.setColor(1984242);
				graphics.drawLine(0, y + 9, width, y + 9);
				graphics.setColor(1984242);
				graphics.drawLine(0, y + 10, width, y + 10);
				graphics.setColor(1984242);
				graphics.drawLine(0, y + 11, width, y + 11);
				graphics.setColor(1458162);
				graphics.drawLine(0, y + 12, width, y + 12);
				graphics.setColor(1458162);
				graphics.setColor(1458162);
				graphics.drawLine(0, y + 12, width, y + 12);
				if (height >= 13) {
					graphics.fillRect(0, y + 13, width + 1, height - 13);
				}
				break;
			}
			case 2: {
				graphics.setColor(8284365);
				graphics.drawLine(0, y, width, y);
				graphics.setColor(8218572);
				graphics.drawLine(0, y + 1, width, y + 1);
				graphics.setColor(7823818);
				graphics.drawLine(0, y + 2, width, y + 2);
				graphics.setColor(7625928);
				graphics.drawLine(0, y + 3, width, y + 3);
				graphics.setColor(7625928);
				graphics.drawLine(0, y + 4, width, y + 4);
				graphics.setColor(7362759);
				graphics.drawLine(0, y + 5, width, y + 5);
				graphics.setColor(7362759);
				graphics.drawLine(0, y + 6, width, y + 6);
				graphics.setColor(7033541);
				graphics.drawLine(0, y + 7, width, y + 7);
				graphics.setColor(7033541);
				graphics.drawLine(0, y + 8, width, y + 8);
				graphics.setColor(6770115);
				graphics.drawLine(0, y + 9, width, y + 9);
				graphics.setColor(6770115);
				graphics.drawLine(0, y + 10, width, y + 10);
				graphics.setColor(6441153);
				graphics.drawLine(0, y + 11, width, y + 11);
				graphics.setColor(6177728);
				graphics.drawLine(0, y + 12, width, y + 12);
				graphics.setColor(6177728);
				graphics.setColor(6177728);
				graphics.drawLine(0, y + 12, width, y + 12);
				if (height >= 13) {
					graphics.fillRect(0, y + 13, width + 1, height - 13);
				}
				break;
			}
			default:
				break;
		}

	}

	/**
	 * Styles 1 and 3 draw a ring of four rounded outlines, each 1 px further out; styles 2 and 4
	 * draw one outline plus a second 1 px larger. Styles 3 and 4 add both chevrons in the skin's
	 * arrow colour, the left one in columns x + 11 to x + 16 and the right one with its tip at
	 * column w. Any other style draws nothing.
	 */
	static void drawRoundedBox(Graphics graphics, int x, int y, int w, int h, int cw, int ch, int style) {
		switch (style) {
			case 1 : {
				graphics.setColor(1612992);
				graphics.drawRoundRect(x, y, w, h, 6, 8);
				graphics.setColor(5293296);
				graphics.drawRoundRect(x - 1, y - 1, w + 2, h + 2, 8, 10);
				graphics.setColor(11067632);
				graphics.drawRoundRect(x - 2, y - 2, w + 4, h + 4, 10, 12);
				graphics.setColor(11067632);
				graphics.drawRoundRect(x - 3, y - 3, w + 6, h + 6, 12, 14);
				return;
			}
			case 2 : {
				graphics.setColor(13685968);
				graphics.drawRoundRect(x, y, w, h, 6, 8);
				graphics.setColor(0);
				graphics.drawRoundRect(x, y, w + 1, h + 1, 6, 8);
				return;
			}
			case 3 : {
				graphics.setColor(1612992);
				graphics.drawRoundRect(x, y, w, h, 6, 8);
				graphics.setColor(5293296);
				graphics.drawRoundRect(x - 1, y - 1, w + 2, h + 2, 8, 10);
				graphics.setColor(11067632);
				graphics.drawRoundRect(x - 2, y - 2, w + 4, h + 4, 10, 12);
				graphics.setColor(11067632);
				graphics.drawRoundRect(x - 3, y - 3, w + 6, h + 6, 12, 14);
				switch (MCPRO.skin) {
					case 2 : {
						graphics.setColor(8877777);
						break;
					}
					default: {
						graphics.setColor(16750848);
						break;
					}
				}

				drawLeftChevron(graphics, x, y, h);
				drawRightChevron(graphics, y, h, w);
				return;
			}
			case 4 : {
				graphics.setColor(13685968);
				graphics.drawRoundRect(x, y, w, h, 6, 8);
				graphics.setColor(0);
				graphics.drawRoundRect(x, y, w + 1, h + 1, 6, 8);
				switch (MCPRO.skin) {
					case 2 : {
						graphics.setColor(8877777);
						break;
					}
					default: {
						graphics.setColor(16750848);
						break;
					}
				}

				drawLeftChevron(graphics, x, y, h);
				drawRightChevron(graphics, y, h, w);
				return;
			}
			default: {

			}
		}
	}

	/**
	 * Left-pointing triangle of six vertical lines in the current colour: the tip at x + 11 is two
	 * pixels tall and the base at x + 16 twelve pixels tall, centred on y + h / 2. Example: y 100
	 * and h 20 put the tip on rows 110 to 111 and the base on 105 to 116.
	 */
	private static void drawLeftChevron(Graphics graphics, int x, int y, int h) {
		graphics.drawLine(x + 16, y + h / 2 - 5, x + 16, y + h / 2 + 6);
		graphics.drawLine(x + 15, y + h / 2 - 4, x + 15, y + h / 2 + 5);
		graphics.drawLine(x + 14, y + h / 2 - 3, x + 14, y + h / 2 + 4);
		graphics.drawLine(x + 13, y + h / 2 - 2, x + 13, y + h / 2 + 3);
		graphics.drawLine(x + 12, y + h / 2 - 1, x + 12, y + h / 2 + 2);
		graphics.drawLine(x + 11, y + h / 2, x + 11, y + h / 2 + 1);
	}

	/**
	 * Right-pointing counterpart, with its tip at x = tipX and its base at tipX − 5.
	 */
	private static void drawRightChevron(Graphics graphics, int y, int h, int tipX) {
		graphics.drawLine(tipX - 5, y + h / 2 - 5, tipX - 5, y + h / 2 + 6);
		graphics.drawLine(tipX - 4, y + h / 2 - 4, tipX - 4, y + h / 2 + 5);
		graphics.drawLine(tipX - 3, y + h / 2 - 3, tipX - 3, y + h / 2 + 4);
		graphics.drawLine(tipX - 2, y + h / 2 - 2, tipX - 2, y + h / 2 + 3);
		graphics.drawLine(tipX - 1, y + h / 2 - 1, tipX - 1, y + h / 2 + 2);
		graphics.drawLine(tipX, y + h / 2, tipX, y + h / 2 + 1);
	}

	/**
	 * Draws the open menu: dims everything above the footer, then the panel at bottom left above
	 * the footer, the highlight bar on the selected row and the five labels. Labels are drawn in
	 * colour 0, then the selected one again in white over its highlight. The row order here must
	 * match the row bands in touchPoint, updateScrollOnDrag and handleMenuTap and the actions in
	 * handleMenuKey.
	 */
	final void drawMenu(Graphics inGraphics) {
		switch (MCPRO.skin) {
			case 0 : {
				inGraphics.setColor(16421122);
				break;
			}
			case 1 : {
				inGraphics.setColor(4484854);
				break;
			}
			case 2 : {
				inGraphics.setColor(8547790);
				break;
			}
			default:
				break;
		}

		int w = this.canvasWidth + 1;
		// The dimmed area ends at the footer's top so the footer labels stay clear.
		int h = canvasHeight - rowHeight + 1;
		// the translucent backdrop is cached while the width stays the same
		if (overlayPixels == null || overlayWidth != w || overlayPixels.length < w * h) {
			overlayWidth = w;
			// The array is rebuilt when the width changes or the screen has grown taller than it.
			overlayPixels = new int[w * h];

			for (int i = 0; i < overlayPixels.length; ++i) {
				overlayPixels[i] = -1627389952;
			}
		}
		inGraphics.drawRGB(overlayPixels, 0, w, 0, 0, this.canvasWidth, h, true);
		inGraphics.drawRect(-1, -1, w, h);
		inGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
		// Recomputed here so a changed fontHeight takes effect without a width change.
		this.menuHeight = fontHeight * this.menuItemCount;
		switch (MCPRO.skin) {
			case 0 : {
				inGraphics.setColor(16765321);
				inGraphics.fillRect(0, canvasHeight - this.menuHeight - rowHeight, this.menuWidth, this.menuHeight);
				inGraphics.setColor(16289792);
				break;
			}
			case 1 : {
				inGraphics.setColor(12178429);
				inGraphics.fillRect(0, canvasHeight - this.menuHeight - rowHeight, this.menuWidth, this.menuHeight);
				inGraphics.setColor(4484854);
				break;
			}
			case 2 : {
				inGraphics.setColor(13287914);
				inGraphics.fillRect(0, canvasHeight - this.menuHeight - rowHeight, this.menuWidth, this.menuHeight);
				inGraphics.setColor(8547790);
				break;
			}
			default:
				break;
		}

		inGraphics.drawRect(0, canvasHeight - this.menuHeight - rowHeight, this.menuWidth, this.menuHeight);
		inGraphics.setColor(16711680);
		// All three branches give canvasHeight − menuHeight − rowHeight + fontHeight ×
		// (menuSelection − 1). Example: menuSelection 4 with height 320, rowHeight 24, fontHeight
		// 20 and menuHeight 100 gives 256.
		int selectionY;
		if (menuSelection == 1) {
			selectionY = canvasHeight - this.menuHeight - rowHeight;
		} else if (menuSelection == 2) {
			selectionY = canvasHeight - this.menuHeight - rowHeight + fontHeight;
		} else {
			selectionY = canvasHeight - this.menuHeight - rowHeight + fontHeight * (menuSelection - 1);
		}

		// The highlight goes down before the labels so the text sits on top of it.
		drawSelectionHighlight(inGraphics, selectionY, this.menuWidth, fontHeight);
		inGraphics.setColor(0);
		inGraphics.drawString(MCPRO.translate("back"), 2, canvasHeight - this.menuHeight - rowHeight, Graphics.TOP | Graphics.LEFT);
		inGraphics.drawString(MCPRO.translate("send"), 2, canvasHeight - this.menuHeight - rowHeight + fontHeight, Graphics.TOP | Graphics.LEFT);
		inGraphics.drawString(MCPRO.translate("info"), 2, canvasHeight - this.menuHeight - rowHeight + (fontHeight << 1), Graphics.TOP | Graphics.LEFT);
		inGraphics.drawString(MCPRO.translate("options"), 2, canvasHeight - this.menuHeight - rowHeight + fontHeight * 3, Graphics.TOP | Graphics.LEFT);
		inGraphics.drawString(MCPRO.translate("exit"), 2, canvasHeight - this.menuHeight - rowHeight + (fontHeight << 2), Graphics.TOP | Graphics.LEFT);
		switch (menuSelection) {
			case 1: {
				inGraphics.setColor(16777215);
				inGraphics.drawString(MCPRO.translate("back"), 2, canvasHeight - this.menuHeight - rowHeight, Graphics.TOP | Graphics.LEFT);
				return;
			}
			case 2: {
				inGraphics.setColor(16777215);
				inGraphics.drawString(MCPRO.translate("send"), 2, canvasHeight - this.menuHeight - rowHeight + fontHeight, Graphics.TOP | Graphics.LEFT);
				return;
			}
			case 3: {
				inGraphics.setColor(16777215);
				inGraphics.drawString(MCPRO.translate("info"), 2, canvasHeight - this.menuHeight - rowHeight + (fontHeight << 1), Graphics.TOP | Graphics.LEFT);
				return;
			}
			case 4: {
				inGraphics.setColor(16777215);
				inGraphics.drawString(MCPRO.translate("options"), 2, canvasHeight - this.menuHeight - rowHeight + fontHeight * 3, Graphics.TOP | Graphics.LEFT);
				return;
			}
			case 5: {
				inGraphics.setColor(16777215);
				inGraphics.drawString(MCPRO.translate("exit"), 2, canvasHeight - this.menuHeight - rowHeight + (fontHeight << 2), Graphics.TOP | Graphics.LEFT);
				break;
			}
			default: {

			}
		}
	}

	/**
	 * Draws text right-aligned at x in the skin colour, with a rule from the left edge to 3 px
	 * before the text at half a line below y, then returns the Y for the next row, y + lineHeight
	 * + 2, with colour 0 restored. Example: x 200, an 80 px text, lineHeight 20 and y 50 draw the
	 * rule from 0 to 117 on row 60 and return 72.
	 */
	static int drawUnderlinedLabel(Graphics graphics, int x, int y, int lineHeight, String text) {
		switch (MCPRO.skin) {
			case 0 : {
				graphics.setColor(16750848);
				break;
			}
			case 1 : {
				graphics.setColor(4484854);
				break;
			}
			case 2 : {
				graphics.setColor(8547790);
				break;
			}
			default:
				break;
		}

		graphics.drawString(text, x, y, Graphics.TOP | Graphics.RIGHT);
		y += lineHeight;
		graphics.drawLine(0, y - lineHeight / 2, x - (graphics.getFont().stringWidth(text) + 3), y - lineHeight / 2);
		y += 2;
		graphics.setColor(0);
		return y;
	}

	/**
	 * Style 0 uses plain monospace, style 1 bold proportional, and any other value keeps the
	 * current font. Each wrapped line is trimmed and drawn at margin, one font height apart. The Y
	 * after the last line is both returned and stored in contentBottom; empty text draws nothing
	 * and returns y.
	 */
	public final int drawWrappedText(Graphics graphics, int margin, int y, int style, String text) {
		if (style == 0) {
			graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, MCPRO.fontSize));
		}

		if (style == 1) {
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
		}

		graphics.setColor(0);
		this.wrapFont = graphics.getFont();
		this.wrapText = text;
		this.wrapLength = text.length();
		// Lines may use the canvas width less margin on both sides.
		this.wrapMaxWidth = this.canvasWidth - margin * 2;
		this.wrapPos = 0;
		this.wrapOutPos = 0;
		int lineHeight = this.wrapFont.getHeight();
		graphics.setFont(this.wrapFont);

		while (this.hasMoreLines()) {
			graphics.drawString(this.nextLine().trim(), margin, y, Graphics.TOP | Graphics.LEFT);
			y += lineHeight;
		}

		this.contentBottom = y;
		return this.contentBottom;
	}

	/**
	 * Runs the same wrapping as drawWrappedText without drawing and returns y plus one font height
	 * per line; it leaves contentBottom alone but, like drawWrappedText, changes the font and
	 * colour of graphics.
	 */
	private int measureWrappedText(Graphics graphics, int margin, int y, int style, String text) {
		if (style == 0) {
			graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, MCPRO.fontSize));
		}

		if (style == 1) {
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
		}

		graphics.setColor(0);
		this.wrapFont = graphics.getFont();
		this.wrapText = text;
		this.wrapLength = text.length();
		this.wrapMaxWidth = this.canvasWidth - margin * 2;
		this.wrapPos = 0;
		this.wrapOutPos = 0;
		int lineHeight = this.wrapFont.getHeight();
		graphics.setFont(this.wrapFont);

		while (this.hasMoreLines()) {
			this.nextLine().trim();
			y += lineHeight;
		}

		return y;
	}

	/**
	 * Lines are produced while wrapPos is before the end of the text, so empty text yields no
	 * lines at all.
	 */
	private boolean hasMoreLines() {
		return this.wrapPos < this.wrapLength;
	}

	/**
	 * Returns the next line and advances the cursor. It grows the line word by word from wrapPos
	 * while the width fits, remembering the last space as a break; a newline ends the line at
	 * once. One space or newline after the cut is skipped. Example at 10 px per character with 50
	 * px allowed: "aa bb cc" gives "aa bb", then "cc".
	 */
	private String nextLine() {
		int textLength = this.wrapText.length();
		int targetWrapPosition = this.findBreak(this.wrapPos);
		int candidateBreak = -1;
		String currentLine = this.wrapText.substring(this.wrapPos, targetWrapPosition);

		int currentLineWidth = this.wrapFont.stringWidth(currentLine);

		// Each pass extends to the next break; the width is measured on the text so far, so the
		// loop stops right after the first word that overflows.
		while(targetWrapPosition < this.wrapLength && currentLineWidth <= this.wrapMaxWidth) {
			if (this.wrapText.charAt(targetWrapPosition) == ' ') {
				candidateBreak = targetWrapPosition;
			} else if (this.wrapText.charAt(targetWrapPosition) == '\n') {
				candidateBreak = targetWrapPosition;
				break;
			}

			++targetWrapPosition;
			if (targetWrapPosition < this.wrapLength) {
				targetWrapPosition = this.findBreak(targetWrapPosition);
				currentLineWidth = this.wrapFont.stringWidth(this.wrapText.substring(this.wrapPos, targetWrapPosition));
			}
		}

		// The rest of the text fits, so it becomes the last line.
		if (targetWrapPosition == this.wrapLength && currentLineWidth <= this.wrapMaxWidth) {
			this.wrapPos = targetWrapPosition;
		} else if (candidateBreak == this.wrapPos) {
			++this.wrapPos;
		} else if (candidateBreak < this.wrapPos) {
			this.wrapPos = targetWrapPosition;
		} else {
			this.wrapPos = candidateBreak;
		}

		int cutPosition = this.wrapPos;
		String line = null;
		if (this.wrapOutPos < textLength && cutPosition <= textLength) {
			line = this.wrapText.substring(this.wrapOutPos, cutPosition);
			this.wrapOutPos = cutPosition;
			// Skips one space or newline after the cut, unless it is the final character, so the
			// next line does not start with it; wrapPos moves along with wrapOutPos.
			if (this.wrapText.length() - 1 > this.wrapOutPos && (this.wrapText.charAt(this.wrapOutPos) == '\n' || this.wrapText.charAt(this.wrapOutPos) == ' ')) {
				++this.wrapPos;
				++this.wrapOutPos;
			}
		}

		return line;
	}

	// Position of the next space or line break at or after the index, or the text length.
	private int findBreak(int from) {
		int spaceIndex = this.wrapText.indexOf(' ', from);
		int newlineIndex = this.wrapText.indexOf('\n', from);
		if (spaceIndex == -1) {
			spaceIndex = this.wrapLength;
		}

		if (newlineIndex == -1) {
			newlineIndex = this.wrapLength;
		}

		// Returning wrapLength when neither exists lets callers treat the end of the text as the
		// final break.
		return spaceIndex < newlineIndex ? spaceIndex : newlineIndex;
	}

	/**
	 * Splits by average character width, not at word boundaries. Example: 300 px of text in 30
	 * characters gives 10 px each, so 180 px of space holds 18 characters per line. The line count
	 * is the ratio rounded up by MCPRO.formatWhole, so the last partial line gets a slot.
	 */
	final String[] splitText(Graphics graphics, String text, int margin) {
		double textWidth = graphics.getFont().stringWidth(text);
		// Every character is treated as this average width.
		double charWidth = textWidth / text.length();
		double charsPerLine = (this.canvasWidth - margin * 2) / charWidth;
		double lineCount = Double.parseDouble(MCPRO.formatWhole(textWidth / (this.canvasWidth - margin * 2)));
		String[] lines = new String[(int) lineCount];

		// Each slot takes the next charsPerLine characters, truncated to a whole number; once the
		// rest is no longer than that, it is copied whole. Example: 45 characters at 18 per line
		// fill three slots with 18, 18 and 9.
		for (int i = 0; i < lineCount; ++i) {
			if (charsPerLine < text.length()) {
				lines[i] = text.substring(0, (int) charsPerLine);
				text = text.substring((int) charsPerLine, text.length());
			} else {
				lines[i] = text.substring(0, text.length());
			}
		}

		return lines;
	}
}
