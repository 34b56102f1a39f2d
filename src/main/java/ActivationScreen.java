import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Licence page. Mode 5 comes from a calculator whose free use is spent, mode 1 from About, then
 * License. It only informs: nothing here activates the program or writes the activation setting.
 */
final class ActivationScreen extends BaseCanvas {

    /**
     * Written by the callers before they build this screen; MenuCanvas and the shared menu put it
     * back to 1.
     */
    static int mode = 1;
    /**
     * An extra message shown under the licence text when not empty.
     */
    static String pendingText = "";

    private int scrollY;
    /**
     * Shared by all instances. Set on press and compared on drag to tell a tap from a scroll.
     */
    private static int touchDownX, touchDownY;

    /**
     * Clearing laidOut lets the first paint keep initialScroll. Storing activationMode in the
     * static mode decides whether the free-use line is drawn.
     */
    ActivationScreen(int initialScroll, int activationMode) {
        laidOut = false;
        scrollY = initialScroll;
        mode = activationMode;
        try {
            setFullScreenMode(true);
            MCPRO.posizioneCursore = 1;
            // Read once here. Each paint adds it to scrollY to place the text below the logo.
            logoHeight = logoImage.getHeight();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    protected final void pointerDragged(int x, int y) {
        pointerOnButton = false;
        // Movement within touchSize/2 of the press point is treated as a tap and does not scroll.
        if (x > touchDownX - (touchSize / 2) && x < touchDownX + (touchSize / 2)) {
            if (y > touchDownY - (touchSize / 2) && y < touchDownY + (touchSize / 2)) {
                pointerOnButton = true;
            }
        }
        if (!pointerOnButton) {
            scrollY = updateScrollOnDrag(x, y, scrollY);
        }
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        // The point from touchPoint, not the raw coordinates, is the reference for the tap test in
        // pointerDragged and pointerReleased.
        final int[] point = touchPoint(x, y);
        touchDownX = point[0];
        touchDownY = point[1];
    }

    protected final void pointerReleased(int x, int y) {
        handleMenuTap(x, y, touchDownX, touchDownY, menuWidth, menuHeight, fontHeight);
        repaint();
    }

    protected final void keyPressed(int keyCode) {
        // While the shared menu is open, keys go to it and the method returns before its own
        // repaint.
        if (MCPRO.menuOpen) {
            handleMenuKey(keyCode);
            return;
        } else {
            scrollY = handleScrollKey(keyCode);
        }

        repaint();
    }

    public final void paint(final Graphics g) {

        // Layout is recomputed only when the width changes. The first paint keeps the scroll
        // passed in; a later width change puts it back to the top.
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
            if (laidOut) {
                scrollY = 10;
            }
            laidOut = true;
        }
        canvasHeight = getHeight();

        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        // Text starts one row height below the logo, measured from the scrolled top.
        contentBottom = scrollY + logoHeight + rowHeight;
        drawLogo(g, canvasWidth, scrollY);

        contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("license"));
        contentBottom += fontHeight;
        contentBottom = drawWrappedText(g, 0, contentBottom, 0, MCPRO.translate("notActivated") + ".");
        // Only mode 5 adds the free-use line. Mode 1 shows just the licence and not-activated
        // lines.
        if (mode == 5) {
            contentBottom += fontHeight;
            contentBottom = drawWrappedText(g, 0, contentBottom, 0, MCPRO.translate("freeUseOver") + ".");
        }
        // An empty pendingText adds neither a gap nor a line.
        if (!pendingText.equals("")) {
            contentBottom += fontHeight;
            contentBottom = drawWrappedText(g, 0, contentBottom, 0, pendingText);
        }

        // Three font heights below the text let the last line scroll clear of the bottom edge.
        contentBottom += fontHeight * 3;

        // A negative scrollY means the page has moved up, so there is text above the top edge.
        if (scrollY < 0) {
            drawTopArrow(g, 0, canvasWidth);
        }

        if (contentBottom > canvasHeight - touchSize) {
            drawBottomArrow(g, canvasHeight, canvasWidth);
        }

        // Maximum 0 and cursor 1, since the page has nothing to select.
        drawHeader(g, canvasWidth, canvasHeight, 0, MCPRO.posizioneCursore, 1);

        if (MCPRO.menuOpen) {
            drawMenu(g);
        }
    }
}
