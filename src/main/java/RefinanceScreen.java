import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

final class RefinanceScreen extends BaseCanvas {
   private int cursorCount = 7;
   private int scrollOffset;
   private int alertScrollOffset = 10;
   private static int row1Y;
   private static int row2Y;
   private static int row3Y;
   private static int row4Y;
   private static int row5Y;
   private static int row6Y;
   private static int row7Y;
   private static int pressX;
   private static int pressY;
   static int closingCostsFlag = 1;
   /**
    * Constraint 5 is TextField.DECIMAL, and each box holds up to 20 characters. The boxes are
    * static, so entered text persists across new instances of this screen.
    */
   static TextBox loanTermField = new TextBox("", null, 20, 5);
   static TextBox interestRateField = new TextBox("", null, 20, 5);
   static TextBox feesDiscountPointsField = new TextBox("", null, 20, 5);
   static TextBox otherFeesField = new TextBox("", null, 20, 5);
   public static double loanTerm;
   public static double interestRate;
   public static double feesDiscountPoints;
   public static double otherFees;

   RefinanceScreen(int initialOffset) {
      this.initialized = false;
      this.scrollOffset = initialOffset;

      try {
         setFullScreenMode(true);
         String activation;
         // Any stored value other than exactly "1" leaves MCPRO.active as it was; this constructor
         // never clears it.
         if ((activation = SettingsStore.read("activation")).equals("1")) {
            MCPRO.active = true;
         }

         this.loanTermField.setTitle(MCPRO.translate("loanTerm") + ":");
         this.interestRateField.setTitle(MCPRO.translate("interestRate") + ":");
         this.feesDiscountPointsField.setTitle(MCPRO.translate("feesDiscountPoints") + ":");
         this.otherFeesField.setTitle(MCPRO.translate("otherFees") + ":");
         this.loanTermField.addCommand(MCPRO.okCommand);
         this.loanTermField.setCommandListener(MCPRO.instance);
         this.interestRateField.addCommand(MCPRO.okCommand);
         this.interestRateField.setCommandListener(MCPRO.instance);
         this.feesDiscountPointsField.addCommand(MCPRO.okCommand);
         this.feesDiscountPointsField.setCommandListener(MCPRO.instance);
         this.otherFeesField.addCommand(MCPRO.okCommand);
         this.otherFeesField.setCommandListener(MCPRO.instance);
         this.measureItemHeight();
      } catch (Exception e) {
         System.out.println(e);
      }

   }

   final void measureItemHeight() {
      try {
         this.itemHeight = this.font.getHeight();
      } catch (Exception e) {
         System.out.println(e);
      }

   }

   protected final void showNotify() {
   }

   protected final void hideNotify() {
      // The scroll position is saved when the screen is hidden so it can be restored later.
      MCPRO.ultimaAltezzaMR2 = this.scrollOffset;
   }

   protected final void pointerDragged(int x, int y) {
      this.pointerHit = false;
      // Movement of less than half a cursorSize from the press point counts as a tap, not a drag.
      // Only larger moves scroll the page.
      if (x > pressX - this.cursorSize / 2 && x < pressX + this.cursorSize / 2 && y > pressY - this.cursorSize / 2 && y < pressY + this.cursorSize / 2) {
         this.pointerHit = true;
      }

      if (!MCPRO.alertOnOff && !this.pointerHit) {
         this.scrollOffset = this.dragScroll(x, y, this.scrollOffset);
      }

      if (!MCPRO.open && !MCPRO.alertOnOff) {
         // The row bands are the positions recorded by the last paint. A point in the bottom
         // rowHeight strip of the canvas never selects a row.
         if (y > row1Y && y < row1Y + this.rowHeight && y < this.canvasHeight - this.rowHeight) {
            MCPRO.posizioneCursore = 1;
         } else if (y > row2Y && y < row2Y + this.rowHeight && y < this.canvasHeight - this.rowHeight) {
            MCPRO.posizioneCursore = 2;
         } else if (y > row3Y && y < row3Y + this.rowHeight && y < this.canvasHeight - this.rowHeight) {
            MCPRO.posizioneCursore = 3;
         } else if (y > row4Y && y < row4Y + this.rowHeight && y < this.canvasHeight - this.rowHeight) {
            MCPRO.posizioneCursore = 4;
         } else if (y > row5Y && y < row5Y + this.rowHeight && y < this.canvasHeight - this.rowHeight) {
            MCPRO.posizioneCursore = 5;
         } else if (y > row6Y && y < row6Y + this.rowHeight && y < this.canvasHeight - this.rowHeight) {
            MCPRO.posizioneCursore = 6;
         } else if (y > row7Y && y < row7Y + this.rowHeight && y < this.canvasHeight - this.rowHeight) {
            MCPRO.posizioneCursore = 7;
         }
      } else {
         // While the menu or an alert is open, vertical drags scroll the overlay instead of moving
         // the cursor.
         this.alertScrollOffset = this.dragOffset(y);
      }

      this.repaint();
   }

