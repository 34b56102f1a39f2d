/*
 * Draws a help page made of a bold heading and four translated paragraphs under the logo, each
 * paragraph ending in an added full stop and set one font height apart. The page is repainted from
 * scratch on every input; scrolling changes only scrollY, which offsets every drawn item.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Scrolling help text, opened from About. It has no selectable items, so input only scrolls the
 * text or drives the shared menu.
 */
final class HelpCanvas extends BaseCanvas {

    private int scrollY = 10;
    /**
     * Static, so the press point is shared between instances; pointerDragged compares against it
     * to tell a tap from a scroll.
     */
    private static int touchDownX, touchDownY;

    HelpCanvas() {
        try {
            setFullScreenMode(true);
            MCPRO.posizioneCursore = 1;
            logoHeight = logoImage.getHeight();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    protected final void pointerDragged(int x, int y) {
        pointerOnButton = false;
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
        final int[] point = touchPoint(x, y);
        touchDownX = point[0];
        touchDownY = point[1];
    }

    /**
     * The release and the stored press point go to the shared menu handler, since this screen has
     * nothing else to select.
     */
    protected final void pointerReleased(int x, int y) {
        handleMenuTap(x, y, touchDownX, touchDownY, menuWidth, menuHeight, fontHeight);
        repaint();
    }

    protected final void keyPressed(int keyCode) {
        if (MCPRO.menuOpen) {
            handleMenuKey(keyCode);
            return;
        } else {
            scrollY = handleScrollKey(keyCode);
        }

        repaint();
    }

    public final void paint(final Graphics g) {

        // Layout values depend only on font and width, so they are worked out again just when the
        // width differs from the last paint, and the scroll returns to 10.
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
            scrollY = 10;
        }
        canvasHeight = getHeight();

        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        contentBottom = scrollY + logoHeight + rowHeight;
        drawLogo(g, canvasWidth, scrollY);

        // Style 1 for the heading, 0 for the paragraphs; each call returns the y below the text it
        // drew, which the next call starts from.
        contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("helpCap"));
        contentBottom += fontHeight;
        contentBottom = drawWrappedText(g, 0, contentBottom, 0, MCPRO.translate("helpText1") + ".");
        contentBottom += fontHeight;
        contentBottom = drawWrappedText(g, 0, contentBottom, 0, MCPRO.translate("helpText2") + ".");
        contentBottom += fontHeight;
        contentBottom = drawWrappedText(g, 0, contentBottom, 0, MCPRO.translate("helpText3") + ".");
        contentBottom += fontHeight;
        contentBottom = drawWrappedText(g, 0, contentBottom, 0, MCPRO.translate("helpText4") + ".");

        // Three font heights below the text let the last line scroll clear of the bottom edge.
        contentBottom += fontHeight * 3;

        // The up arrow shows once the page has been scrolled above its top.
        if (scrollY < 0) {
            drawTopArrow(g, 0, canvasWidth);
        }

        if (contentBottom > canvasHeight - touchSize) {
            drawBottomArrow(g, canvasHeight, canvasWidth);
        }

        drawHeader(g, canvasWidth, canvasHeight, 0, MCPRO.posizioneCursore, 1);

        if (MCPRO.menuOpen) {
            drawMenu(g);
        }
    }
}
