/*
 * Shows a scrollable refinance input form on a full-screen canvas. It has four numeric entries
 * edited in TextBoxes, a months/years toggle, a closing-costs yes/no toggle and a calculate
 * button. Each paint lays the rows out top to bottom from scrollOffset and records each row's top
 * y in the static rowNY fields. The pointer and key handlers test against those y values and move
 * the shared cursor MCPRO.posizioneCursore, so a paint must run before touches can hit any row.
 * Cursor values 1 to 7 map to loan term, unit toggle, interest rate, fees/discount points, other
 * fees, closing-costs toggle and calculate.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

final class RefinanceScreen extends BaseCanvas {
   /**
    * Number of focusable rows. DOWN can still push the cursor to cursorCount + 1 (8), one past the
    * button. There, further DOWN presses only scroll by touchSize while content still runs past
    * the screen bottom.
    */
   private int cursorCount = 7;
   /**
    * Vertical shift added to all content; it starts at initialOffset. Scrolling down makes it
    * negative, which is when paint shows the top arrow.
    */
   private int scrollOffset;
   /**
    * Scroll position of the alert text. Drags and keys update it only while the menu or an alert
    * is open, and it is handed to drawAlert.
    */
   private int alertScrollOffset = 10;
   /**
    * Row tops are written by paint on every frame and are static, so all instances share them. A
    * row's hit band is rowNY < y < rowNY + rowHeight, and pointerPressed widens it by touchMargin.
    */
   private static int row1Y;
   private static int row2Y;
   private static int row3Y;
   private static int row4Y;
   private static int row5Y;
   private static int row6Y;
   private static int row7Y;
   private static int pressX;
   private static int pressY;
   /**
    * 1 shows "yes" and 0 shows "no" on row 6. Touch and key toggles both flip it, and it is
    * static, so the choice outlives this screen instance.
    */
   static int closingCostsFlag = 1;
   /**
    * Each box holds up to 20 characters. The boxes are static, so entered text persists across new instances of this screen.
    */
   static TextBox loanTermField = new TextBox("", null, 20, TextField.DECIMAL);
   static TextBox interestRateField = new TextBox("", null, 20, TextField.DECIMAL);
   static TextBox feesDiscountPointsField = new TextBox("", null, 20, TextField.DECIMAL);
   static TextBox otherFeesField = new TextBox("", null, 20, TextField.DECIMAL);
   /**
    * These values are drawn through MCPRO.formatNumber and passed as they are to MCPRO.calculate
    * together with MCPRO.mesiAnni2 as the unit.
    */
   public static double loanTerm;
   public static double interestRate;
   public static double feesDiscountPoints;
   public static double otherFees;

   /**
    * Clearing laidOut lets the first width-triggered layout in paint keep initialOffset and the
    * current cursor. Only later width changes reset them to 10 and row 1.
    */
   RefinanceScreen(int initialOffset) {
      laidOut = false;
      this.scrollOffset = initialOffset;

      try {
         setFullScreenMode(true);
         String activation;
         // MCPRO.active is only ever set to true here, never cleared. An exception anywhere in
         // this try block is printed and skips every later step, leaving titles, commands or
         // logoHeight unset.
         if ((activation = SettingsStore.read("activation")).equals("1")) {
            MCPRO.active = true;
         }

         loanTermField.setTitle(MCPRO.translate("loanTerm") + ":");
         interestRateField.setTitle(MCPRO.translate("interestRate") + ":");
         feesDiscountPointsField.setTitle(MCPRO.translate("feesDiscountPoints") + ":");
         otherFeesField.setTitle(MCPRO.translate("otherFees") + ":");
         // The boxes are static and this runs on every construction, but LCDUI ignores adding a
         // Command object that is already on the screen. Each box reports its OK to
         // MCPRO.instance, which handles the entered value.
         loanTermField.addCommand(MCPRO.okCommand);
         loanTermField.setCommandListener(MCPRO.instance);
         interestRateField.addCommand(MCPRO.okCommand);
         interestRateField.setCommandListener(MCPRO.instance);
         feesDiscountPointsField.addCommand(MCPRO.okCommand);
         feesDiscountPointsField.setCommandListener(MCPRO.instance);
         otherFeesField.addCommand(MCPRO.okCommand);
         otherFeesField.setCommandListener(MCPRO.instance);
         this.measureLogoHeight();
      } catch (Exception e) {
         System.out.println(e);
      }

   }

   /**
    * On failure the exception is printed and logoHeight keeps its earlier value. paint adds that
    * value when it places the info text below the logo.
    */
   final void measureLogoHeight() {
      try {
         this.logoHeight = logoImage.getHeight();
      } catch (Exception e) {
         System.out.println(e);
      }

   }

   protected final void showNotify() {
   }

   protected final void hideNotify() {
      // Saves the current scroll position into MCPRO.ultimaAltezzaMR2 whenever the canvas is
      // hidden, which includes being replaced by one of the TextBoxes.
      MCPRO.ultimaAltezzaMR2 = this.scrollOffset;
   }

   protected final void pointerDragged(int x, int y) {
      this.pointerOnButton = false;
      // Movement of less than half a touchSize from the press point counts as a tap, not a drag.
      // Only larger moves scroll the page.
      if (x > pressX - this.touchSize / 2 && x < pressX + this.touchSize / 2 && y > pressY - this.touchSize / 2 && y < pressY + this.touchSize / 2) {
         this.pointerOnButton = true;
      }

      // Scrolling is blocked while an alert is shown, and also while the finger still lies within
      // the tap box, so small jitter does not scroll.
      if (!MCPRO.alertOnOff && !this.pointerOnButton) {
         this.scrollOffset = this.updateScrollOnDrag(x, y, this.scrollOffset);
      }

      // During a drag the cursor follows the finger over the exact row bands, with no touchMargin.
      // Touches in the bottom rowHeight of the canvas never select a row.
      if (!MCPRO.menuOpen && !MCPRO.alertOnOff) {
         if (y > row1Y && y < row1Y + rowHeight && y < canvasHeight - rowHeight) {
            MCPRO.posizioneCursore = 1;
         } else if (y > row2Y && y < row2Y + rowHeight && y < canvasHeight - rowHeight) {
            MCPRO.posizioneCursore = 2;
         } else if (y > row3Y && y < row3Y + rowHeight && y < canvasHeight - rowHeight) {
            MCPRO.posizioneCursore = 3;
         } else if (y > row4Y && y < row4Y + rowHeight && y < canvasHeight - rowHeight) {
            MCPRO.posizioneCursore = 4;
         } else if (y > row5Y && y < row5Y + rowHeight && y < canvasHeight - rowHeight) {
            MCPRO.posizioneCursore = 5;
         } else if (y > row6Y && y < row6Y + rowHeight && y < canvasHeight - rowHeight) {
            MCPRO.posizioneCursore = 6;
         } else if (y > row7Y && y < row7Y + rowHeight && y < canvasHeight - rowHeight) {
            MCPRO.posizioneCursore = 7;
         }
      } else {
         // When the menu or an alert is open, vertical movement scrolls the alert text instead of
         // moving the cursor.
         this.alertScrollOffset = this.updateScrollOnAlert(y);
      }

      this.repaint();
   }

   protected final void pointerPressed(int x, int y) {
      int[] cell = this.touchPoint(x, y);
      // pressX/pressY store the cell returned by touchPoint, not the raw touch point. Drag and
      // release distances are measured from that cell.
      pressX = cell[0];
      pressY = cell[1];
      // While the menu or an alert is open, a press only records the cell and never moves the
      // cursor.
      if (!MCPRO.menuOpen && !MCPRO.alertOnOff) {
         this.pointerOnButton = false;
         // If touchPoint snaps the press far from the raw point, more than touchSize/2 on either
         // axis, pointerOnButton stays false and no row is selected by this press.
         if (x > pressX - this.touchSize / 2 && x < pressX + this.touchSize / 2 && y > pressY - this.touchSize / 2 && y < pressY + this.touchSize / 2) {
            this.pointerOnButton = true;
         }

         // On press, each band is widened by touchMargin on both sides. These are separate ifs, so
         // when widened bands overlap the later row wins.
         if (y > row1Y - touchMargin && y < row1Y + touchMargin + rowHeight && y < canvasHeight - rowHeight && this.pointerOnButton) {
            MCPRO.posizioneCursore = 1;
         }

         if (y > row2Y - touchMargin && y < row2Y + touchMargin + rowHeight && y < canvasHeight - rowHeight && this.pointerOnButton) {
            MCPRO.posizioneCursore = 2;
         }

         if (y > row3Y - touchMargin && y < row3Y + touchMargin + rowHeight && y < canvasHeight - rowHeight && this.pointerOnButton) {
            MCPRO.posizioneCursore = 3;
         }

         if (y > row4Y - touchMargin && y < row4Y + touchMargin + rowHeight && y < canvasHeight - rowHeight && this.pointerOnButton) {
            MCPRO.posizioneCursore = 4;
         }

         if (y > row5Y - touchMargin && y < row5Y + touchMargin + rowHeight && y < canvasHeight - rowHeight && this.pointerOnButton) {
            MCPRO.posizioneCursore = 5;
         }

         if (y > row6Y - touchMargin && y < row6Y + touchMargin + rowHeight && y < canvasHeight - rowHeight && this.pointerOnButton) {
            MCPRO.posizioneCursore = 6;
         }

         if (y > row7Y - touchMargin && y < row7Y + touchMargin + rowHeight && y < canvasHeight - rowHeight && this.pointerOnButton) {
            MCPRO.posizioneCursore = 7;
         }
      }

      this.repaint();
   }

   protected final void pointerReleased(int x, int y) {
      // Both flags are recomputed from scratch for this release, so leftovers from the press or
      // drag cannot trigger an action.
      this.okPressed = false;
      this.pointerOnButton = false;
      if (x > pressX - this.touchSize / 2 && x < pressX + this.touchSize / 2 && y > pressY - this.touchSize / 2 && y < pressY + this.touchSize / 2) {
         this.pointerOnButton = true;
      }

      if (!MCPRO.alertOnOff) {
         if (!MCPRO.menuOpen) {
            this.okPressed = this.isOkTap(x, y);
            // A row acts on release only when three things hold: the release falls inside that
            // row's band (or isOkTap reports a hit), the cursor already sits on that row from
            // the press, and the finger stayed within half a touchSize of the press point. A drag
            // that ends on another row therefore does nothing.
            if (!(y > row1Y && y < row1Y + rowHeight && y < canvasHeight - rowHeight) && !this.okPressed || MCPRO.posizioneCursore != 1 || !this.pointerOnButton) {
               if (!(y > row2Y && y < row2Y + rowHeight && y < canvasHeight - rowHeight) && !this.okPressed || MCPRO.posizioneCursore != 2 || !this.pointerOnButton) {
                  if (!(y > row3Y && y < row3Y + rowHeight && y < canvasHeight - rowHeight) && !this.okPressed || MCPRO.posizioneCursore != 3 || !this.pointerOnButton) {
                     if (!(y > row4Y && y < row4Y + rowHeight && y < canvasHeight - rowHeight) && !this.okPressed || MCPRO.posizioneCursore != 4 || !this.pointerOnButton) {
                        if (!(y > row5Y && y < row5Y + rowHeight && y < canvasHeight - rowHeight) && !this.okPressed || MCPRO.posizioneCursore != 5 || !this.pointerOnButton) {
                           if (!(y > row6Y && y < row6Y + rowHeight && y < canvasHeight - rowHeight) && !this.okPressed || MCPRO.posizioneCursore != 6 || !this.pointerOnButton) {
                              // Row 7 runs the calculation with the four current values and the
                              // months/years unit.
                              if ((y > row7Y && y < row7Y + rowHeight && y < canvasHeight - rowHeight || this.okPressed) && MCPRO.posizioneCursore == 7 && this.pointerOnButton) {
                                 MCPRO.calculate(loanTerm, interestRate, feesDiscountPoints, otherFees, MCPRO.mesiAnni2);
                              }
                           } else if (closingCostsFlag == 1) {
                              closingCostsFlag = 0;
                              this.repaint();
                           } else {
                              closingCostsFlag = 1;
                              this.repaint();
                           }
                        } else {
                           // editCampoTesto is raised before the display switches to the TextBox,
                           // marking that a field edit is in progress for the shared command
                           // listener.
                           MCPRO.editCampoTesto = true;
                           MCPRO.display.setCurrent(otherFeesField);
                        }
                     } else {
                        MCPRO.editCampoTesto = true;
                        MCPRO.display.setCurrent(feesDiscountPointsField);
                     }
                  } else {
                     MCPRO.editCampoTesto = true;
                     MCPRO.display.setCurrent(interestRateField);
                  }
               } else {
                  // Row 2 flips mesiAnni2 between 1 and 0. The new value is stored under the key
                  // "masianni" so the unit choice persists.
                  if (MCPRO.mesiAnni2 == 1) {
                     MCPRO.mesiAnni2 = 0;
                     this.repaint();
                  } else {
                     MCPRO.mesiAnni2 = 1;
                     this.repaint();
                  }

                  SettingsStore.write("masianni", Integer.toString(MCPRO.mesiAnni2));
               }
            } else {
               MCPRO.editCampoTesto = true;
               MCPRO.display.setCurrent(loanTermField);
            }
         }

         // handleMenuTap runs on every release without an alert, even when the menu is closed, and
         // gets the press cell rather than the raw press point.
         this.handleMenuTap(x, y, pressX, pressY, this.menuWidth, this.menuHeight, fontHeight);
      } else if (this.pointerOnButton) {
         MCPRO.alertOnOff = false;
      }

      this.repaint();
   }

   protected final void keyPressed(int keyCode) {
      // Marking pointerOnButton lets paint's scroll-into-view step follow cursor moves made with
      // keys.
      this.pointerOnButton = true;
      int gameAction = this.getGameAction(keyCode);
      if (!MCPRO.alertOnOff) {
         if (MCPRO.menuOpen) {
            this.handleMenuKey(keyCode);
            return;
         }

         // Soft/menu keys open the menu unless they are the select key
         if (keyCode != -6 && keyCode != -21 && keyCode != -202 && keyCode != 9 && keyCode != 95 || keyCode == downKeyCode) {
            if (gameAction == DOWN) {
               if (MCPRO.posizioneCursore <= this.cursorCount) {
                  ++MCPRO.posizioneCursore;
               }

               // Scrolls only once the cursor has passed the last row and content still reaches
               // the bottom touchSize band. Scrolling toward earlier rows is left to paint's
               // scroll-into-view step.
               if (this.contentBottom > canvasHeight - this.touchSize && MCPRO.posizioneCursore > this.cursorCount) {
                  this.scrollOffset -= this.touchSize;
               }
            } else if (gameAction == UP) {
               if (MCPRO.posizioneCursore > 1) {
                  --MCPRO.posizioneCursore;
               }

               // Moves the view up one touchSize per UP press while scrolled down, whatever row
               // the cursor is on.
               if (this.scrollOffset < 0) {
                  this.scrollOffset += this.touchSize;
               }
            } else if (gameAction == FIRE && MCPRO.posizioneCursore == 1) {
               MCPRO.editCampoTesto = true;
               MCPRO.display.setCurrent(loanTermField);
            } else if (gameAction != RIGHT && gameAction != LEFT || MCPRO.posizioneCursore != 2) {
               if (gameAction != RIGHT && gameAction != LEFT || MCPRO.posizioneCursore != 6) {
                  if (gameAction == FIRE && MCPRO.posizioneCursore == 3) {
                     MCPRO.editCampoTesto = true;
                     MCPRO.display.setCurrent(interestRateField);
                  } else if (gameAction == FIRE && MCPRO.posizioneCursore == 4) {
                     MCPRO.editCampoTesto = true;
                     MCPRO.display.setCurrent(feesDiscountPointsField);
                  } else if (gameAction == FIRE && MCPRO.posizioneCursore == 5) {
                     MCPRO.editCampoTesto = true;
                     MCPRO.display.setCurrent(otherFeesField);
                  } else if (gameAction == FIRE && MCPRO.posizioneCursore == 7) {
                     MCPRO.calculate(loanTerm, interestRate, feesDiscountPoints, otherFees, MCPRO.mesiAnni2);
                  }
               } else if (closingCostsFlag == 1) {
                  closingCostsFlag = 0;
               } else {
                  closingCostsFlag = 1;
               }
            } else {
               if (MCPRO.mesiAnni2 == 1) {
                  MCPRO.mesiAnni2 = 0;
               } else {
                  MCPRO.mesiAnni2 = 1;
               }

               // The key path persists the unit under the same "masianni" key as the touch path.
               SettingsStore.write("masianni", Integer.toString(MCPRO.mesiAnni2));
            }
         } else {
            MCPRO.menuOpen = true;
         }

         this.repaint();
      } else {
         // While an alert is shown, every key goes to handleAlertKey, which returns the new alert
         // scroll position.
         this.alertScrollOffset = this.handleAlertKey(keyCode, false);
         this.repaint();
      }

   }

   public final void paint(Graphics g) {
      // Fonts and row sizes are recomputed only when the canvas width changes, on the first paint
      // or a rotation. Later paints reuse the static fontHeight and rowHeight.
      if (this.canvasWidth != this.getWidth()) {
         g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
         // The menu width comes from the width of "Calculate" plus 10 pixels. Its height is one
         // font line per menu item.
         this.menuWidth = g.getFont().stringWidth("Calculate") + 10;
         fontHeight = g.getFont().getHeight();
         this.menuHeight = fontHeight * this.menuItemCount;
         // rowHeight is at least 20. A font height of 18 gives 20, while 24 gives 28.
         if (fontHeight > 20) {
            rowHeight = fontHeight + 4;
         } else {
            rowHeight = 20;
         }

         this.canvasWidth = this.getWidth();
         if (laidOut) {
            this.scrollOffset = 10;
            MCPRO.posizioneCursore = 1;
         }

         laidOut = true;
      }

      canvasHeight = this.getHeight();
      // Records this screen's number, 6, in MCPRO.scenario on every paint.
      MCPRO.scenario = 6;
      g.setColor(16777215);
      g.fillRect(0, 0, this.canvasWidth, canvasHeight);
      // contentBottom threads the layout downward. Each drawWrappedText returns the y below the text it drew, so
      // reordering these blocks moves every later row.
      this.contentBottom = this.scrollOffset + this.logoHeight + rowHeight;
      this.drawLogo(g, this.canvasWidth, this.scrollOffset);
      this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("refinancingInfo"));
      this.contentBottom += fontHeight;
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
      g.setColor(0);
      // Offset that centers one text line inside a row. With rowHeight 20 and fontHeight 14 it is
      // 10 - 7 = 3.
      int rowTextOffset = rowHeight / 2 - fontHeight / 2;
      this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("loanTerm") + ":");
      this.contentBottom += 4;
      // Records the box top before drawing, so touch handlers hit exactly the box that was
      // painted.
      row1Y = this.contentBottom;
      if (MCPRO.posizioneCursore == 1) {
         // The last argument picks the box style: 1 and 2 for focused and unfocused value boxes, 3
         // and 4 for the toggle rows.
         this.drawRoundedBox(g, smallPadding, this.contentBottom, this.canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
      } else {
         this.drawRoundedBox(g, smallPadding, this.contentBottom, this.canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
      }

      // The value's own height is ignored here. contentBottom only advances by the fixed 10 before
      // the next label.
      this.drawWrappedText(g, mediumPadding, rowTextOffset + this.contentBottom, 1, MCPRO.formatNumber(loanTerm));
      this.contentBottom += 10;
      this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("useMonthOrYear") + ":");
      this.contentBottom += 4;
      row2Y = this.contentBottom;
      if (MCPRO.posizioneCursore == 2) {
         this.drawRoundedBox(g, smallPadding, this.contentBottom, this.canvasWidth - arrowSpacing, rowHeight, 6, 8, 3);
      } else {
         this.drawRoundedBox(g, smallPadding, this.contentBottom, this.canvasWidth - arrowSpacing, rowHeight, 6, 8, 4);
      }

      // A mesiAnni2 of 0 shows the months label; any other value shows years.
      if (MCPRO.mesiAnni2 == 0) {
         g.setColor(0);
         g.drawString(MCPRO.translate("monthsCap"), this.canvasWidth / 2, rowTextOffset + this.contentBottom, Graphics.TOP | Graphics.HCENTER);
      } else {
         g.setColor(0);
         g.drawString(MCPRO.translate("yearsCap"), this.canvasWidth / 2, rowTextOffset + this.contentBottom, Graphics.TOP | Graphics.HCENTER);
      }

      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
      // Toggle rows use drawString, which returns no y, so the step is added by hand as 10 plus
      // one font height.
      this.contentBottom += 10 + fontHeight;
      this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("interestRate") + ":");
      this.contentBottom += 4;
      row3Y = this.contentBottom;
      if (MCPRO.posizioneCursore == 3) {
         this.drawRoundedBox(g, smallPadding, this.contentBottom, this.canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
      } else {
         this.drawRoundedBox(g, smallPadding, this.contentBottom, this.canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
      }

      this.drawWrappedText(g, mediumPadding, rowTextOffset + this.contentBottom, 1, MCPRO.formatNumber(interestRate) + '%');
      this.contentBottom += 10;
      this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("otherFeesDiscountPoints") + ":");
      this.contentBottom += 4;
      row4Y = this.contentBottom;
      if (MCPRO.posizioneCursore == 4) {
         this.drawRoundedBox(g, smallPadding, this.contentBottom, this.canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
      } else {
         this.drawRoundedBox(g, smallPadding, this.contentBottom, this.canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
      }

      // Fees/discount points are shown with a percent sign and other fees with the currency
      // prefix, matching their two different units.
      this.drawWrappedText(g, mediumPadding, rowTextOffset + this.contentBottom, 1, MCPRO.formatNumber(feesDiscountPoints) + '%');
      this.contentBottom += 10;
      this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("otherFees") + ":");
      this.contentBottom += 4;
      row5Y = this.contentBottom;
      if (MCPRO.posizioneCursore == 5) {
         this.drawRoundedBox(g, smallPadding, this.contentBottom, this.canvasWidth - arrowSpacing, rowHeight, 6, 8, 1);
      } else {
         this.drawRoundedBox(g, smallPadding, this.contentBottom, this.canvasWidth - arrowSpacing, rowHeight, 6, 8, 2);
      }

      this.drawWrappedText(g, mediumPadding, rowTextOffset + this.contentBottom, 1, MCPRO.actualCurrency + MCPRO.formatNumber(otherFees));
      this.contentBottom += 10;
      this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 1, MCPRO.translate("wouldYouLikeToRefinanceClosingCosts"));
      this.contentBottom += 4;
      row6Y = this.contentBottom;
      if (MCPRO.posizioneCursore == 6) {
         this.drawRoundedBox(g, smallPadding, this.contentBottom, this.canvasWidth - arrowSpacing, rowHeight, 6, 8, 3);
      } else {
         this.drawRoundedBox(g, smallPadding, this.contentBottom, this.canvasWidth - arrowSpacing, rowHeight, 6, 8, 4);
      }

      if (closingCostsFlag == 0) {
         g.setColor(0);
         g.drawString(MCPRO.translate("no"), this.canvasWidth / 2, rowTextOffset + this.contentBottom, Graphics.TOP | Graphics.HCENTER);
      } else {
         g.setColor(0);
         g.drawString(MCPRO.translate("yes"), this.canvasWidth / 2, rowTextOffset + this.contentBottom, Graphics.TOP | Graphics.HCENTER);
      }

      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
      this.contentBottom += 10 + fontHeight;
      // The calculate button sits rowHeight - 5 further down than the toggle's text line, and
      // row7Y marks the button top used for hits.
      this.contentBottom += rowHeight - 5;
      row7Y = this.contentBottom;
      if (MCPRO.posizioneCursore == 7) {
         this.drawButton(g, this.contentBottom, true, MCPRO.translate("calculate"));
      } else {
         this.drawButton(g, this.contentBottom, false, MCPRO.translate("calculate"));
      }

      this.contentBottom += fontHeight + 10;
      // The trailing note is drawn with alignment 0, unlike the labels' 1. Its bottom becomes
      // contentBottom, which drives the down arrow and key scrolling.
      this.contentBottom = this.drawWrappedText(g, 0, this.contentBottom, 0, MCPRO.translate("noteMR2") + ".");
      // Scroll so the focused row stays visible
      if (this.pointerOnButton) {
         // The focused row is scrolled into view once its top passes canvasHeight - (2*rowHeight +
         // 20). For example, height 320 with rowHeight 20 gives 260. Each paint moves at most one
         // touchSize, so a long jump takes several repaints.
         if (MCPRO.posizioneCursore == 2 && row2Y > canvasHeight - ((rowHeight << 1) + 20)) {
            this.scrollOffset -= this.touchSize;
            this.startTimer();
         } else if (MCPRO.posizioneCursore == 3 && row3Y > canvasHeight - ((rowHeight << 1) + 20)) {
            this.scrollOffset -= this.touchSize;
            this.startTimer();
         } else if (MCPRO.posizioneCursore == 4 && row4Y > canvasHeight - ((rowHeight << 1) + 20)) {
            this.scrollOffset -= this.touchSize;
            this.startTimer();
         } else if (MCPRO.posizioneCursore == 5 && row5Y > canvasHeight - ((rowHeight << 1) + 20)) {
            this.scrollOffset -= this.touchSize;
            this.startTimer();
         } else if (MCPRO.posizioneCursore == 6 && row6Y > canvasHeight - ((rowHeight << 1) + 20)) {
            this.scrollOffset -= this.touchSize;
            this.startTimer();
         } else if (MCPRO.posizioneCursore == 7 && row7Y > canvasHeight - ((rowHeight << 1) + 20)) {
            this.scrollOffset -= this.touchSize;
            this.startTimer();
         } else {
            this.stopTimer();
         }
      }

      // A negative scrollOffset means content has moved above the top, so an up arrow is drawn.
      if (this.scrollOffset < 0) {
         this.drawTopArrow(g, 0, this.canvasWidth);
      }

      // The down arrow shows while the content, including the trailing note, extends past the last
      // touchSize of the screen.
      if (this.contentBottom > canvasHeight - this.touchSize) {
         this.drawBottomArrow(g, canvasHeight, this.canvasWidth);
      }

      // The header is told the cursor position, and gets 0 for the two toggle rows and 1 for all
      // other rows.
      if (MCPRO.posizioneCursore == 2 || MCPRO.posizioneCursore == 6) {
         this.drawHeader(g, this.canvasWidth, canvasHeight, this.cursorCount, MCPRO.posizioneCursore, 0);
      } else {
         this.drawHeader(g, this.canvasWidth, canvasHeight, this.cursorCount, MCPRO.posizioneCursore, 1);
      }

      // The menu and then the alert are painted last, so they cover the form. The alert always
      // shows the same translated error text.
      if (MCPRO.menuOpen) {
         this.drawMenu(g);
      }

      if (MCPRO.alertOnOff) {
         this.drawAlert(g, this.alertScrollOffset, MCPRO.translate("error"), MCPRO.translate("dataNotAllowed") + ".", MCPRO.translate("incorrectParamMR1") + ".", 1);
      }

   }
}
