/*
 * Builds and runs a settings screen where the user steps through font size, skin, currency,
 * decimal separator, language and touch sensitivity, and can open the email settings screen. The
 * constructor turns stored strings into the option fields. The key and pointer handlers move
 * MCPRO.posizioneCursore and change the selected option, and every change calls saveSettings.
 * saveSettings writes all options back to SettingsStore, copies them into MCPRO's shared fields
 * and reloads the translated strings. paint lays out the rows and records each row's top y in
 * static fields, so every pointer hit test uses the layout from the most recent paint. With
 * pointer support there are seven cursor rows; without it the touch row is hidden and the edit
 * button takes slot 6.
 */
import java.io.InputStreamReader;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class OptionsScreen
extends BaseCanvas {
    /**
     * Vertical shift applied to the whole layout. It starts at 10, goes negative as the content
     * scrolls up, and paint resets it to 10 whenever the canvas width changes.
     */
    private int scrollOffset = 10;
    /**
     * Set only when the canvas reports both pointer and pointer motion events. It decides whether
     * the touch row is drawn and whether the edit button is cursor row 7 or 6.
     */
    private boolean hasPointerSupport = false;
    /**
     * Font size choice from 1 to 3 (small, medium, big), stored under the key "options".
     */
    private int fontOption;
    /**
     * Currency choice from 1 to 4, in the same order as the labels in paint and the symbols in
     * saveSettings.
     */
    private int currencyOption;
    /**
     * Touch sensitivity from 1 to 4; 4 is the "recommended" entry.
     */
    private int touchOption;
    /**
     * Number format choice from 1 to 3.
     */
    private int decSepOption;
    /**
     * Skin choice from 0 to 2. It is zero-based, unlike the other options, and is copied unchanged
     * into MCPRO.skin.
     */
    private int skinOption;
    /**
     * Press point converted by touchPoint. Drag and release treat a pointer that stays within half
     * a touchSize of this point as a tap.
     */
    private static int pressX;
    private static int pressY;
    /**
     * Top y of each row as drawn by the last paint. The pointer handlers compare touch y against
     * these values, so before the first paint they are all 0.
     */
    private static int fontRowY;
    private static int skinRowY;
    private static int currencyRowY;
    private static int decSepRowY;
    private static int langRowY;
    /**
     * Without pointer support this holds the edit button's y instead of the touch row's, because
     * paint stores the button there.
     */
    private static int touchRowY;
    /**
     * Highest row the DOWN key can reach. The static initializer sets it to 6, and the constructor
     * raises it to 7 when pointer support is found.
     */
    private static int maxCursor;
    private static int editRowY;

    OptionsScreen() {
        try {
            this.setFullScreenMode(true);
            // Every new options screen opens with the first row selected.
            MCPRO.posizioneCursore = 1;
            try {
                if (this.hasPointerEvents() && this.hasPointerMotionEvents()) {
                    maxCursor = 7;
                    this.hasPointerSupport = true;
                }
            }
            catch (Exception exception) {
                // without pointer support the touch sensitivity row stays hidden
            }
            // Missing or unrecognised stored values fall back to the defaults below: font 1, skin
            // 0, currency 1 and separator 1. For example, "2" gives fontOption 2, while "7" gives
            // 1.
            String optionsValue = SettingsStore.read("options");
            String touchValue = SettingsStore.read("touch");
            String currencyValue = SettingsStore.read("currency");
            String decSepValue = SettingsStore.read("decSep");
            String skinValue = SettingsStore.read("skin");
            if (optionsValue.equals("2")) {
                this.fontOption = 2;
            } else if (optionsValue.equals("3")) {
                this.fontOption = 3;
            } else {
                this.fontOption = 1;
            }
            if (skinValue.equals("1")) {
                this.skinOption = 1;
            } else if (skinValue.equals("2")) {
                this.skinOption = 2;
            } else {
                this.skinOption = 0;
            }
            if (currencyValue.equals("2")) {
                this.currencyOption = 2;
            } else if (currencyValue.equals("3")) {
                this.currencyOption = 3;
            } else if (currencyValue.equals("4")) {
                this.currencyOption = 4;
            } else {
                this.currencyOption = 1;
            }
            if (decSepValue.equals("2")) {
                this.decSepOption = 2;
            } else if (decSepValue.equals("3")) {
                this.decSepOption = 3;
            } else {
                this.decSepOption = 1;
            }
            // Values "1" to "3" are explicit touch sensitivities; anything else maps to option 4,
            // "recommended": scrolling that follows the finger, in saveSettings as well.
            if (touchValue.equals("1")) {
                this.touchOption = 1;
                MCPRO.smoothScroll = false;
            } else if (touchValue.equals("2")) {
                this.touchOption = 2;
                MCPRO.smoothScroll = false;
            } else if (touchValue.equals("3")) {
                this.touchOption = 3;
                MCPRO.smoothScroll = false;
            } else {
                this.touchOption = 4;
                MCPRO.smoothScroll = true;
            }
            // Runs last, so logoHeight is set before the first paint uses it to place every row.
            this.measureLogoHeight();
        }
        catch (Exception e) {
            // Any failure is only printed; the screen is still built with whatever fields were set
            // before the failure.
            System.out.println(e);
        } 
    }

    /**
     * Stores the height of logoImage in logoHeight, which paint adds to every row's y position.
     */
    final void measureLogoHeight() {
        // On failure logoHeight keeps its earlier value and the exception is printed.
        try {
            logoHeight = logoImage.getHeight();
        }
        catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Selects the row under a moving finger, and scrolls when the finger has left the tap box. The
     * row bounds are strict: with rowHeight 20 and fontRowY 100, y values 101 to 119 select row 1,
     * and y 100 selects nothing.
     */
    @Override
    protected final void pointerDragged(int x, int y) {
        pointerOnButton = false;
        // A drag that stays inside a box of touchSize around the press point counts as a tap and
        // does not scroll; leaving that box scrolls instead.
        if (x > pressX - touchSize / 2 && x < pressX + touchSize / 2 && y > pressY - touchSize / 2 && y < pressY + touchSize / 2) {
            pointerOnButton = true;
        }
        if (!pointerOnButton) {
            // The returned offset replaces scrollOffset, and the repaint below shifts every row
            // and its recorded y by that amount.
            this.scrollOffset = this.updateScrollOnDrag(x, y, this.scrollOffset);
        }
        // While the overlay menu is open, dragging can still scroll but never moves the row
        // cursor.
        if (!MCPRO.menuOpen) {
            // The y < canvasHeight - rowHeight test means the bottom rowHeight pixels of the
            // canvas never select a row.
            if (y > fontRowY && y < fontRowY + rowHeight && y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 1;
            } else if (y > skinRowY && y < skinRowY + rowHeight && y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 2;
            } else if (y > currencyRowY && y < currencyRowY + rowHeight && y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 3;
            } else if (y > decSepRowY && y < decSepRowY + rowHeight && y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 4;
            } else if (y > langRowY && y < langRowY + rowHeight && y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 5;
            } else if (y > touchRowY && y < touchRowY + rowHeight && y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 6;
            } else if (y > editRowY && y < editRowY + rowHeight && y < canvasHeight - rowHeight) {
                MCPRO.posizioneCursore = 7;
            }
        }
        // Repainting recomputes all the row y values, so the next pointer event is tested against
        // the scrolled layout.
        this.repaint();
    }

    @Override
    protected final void pointerPressed(int x, int y) {
        // touchPoint returns a two-element array of x and y. It becomes the origin for the tap
        // tests in pointerDragged and pointerReleased.
        int[] pt = this.touchPoint(x, y);
        pressX = pt[0];
        pressY = pt[1];
        // With the menu open, a press only records the press point; pointerReleased then passes
        // the tap to handleMenuTap.
        if (!MCPRO.menuOpen) {
            pointerOnButton = true;
            // pointerOnButton is already true here, so this check leaves it unchanged and every press
            // is treated as a hit.
            if (x > pressX - touchSize / 2 && x < pressX + touchSize / 2 && y > pressY - touchSize / 2 && y < pressY + touchSize / 2) {
                pointerOnButton = true;
            }
            // Press hit boxes reach touchMargin above and below each row, wider than the release
            // boxes, so a press near a row already moves the cursor onto it.
            if (y > fontRowY - touchMargin && y < fontRowY + touchMargin + rowHeight && y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 1;
            }
            if (y > skinRowY - touchMargin && y < skinRowY + touchMargin + rowHeight && y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 2;
            }
            if (y > currencyRowY - touchMargin && y < currencyRowY + touchMargin + rowHeight && y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 3;
            }
            if (y > decSepRowY - touchMargin && y < decSepRowY + touchMargin + rowHeight && y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 4;
            }
            if (y > langRowY - touchMargin && y < langRowY + touchMargin + rowHeight && y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 5;
            }
            if (y > touchRowY - touchMargin && y < touchRowY + touchMargin + rowHeight && y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 6;
            }
            if (y > editRowY - touchMargin && y < editRowY + touchMargin + rowHeight && y < canvasHeight - rowHeight && pointerOnButton) {
                MCPRO.posizioneCursore = 7;
            }
        }
        this.repaint();
    }

    @Override
    protected final void pointerReleased(int x, int y) {
        // Cleared on every release, so a previous OK tap cannot carry over to this one.
        okPressed = false;
        pointerOnButton = false;
        // A release counts as a tap only if it lands within half a touchSize of the press point
        // in both axes; a drag release changes no option.
        if (x > pressX - touchSize / 2 && x < pressX + touchSize / 2 && y > pressY - touchSize / 2 && y < pressY + touchSize / 2) {
            pointerOnButton = true;
        }
        if (!MCPRO.menuOpen) {
            // When isOkTap returns true, each row's bounds test below is skipped, and the change
            // applies to whichever row the cursor is on.
            okPressed = this.isOkTap(x, y);
            // A row changes only if the cursor is already on it (pointerPressed has just set it)
            // and the release is a tap. The right half of the screen steps forward and the left
            // half steps back, wrapping: font 3 goes right to 1, and font 1 goes left to 3.
            if ((y > fontRowY && y < fontRowY + rowHeight && y < canvasHeight - rowHeight || okPressed) && MCPRO.posizioneCursore == 1 && pointerOnButton) {
                // A tap exactly at canvasWidth / 2 matches neither half and changes nothing, but
                // saveSettings still runs.
                if (x > canvasWidth / 2) {
                    if (this.fontOption < 3) {
                        ++this.fontOption;
                    } else {
                        this.fontOption = 1;
                    }
                }
                if (x < canvasWidth / 2) {
                    if (this.fontOption > 1) {
                        --this.fontOption;
                    } else {
                        this.fontOption = 3;
                    }
                }
                this.saveSettings();
            }
            // Skin wraps within 0 to 2: 2 goes right to 0, and 0 goes left to 2.
            if ((y > skinRowY && y < skinRowY + rowHeight && y < canvasHeight - rowHeight || okPressed) && MCPRO.posizioneCursore == 2 && pointerOnButton) {
                if (x > canvasWidth / 2) {
                    if (this.skinOption < 2) {
                        ++this.skinOption;
                    } else {
                        this.skinOption = 0;
                    }
                }
                if (x < canvasWidth / 2) {
                    if (this.skinOption > 0) {
                        --this.skinOption;
                    } else {
                        this.skinOption = 2;
                    }
                }
                this.saveSettings();
            }
            // Currency wraps within 1 to 4.
            if ((y > currencyRowY && y < currencyRowY + rowHeight && y < canvasHeight - rowHeight || okPressed) && MCPRO.posizioneCursore == 3 && pointerOnButton) {
                if (x > canvasWidth / 2) {
                    if (this.currencyOption < 4) {
                        ++this.currencyOption;
                    } else {
                        this.currencyOption = 1;
                    }
                }
                if (x < canvasWidth / 2) {
                    if (this.currencyOption > 1) {
                        --this.currencyOption;
                    } else {
                        this.currencyOption = 4;
                    }
                }
                this.saveSettings();
            }
            // Number format wraps within 1 to 3.
            if ((y > decSepRowY && y < decSepRowY + rowHeight && y < canvasHeight - rowHeight || okPressed) && MCPRO.posizioneCursore == 4 && pointerOnButton) {
                if (x > canvasWidth / 2) {
                    if (this.decSepOption < 3) {
                        ++this.decSepOption;
                    } else {
                        this.decSepOption = 1;
                    }
                }
                if (x < canvasWidth / 2) {
                    if (this.decSepOption > 1) {
                        --this.decSepOption;
                    } else {
                        this.decSepOption = 3;
                    }
                }
                this.saveSettings();
            }
            // Language is stored in MCPRO.lang and wraps within 1 to 5. saveSettings then reloads
            // the strings file for the new language before the repaint.
            if ((y > langRowY && y < langRowY + rowHeight && y < canvasHeight - rowHeight || okPressed) && MCPRO.posizioneCursore == 5 && pointerOnButton) {
                if (x > canvasWidth / 2) {
                    if (MCPRO.lang < 5) {
                        ++MCPRO.lang;
                    } else {
                        MCPRO.lang = 1;
                    }
                }
                if (x < canvasWidth / 2) {
                    if (MCPRO.lang > 1) {
                        --MCPRO.lang;
                    } else {
                        MCPRO.lang = 5;
                    }
                }
                this.saveSettings();
            }
            // Row 6 is touch sensitivity only when pointer support exists; otherwise row 6 is the
            // edit button, handled below.
            if ((y > touchRowY && y < touchRowY + rowHeight && y < canvasHeight - rowHeight || okPressed) && MCPRO.posizioneCursore == 6 && pointerOnButton && this.hasPointerSupport) {
                if (x > canvasWidth / 2) {
                    if (this.touchOption < 4) {
                        ++this.touchOption;
                    } else {
                        this.touchOption = 1;
                    }
                }
                if (x < canvasWidth / 2) {
                    if (this.touchOption > 1) {
                        --this.touchOption;
                    } else {
                        this.touchOption = 4;
                    }
                }
                this.saveSettings();
            }
            // The edit row has no value to cycle; a tap on it resets the cursor and opens the
            // email settings screen. Without pointer support it is row 6, at touchRowY.
            if ((y > editRowY && y < editRowY + rowHeight && y < canvasHeight - rowHeight || okPressed) && MCPRO.posizioneCursore == 7 && pointerOnButton
                    || (y > touchRowY && y < touchRowY + rowHeight && y < canvasHeight - rowHeight || okPressed) && MCPRO.posizioneCursore == 6 && pointerOnButton && !this.hasPointerSupport) {
                // The cursor is reset before switching the display, so the options screen's shared
                // cursor starts at row 1 on the next visit too.
                MCPRO.posizioneCursore = 1;
                MCPRO.display.setCurrent(new EmailSettingsCanvas(10));
            }
        }
        // Runs whether or not the menu is open, with the menu size measured by the last paint.
        handleMenuTap(x, y, pressX, pressY, menuWidth, menuHeight, fontHeight);
        this.repaint();
    }

    @Override
    protected final void keyPressed(int keyCode) {
        // Key input sets pointerOnButton so the next paint runs the scroll-to-cursor logic for the new
        // cursor row.
        pointerOnButton = true;
        // Game actions let UP, DOWN, LEFT, RIGHT and FIRE work whatever the device's key layout.
        int gameAction = this.getGameAction(keyCode);
        // While the menu is open, keys go only to handleMenuKey, and this method returns without
        // its own repaint.
        if (MCPRO.menuOpen) {
            this.handleMenuKey(keyCode);
            return;
        }
        // Soft-key and menu key codes open the overlay menu, except when the code equals downKeyCode;
        // once open, the next key goes to handleMenuKey instead of the option rows.
        if ((keyCode == -6 || keyCode == -21 || keyCode == -202 || keyCode == 9 || keyCode == 95) && keyCode != downKeyCode) {
            MCPRO.menuOpen = true;
        }
        // The cursor stops at the ends instead of wrapping: DOWN stops at maxCursor and UP stops
        // at 1.
        if (gameAction == DOWN) {
            if (MCPRO.posizioneCursore < maxCursor) {
                ++MCPRO.posizioneCursore;
            }
        } else if (gameAction == UP) {
            if (MCPRO.posizioneCursore > 1) {
                --MCPRO.posizioneCursore;
            }
            // Moving up while scrolled pulls the content back down by one touchSize step, so the
            // rows above come back into view.
            if (this.scrollOffset < 0) {
                this.scrollOffset += touchSize;
            }
        }
        // Unlike taps, keys clamp at the ends instead of wrapping: RIGHT on font 3 keeps 3.
        // saveSettings runs even when nothing changed, for example on the edit row.
        if (gameAction == RIGHT) {
            if (MCPRO.posizioneCursore == 1 && this.fontOption < 3) {
                ++this.fontOption;
            } else if (MCPRO.posizioneCursore == 2 && this.skinOption < 2) {
                ++this.skinOption;
            } else if (MCPRO.posizioneCursore == 3 && this.currencyOption < 4) {
                ++this.currencyOption;
            } else if (MCPRO.posizioneCursore == 4 && this.decSepOption < 3) {
                ++this.decSepOption;
            } else if (MCPRO.posizioneCursore == 5 && MCPRO.lang < 5) {
                ++MCPRO.lang;
            } else if (MCPRO.posizioneCursore == 6 && this.touchOption < 4) {
                ++this.touchOption;
            }
            this.saveSettings();
        } else if (gameAction == LEFT) {
            if (MCPRO.posizioneCursore == 1 && this.fontOption > 1) {
                --this.fontOption;
            } else if (MCPRO.posizioneCursore == 2 && this.skinOption > 0) {
                --this.skinOption;
            } else if (MCPRO.posizioneCursore == 3 && this.currencyOption > 1) {
                --this.currencyOption;
            } else if (MCPRO.posizioneCursore == 4 && this.decSepOption > 1) {
                --this.decSepOption;
            } else if (MCPRO.posizioneCursore == 5 && MCPRO.lang > 1) {
                --MCPRO.lang;
            } else if (MCPRO.posizioneCursore == 6 && this.touchOption > 1) {
                --this.touchOption;
            }
            this.saveSettings();
        } else if (MCPRO.posizioneCursore == 7 && gameAction == FIRE && this.hasPointerSupport) {
            MCPRO.posizioneCursore = 1;
            MCPRO.display.setCurrent(new EmailSettingsCanvas(10));
        } else if (MCPRO.posizioneCursore == 6 && gameAction == FIRE && !this.hasPointerSupport) {
            MCPRO.posizioneCursore = 1;
            MCPRO.display.setCurrent(new EmailSettingsCanvas(10));
        }
        this.repaint();
    }

    private void saveSettings() {
        // Every option is written and applied on each call, not just the one that changed. The
        // stored value is the option number as text, for example "2".
        SettingsStore.write("options", Integer.toString(this.fontOption));
        // These sizes are passed as the size argument to Font.getFont in paint.
        switch (this.fontOption) {
            case 1: {
                MCPRO.fontSize = Font.SIZE_SMALL;
                break;
            }
            case 2: {
                MCPRO.fontSize = Font.SIZE_MEDIUM;
                break;
            }
            case 3: {
                MCPRO.fontSize = Font.SIZE_LARGE;
            }
        }
        // Skin numbers pass straight through to MCPRO.skin, so its range is 0 to 2.
        SettingsStore.write("skin", Integer.toString(this.skinOption));
        switch (this.skinOption) {
            case 0: {
                MCPRO.skin = 0;
                break;
            }
            case 1: {
                MCPRO.skin = 1;
                break;
            }
            case 2: {
                MCPRO.skin = 2;
            }
        }
        SettingsStore.write("currency", Integer.toString(this.currencyOption));
        // The currency symbol order (dollar, euro, pound, yen) matches the labels drawn in paint.
        switch (this.currencyOption) {
            case 1: {
                MCPRO.actualCurrency = "$";
                break;
            }
            case 2: {
                MCPRO.actualCurrency = "\u20ac";
                break;
            }
            case 3: {
                MCPRO.actualCurrency = "\u00a3";
                break;
            }
            case 4: {
                MCPRO.actualCurrency = "\u00a5";
            }
        }
        SettingsStore.write("decSep", Integer.toString(this.decSepOption));
        // Options 1 and 2 set the thousands separator and decimal mark to match the sample strings
        // "1,000.00" and "1.000,00" drawn in paint.
        switch (this.decSepOption) {
            case 1: {
                MCPRO.separator = ',';
                MCPRO.decimal = '.';
                break;
            }
            case 2: {
                MCPRO.separator = '.';
                MCPRO.decimal = ',';
                break;
            }
            case 3: {
                MCPRO.separator = '-';
                MCPRO.decimal = '-';
            }
        }
        SettingsStore.write("touch", Integer.toString(this.touchOption));
        // Options 1 to 3 set jumpTouch to 10, 20 or 30 and turn off smooth scrolling.
        switch (this.touchOption) {
            case 1: {
                MCPRO.jumpTouch = 10;
                MCPRO.smoothScroll = false;
                break;
            }
            case 2: {
                MCPRO.jumpTouch = 20;
                MCPRO.smoothScroll = false;
                break;
            }
            case 3: {
                MCPRO.jumpTouch = 30;
                MCPRO.smoothScroll = false;
                break;
            }
            // Option 4 leaves jumpTouch at its last value and only switches to scrolling that follows the finger.
            case 4: {
                MCPRO.smoothScroll = true;
            }
        }
        // The language is written before loadStrings, so the stored and the loaded language always
        // agree after a save.
        SettingsStore.write("lang", Integer.toString(MCPRO.lang));
        this.loadStrings();
    }

    @Override
    public final void paint(Graphics g) {
        // A width change resets the scroll to its starting value of 10, so the new layout is drawn
        // from the top.
        if (canvasWidth != this.getWidth()) {
            canvasWidth = this.getWidth();
            this.scrollOffset = 10;
        }
        // Every size below comes from this font, so a font change in saveSettings moves every row
        // on the next paint.
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
        // The menu is sized to the width of the word "Calculate" plus 10, and to one font height
        // per menu item.
        menuWidth = g.getFont().stringWidth("Calculate") + 10;
        fontHeight = g.getFont().getHeight();
        menuHeight = fontHeight * menuItemCount;
        canvasHeight = this.getHeight();
        // touchMargin is half the row pitch used below, fontHeight + 10 + 4; for a 16 px font it is
        // 15.
        touchMargin = (fontHeight + 10 + 4) / 2;
        // rowHeight is never below 20: fontHeight 16 gives 20, and fontHeight 24 gives 28.
        if (fontHeight > 20) {
            BaseCanvas.overlayPixels = null;
            rowHeight = fontHeight + 4;
        } else {
            BaseCanvas.overlayPixels = null;
            rowHeight = 20;
        }
        g.setColor(0xFFFFFF);
        // The whole canvas is cleared to white before anything is drawn.
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        // Content starts below the logo: with scrollOffset 10, logoHeight 40 and rowHeight 20 it
        // starts at 70.
        contentBottom = this.scrollOffset + logoHeight + rowHeight;
        this.drawLogo(g, canvasWidth, this.scrollOffset);
        // drawWrappedText returns the y below the text it drew, so each label pushes the rows
        // after it down.
        contentBottom = this.drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("options2"));
        contentBottom += fontHeight;
        contentBottom = this.drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("fontType") + ":");
        contentBottom += 4;
        // Recorded after the label and its 4-pixel gap, so the stored y is the top of the row box
        // that pointer hits are tested against.
        fontRowY = contentBottom;
        // The selected row differs from the others only in the last drawRoundedBox argument.
        if (MCPRO.posizioneCursore == 1) {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, contentBottom, canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 3);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, contentBottom, canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 4);
        }
        // Centres the text vertically in the box: rowHeight 20 and fontHeight 16 give an offset of
        // 2. The value is reused for every later row, since neither size changes during a paint.
        int rowTextOffset = rowHeight / 2 - fontHeight / 2;
        g.setColor(0);
        switch (this.fontOption) {
            case 1: {
                g.drawString(MCPRO.translate("small"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 2: {
                g.drawString(MCPRO.translate("medium"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 3: {
                g.drawString(MCPRO.translate("big"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
            }
        }
        // The next row starts fontHeight + 13 below this row's top. With fontHeight 16 that is 29
        // pixels, which leaves 9 pixels below a 20-pixel box.
        contentBottom += fontHeight + 10 + 3;
        contentBottom = this.drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("skinColor") + ":");
        contentBottom += 4;
        skinRowY = contentBottom;
        if (MCPRO.posizioneCursore == 2) {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, contentBottom, canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 3);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, contentBottom, canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 4);
        }
        rowTextOffset = rowHeight / 2 - fontHeight / 2;
        g.setColor(0);
        switch (this.skinOption) {
            case 0: {
                g.drawString(MCPRO.translate("orange"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 1: {
                g.drawString(MCPRO.translate("cyan"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 2: {
                g.drawString(MCPRO.translate("purple"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
            }
        }
        contentBottom += fontHeight + 10 + 3;
        contentBottom = this.drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("preferredCurrency") + ":");
        contentBottom += 4;
        currencyRowY = contentBottom;
        if (MCPRO.posizioneCursore == 3) {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, contentBottom, canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 3);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, contentBottom, canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 4);
        }
        // Currency and number format labels are drawn as literal text, not looked up through
        // translate.
        g.setColor(0);
        switch (this.currencyOption) {
            case 1: {
                g.drawString("$ dollar", canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 2: {
                g.drawString("\u20ac euro", canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 3: {
                g.drawString("\u00a3 pound", canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 4: {
                g.drawString("\u00a5 yen", canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
            }
        }
        contentBottom += fontHeight + 10 + 3;
        contentBottom = this.drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("decimalSeparator") + ":");
        contentBottom += 4;
        decSepRowY = contentBottom;
        if (MCPRO.posizioneCursore == 4) {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, contentBottom, canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 3);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, contentBottom, canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 4);
        }
        g.setColor(0);
        switch (this.decSepOption) {
            case 1: {
                g.drawString("1,000.00", canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 2: {
                g.drawString("1.000,00", canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 3: {
                g.drawString("1000.00", canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
            }
        }
        contentBottom += fontHeight + 10 + 3;
        contentBottom = this.drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("language") + ":");
        contentBottom += 4;
        langRowY = contentBottom;
        if (MCPRO.posizioneCursore == 5) {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, contentBottom, canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 3);
        } else {
            this.drawRoundedBox(g, BaseCanvas.smallPadding, contentBottom, canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 4);
        }
        g.setColor(0);
        // Language names are looked up by the keys en, de, fr, it and es, in the same order as the
        // strings files loaded by loadStrings.
        switch (MCPRO.lang) {
            case 1: {
                g.drawString(MCPRO.translate("en"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 2: {
                g.drawString(MCPRO.translate("de"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 3: {
                g.drawString(MCPRO.translate("fr"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 4: {
                g.drawString(MCPRO.translate("it"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 5: {
                g.drawString(MCPRO.translate("es"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
            }
        }
        // The touch sensitivity row is drawn only with pointer support, so without it every later
        // row moves up by one slot.
        if (this.hasPointerSupport) {
            contentBottom += fontHeight + 10 + 3;
            contentBottom = this.drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("touchSensibility") + ":");
            contentBottom += 4;
            touchRowY = contentBottom;
            if (MCPRO.posizioneCursore == 6) {
                this.drawRoundedBox(g, BaseCanvas.smallPadding, contentBottom, canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 3);
            } else {
                this.drawRoundedBox(g, BaseCanvas.smallPadding, contentBottom, canvasWidth - BaseCanvas.arrowSpacing, rowHeight, 6, 8, 4);
            }
            g.setColor(0);
            switch (this.touchOption) {
                case 1: {
                    g.drawString(MCPRO.translate("low"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                    break;
                }
                case 2: {
                    g.drawString(MCPRO.translate("medium"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                    break;
                }
                case 3: {
                    g.drawString(MCPRO.translate("high"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                    break;
                }
                case 4: {
                    g.drawString(MCPRO.translate("recommended"), canvasWidth / 2, rowTextOffset + contentBottom, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        contentBottom += fontHeight + 10 + 3;
        contentBottom = this.drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("emailSettings2") + ":");
        // The edit button starts rowHeight - 5 below the end of its label. Its y is stored as row
        // 7 or row 6, matching the cursor number the handlers use for it.
        if (this.hasPointerSupport) {
            contentBottom += rowHeight - 5;
            editRowY = contentBottom;
            if (MCPRO.posizioneCursore == 7) {
                this.drawButton(g, contentBottom, true, MCPRO.translate("edit"));
            } else {
                this.drawButton(g, contentBottom, false, MCPRO.translate("edit"));
            }
        } else {
            contentBottom += rowHeight - 5;
            touchRowY = contentBottom;
            if (MCPRO.posizioneCursore == 6) {
                this.drawButton(g, contentBottom, true, MCPRO.translate("edit"));
            } else {
                this.drawButton(g, contentBottom, false, MCPRO.translate("edit"));
            }
        }
        contentBottom += fontHeight + 10 + 3;
        // After a key press or tap, if the selected row's top is below canvasHeight - (2 *
        // rowHeight + 20), the content scrolls up one touchSize and the timer starts. For example,
        // canvasHeight 320 and rowHeight 20 give a limit of 260. The timer stops once no row is
        // past the limit. Row 1 is never checked.
        if (pointerOnButton) {
            if (MCPRO.posizioneCursore == 2 && skinRowY > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 3 && currencyRowY > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 4 && decSepRowY > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 5 && langRowY > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 6 && touchRowY > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= touchSize;
                this.startTimer();
            } else if (MCPRO.posizioneCursore == 7 && editRowY > canvasHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= touchSize;
                this.startTimer();
            } else {
                this.stopTimer();
            }
        }
        // A negative offset means content is hidden above the top, so the top arrow is shown.
        if (this.scrollOffset < 0) {
            this.drawTopArrow(g, 0, canvasWidth);
        }
        // The bottom scroll marker shows when content runs past canvasHeight - touchSize.
        if (contentBottom > canvasHeight - touchSize) {
            this.drawBottomArrow(g, canvasHeight, canvasWidth);
        }
        // The header gets 1 in its last argument only when the edit button is selected, whichever
        // slot it occupies.
        if (MCPRO.posizioneCursore == 7 && this.hasPointerSupport || MCPRO.posizioneCursore == 6 && !this.hasPointerSupport) {
            this.drawHeader(g, canvasWidth, canvasHeight, maxCursor, MCPRO.posizioneCursore, 1);
        } else {
            this.drawHeader(g, canvasWidth, canvasHeight, maxCursor, MCPRO.posizioneCursore, 0);
        }
        // The menu is drawn last so it covers the rows.
        if (MCPRO.menuOpen) {
            this.drawMenu(g);
        }
    }

    /**
     * Loads the strings file that matches MCPRO.lang through MCPRO.loadStrings. A language outside
     * 1 to 5 loads nothing.
     */
    final void loadStrings() {
        switch (MCPRO.lang) {
            case 1: {
                try {
                    // InputStreamReader uses the platform's default character encoding. Any
                    // failure, including a missing resource, is silently ignored.
                    MCPRO.loadStrings(new InputStreamReader(this.getClass().getResourceAsStream("strings-en.dat")));
                }
                catch (Exception exception) {
                }
                break;
            }
            case 2: {
                try {
                    MCPRO.loadStrings(new InputStreamReader(this.getClass().getResourceAsStream("strings-de.dat")));
                }
                catch (Exception exception) {
                }
                break;
            }
            case 3: {
                try {
                    MCPRO.loadStrings(new InputStreamReader(this.getClass().getResourceAsStream("strings-fr.dat")));
                }
                catch (Exception exception) {
                }
                break;
            }
            case 4: {
                try {
                    MCPRO.loadStrings(new InputStreamReader(this.getClass().getResourceAsStream("strings-it.dat")));
                }
                catch (Exception exception) {
                }
                break;
            }
            case 5: {
                try {
                    MCPRO.loadStrings(new InputStreamReader(this.getClass().getResourceAsStream("strings-es.dat")));
                }
                catch (Exception exception) {
                }
            }
        }
    }

    static {
        // The default covers devices without pointer support; the constructor raises it to 7 when
        // both pointer event kinds are available.
        maxCursor = 6;
    }
}