   protected final void pointerPressed(int x, int y) {
      int[] cell = this.pointerCell(x, y);
      // pressX/pressY store the cell returned by pointerCell, not the raw touch point. Drag and
      // release distances are measured from that cell.
      pressX = cell[0];
      pressY = cell[1];
      if (!MCPRO.open && !MCPRO.alertOnOff) {
         this.pointerHit = false;
         if (x > pressX - this.cursorSize / 2 && x < pressX + this.cursorSize / 2 && y > pressY - this.cursorSize / 2 && y < pressY + this.cursorSize / 2) {
            this.pointerHit = true;
         }

         // On press, each band is widened by hitMargin on both sides. These are separate ifs, so
         // when widened bands overlap the later row wins.
         if (y > row1Y - this.hitMargin && y < row1Y + this.hitMargin + this.rowHeight && y < this.canvasHeight - this.rowHeight && this.pointerHit) {
            MCPRO.posizioneCursore = 1;
         }

         if (y > row2Y - this.hitMargin && y < row2Y + this.hitMargin + this.rowHeight && y < this.canvasHeight - this.rowHeight && this.pointerHit) {
            MCPRO.posizioneCursore = 2;
         }

         if (y > row3Y - this.hitMargin && y < row3Y + this.hitMargin + this.rowHeight && y < this.canvasHeight - this.rowHeight && this.pointerHit) {
            MCPRO.posizioneCursore = 3;
         }

         if (y > row4Y - this.hitMargin && y < row4Y + this.hitMargin + this.rowHeight && y < this.canvasHeight - this.rowHeight && this.pointerHit) {
            MCPRO.posizioneCursore = 4;
         }

         if (y > row5Y - this.hitMargin && y < row5Y + this.hitMargin + this.rowHeight && y < this.canvasHeight - this.rowHeight && this.pointerHit) {
            MCPRO.posizioneCursore = 5;
         }

         if (y > row6Y - this.hitMargin && y < row6Y + this.hitMargin + this.rowHeight && y < this.canvasHeight - this.rowHeight && this.pointerHit) {
            MCPRO.posizioneCursore = 6;
         }

         if (y > row7Y - this.hitMargin && y < row7Y + this.hitMargin + this.rowHeight && y < this.canvasHeight - this.rowHeight && this.pointerHit) {
            MCPRO.posizioneCursore = 7;
         }
      }

      this.repaint();
   }

