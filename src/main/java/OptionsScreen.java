import java.io.InputStreamReader;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class OptionsScreen
extends BaseCanvas {
    private int scrollOffset = 10;
    private boolean hasPointerSupport = false;
    private int fontOption;
    private int currencyOption;
    private int touchOption;
    private int decSepOption;
    private int skinOption;
    private static int pressX;
    private static int pressY;
    private static int fontRowY;
    private static int skinRowY;
    private static int currencyRowY;
    private static int decSepRowY;
    private static int langRowY;
    private static int touchRowY;
    private static int maxCursor;
    private static int editRowY;

    OptionsScreen() {
        try {
            this.setFullScreenMode(true);
            // Every fresh options screen starts with the cursor on the font row.
            MCPRO.posizioneCursore = 1;
            try {
                if (this.hasPointerEvents() && this.hasPointerMotionEvents()) {
                    // maxCursor starts at 6 from the static block and becomes 7 only here, so the
                    // down key can reach the seventh row only when the touch sensitivity row is
                    // drawn.
                    maxCursor = 7;
                    this.hasPointerSupport = true;
                }
            }
            catch (Exception e2) {
                // without pointer support the touch sensitivity row stays hidden
            }
            String optionsValue = SettingsStore.get("options");
            String touchValue = SettingsStore.get("touch");
            String currencyValue = SettingsStore.get("currency");
            String decSepValue = SettingsStore.get("decSep");
            String skinValue = SettingsStore.get("skin");
            // Any stored value other than "2" or "3", including an empty one, falls back to option
            // 1; the other settings below fall back the same way to their own defaults.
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
            // which turns touch handling off in saveSettings as well.
            if (touchValue.equals("1")) {
                this.touchOption = 1;
                MCPRO.noTouch = false;
            } else if (touchValue.equals("2")) {
                this.touchOption = 2;
                MCPRO.noTouch = false;
            } else if (touchValue.equals("3")) {
                this.touchOption = 3;
                MCPRO.noTouch = false;
            } else {
                this.touchOption = 4;
                MCPRO.noTouch = true;
            }
            this.measureFontHeight();
        }
        catch (Exception e) {
            System.out.println(e);
        } 
    }

    /**
     * Despite its name this stores the canvas's screen height in statusBarHeight, which paint adds
     * to every row's y position.
     */
    final void measureFontHeight() {
        try {
            statusBarHeight = this.screen.getHeight();
        }
        catch (Exception e) {
            System.out.println(e);
        }
    }

    @Override
    protected final void pointerDragged(int x, int y) {
        pointerHit = false;
        // A drag that stays inside a box of scrollStep around the press point counts as a tap and
        // does not scroll; leaving that box scrolls instead.
        if (x > pressX - scrollStep / 2 && x < pressX + scrollStep / 2 && y > pressY - scrollStep / 2 && y < pressY + scrollStep / 2) {
            pointerHit = true;
        }
        if (!pointerHit) {
            this.scrollOffset = this.dragScroll(x, y, this.scrollOffset);
        }
        // While dragging, the cursor follows the row under the pointer; rows within rowHeight of
        // the bottom edge are ignored so the scroll indicator area does not select them.
        if (!MCPRO.open) {
            if (y > fontRowY && y < fontRowY + rowHeight && y < screenHeight - rowHeight) {
                MCPRO.posizioneCursore = 1;
            } else if (y > skinRowY && y < skinRowY + rowHeight && y < screenHeight - rowHeight) {
                MCPRO.posizioneCursore = 2;
            } else if (y > currencyRowY && y < currencyRowY + rowHeight && y < screenHeight - rowHeight) {
                MCPRO.posizioneCursore = 3;
            } else if (y > decSepRowY && y < decSepRowY + rowHeight && y < screenHeight - rowHeight) {
                MCPRO.posizioneCursore = 4;
            } else if (y > langRowY && y < langRowY + rowHeight && y < screenHeight - rowHeight) {
                MCPRO.posizioneCursore = 5;
            } else if (y > touchRowY && y < touchRowY + rowHeight && y < screenHeight - rowHeight) {
                MCPRO.posizioneCursore = 6;
            } else if (y > editRowY && y < editRowY + rowHeight && y < screenHeight - rowHeight) {
                MCPRO.posizioneCursore = 7;
            }
        }
        this.repaint();
    }

    @Override
    protected final void pointerPressed(int x, int y) {
        // The press point is stored translated, and later taps and drags are measured against it.
        int[] pt = this.translatePointer(x, y);
        pressX = pt[0];
        pressY = pt[1];
        if (!MCPRO.open) {
            pointerHit = true;
            // pointerHit is already true here, so this check leaves it unchanged and every press
            // is treated as a hit.
            if (x > pressX - scrollStep / 2 && x < pressX + scrollStep / 2 && y > pressY - scrollStep / 2 && y < pressY + scrollStep / 2) {
                pointerHit = true;
            }
            // Press hit boxes reach halfFont above and below each row, wider than the release
            // boxes, so a press near a row already moves the cursor onto it.
            if (y > fontRowY - halfFont && y < fontRowY + halfFont + rowHeight && y < screenHeight - rowHeight && pointerHit) {
                MCPRO.posizioneCursore = 1;
            }
            if (y > skinRowY - halfFont && y < skinRowY + halfFont + rowHeight && y < screenHeight - rowHeight && pointerHit) {
                MCPRO.posizioneCursore = 2;
            }
            if (y > currencyRowY - halfFont && y < currencyRowY + halfFont + rowHeight && y < screenHeight - rowHeight && pointerHit) {
                MCPRO.posizioneCursore = 3;
            }
            if (y > decSepRowY - halfFont && y < decSepRowY + halfFont + rowHeight && y < screenHeight - rowHeight && pointerHit) {
                MCPRO.posizioneCursore = 4;
            }
            if (y > langRowY - halfFont && y < langRowY + halfFont + rowHeight && y < screenHeight - rowHeight && pointerHit) {
                MCPRO.posizioneCursore = 5;
            }
            if (y > touchRowY - halfFont && y < touchRowY + halfFont + rowHeight && y < screenHeight - rowHeight && pointerHit) {
                MCPRO.posizioneCursore = 6;
            }
            if (y > editRowY - halfFont && y < editRowY + halfFont + rowHeight && y < screenHeight - rowHeight && pointerHit) {
                MCPRO.posizioneCursore = 7;
            }
        }
        this.repaint();
    }

    @Override
    protected final void pointerReleased(int x, int y) {
        fieldPressed = false;
        pointerHit = false;
        // A release counts as a tap only if it lands within half a scrollStep of the press point
        // in both axes; a drag release changes no option.
        if (x > pressX - scrollStep / 2 && x < pressX + scrollStep / 2 && y > pressY - scrollStep / 2 && y < pressY + scrollStep / 2) {
            pointerHit = true;
        }
        if (!MCPRO.open) {
            fieldPressed = this.isPointerOnField(x, y);
            // A row changes only if the cursor is already on it, so the press must have selected
            // it first; the right half of the screen steps forward and the left half steps back,
            // wrapping at both ends.
            if ((y > fontRowY && y < fontRowY + rowHeight && y < screenHeight - rowHeight || fieldPressed) && MCPRO.posizioneCursore == 1 && pointerHit) {
                // A tap exactly at screenWidth / 2 matches neither half and changes nothing, but
                // saveSettings still runs.
                if (x > screenWidth / 2) {
                    if (this.fontOption < 3) {
                        ++this.fontOption;
                    } else {
                        this.fontOption = 1;
                    }
                }
                if (x < screenWidth / 2) {
                    if (this.fontOption > 1) {
                        --this.fontOption;
                    } else {
                        this.fontOption = 3;
                    }
                }
                this.saveSettings();
            }
            if ((y > skinRowY && y < skinRowY + rowHeight && y < screenHeight - rowHeight || fieldPressed) && MCPRO.posizioneCursore == 2 && pointerHit) {
                if (x > screenWidth / 2) {
                    if (this.skinOption < 2) {
                        ++this.skinOption;
                    } else {
                        this.skinOption = 0;
                    }
                }
                if (x < screenWidth / 2) {
                    if (this.skinOption > 0) {
                        --this.skinOption;
                    } else {
                        this.skinOption = 2;
                    }
                }
                this.saveSettings();
            }
            if ((y > currencyRowY && y < currencyRowY + rowHeight && y < screenHeight - rowHeight || fieldPressed) && MCPRO.posizioneCursore == 3 && pointerHit) {
                if (x > screenWidth / 2) {
                    if (this.currencyOption < 4) {
                        ++this.currencyOption;
                    } else {
                        this.currencyOption = 1;
                    }
                }
                if (x < screenWidth / 2) {
                    if (this.currencyOption > 1) {
                        --this.currencyOption;
                    } else {
                        this.currencyOption = 4;
                    }
                }
                this.saveSettings();
            }
            if ((y > decSepRowY && y < decSepRowY + rowHeight && y < screenHeight - rowHeight || fieldPressed) && MCPRO.posizioneCursore == 4 && pointerHit) {
                if (x > screenWidth / 2) {
                    if (this.decSepOption < 3) {
                        ++this.decSepOption;
                    } else {
                        this.decSepOption = 1;
                    }
                }
                if (x < screenWidth / 2) {
                    if (this.decSepOption > 1) {
                        --this.decSepOption;
                    } else {
                        this.decSepOption = 3;
                    }
                }
                this.saveSettings();
            }
            // Language wraps over 1 to 5, matching the five string files in loadStrings.
            if ((y > langRowY && y < langRowY + rowHeight && y < screenHeight - rowHeight || fieldPressed) && MCPRO.posizioneCursore == 5 && pointerHit) {
                if (x > screenWidth / 2) {
                    if (MCPRO.lang < 5) {
                        ++MCPRO.lang;
                    } else {
                        MCPRO.lang = 1;
                    }
                }
                if (x < screenWidth / 2) {
                    if (MCPRO.lang > 1) {
                        --MCPRO.lang;
                    } else {
                        MCPRO.lang = 5;
                    }
                }
                this.saveSettings();
            }
            if ((y > touchRowY && y < touchRowY + rowHeight && y < screenHeight - rowHeight || fieldPressed) && MCPRO.posizioneCursore == 6 && pointerHit) {
                if (x > screenWidth / 2) {
                    if (this.touchOption < 4) {
                        ++this.touchOption;
                    } else {
                        this.touchOption = 1;
                    }
                }
                if (x < screenWidth / 2) {
                    if (this.touchOption > 1) {
                        --this.touchOption;
                    } else {
                        this.touchOption = 4;
                    }
                }
                this.saveSettings();
            }
            // The edit row has no value to cycle; a tap on it resets the cursor and opens the
            // email settings screen.
            if ((y > editRowY && y < editRowY + rowHeight && y < screenHeight - rowHeight || fieldPressed) && MCPRO.posizioneCursore == 7 && pointerHit) {
                MCPRO.posizioneCursore = 1;
                EmailSettingsCanvas emailCanvas = new EmailSettingsCanvas(10);
                MCPRO.display.setCurrent(emailCanvas);
            }
        }
        // Shared tap handling runs after the option rows on every release, even while the overlay
        // menu is open.
        dispatchPointerTap(x, y, pressX, pressY, buttonWidth, pageHeight, fontHeight);
        this.repaint();
    }

    @Override
    protected final void keyPressed(int keyCode) {
        // Key input sets pointerHit so the next paint runs the scroll-to-cursor logic for the new
        // cursor row.
        pointerHit = true;
        int gameAction = this.getGameAction(keyCode);
        if (MCPRO.open) {
            this.handleOpenKey(keyCode);
            return;
        }
        // Soft-key and menu key codes open the overlay menu, except when the code equals keyLock;
        // once open, the next key goes to handleOpenKey instead of the option rows.
        if ((keyCode == -6 || keyCode == -21 || keyCode == -202 || keyCode == 9 || keyCode == 95) && keyCode != keyLock) {
            MCPRO.open = true;
        }
        // Down stops at maxCursor and up stops at 1; the cursor never wraps, unlike tap cycling of
        // values.
        if (gameAction == 6) {
            if (MCPRO.posizioneCursore < maxCursor) {
                ++MCPRO.posizioneCursore;
            }
        } else if (gameAction == 1) {
            if (MCPRO.posizioneCursore > 1) {
                --MCPRO.posizioneCursore;
            }
            // Moving up also scrolls back by one step while the view is scrolled past its top.
            if (this.scrollOffset < 0) {
                this.scrollOffset += scrollStep;
            }
        }
        // Keys clamp values at their ends instead of wrapping as taps do; saveSettings runs even
        // when the value did not change.
        if (gameAction == 5) {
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
        } else if (gameAction == 2) {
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
        } else if (MCPRO.posizioneCursore == 7 && gameAction == 8 && this.hasPointerSupport) {
            MCPRO.posizioneCursore = 1;
            EmailSettingsCanvas emailCanvas = new EmailSettingsCanvas(10);
            MCPRO.display.setCurrent(emailCanvas);
        } else if (MCPRO.posizioneCursore == 6 && gameAction == 8 && !this.hasPointerSupport) {
            MCPRO.posizioneCursore = 1;
            EmailSettingsCanvas emailCanvas = new EmailSettingsCanvas(10);
            MCPRO.display.setCurrent(emailCanvas);
        }
        this.repaint();
    }

    /**
     * Every call rewrites all six stored keys and the live MCPRO fields, then reloads the strings,
     * so one changed option costs a full save.
     */
    private void saveSettings() {
        SettingsStore.put("options", Integer.toString(this.fontOption));
        // The size codes 8, 0 and 16 are passed as the size argument to Font.getFont in paint.
        switch (this.fontOption) {
            case 1: {
                MCPRO.fontSize = 8;
                break;
            }
            case 2: {
                MCPRO.fontSize = 0;
                break;
            }
            case 3: {
                MCPRO.fontSize = 16;
            }
        }
        SettingsStore.put("skin", Integer.toString(this.skinOption));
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
        SettingsStore.put("currency", Integer.toString(this.currencyOption));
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
        SettingsStore.put("decSep", Integer.toString(this.decSepOption));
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
            // Option 3 stores '-' as both grouping and decimal mark; the row shows it as
            // "1000.00".
            case 3: {
                MCPRO.separator = '-';
                MCPRO.decimal = '-';
            }
        }
        SettingsStore.put("touch", Integer.toString(this.touchOption));
        switch (this.touchOption) {
            case 1: {
                MCPRO.jumpTouch = 10;
                MCPRO.noTouch = false;
                break;
            }
            case 2: {
                MCPRO.jumpTouch = 20;
                MCPRO.noTouch = false;
                break;
            }
            case 3: {
                MCPRO.jumpTouch = 30;
                MCPRO.noTouch = false;
                break;
            }
            // Option 4 leaves jumpTouch at its last value and only turns touch handling off.
            case 4: {
                MCPRO.noTouch = true;
            }
        }
        SettingsStore.put("lang", Integer.toString(MCPRO.lang));
        // Strings reload on every save so a changed language shows on the next repaint.
        this.loadStrings();
    }

    @Override
    public final void paint(Graphics g) {
        // A change in width, as after rotation, resets scrolling to its start offset of 10.
        if (screenWidth != this.getWidth()) {
            screenWidth = this.getWidth();
            this.scrollOffset = 10;
        }
        g.setFont(Font.getFont(64, 1, MCPRO.fontSize));
        buttonWidth = g.getFont().stringWidth("Calculate") + 10;
        fontHeight = g.getFont().getHeight();
        pageHeight = fontHeight * rowsPerPage;
        screenHeight = this.getHeight();
        // halfFont is half the row pitch used below, fontHeight + 10 + 4; for a 16 px font it is
        // 15.
        halfFont = (fontHeight + 10 + 4) / 2;
        // Rows are at least 20 px tall; fonts above 20 px get a row 4 px taller than the font. The
        // cached image is dropped in both cases.
        if (fontHeight > 20) {
            BaseCanvas.cachedImage = null;
            rowHeight = fontHeight + 4;
        } else {
            BaseCanvas.cachedImage = null;
            rowHeight = 20;
        }
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Layout begins one row below the status bar plus the scroll offset, so a negative offset
        // moves every row up.
        cursorY = this.scrollOffset + statusBarHeight + rowHeight;
        this.drawTitle(g, screenWidth, this.scrollOffset);
        cursorY = this.drawLabel(g, 0, cursorY, 1, MCPRO.lookup("options2"));
        cursorY += fontHeight;
        cursorY = this.drawLabel(g, 0, cursorY, 1, MCPRO.lookup("fontType") + ":");
        cursorY += 4;
        // Each row's y is saved in a static field for the pointer handlers, so hit testing always
        // uses the layout of the last paint.
        fontRowY = cursorY;
        if (MCPRO.posizioneCursore == 1) {
            this.drawFieldFrame(g, BaseCanvas.fieldX, cursorY, screenWidth - BaseCanvas.fieldMargin, rowHeight, 6, 8, 3);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, cursorY, screenWidth - BaseCanvas.fieldMargin, rowHeight, 6, 8, 4);
        }
        // The text is centred vertically in the row; with rowHeight 20 and fontHeight 14 it sits 3
        // px below the row top.
        int cursorOffset = rowHeight / 2 - fontHeight / 2;
        g.setColor(0);
        switch (this.fontOption) {
            case 1: {
                g.drawString(MCPRO.lookup("small"), screenWidth / 2, cursorOffset + cursorY, 17);
                break;
            }
            case 2: {
                g.drawString(MCPRO.lookup("medium"), screenWidth / 2, cursorOffset + cursorY, 17);
                break;
            }
            case 3: {
                g.drawString(MCPRO.lookup("big"), screenWidth / 2, cursorOffset + cursorY, 17);
            }
        }
        // The step to the next label is the font height plus 13 px of frame and spacing.
        cursorY += fontHeight + 10 + 3;
        cursorY = this.drawLabel(g, 0, cursorY, 1, MCPRO.lookup("skinColor") + ":");
        cursorY += 4;
        skinRowY = cursorY;
        if (MCPRO.posizioneCursore == 2) {
            this.drawFieldFrame(g, BaseCanvas.fieldX, cursorY, screenWidth - BaseCanvas.fieldMargin, rowHeight, 6, 8, 3);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, cursorY, screenWidth - BaseCanvas.fieldMargin, rowHeight, 6, 8, 4);
        }
        // Later rows reuse this offset, which depends only on rowHeight and fontHeight.
        cursorOffset = rowHeight / 2 - fontHeight / 2;
        g.setColor(0);
        switch (this.skinOption) {
            case 0: {
                g.drawString(MCPRO.lookup("orange"), screenWidth / 2, cursorOffset + cursorY, 17);
                break;
            }
            case 1: {
                g.drawString(MCPRO.lookup("cyan"), screenWidth / 2, cursorOffset + cursorY, 17);
                break;
            }
            case 2: {
                g.drawString(MCPRO.lookup("purple"), screenWidth / 2, cursorOffset + cursorY, 17);
            }
        }
        cursorY += fontHeight + 10 + 3;
        cursorY = this.drawLabel(g, 0, cursorY, 1, MCPRO.lookup("preferredCurrency") + ":");
        cursorY += 4;
        currencyRowY = cursorY;
        if (MCPRO.posizioneCursore == 3) {
            this.drawFieldFrame(g, BaseCanvas.fieldX, cursorY, screenWidth - BaseCanvas.fieldMargin, rowHeight, 6, 8, 3);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, cursorY, screenWidth - BaseCanvas.fieldMargin, rowHeight, 6, 8, 4);
        }
        g.setColor(0);
        switch (this.currencyOption) {
            case 1: {
                g.drawString("$ dollar", screenWidth / 2, cursorOffset + cursorY, 17);
                break;
            }
            case 2: {
                g.drawString("\u20ac euro", screenWidth / 2, cursorOffset + cursorY, 17);
                break;
            }
            case 3: {
                g.drawString("\u00a3 pound", screenWidth / 2, cursorOffset + cursorY, 17);
                break;
            }
            case 4: {
                g.drawString("\u00a5 yen", screenWidth / 2, cursorOffset + cursorY, 17);
            }
        }
        cursorY += fontHeight + 10 + 3;
        cursorY = this.drawLabel(g, 0, cursorY, 1, MCPRO.lookup("decimalSeparator") + ":");
        cursorY += 4;
        decSepRowY = cursorY;
        if (MCPRO.posizioneCursore == 4) {
            this.drawFieldFrame(g, BaseCanvas.fieldX, cursorY, screenWidth - BaseCanvas.fieldMargin, rowHeight, 6, 8, 3);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, cursorY, screenWidth - BaseCanvas.fieldMargin, rowHeight, 6, 8, 4);
        }
        g.setColor(0);
        switch (this.decSepOption) {
            case 1: {
                g.drawString("1,000.00", screenWidth / 2, cursorOffset + cursorY, 17);
                break;
            }
            case 2: {
                g.drawString("1.000,00", screenWidth / 2, cursorOffset + cursorY, 17);
                break;
            }
            case 3: {
                g.drawString("1000.00", screenWidth / 2, cursorOffset + cursorY, 17);
            }
        }
        cursorY += fontHeight + 10 + 3;
        cursorY = this.drawLabel(g, 0, cursorY, 1, MCPRO.lookup("language") + ":");
        cursorY += 4;
        langRowY = cursorY;
        if (MCPRO.posizioneCursore == 5) {
            this.drawFieldFrame(g, BaseCanvas.fieldX, cursorY, screenWidth - BaseCanvas.fieldMargin, rowHeight, 6, 8, 3);
        } else {
            this.drawFieldFrame(g, BaseCanvas.fieldX, cursorY, screenWidth - BaseCanvas.fieldMargin, rowHeight, 6, 8, 4);
        }
        g.setColor(0);
        switch (MCPRO.lang) {
            case 1: {
                g.drawString(MCPRO.lookup("en"), screenWidth / 2, cursorOffset + cursorY, 17);
                break;
            }
            case 2: {
                g.drawString(MCPRO.lookup("de"), screenWidth / 2, cursorOffset + cursorY, 17);
                break;
            }
            case 3: {
                g.drawString(MCPRO.lookup("fr"), screenWidth / 2, cursorOffset + cursorY, 17);
                break;
            }
            case 4: {
                g.drawString(MCPRO.lookup("it"), screenWidth / 2, cursorOffset + cursorY, 17);
                break;
            }
            case 5: {
                g.drawString(MCPRO.lookup("es"), screenWidth / 2, cursorOffset + cursorY, 17);
            }
        }
        // The touch sensitivity row is drawn only with pointer support; otherwise touchRowY is set
        // by the edit row below.
        if (this.hasPointerSupport) {
            cursorY += fontHeight + 10 + 3;
            cursorY = this.drawLabel(g, 0, cursorY, 1, MCPRO.lookup("touchSensibility") + ":");
            cursorY += 4;
            touchRowY = cursorY;
            if (MCPRO.posizioneCursore == 6) {
                this.drawFieldFrame(g, BaseCanvas.fieldX, cursorY, screenWidth - BaseCanvas.fieldMargin, rowHeight, 6, 8, 3);
            } else {
                this.drawFieldFrame(g, BaseCanvas.fieldX, cursorY, screenWidth - BaseCanvas.fieldMargin, rowHeight, 6, 8, 4);
            }
            g.setColor(0);
            switch (this.touchOption) {
                case 1: {
                    g.drawString(MCPRO.lookup("low"), screenWidth / 2, cursorOffset + cursorY, 17);
                    break;
                }
                case 2: {
                    g.drawString(MCPRO.lookup("medium"), screenWidth / 2, cursorOffset + cursorY, 17);
                    break;
                }
                case 3: {
                    g.drawString(MCPRO.lookup("high"), screenWidth / 2, cursorOffset + cursorY, 17);
                    break;
                }
                case 4: {
                    g.drawString(MCPRO.lookup("recommended"), screenWidth / 2, cursorOffset + cursorY, 17);
                }
            }
        }
        cursorY += fontHeight + 10 + 3;
        cursorY = this.drawLabel(g, 0, cursorY, 1, MCPRO.lookup("emailSettings2") + ":");
        if (this.hasPointerSupport) {
            cursorY += rowHeight - 5;
            editRowY = cursorY;
            if (MCPRO.posizioneCursore == 7) {
                this.drawEditFrame(g, cursorY, true, MCPRO.lookup("edit"));
            } else {
                this.drawEditFrame(g, cursorY, false, MCPRO.lookup("edit"));
            }
        } else {
            // Without pointer support the edit button reuses touchRowY, so cursor 6 and the scroll
            // check for it track the edit row instead of a hidden touch row.
            cursorY += rowHeight - 5;
            touchRowY = cursorY;
            if (MCPRO.posizioneCursore == 6) {
                this.drawEditFrame(g, cursorY, true, MCPRO.lookup("edit"));
            } else {
                this.drawEditFrame(g, cursorY, false, MCPRO.lookup("edit"));
            }
        }
        cursorY += fontHeight + 10 + 3;
        // After input, if the selected row lies within two row heights plus 20 px of the bottom,
        // the view scrolls up one step; otherwise scrolling is reset.
        if (pointerHit) {
            // The font row is not checked, since it is the top row.
            if (MCPRO.posizioneCursore == 2 && skinRowY > screenHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 3 && currencyRowY > screenHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 4 && decSepRowY > screenHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 5 && langRowY > screenHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 6 && touchRowY > screenHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= scrollStep;
                this.scrollToField();
            } else if (MCPRO.posizioneCursore == 7 && editRowY > screenHeight - ((BaseCanvas.rowHeight << 1) + 20)) {
                this.scrollOffset -= scrollStep;
                this.scrollToField();
            } else {
                this.resetScroll();
            }
        }
        if (this.scrollOffset < 0) {
            this.drawScrollTop(g, 0, screenWidth);
        }
        // The bottom scroll marker shows when content runs past screenHeight - scrollStep.
        if (cursorY > screenHeight - scrollStep) {
            this.drawBottomScroll(g, screenHeight, screenWidth);
        }
        // The cursor frame flag is 1 only on the edit row, which is cursor 7 with pointer support
        // and cursor 6 without, so the frame marks it as an action rather than a value.
        if (MCPRO.posizioneCursore == 7 && this.hasPointerSupport || MCPRO.posizioneCursore == 6 && !this.hasPointerSupport) {
            this.drawCursorFrame(g, screenWidth, screenHeight, maxCursor, MCPRO.posizioneCursore, 1);
        } else {
            this.drawCursorFrame(g, screenWidth, screenHeight, maxCursor, MCPRO.posizioneCursore, 0);
        }
        if (MCPRO.open) {
            this.drawOpenMenu(g);
        }
    }

    /**
     * Failures such as a missing resource are swallowed, so the strings loaded before stay in use.
     * A language outside 1 to 5 loads nothing.
     */
    final void loadStrings() {
        switch (MCPRO.lang) {
            case 1: {
                try {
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
        // Six cursor rows is the default; the constructor raises it to seven when pointer events
        // are supported.
        maxCursor = 6;
    }
}
