/*
 * Drives a full-screen settings screen where the user edits mail-sending details across eight
 * cursor rows: name, address, user, password, host, port, an SSL mode selector and a Test button.
 * The constructor copies stored values into static fields and prepares one TextBox per text row.
 * Each paint lays the rows out from scrollY and stores each row's screen Y and height in static
 * fields. The pointer and key handlers then hit-test against those stored values to move
 * MCPRO.posizioneCursore, open a TextBox, step sslMode or start a ConnectionTestThread. Values go
 * back to SettingsStore one row at a time, and alertState picks the dialog painted on top.
 */
import java.io.DataInputStream;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Base64;

/**
 * Draws and reacts on the UI thread, while ConnectionTestThread receives this instance. The many
 * static fields are shared by every instance of the screen.
 */
final class EmailSettingsCanvas
  extends BaseCanvas
{
  /**
   * DOWN moves the cursor on while it is at most cursorLimit, so it can step from 8 to 9. Once it
   * is past the limit and content still runs below the screen, each DOWN scrolls by touchSize
   * instead. The limit is also passed to drawHeader.
   */
  private int cursorLimit = 8;
  /**
   * Vertical offset of the whole layout, added to the logo position in paint. It is negative once
   * the user has scrolled down. hideNotify saves it and the constructor takes it back as
   * initialScrollY.
   */
  private int scrollY;
  /**
   * Scroll offset of the alert dialog body, set only through updateScrollOnAlert and
   * handleAlertKey.
   */
  private int alertScrollY = 10;
  /**
   * Screen Y of the top of each row's frame as of the last paint, including scrollY. The pointer
   * handlers test against these values, so they only match what is on screen after a repaint.
   */
  private static int nameRowY;
  private static int emailRowY;
  private static int userRowY;
  private static int passwordRowY;
  private static int hostRowY;
  private static int portRowY;
  private static int sslRowY;
  private static int testRowY;
  /**
   * Scratch value inside paint: it first holds the Y before a value's lines are drawn, then the
   * height those lines took.
   */
  private static int fieldHeight;
  /**
   * Hit-test heights of the text rows. An empty value gets rowHeight; a filled one gets its text
   * height, raised to rowHeight - 2 when shorter.
   */
  private static int nameRowHeight;
  private static int emailRowHeight;
  private static int userRowHeight;
  private static int passwordRowHeight;
  private static int hostRowHeight;
  private static int portRowHeight = 0;
  /**
   * Press point as returned by touchPoint. Drag and release treat the pointer as "on button" only
   * while it stays inside the touchSize square centred here, which separates a tap from a scroll
   * drag.
   */
  private static int pointerX;
  private static int pointerY;
  /**
   * 0 shows "No", 1 "SSL/TLS" and 2 "Start TLS". Both the pointer and key handlers clamp it to
   * 0..2 before saving.
   */
  static int sslMode;
  /** 1 = connecting, 2 = finished, 5 = connected and sending, any other value = error */
  static int alertState = 0;
  /**
   * Extra detail text shown in whichever alert paint draws.
   */
  static String alertDetail = "";
  /**
   * In-memory copies of the stored settings, filled by loadSettings and drawn by paint;
   * saveCurrentField writes them back.
   */
  static String nameValue = "";
  static String emailValue = "";
  static String userValue = "";
  static String passwordValue = "";
  static String hostValue = "";
  static String portValue = "";
  /**
   * Raw stored SSL value. The constructor maps "1" and "2" to sslMode and anything else, empty
   * included, to 0.
   */
  static String sslSetting = "0";
  /**
   * Maximum lengths are 30 characters for the name, 50 for the other text fields and 6 for the
   * port. The port box accepts only digits and the password box masks input. Being static, the
   * boxes are shared by every canvas instance.
   */
  static TextBox nameBox = new TextBox("", null, 30, TextField.ANY);
  static TextBox emailBox = new TextBox("", null, 50, TextField.ANY);
  static TextBox hostBox = new TextBox("", null, 50, TextField.ANY);
  static TextBox userBox = new TextBox("", null, 50, TextField.ANY);
  static TextBox passwordBox = new TextBox("", null, 50, TextField.PASSWORD);
  static TextBox portBox = new TextBox("", null, 6, TextField.NUMERIC);
  static HttpConnection connection = null;
  static DataInputStream responseStream = null;
  static String statusText = "";
  static String cipherKey = "CIPHER_KEY_PLACEHOLDER";
  static String separator = "/:(-):|";
  /**
   * Replaced by a new cipher on each encrypt call.
   */
  private static PaddedBufferedBlockCipher cipher;
  
  /**
   * initialScrollY lets a new instance open at the scroll position an earlier one saved in
   * hideNotify.
   */
  EmailSettingsCanvas(int initialScrollY)
  {
    // With laidOut false, the first paint only records the width and leaves scrollY and the cursor
    // alone. Later width changes reset both.
    laidOut = false;
    scrollY = initialScrollY;
    try
    {
      EmailSettingsCanvas canvas = this;
      setFullScreenMode(true);
      // Must run before the sslSetting checks below, which read the value it loads.
      loadSettings();
      // Example: a stored "2" gives sslMode 2 (Start TLS); "5" or "" gives 0.
      if (sslSetting.equals("1")) {
        sslMode = 1;
      } else if (sslSetting.equals("2")) {
        sslMode = 2;
      } else {
        sslMode = 0;
      }
      // The password box gets no title here.
      nameBox.setTitle(
        MCPRO.translate("yourName") + ":");
      emailBox.setTitle(MCPRO.translate("emailAddress") + ":");
      hostBox.setTitle(MCPRO.translate("hostName") + ":");
      userBox.setTitle(MCPRO.translate("userName") + ":");
      portBox.setTitle(MCPRO.translate("port#") + ":");
      // Commands from every box go to MCPRO.instance, which is what handles leaving the TextBox
      // once editing is done.
      nameBox.addCommand(MCPRO.okCommand);
      nameBox.setCommandListener(MCPRO.instance);
      emailBox.addCommand(MCPRO.okCommand);
      emailBox.setCommandListener(MCPRO.instance);
      userBox.addCommand(MCPRO.okCommand);
      userBox.setCommandListener(MCPRO.instance);
      passwordBox.addCommand(MCPRO.okCommand);
      passwordBox.setCommandListener(MCPRO.instance);
      hostBox.addCommand(MCPRO.okCommand);
      hostBox.setCommandListener(MCPRO.instance);
      portBox.addCommand(MCPRO.okCommand);
      portBox.setCommandListener(MCPRO.instance);
      // Caches the logo height, which paint uses as the start of the layout below the logo.
      measureLogoHeight();
      
      return;
    }
    catch (Exception ex)
    {
      System.out.println(ex);
    }
  }
  
  /**
   * If logoImage is null or fails, the exception is printed and logoHeight keeps its previous
   * value.
   */
  final void measureLogoHeight()
  {
    try
    {
      logoHeight = logoImage.getHeight();
    }
    catch (Exception ex)
    {
      System.out.println(ex);
    }
  }
  
  protected final void showNotify() {}
  
  /**
   * Saves the scroll position to MCPRO so the screen can be rebuilt at the same place.
   */
  protected final void hideNotify()
  {
    MCPRO.ultimaAltezzaES = scrollY;
  }
  
  protected final void pointerDragged(int x, int y)
  {
    pointerOnButton = false;
    // Strict comparisons: with touchSize 40 and a press at (100, 200), x must be 81..119 and y
    // 181..219.
    if ((x > pointerX - touchSize / 2) && 
      (x < pointerX + touchSize / 2) && 
      (y > pointerY - touchSize / 2) && 
      (y < pointerY + touchSize / 2)) {
      pointerOnButton = true;
    }
    // Scrolls only once the finger has left the press square, so small jitter on a tap does not
    // move the page.
    if ((
      !MCPRO.alertOnOff) && (!pointerOnButton)) {
      scrollY = updateScrollOnDrag(x, y, scrollY);
    }
    // Selection follows the finger using exact row bounds with no touchMargin. A point in the
    // bottom rowHeight strip never selects a row.
    if ((!MCPRO.menuOpen) && (!MCPRO.alertOnOff))
    {
      if ((y > nameRowY) && (y < nameRowY + nameRowHeight) && 
        (y < canvasHeight - rowHeight)) {
        MCPRO.posizioneCursore = 1;
      } else if ((y > emailRowY) && (y < emailRowY + emailRowHeight) && 
        (y < canvasHeight - rowHeight)) {
        MCPRO.posizioneCursore = 2;
      } else if ((y > userRowY) && (y < userRowY + userRowHeight) && 
        (y < canvasHeight - rowHeight)) {
        MCPRO.posizioneCursore = 3;
      } else if ((y > passwordRowY) && (y < passwordRowY + passwordRowHeight) && 
        (y < canvasHeight - rowHeight)) {
        MCPRO.posizioneCursore = 4;
      } else if ((y > hostRowY) && (y < hostRowY + hostRowHeight) && 
        (y < canvasHeight - rowHeight)) {
        MCPRO.posizioneCursore = 5;
      } else if ((y > portRowY) && (y < portRowY + portRowHeight) && 
        (y < canvasHeight - rowHeight)) {
        MCPRO.posizioneCursore = 6;
      } else if ((y > sslRowY) && (y < sslRowY + rowHeight) && 
        (y < canvasHeight - rowHeight)) {
        MCPRO.posizioneCursore = 7;
      } else if ((y > testRowY) && (y < testRowY + rowHeight) && 
        (y < canvasHeight - rowHeight)) {
        MCPRO.posizioneCursore = 8;
      }
    }
    else
    {
      // Runs whenever the menu or an alert is open, scrolling the alert body with the drag.
      alertScrollY = updateScrollOnAlert(y);
    }
    repaint();
  }
  
  protected final void pointerPressed(int x, int y)
  {
    // pointerX and pointerY must be set before the square test below and before later drag and
    // release events.
    int[] point = touchPoint(x, y);
    pointerX = point[0];
    pointerY = point[1];
    // The row bands here use rowHeight widened by touchMargin on both sides, not each row's own
    // height. The tests are separate ifs, so where bands overlap, the lower row wins.
    if ((!MCPRO.menuOpen) && (!MCPRO.alertOnOff))
    {
      pointerOnButton = false;
      if ((x > pointerX - touchSize / 2) && 
        (x < pointerX + touchSize / 2) && 
        (y > pointerY - touchSize / 2) && 
        (y < pointerY + touchSize / 2)) {
        pointerOnButton = true;
      }
      if ((y > nameRowY - touchMargin) && 
        (y < nameRowY + touchMargin + rowHeight) && 
        (y < canvasHeight - rowHeight) && (pointerOnButton)) {
        MCPRO.posizioneCursore = 1;
      }
      if ((y > emailRowY - touchMargin) && 
        (y < emailRowY + touchMargin + rowHeight) && 
        (y < canvasHeight - rowHeight) && (pointerOnButton)) {
        MCPRO.posizioneCursore = 2;
      }
      if ((y > userRowY - touchMargin) && 
        (y < userRowY + touchMargin + rowHeight) && 
        (y < canvasHeight - rowHeight) && (pointerOnButton)) {
        MCPRO.posizioneCursore = 3;
      }
      if ((y > passwordRowY - touchMargin) && 
        (y < passwordRowY + touchMargin + rowHeight) && 
        (y < canvasHeight - rowHeight) && (pointerOnButton)) {
        MCPRO.posizioneCursore = 4;
      }
      if ((y > hostRowY - touchMargin) && 
        (y < hostRowY + touchMargin + rowHeight) && 
        (y < canvasHeight - rowHeight) && (pointerOnButton)) {
        MCPRO.posizioneCursore = 5;
      }
      if ((y > portRowY - touchMargin) && 
        (y < portRowY + touchMargin + rowHeight) && 
        (y < canvasHeight - rowHeight) && (pointerOnButton)) {
        MCPRO.posizioneCursore = 6;
      }
      if ((y > sslRowY - touchMargin) && 
        (y < sslRowY + touchMargin + rowHeight) && 
        (y < canvasHeight - rowHeight) && (pointerOnButton)) {
        MCPRO.posizioneCursore = 7;
      }
      if ((y > testRowY - touchMargin) && 
        (y < testRowY + touchMargin + rowHeight) && 
        (y < canvasHeight - rowHeight) && (pointerOnButton)) {
        MCPRO.posizioneCursore = 8;
      }
    }
    repaint();
  }
  
  /**
   * A release acts only if it stays in the press square and the tapped row is already the selected
   * one. The first tap therefore selects through pointerPressed, and a release on the same row
   * activates it.
   */
  protected final void pointerReleased(int x, int y)
  {
    okPressed = false;
    pointerOnButton = false;
    if ((x > pointerX - touchSize / 2) && 
      (x < pointerX + touchSize / 2) && 
      (y > pointerY - touchSize / 2) && 
      (y < pointerY + touchSize / 2)) {
      pointerOnButton = true;
    }
    if (!MCPRO.alertOnOff)
    {
      if (!MCPRO.menuOpen)
      {
        // okPressed lets a tap on the OK area activate whichever row is selected, whatever y is.
        okPressed = isOkTap(x, y);
        if ((((y > nameRowY) && (y < nameRowY + nameRowHeight) && 
          (y < canvasHeight - rowHeight)) || (okPressed)) && 
          (MCPRO.posizioneCursore == 1) && (pointerOnButton))
        {
          MCPRO.editCampoTesto = true;
          MCPRO.display.setCurrent(nameBox);
        }
        else if (
          (((y > emailRowY) && (y < emailRowY + emailRowHeight) && 
          (y < canvasHeight - rowHeight)) || (okPressed)) && 
          (MCPRO.posizioneCursore == 2) && (pointerOnButton))
        {
          MCPRO.editCampoTesto = true;
          MCPRO.display.setCurrent(emailBox);
        }
        else if (
          (((y > userRowY) && (y < userRowY + userRowHeight) && 
          (y < canvasHeight - rowHeight)) || (okPressed)) && 
          (MCPRO.posizioneCursore == 3) && (pointerOnButton))
        {
          MCPRO.editCampoTesto = true;
          MCPRO.display.setCurrent(userBox);
        }
        else if (
          (((y > passwordRowY) && (y < passwordRowY + passwordRowHeight) && 
          (y < canvasHeight - rowHeight)) || (okPressed)) && 
          (MCPRO.posizioneCursore == 4) && (pointerOnButton))
        {
          MCPRO.editCampoTesto = true;
          MCPRO.display.setCurrent(passwordBox);
        }
        else if (
          (((y > hostRowY) && (y < hostRowY + hostRowHeight) && 
          (y < canvasHeight - rowHeight)) || (okPressed)) && 
          (MCPRO.posizioneCursore == 5) && (pointerOnButton))
        {
          MCPRO.editCampoTesto = true;
          MCPRO.display.setCurrent(hostBox);
        }
        else if (
          (((y > portRowY) && (y < portRowY + portRowHeight) && 
          (y < canvasHeight - rowHeight)) || (okPressed)) && 
          (MCPRO.posizioneCursore == 6) && (pointerOnButton))
        {
          MCPRO.editCampoTesto = true;
          MCPRO.display.setCurrent(portBox);
        }
        else if (
          (((y > sslRowY) && (y < sslRowY + rowHeight) && 
          (y < canvasHeight - rowHeight)) || (okPressed)) && 
          (MCPRO.posizioneCursore == 7) && (pointerOnButton))
        {
          // Right half steps the mode up and left half steps it down, clamped to 0..2. Example at
          // width 240: x = 150 turns 1 into 2, and x = 120 changes nothing. saveCurrentField then
          // stores "ssl" because the cursor is 7.
          if ((x > canvasWidth / 2) && (sslMode < 2)) {
            sslMode += 1;
          }
          if ((x < canvasWidth / 2) && (sslMode > 0)) {
            sslMode -= 1;
          }
          saveCurrentField();
        }
        // This test is not chained to the else-if list above.
        if ((
          (((y > testRowY) && (y < testRowY + rowHeight) && 
          (y < canvasHeight - rowHeight)) || (okPressed)) && 
          (MCPRO.posizioneCursore == 8) && (pointerOnButton))) {
          startConnectionTest();
        }
      }
      // Runs on every release without an alert, whether or not the menu is open.
      handleMenuTap(x, y, pointerX, pointerY, menuWidth, menuHeight, fontHeight);
    }
    else if (pointerOnButton)
    {
      // While an alert is shown, any release that stays near its press point closes it, wherever
      // it lands.
      MCPRO.alertOnOff = false;
    }
    repaint();
  }
  
  protected final void keyPressed(int keyCode)
  {
    // Key input counts as "on button", so paint's auto-scroll toward the selected row also works
    // for key navigation.
    pointerOnButton = true;
    int gameAction = getGameAction(keyCode);
    if (!MCPRO.alertOnOff)
    {
      if (MCPRO.menuOpen)
      {
        handleMenuKey(keyCode);
        return;
      }
      else
      {
        // These key codes open the menu, unless one of them is this device's downKeyCode.
        if (
          ((keyCode == -6) || (keyCode == -21) || (keyCode == -202) || 
          (keyCode == 9) || (keyCode == 95)) && (keyCode != downKeyCode)) {
          MCPRO.menuOpen = true;
        } else if (gameAction == DOWN)
        {
          // Example: cursor 8 with DOWN becomes 9, and if contentBottom is still below
          // canvasHeight - touchSize, scrollY also drops by touchSize.
          if (MCPRO.posizioneCursore <= cursorLimit) {
            MCPRO.posizioneCursore += 1;
          }
          if ((contentBottom > canvasHeight - touchSize) && 
            (MCPRO.posizioneCursore > cursorLimit)) {
            scrollY -= touchSize;
          }
        }
        else if (gameAction == UP)
        {
          if (MCPRO.posizioneCursore > 1) {
            MCPRO.posizioneCursore -= 1;
          }
          // UP scrolls back by touchSize until scrollY reaches 0, even when the cursor is already
          // at 1.
          if (scrollY < 0) {
            scrollY += touchSize;
          }
        }
        else if ((gameAction == RIGHT) && (MCPRO.posizioneCursore == 7))
        {
          if (sslMode < 2) {
            sslMode += 1;
          }
          saveCurrentField();
        }
        else if ((gameAction == LEFT) && (MCPRO.posizioneCursore == 7))
        {
          if (sslMode > 0) {
            sslMode -= 1;
          }
          saveCurrentField();
        }
        else if ((gameAction == FIRE) && (MCPRO.posizioneCursore == 1))
        {
          MCPRO.editCampoTesto = true;
          MCPRO.display.setCurrent(nameBox);
        }
        else if ((gameAction == FIRE) && (MCPRO.posizioneCursore == 2))
        {
          MCPRO.editCampoTesto = true;
          MCPRO.display.setCurrent(emailBox);
        }
        else if ((gameAction == FIRE) && (MCPRO.posizioneCursore == 3))
        {
          MCPRO.editCampoTesto = true;
          MCPRO.display.setCurrent(userBox);
        }
        else if ((gameAction == FIRE) && (MCPRO.posizioneCursore == 4))
        {
          MCPRO.editCampoTesto = true;
          MCPRO.display.setCurrent(passwordBox);
        }
        else if ((gameAction == FIRE) && (MCPRO.posizioneCursore == 5))
        {
          MCPRO.editCampoTesto = true;
          MCPRO.display.setCurrent(hostBox);
        }
        else if ((gameAction == FIRE) && (MCPRO.posizioneCursore == 6))
        {
          MCPRO.editCampoTesto = true;
          MCPRO.display.setCurrent(portBox);
        }
        else if ((gameAction == FIRE) && (MCPRO.posizioneCursore == 8))
        {
          // FIRE on the Test row starts the same connection test as a tap does.
          startConnectionTest();
        }
      }
    }
    else
    {
      // While an alert is open, keys only scroll or close it, and the new alert scroll comes back
      // as the result.
      alertScrollY = handleAlertKey(keyCode, false);
    }
    repaint();
  }
  
  public final void paint(Graphics g)
  {
    EmailSettingsCanvas canvas = this;
    // Font metrics and rowHeight are recomputed only when the width changes. Example: fontHeight
    // 16 gives rowHeight 20, and fontHeight 22 gives 26.
    if (canvasWidth != getWidth())
    {
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
      menuWidth = (
        g.getFont().stringWidth("Calculate") + 10);
      fontHeight = g.getFont().getHeight();
      menuHeight = (fontHeight * menuItemCount);
      if (fontHeight > 20) {
        rowHeight = (fontHeight + 4);
      } else {
        rowHeight = 20;
      }
      canvas.canvasWidth = getWidth();
      // After the first layout, a width change such as a rotation resets the view to the top with
      // row 1 selected.
      if (laidOut)
      {
        scrollY = 10;
        MCPRO.posizioneCursore = 1;
      }
      laidOut = true;
    }
    canvasHeight = getHeight();
    MCPRO.scenario = 8;
    // Clears the whole canvas to white before drawing.
    g.setColor(16777215);
    g.fillRect(0, 0, canvasWidth, canvasHeight);
    // Layout runs top to bottom from scrollY. Each section moves contentBottom on, and the row Y values
    // stored here are the ones the pointer handlers test against, so a pointer event hit-tests
    // against the last painted layout.
    canvas.contentBottom = (canvas.scrollY + canvas.logoHeight + rowHeight);
    drawLogo(g, canvas.canvasWidth, canvas.scrollY);
    canvas.contentBottom = canvas.drawWrappedText(g, 0, canvas.contentBottom, 1, MCPRO.translate("emailSettings"));
    canvas.contentBottom += fontHeight;
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
    g.setColor(0);
    // Vertical offset that centres one line of bold text in a rowHeight row; with rowHeight 20 and
    // fontHeight 16 it is 2.
    int textCenterOffset = rowHeight / 2 - fontHeight / 2;
    canvas.contentBottom = canvas.drawWrappedText(g, 0, canvas.contentBottom, 1, 
      MCPRO.translate("yourName") + ":");
    canvas.contentBottom += 4;
    // Recorded before the value lines are drawn, so it marks the top of the frame.
    nameRowY = canvas.contentBottom;
    g.setColor(16711680);
    fieldHeight = canvas.contentBottom;
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, MCPRO.fontSize));
    String[] lines = canvas.splitText(g, nameValue, 20);
    for (int i = 0; i < lines.length; i++)
    {
      g.setColor(0);
      g.drawString(lines[i], 20, textCenterOffset + canvas.contentBottom, Graphics.TOP | Graphics.LEFT);
      canvas.contentBottom += g.getFont().getHeight();
    }
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
    fieldHeight = (canvas.contentBottom - fieldHeight);
    // A value that drew under 5 pixels of text (0 when no lines were drawn) gets an empty frame of
    // rowHeight at the current Y. It is inset by smallPadding and is canvasWidth - arrowSpacing
    // wide.
    if (fieldHeight < 5)
    {
      if (MCPRO.posizioneCursore == 1) {
        // Style 1 marks the selected row and style 2 the others.
        drawRoundedBox(g, smallPadding, canvas.contentBottom, 
          canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
      } else {
        drawRoundedBox(g, smallPadding, canvas.contentBottom, 
          canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
      }
      nameRowHeight = rowHeight;
    }
    else
    {
      // Example: a 14-pixel monospace line with rowHeight 20 gives nameRowHeight 18, so the frame
      // drawn with +2 is 20 tall and starts where the text began.
      nameRowHeight = fieldHeight;
      if (nameRowHeight < rowHeight) {
        nameRowHeight = (rowHeight - 2);
      }
      if (MCPRO.posizioneCursore == 1) {
        drawRoundedBox(g, 10, canvas.contentBottom - fieldHeight, 
          canvasWidth - 22, nameRowHeight + 2, 6, 8, 1);
      } else {
        drawRoundedBox(g, 10, canvas.contentBottom - fieldHeight, 
          canvasWidth - 22, nameRowHeight + 2, 6, 8, 2);
      }
    }
    // An empty value adds a font height of space so the next label clears the empty frame. A
    // filled value only adds 3, because contentBottom already moved past its lines.
    if (nameValue.equals("")) {
      canvas.contentBottom += fontHeight;
    } else {
      canvas.contentBottom += 3;
    }
    // Fixed gap before the next label.
    canvas.contentBottom += 10;
    canvas.contentBottom = canvas.drawWrappedText(g, 0, canvas.contentBottom, 1, 
      MCPRO.translate("emailAddress") + ":");
    canvas.contentBottom += 4;
    // Same layout steps as the name row, with emailRowY and emailRowHeight feeding the hit tests.
    emailRowY = canvas.contentBottom;
    g.setColor(16711680);
    fieldHeight = canvas.contentBottom;
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, MCPRO.fontSize));
    lines = canvas.splitText(g, emailValue, 20);
    for (int i = 0; i < lines.length; i++)
    {
      g.setColor(0);
      g.drawString(lines[i], 20, textCenterOffset + canvas.contentBottom, Graphics.TOP | Graphics.LEFT);
      canvas.contentBottom += g.getFont().getHeight();
    }
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
    fieldHeight = (canvas.contentBottom - fieldHeight);
    if (fieldHeight < 5)
    {
      if (MCPRO.posizioneCursore == 2) {
        drawRoundedBox(g, smallPadding, canvas.contentBottom, 
          canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
      } else {
        drawRoundedBox(g, smallPadding, canvas.contentBottom, 
          canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
      }
      emailRowHeight = rowHeight;
    }
    else
    {
      emailRowHeight = fieldHeight;
      if (emailRowHeight < rowHeight) {
        emailRowHeight = (rowHeight - 2);
      }
      if (MCPRO.posizioneCursore == 2) {
        drawRoundedBox(g, 10, canvas.contentBottom - fieldHeight, 
          canvasWidth - 22, emailRowHeight + 2, 6, 8, 1);
      } else {
        drawRoundedBox(g, 10, canvas.contentBottom - fieldHeight, 
          canvasWidth - 22, emailRowHeight + 2, 6, 8, 2);
      }
    }
    if (emailValue.equals("")) {
      canvas.contentBottom += fontHeight;
    } else {
      canvas.contentBottom += 3;
    }
    canvas.contentBottom += 10;
    canvas.contentBottom = canvas.drawWrappedText(g, 0, canvas.contentBottom, 1, 
      MCPRO.translate("userName") + ":");
    canvas.contentBottom += 4;
    // Same layout steps as the name row.
    userRowY = canvas.contentBottom;
    g.setColor(16711680);
    fieldHeight = canvas.contentBottom;
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, MCPRO.fontSize));
    lines = canvas.splitText(g, userValue, 20);
    for (int i = 0; i < lines.length; i++)
    {
      g.setColor(0);
      g.drawString(lines[i], 20, textCenterOffset + canvas.contentBottom, Graphics.TOP | Graphics.LEFT);
      canvas.contentBottom += g.getFont().getHeight();
    }
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
    fieldHeight = (canvas.contentBottom - fieldHeight);
    if (fieldHeight < 5)
    {
      if (MCPRO.posizioneCursore == 3) {
        drawRoundedBox(g, smallPadding, canvas.contentBottom, 
          canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
      } else {
        drawRoundedBox(g, smallPadding, canvas.contentBottom, 
          canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
      }
      userRowHeight = rowHeight;
    }
    else
    {
      userRowHeight = fieldHeight;
      if (userRowHeight < rowHeight) {
        userRowHeight = (rowHeight - 2);
      }
      if (MCPRO.posizioneCursore == 3) {
        drawRoundedBox(g, 10, canvas.contentBottom - fieldHeight, 
          canvasWidth - 22, userRowHeight + 2, 6, 8, 1);
      } else {
        drawRoundedBox(g, 10, canvas.contentBottom - fieldHeight, 
          canvasWidth - 22, userRowHeight + 2, 6, 8, 2);
      }
    }
    if (userValue.equals("")) {
      canvas.contentBottom += fontHeight;
    } else {
      canvas.contentBottom += 3;
    }
    canvas.contentBottom += 10;
    canvas.contentBottom = canvas.drawWrappedText(g, 0, canvas.contentBottom, 1, "Password:");
    canvas.contentBottom += 4;
    // Same layout steps as the name row.
    passwordRowY = canvas.contentBottom;
    g.setColor(16711680);
    fieldHeight = canvas.contentBottom;
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, MCPRO.fontSize));
    lines = canvas.splitText(g, passwordValue, 20);
    for (int i = 0; i < lines.length; i++)
    {
      g.setColor(0);
      // Each line shows six asterisks instead of the text, so the length is hidden. The number of
      // lines still follows splitText of the real password.
      g.drawString("******", 20, textCenterOffset + canvas.contentBottom, Graphics.TOP | Graphics.LEFT);
      canvas.contentBottom += g.getFont().getHeight();
    }
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
    fieldHeight = (canvas.contentBottom - fieldHeight);
    if (fieldHeight < 5)
    {
      if (MCPRO.posizioneCursore == 4) {
        drawRoundedBox(g, smallPadding, canvas.contentBottom, 
          canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
      } else {
        drawRoundedBox(g, smallPadding, canvas.contentBottom, 
          canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
      }
      passwordRowHeight = rowHeight;
    }
    else
    {
      passwordRowHeight = fieldHeight;
      if (passwordRowHeight < rowHeight) {
        passwordRowHeight = (rowHeight - 2);
      }
      if (MCPRO.posizioneCursore == 4) {
        drawRoundedBox(g, 10, canvas.contentBottom - fieldHeight, 
          canvasWidth - 22, passwordRowHeight + 2, 6, 8, 1);
      } else {
        drawRoundedBox(g, 10, canvas.contentBottom - fieldHeight, 
          canvasWidth - 22, passwordRowHeight + 2, 6, 8, 2);
      }
    }
    if (passwordValue.equals("")) {
      canvas.contentBottom += fontHeight;
    } else {
      canvas.contentBottom += 3;
    }
    canvas.contentBottom += 10;
    canvas.contentBottom = canvas.drawWrappedText(g, 0, canvas.contentBottom, 1, 
      "SMTP hostname:");
    canvas.contentBottom += 4;
    // Same layout steps as the name row.
    hostRowY = canvas.contentBottom;
    g.setColor(16711680);
    fieldHeight = canvas.contentBottom;
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, MCPRO.fontSize));
    lines = canvas.splitText(g, hostValue, 20);
    for (int i = 0; i < lines.length; i++)
    {
      g.setColor(0);
      g.drawString(lines[i], 20, textCenterOffset + canvas.contentBottom, Graphics.TOP | Graphics.LEFT);
      canvas.contentBottom += g.getFont().getHeight();
    }
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
    fieldHeight = (canvas.contentBottom - fieldHeight);
    if (fieldHeight < 5)
    {
      if (MCPRO.posizioneCursore == 5) {
        drawRoundedBox(g, smallPadding, canvas.contentBottom, 
          canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
      } else {
        drawRoundedBox(g, smallPadding, canvas.contentBottom, 
          canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
      }
      hostRowHeight = rowHeight;
    }
    else
    {
      hostRowHeight = fieldHeight;
      if (hostRowHeight < rowHeight) {
        hostRowHeight = (rowHeight - 2);
      }
      if (MCPRO.posizioneCursore == 5) {
        drawRoundedBox(g, 10, canvas.contentBottom - fieldHeight, 
          canvasWidth - 22, hostRowHeight + 2, 6, 8, 1);
      } else {
        drawRoundedBox(g, 10, canvas.contentBottom - fieldHeight, 
          canvasWidth - 22, hostRowHeight + 2, 6, 8, 2);
      }
    }
    if (hostValue.equals("")) {
      canvas.contentBottom += fontHeight;
    } else {
      canvas.contentBottom += 3;
    }
    canvas.contentBottom += 10;
    canvas.contentBottom = canvas.drawWrappedText(g, 0, canvas.contentBottom, 1, 
      MCPRO.translate("portNumber") + ":");
    canvas.contentBottom += 4;
    // Same layout steps as the name row; portValue holds digits only because of the NUMERIC box.
    portRowY = canvas.contentBottom;
    g.setColor(16711680);
    fieldHeight = canvas.contentBottom;
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, MCPRO.fontSize));
    lines = canvas.splitText(g, portValue, 20);
    for (int i = 0; i < lines.length; i++)
    {
      g.setColor(0);
      g.drawString(lines[i], 20, textCenterOffset + canvas.contentBottom, Graphics.TOP | Graphics.LEFT);
      canvas.contentBottom += g.getFont().getHeight();
    }
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
    fieldHeight = (canvas.contentBottom - fieldHeight);
    if (fieldHeight < 5)
    {
      if (MCPRO.posizioneCursore == 6) {
        drawRoundedBox(g, smallPadding, canvas.contentBottom, 
          canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
      } else {
        drawRoundedBox(g, smallPadding, canvas.contentBottom, 
          canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
      }
      portRowHeight = rowHeight;
    }
    else
    {
      portRowHeight = fieldHeight;
      if (portRowHeight < rowHeight) {
        portRowHeight = (rowHeight - 2);
      }
      if (MCPRO.posizioneCursore == 6) {
        drawRoundedBox(g, 10, canvas.contentBottom - fieldHeight, 
          canvasWidth - 22, portRowHeight + 2, 6, 8, 1);
      } else {
        drawRoundedBox(g, 10, canvas.contentBottom - fieldHeight, 
          canvasWidth - 22, portRowHeight + 2, 6, 8, 2);
      }
    }
    if (portValue.equals("")) {
      canvas.contentBottom += fontHeight;
    } else {
      canvas.contentBottom += 3;
    }
    canvas.contentBottom += 10;
    canvas.contentBottom = canvas.drawWrappedText(g, 0, canvas.contentBottom, 1, 
      MCPRO.translate("use") + " " + "SSL/TLS" + ":");
    canvas.contentBottom += 4;
    // The SSL row has a fixed rowHeight frame with no value lines, so its hit height is always
    // rowHeight. Styles 3 and 4 mark it as selected or not.
    sslRowY = canvas.contentBottom;
    if (MCPRO.posizioneCursore == 7) {
      drawRoundedBox(g, smallPadding, canvas.contentBottom, canvasWidth - arrowSpacing, 
        rowHeight, 6, 8, 3);
    } else {
      drawRoundedBox(g, smallPadding, canvas.contentBottom, canvasWidth - arrowSpacing, 
        rowHeight, 6, 8, 4);
    }
    if (sslMode == 1)
    {
      g.setColor(0);
      g.drawString("SSL/TLS", canvasWidth / 2, textCenterOffset + canvas.contentBottom, 
        Graphics.TOP | Graphics.HCENTER);
    }
    else if (sslMode == 2)
    {
      g.setColor(0);
      g.drawString("Start TLS", canvasWidth / 2, textCenterOffset + canvas.contentBottom, 
        Graphics.TOP | Graphics.HCENTER);
    }
    else
    {
      g.setColor(0);
      g.drawString("No", canvasWidth / 2, textCenterOffset + canvas.contentBottom, Graphics.TOP | Graphics.HCENTER);
    }
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
    // Moves past the SSL row to the Test button. Example: fontHeight 16 and rowHeight 20 add 26
    // and then 15, so the button sits 41 below the SSL frame top.
    canvas.contentBottom += 10 + fontHeight;
    canvas.contentBottom += rowHeight - 5;
    testRowY = canvas.contentBottom;
    if (MCPRO.posizioneCursore == 8) {
      canvas.drawButton(g, canvas.contentBottom, true, "Test");
    } else {
      canvas.drawButton(g, canvas.contentBottom, false, "Test");
    }
    canvas.contentBottom += fontHeight + 10;
    // Hint text under the button; it is the only wrapped text here drawn with flag 0.
    canvas.contentBottom = canvas.drawWrappedText(g, 0, canvas.contentBottom, 0, 
      MCPRO.translate("clickTestButton") + "." + "");
    // When the selected row (rows 2 to 8) lies below canvasHeight - (2 * rowHeight + 20), the page
    // scrolls up by touchSize and the timer starts, which keeps scrolling on later repaints until
    // the row is high enough. Example: canvasHeight 320 and rowHeight 20 give a limit of 260. Row
    // 1 is never auto-scrolled.
    if (canvas.pointerOnButton)
    {
      if ((MCPRO.posizioneCursore == 2) && 
        (emailRowY > canvasHeight - ((rowHeight << 1) + 20)))
      {
        canvas.scrollY -= canvas.touchSize;
        canvas.startTimer();
      }
      else if ((MCPRO.posizioneCursore == 3) && 
        (userRowY > canvasHeight - ((rowHeight << 1) + 20)))
      {
        canvas.scrollY -= canvas.touchSize;
        canvas.startTimer();
      }
      else if ((MCPRO.posizioneCursore == 4) && 
        (passwordRowY > canvasHeight - ((rowHeight << 1) + 20)))
      {
        canvas.scrollY -= canvas.touchSize;
        canvas.startTimer();
      }
      else if ((MCPRO.posizioneCursore == 5) && 
        (hostRowY > canvasHeight - ((rowHeight << 1) + 20)))
      {
        canvas.scrollY -= canvas.touchSize;
        canvas.startTimer();
      }
      else if ((MCPRO.posizioneCursore == 6) && 
        (portRowY > canvasHeight - ((rowHeight << 1) + 20)))
      {
        canvas.scrollY -= canvas.touchSize;
        canvas.startTimer();
      }
      else if ((MCPRO.posizioneCursore == 7) && 
        (sslRowY > canvasHeight - ((rowHeight << 1) + 20)))
      {
        canvas.scrollY -= canvas.touchSize;
        canvas.startTimer();
      }
      else if ((MCPRO.posizioneCursore == 8) && 
        (testRowY > canvasHeight - ((rowHeight << 1) + 20)))
      {
        canvas.scrollY -= canvas.touchSize;
        canvas.startTimer();
      }
      else if ((alertState != 1) && (alertState != 5))
      {
        canvas.stopTimer();
      }
    }
    // Arrows show when content lies above the top or below the bottom touch strip.
    if (canvas.scrollY < 0) {
      drawTopArrow(g, 0, canvas.canvasWidth);
    }
    if (canvas.contentBottom > canvasHeight - canvas.touchSize) {
      drawBottomArrow(g, canvasHeight, canvas.canvasWidth);
    }
    // The last drawHeader argument is 0 only while the SSL row is selected.
    if (MCPRO.posizioneCursore == 7) {
      drawHeader(g, canvas.canvasWidth, canvasHeight, 
        canvas.cursorLimit, MCPRO.posizioneCursore, 0);
    } else {
      drawHeader(g, canvas.canvasWidth, canvasHeight, 
        canvas.cursorLimit, MCPRO.posizioneCursore, 1);
    }
    if (MCPRO.menuOpen) {
      canvas.drawMenu(g);
    }
    // alertState picks the dialog; any value other than 1, 2 or 5 shows the error dialog with
    // alertDetail.
    if (MCPRO.alertOnOff) {
      if (alertState == 1)
      {
        canvas.drawAlert(
          g, 
          canvas.alertScrollY, 
          MCPRO.translate("sending"), 
          MCPRO.translate("establishingConnection"), 
          alertDetail, 
          
          2);
      }
      else if (alertState == 2)
      {
        canvas.drawAlert(
          g, 
          canvas.alertScrollY, 
          MCPRO.translate("finished"), 
          MCPRO.translate("connTerminated") + ".", 
          
          alertDetail, 
          3);
      }
      else if (alertState == 5)
      {
        canvas.drawAlert(
          g, 
          canvas.alertScrollY, 
          MCPRO.translate("sending"), 
          MCPRO.translate("connEstablishedSending"), 
          MCPRO.translate("pleaseWait") + "\n" + alertDetail, 
          
          2);
      }
      else
      {
        canvas.drawAlert(
          g, 
          canvas.alertScrollY, 
          MCPRO.translate("error"), 
          MCPRO.translate("cantSend") + ".", 
          alertDetail, 
          1);
      }
    }
    // Drawn from alertState alone, so it stays on screen while a test runs even after the alert is
    // dismissed.
    if ((alertState == 1) || (alertState == 5)) {
      MCPRO.drawLogo(
        g, canvasWidth / 2 - MCPRO.hLogoRotante / 2, 
        canvasHeight / 2 - MCPRO.hLogoRotante / 2, canvas.canvasWidth, 
        canvasHeight);
    }
  }
  
  /**
   * Writes only the setting for the row under the cursor. Cursor 8 or any value outside 1..7
   * writes nothing, so each edit must be saved while its row is still selected.
   */
  static void saveCurrentField()
  {
    switch (MCPRO.posizioneCursore)
    {
    case 1: 
      SettingsStore.write("nome", nameValue); break;
    case 2: 
      SettingsStore.write("email", emailValue); break;
    case 3: 
      SettingsStore.write("user", userValue); break;
    case 4: 
      SettingsStore.write("passwd", passwordValue); break;
    case 5: 
      SettingsStore.write("host", hostValue); break;
    case 6: 
      SettingsStore.write("port", portValue); break;
    case 7: 
      SettingsStore.write("ssl", Integer.toString(sslMode)); break;
    }
  }
  
  /**
   * Overwrites every in-memory value with the stored one. sslSetting stays a string until the
   * constructor maps it.
   */
  static void loadSettings()
  {
    nameValue = SettingsStore.read("nome");
    emailValue = SettingsStore.read("email");
    userValue = SettingsStore.read("user");
    passwordValue = SettingsStore.read("passwd");
    hostValue = SettingsStore.read("host");
    portValue = SettingsStore.read("port");
    sslSetting = SettingsStore.read("ssl");
  }
  
  /**
   * Each call starts a new thread with this canvas, so repeated presses can start several tests.
   */
  private void startConnectionTest()
  {
    new ConnectionTestThread(this).start();
  }
  
  /**
   * The key string is decoded with Base64 before use, and the result is Base64-encoded so it
   * can be held in a String. The output buffer is sized by getOutputSize so the padded final block
   * fits. A new cipher is built on every call, replacing the shared field.
   */
  static String encrypt(String key, String text) throws InvalidCipherTextException
  {
    // The text is turned into bytes with the platform default encoding. The decoded key must be
    // 16, 24 or 32 bytes long for AES, or init throws.
    byte[] keyBytes = Base64.decode(key.getBytes());
    byte[] input = text.getBytes();
    // CBC over AES with PKCS7 padding; init gets only a KeyParameter, with no separate IV
    // parameter.
    cipher = new PaddedBufferedBlockCipher(
      new CBCBlockCipher(new AESEngine()), new PKCS7Padding());
    cipher.init(true, new KeyParameter(keyBytes));
    // Example: 5 input bytes need one 16-byte block and 16 bytes need 32, because PKCS7 adds a
    // full block when the length is already a multiple of 16.
    byte[] output = new byte[cipher.getOutputSize(input.length)];
    int length = cipher.processBytes(input, 0, input.length, output, 0);
    // doFinal writes the padded final block after the bytes processBytes already wrote.
    cipher.doFinal(output, length);
    // 16 output bytes become a 24-character Base64 string.
    return new String(Base64.encode(output));
  }
}