   protected final void pointerReleased(int x, int y) {
      this.pressedOnRow = false;
      this.pointerHit = false;
      if (x > pressX - this.cursorSize / 2 && x < pressX + this.cursorSize / 2 && y > pressY - this.cursorSize / 2 && y < pressY + this.cursorSize / 2) {
         this.pointerHit = true;
      }

      if (!MCPRO.alertOnOff) {
         if (!MCPRO.open) {
            this.pressedOnRow = this.hitsRowArea(x, y);
            // A row acts on release only when three things hold: the release falls inside that
            // row's band (or hitsRowArea reports a hit), the cursor already sits on that row from
            // the press, and the finger stayed within half a cursorSize of the press point. A drag
            // that ends on another row therefore does nothing.
            if (!(y > row1Y && y < row1Y + this.rowHeight && y < this.canvasHeight - this.rowHeight) && !this.pressedOnRow || MCPRO.posizioneCursore != 1 || !this.pointerHit) {
               if (!(y > row2Y && y < row2Y + this.rowHeight && y < this.canvasHeight - this.rowHeight) && !this.pressedOnRow || MCPRO.posizioneCursore != 2 || !this.pointerHit) {
                  if (!(y > row3Y && y < row3Y + this.rowHeight && y < this.canvasHeight - this.rowHeight) && !this.pressedOnRow || MCPRO.posizioneCursore != 3 || !this.pointerHit) {
                     if (!(y > row4Y && y < row4Y + this.rowHeight && y < this.canvasHeight - this.rowHeight) && !this.pressedOnRow || MCPRO.posizioneCursore != 4 || !this.pointerHit) {
                        if (!(y > row5Y && y < row5Y + this.rowHeight && y < this.canvasHeight - this.rowHeight) && !this.pressedOnRow || MCPRO.posizioneCursore != 5 || !this.pointerHit) {
                           if (!(y > row6Y && y < row6Y + this.rowHeight && y < this.canvasHeight - this.rowHeight) && !this.pressedOnRow || MCPRO.posizioneCursore != 6 || !this.pointerHit) {
                              // The calculate row passes the four static values and the current
                              // month/year choice; the values come from the text boxes elsewhere,
                              // not from this screen.
                              if ((y > row7Y && y < row7Y + this.rowHeight && y < this.canvasHeight - this.rowHeight || this.pressedOnRow) && MCPRO.posizioneCursore == 7 && this.pointerHit) {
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
                  // Row 2 is a two-state toggle, not a text field. The new value is persisted
                  // under "masianni" right away so it survives a restart.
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

         // Runs on every release while no alert is shown, including when the menu is open and no
         // row was handled.
         this.handleRelease(x, y, pressX, pressY, this.buttonWidth, this.buttonY, this.fontHeight);
      } else if (this.pointerHit) {
         MCPRO.alertOnOff = false;
      }

      this.repaint();
   }

   protected final void keyPressed(int keyCode) {
      // Marking the input as a hit makes paint's keep-focused-row-visible scrolling apply to key
      // navigation too.
      this.pointerHit = true;
      int gameAction = this.getGameAction(keyCode);
      if (!MCPRO.alertOnOff) {
         if (MCPRO.open) {
            this.handleOpenKey(keyCode);
            return;
         }

         // Soft/menu keys open the menu unless they are the select key
         if (keyCode != -6 && keyCode != -21 && keyCode != -202 && keyCode != 9 && keyCode != 95 || keyCode == this.selectKeyCode) {
            // Game action values are the MIDP Canvas constants: 1 UP, 2 LEFT, 5 RIGHT, 6 DOWN, 8
            // FIRE.
            if (gameAction == 6) {
               // The check uses <=, so the cursor can step one past cursorCount. That overshoot is
               // what lets the next check scroll the page toward the note below the button.
               if (MCPRO.posizioneCursore <= this.cursorCount) {
                  ++MCPRO.posizioneCursore;
               }

               if (this.drawY > this.canvasHeight - this.cursorSize && MCPRO.posizioneCursore > this.cursorCount) {
                  this.scrollOffset -= this.cursorSize;
               }
            } else if (gameAction == 1) {
               if (MCPRO.posizioneCursore > 1) {
                  --MCPRO.posizioneCursore;
               }

               // Scrolling up stops once scrollOffset reaches 0, the top of the content.
               if (this.scrollOffset < 0) {
                  this.scrollOffset += this.cursorSize;
               }
            } else if (gameAction == 8 && MCPRO.posizioneCursore == 1) {
               MCPRO.editCampoTesto = true;
               MCPRO.display.setCurrent(loanTermField);
            } else if (gameAction != 5 && gameAction != 2 || MCPRO.posizioneCursore != 2) {
               if (gameAction != 5 && gameAction != 2 || MCPRO.posizioneCursore != 6) {
                  if (gameAction == 8 && MCPRO.posizioneCursore == 3) {
                     MCPRO.editCampoTesto = true;
                     MCPRO.display.setCurrent(interestRateField);
                  } else if (gameAction == 8 && MCPRO.posizioneCursore == 4) {
                     MCPRO.editCampoTesto = true;
                     MCPRO.display.setCurrent(feesDiscountPointsField);
                  } else if (gameAction == 8 && MCPRO.posizioneCursore == 5) {
                     MCPRO.editCampoTesto = true;
                     MCPRO.display.setCurrent(otherFeesField);
                  } else if (gameAction == 8 && MCPRO.posizioneCursore == 7) {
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

               SettingsStore.write("masianni", Integer.toString(MCPRO.mesiAnni2));
            }
         } else {
            MCPRO.open = true;
         }

         this.repaint();
      } else {
         this.alertScrollOffset = this.keyMove(keyCode, false);
         this.repaint();
      }

   }

   public final void paint(Graphics g) {
      // Layout metrics are recomputed only when the canvas width changes. Every width change after
      // the first, such as a rotation, also resets the scroll and puts the cursor back on row 1.
      // The very first paint keeps the offset passed to the constructor.
      if (this.canvasWidth != this.getWidth()) {
         g.setFont(Font.getFont(64, 1, MCPRO.fontSize));
         this.buttonWidth = g.getFont().stringWidth("Calculate") + 10;
         this.fontHeight = g.getFont().getHeight();
         this.buttonY = this.fontHeight * this.lineSpacing;
         // Rows are at least 20 px tall: a 16 px font gives 20, a 24 px font gives 28.
         if (this.fontHeight > 20) {
            this.rowHeight = this.fontHeight + 4;
         } else {
            this.rowHeight = 20;
         }

         this.canvasWidth = this.getWidth();
         if (this.initialized) {
            this.scrollOffset = 10;
            MCPRO.posizioneCursore = 1;
         }

         this.initialized = true;
      }

      this.canvasHeight = this.getHeight();
      MCPRO.scenario = 6;
      g.setColor(16777215);
      g.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
      // drawY threads the layout downward. Each drawLabel returns the y below the text it drew, so
      // reordering these blocks moves every later row.
      this.drawY = this.scrollOffset + this.itemHeight + this.rowHeight;
      this.drawTopBar(g, this.canvasWidth, this.scrollOffset);
      this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.translate("refinancingInfo"));
      this.drawY += this.fontHeight;
      g.setFont(Font.getFont(64, 1, MCPRO.fontSize));
      g.setColor(0);
      // Vertical inset that centres text in a row. For example, rowHeight 20 and fontHeight 16
      // give 2.
      int textOffset = this.rowHeight / 2 - this.fontHeight / 2;
      this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.translate("loanTerm") + ":");
      this.drawY += 4;
      // Row positions are captured during paint, and the pointer handlers hit-test against them.
      // Until the first paint they are all 0.
      row1Y = this.drawY;
      if (MCPRO.posizioneCursore == 1) {
         this.drawFieldFrame(g, this.fieldBackground, this.drawY, this.canvasWidth - this.fieldInset, this.rowHeight, 6, 8, 1);
      } else {
         this.drawFieldFrame(g, this.fieldBackground, this.drawY, this.canvasWidth - this.fieldInset, this.rowHeight, 6, 8, 2);
      }

      this.drawLabel(g, this.labelX, textOffset + this.drawY, 1, MCPRO.formatNumber(loanTerm));
      this.drawY += 10;
      this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.translate("useMonthOrYear") + ":");
      this.drawY += 4;
      row2Y = this.drawY;
      if (MCPRO.posizioneCursore == 2) {
         // Toggle rows 2 and 6 use frame styles 3/4, while text rows use 1/2. In each pair, the
         // first style is used for the focused row.
         this.drawFieldFrame(g, this.fieldBackground, this.drawY, this.canvasWidth - this.fieldInset, this.rowHeight, 6, 8, 3);
      } else {
         this.drawFieldFrame(g, this.fieldBackground, this.drawY, this.canvasWidth - this.fieldInset, this.rowHeight, 6, 8, 4);
      }

      if (MCPRO.mesiAnni2 == 0) {
         g.setColor(0);
         g.drawString(MCPRO.translate("monthsCap"), this.canvasWidth / 2, textOffset + this.drawY, Graphics.TOP | Graphics.HCENTER);
      } else {
         g.setColor(0);
         g.drawString(MCPRO.translate("yearsCap"), this.canvasWidth / 2, textOffset + this.drawY, Graphics.TOP | Graphics.HCENTER);
      }

      g.setFont(Font.getFont(64, 1, MCPRO.fontSize));
      this.drawY += 10 + this.fontHeight;
      this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.translate("interestRate") + ":");
      this.drawY += 4;
      row3Y = this.drawY;
      if (MCPRO.posizioneCursore == 3) {
         this.drawFieldFrame(g, this.fieldBackground, this.drawY, this.canvasWidth - this.fieldInset, this.rowHeight, 6, 8, 1);
      } else {
         this.drawFieldFrame(g, this.fieldBackground, this.drawY, this.canvasWidth - this.fieldInset, this.rowHeight, 6, 8, 2);
      }

      this.drawLabel(g, this.labelX, textOffset + this.drawY, 1, MCPRO.formatNumber(interestRate) + '%');
      this.drawY += 10;
      this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.translate("otherFeesDiscountPoints") + ":");
      this.drawY += 4;
      row4Y = this.drawY;
      if (MCPRO.posizioneCursore == 4) {
         this.drawFieldFrame(g, this.fieldBackground, this.drawY, this.canvasWidth - this.fieldInset, this.rowHeight, 6, 8, 1);
      } else {
         this.drawFieldFrame(g, this.fieldBackground, this.drawY, this.canvasWidth - this.fieldInset, this.rowHeight, 6, 8, 2);
      }

      this.drawLabel(g, this.labelX, textOffset + this.drawY, 1, MCPRO.formatNumber(feesDiscountPoints) + '%');
      this.drawY += 10;
      this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.translate("otherFees") + ":");
      this.drawY += 4;
      row5Y = this.drawY;
      if (MCPRO.posizioneCursore == 5) {
         this.drawFieldFrame(g, this.fieldBackground, this.drawY, this.canvasWidth - this.fieldInset, this.rowHeight, 6, 8, 1);
      } else {
         this.drawFieldFrame(g, this.fieldBackground, this.drawY, this.canvasWidth - this.fieldInset, this.rowHeight, 6, 8, 2);
      }

      this.drawLabel(g, this.labelX, textOffset + this.drawY, 1, MCPRO.actualCurrency + MCPRO.formatNumber(otherFees));
      this.drawY += 10;
      this.drawY = this.drawLabel(g, 0, this.drawY, 1, MCPRO.translate("wouldYouLikeToRefinanceClosingCosts"));
      this.drawY += 4;
      row6Y = this.drawY;
      if (MCPRO.posizioneCursore == 6) {
         this.drawFieldFrame(g, this.fieldBackground, this.drawY, this.canvasWidth - this.fieldInset, this.rowHeight, 6, 8, 3);
      } else {
         this.drawFieldFrame(g, this.fieldBackground, this.drawY, this.canvasWidth - this.fieldInset, this.rowHeight, 6, 8, 4);
      }

      if (closingCostsFlag == 0) {
         g.setColor(0);
         g.drawString(MCPRO.translate("no"), this.canvasWidth / 2, textOffset + this.drawY, Graphics.TOP | Graphics.HCENTER);
      } else {
         g.setColor(0);
         g.drawString(MCPRO.translate("yes"), this.canvasWidth / 2, textOffset + this.drawY, Graphics.TOP | Graphics.HCENTER);
      }

      g.setFont(Font.getFont(64, 1, MCPRO.fontSize));
      this.drawY += 10 + this.fontHeight;
      // Extra gap before the button, so the button sits below the toggle's frame.
      this.drawY += this.rowHeight - 5;
      row7Y = this.drawY;
      if (MCPRO.posizioneCursore == 7) {
         this.drawButton(g, this.drawY, true, MCPRO.translate("calculate"));
      } else {
         this.drawButton(g, this.drawY, false, MCPRO.translate("calculate"));
      }

      this.drawY += this.fontHeight + 10;
      this.drawY = this.drawLabel(g, 0, this.drawY, 0, MCPRO.translate("noteMR2") + ".");
      // Scroll so the focused row stays visible
      if (this.pointerHit) {
         // The focused row is scrolled into view once its top passes canvasHeight - (2*rowHeight +
         // 20). For example, height 320 with rowHeight 20 gives 260. Each paint moves at most one
         // cursorSize, so a long jump takes several repaints.
         if (MCPRO.posizioneCursore == 2 && row2Y > this.canvasHeight - ((this.rowHeight << 1) + 20)) {
            this.scrollOffset -= this.cursorSize;
            this.adjustScroll();
         } else if (MCPRO.posizioneCursore == 3 && row3Y > this.canvasHeight - ((this.rowHeight << 1) + 20)) {
            this.scrollOffset -= this.cursorSize;
            this.adjustScroll();
         } else if (MCPRO.posizioneCursore == 4 && row4Y > this.canvasHeight - ((this.rowHeight << 1) + 20)) {
            this.scrollOffset -= this.cursorSize;
            this.adjustScroll();
         } else if (MCPRO.posizioneCursore == 5 && row5Y > this.canvasHeight - ((this.rowHeight << 1) + 20)) {
            this.scrollOffset -= this.cursorSize;
            this.adjustScroll();
         } else if (MCPRO.posizioneCursore == 6 && row6Y > this.canvasHeight - ((this.rowHeight << 1) + 20)) {
            this.scrollOffset -= this.cursorSize;
            this.adjustScroll();
         } else if (MCPRO.posizioneCursore == 7 && row7Y > this.canvasHeight - ((this.rowHeight << 1) + 20)) {
            this.scrollOffset -= this.cursorSize;
            this.adjustScroll();
         } else {
            this.resetScroll();
         }
      }

      if (this.scrollOffset < 0) {
         this.drawUpArrow(g, 0, this.canvasWidth);
      }

      // The down arrow shows while the content, including the trailing note, extends past the last
      // cursorSize of the screen.
      if (this.drawY > this.canvasHeight - this.cursorSize) {
         this.drawDownArrow(g, this.canvasHeight, this.canvasWidth);
      }

      // The scrollbar gets a different final argument for the toggle rows than for the other rows.
      if (MCPRO.posizioneCursore == 2 || MCPRO.posizioneCursore == 6) {
         this.drawScrollbar(g, this.canvasWidth, this.canvasHeight, this.cursorCount, MCPRO.posizioneCursore, 0);
      } else {
         this.drawScrollbar(g, this.canvasWidth, this.canvasHeight, this.cursorCount, MCPRO.posizioneCursore, 1);
      }

      // The menu and the alert are drawn last, so they overlay the form.
      if (MCPRO.open) {
         this.drawEditor(g);
      }

      if (MCPRO.alertOnOff) {
         this.drawAlert(g, this.alertScrollOffset, MCPRO.translate("error"), MCPRO.translate("dataNotAllowed") + ".", MCPRO.translate("incorrectParamMR1") + ".", 1);
      }

   }
}
