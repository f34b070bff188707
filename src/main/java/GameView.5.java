import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameView extends GameCanvas implements Runnable {
   public GameMIDlet midlet;
   public int screenWidth, screenHeight;
   public int drawY;
   public byte menuIndex;
   public boolean soundOn;
   public boolean vibroOn;
   public boolean keyLock;
   public int listFirstItem;
   public int selectedRow;
   public byte dialogChoice;
   public boolean cameraOn;
   public Vector messageLines;
   public static boolean hintsHidden;
   public boolean autoSend;
   public boolean cursorBlink;
   public boolean promptDialog;
   public boolean reconnecting;
   public boolean confirmDialog;
   public boolean infoPopup;
   public boolean infoMode;
   public StringBuffer inputBuffer;
   public Vector contactList2 = null;
   public int lineHeight = 12;
   public int textWidth;
   public Font font = null;
   public int visibleRows;
   public Image cornerImage = null;
   public Image cursorImage = null;
   public Image continueIcon = null;
   public Image iconImage2 = null;
   public Image frameImage = null;
   public Image iconImage = null;
   public Image buttonImage = null;
   public Image backImage = null;
   public Image arrowImage3 = null;
   public Image helpIcon = null;
   public Image arrowImage4 = null;
   public Image checkImage = null;
   public Image boardImage = null;
   public Image backgroundImage = null;
   public Image cursorIcon = null;
   public Image imageSoftKey = null;
   public int scrollStartX;
   public int scrollX;
   public int dialogTop;
   public int dialogBottom;
   public boolean running = false;
   public byte errorCode = 0;
   public byte confirmState = 0;
   public byte caretPos = 0;

   public void paintDialog(Graphics graphics) {
      graphics.drawImage(this.midlet.dataReceiver.image, 0, 0, 20);
      this.drawMenuBackground(graphics, 0, 0, 20);
      graphics.setColor(16777215);
      graphics.setFont(Font.getFont(0, 1, 0));
      if (this.infoPopup) {
         Font boxFont = Font.getFont(0, 1, 0);
         int boxX = 10;
         int boxY = this.screenHeight / 2 - 30;
         int boxRight = this.screenWidth - 10;
         int boxHeight = 80;
         graphics.setColor(147, 179, 238);
         graphics.fillRect(boxX, boxY, boxRight - 10, boxHeight);
         graphics.setColor(0);
         graphics.drawLine(boxX + 10, boxY + 10, boxX + 10, boxY + 10 + boxHeight - 20);
         graphics.drawLine(boxX + 10, boxY + 10, boxRight - 10, boxY + 10);
         graphics.setColor(16777215);
         graphics.drawLine(boxRight - 10, boxY + 10, boxRight - 10, boxY + 10 + boxHeight - 20);
         graphics.drawLine(boxX + 10, boxY + boxHeight - 10, boxRight - 10, boxY + boxHeight - 10);
         graphics.setColor(0);
         graphics.setFont(boxFont);
         graphics.drawString(Texts.strings[120], this.screenWidth / 2, boxY + 30, 17);
         graphics.setColor(16777215);
         graphics.drawString(Texts.strings[48], 3, this.screenHeight, 36);
         graphics.drawString(Texts.strings[49], this.screenWidth, this.screenHeight, 40);
      } else if (this.confirmDialog) {
         graphics.setFont(Font.getFont(0, 1, 0));
         graphics.setColor(16777215);
         Font boxFont = Font.getFont(0, 1, 0);
         int boxX = 10;
         int boxY = this.screenHeight / 2 - 30;
         int boxRight = this.screenWidth - 10;
         int boxHeight = 80;
         graphics.setColor(147, 179, 238);
         graphics.fillRect(boxX, boxY, boxRight - 10, boxHeight);
         graphics.setColor(0);
         graphics.drawLine(boxX + 10, boxY + 10, boxX + 10, boxY + 10 + boxHeight - 20);
         graphics.drawLine(boxX + 10, boxY + 10, boxRight - 10, boxY + 10);
         graphics.setColor(16777215);
         graphics.drawLine(boxRight - 10, boxY + 10, boxRight - 10, boxY + 10 + boxHeight - 20);
         graphics.drawLine(boxX + 10, boxY + boxHeight - 10, boxRight - 10, boxY + boxHeight - 10);
         graphics.setColor(0);
         graphics.setFont(boxFont);
         if (this.confirmState == 1) {
            graphics.drawString(Texts.strings[118], this.screenWidth / 2, boxY + 30, 17);
            this.keyPressed(-6);
            this.repaintAndWait();
         } else {
            this.messageLines = null;
            this.messageLines = new Vector();
            this.splitItems(Texts.strings[119]);
            if (this.messageLines.size() == 1) {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, boxY + 30, 17);
            } else if (this.messageLines.size() == 2) {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, boxY + 20, 17);
               graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, boxY + 40, 17);
            } else {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, boxY + 10, 17);
               graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, boxY + 30, 17);
               graphics.drawString((String)this.messageLines.elementAt(2), this.screenWidth / 2, boxY + 50, 17);
            }

            graphics.setColor(16777215);
            graphics.drawString(Texts.strings[115], 3, this.screenHeight, 36);
         }
      } else if (this.midlet.dataReceiver.part1Content[11] == 1) {
         this.messageLines = null;
         this.messageLines = new Vector();
         this.splitItems(Texts.strings[96]);
         if (this.messageLines.size() == 1) {
            graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, 10, 17);
         } else {
            graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, 10, 17);
            graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, 30, 17);
         }

         if (this.cameraOn) {
            graphics.drawString(Texts.strings[36], 3, this.screenHeight, 36);
            String longest;
            if (Texts.strings[98].length() > Texts.strings[90].length()) {
               longest = Texts.strings[98];
            } else {
               longest = Texts.strings[90];
            }

            this.textWidth = this.font.charsWidth(longest.toCharArray(), 0, longest.length());
            this.lineHeight = this.font.getHeight();
            graphics.setColor(16777215);
            graphics.fillRect(this.screenWidth - this.textWidth - 10, this.screenHeight - 3 * this.lineHeight - 15, this.textWidth + 10, this.lineHeight * 3 + 15);
            graphics.setColor(16776960);
            graphics.fillRect(this.screenWidth - this.textWidth - 10, this.screenHeight - this.lineHeight * (3 - this.dialogChoice) - (3 - this.dialogChoice) * 5, this.textWidth + 10, this.lineHeight);
            if (this.midlet.dataReceiver.dataPending) {
               graphics.setColor(128, 128, 128);
            } else {
               graphics.setColor(0);
            }

            graphics.drawString(Texts.strings[90], this.screenWidth - this.textWidth - 5, this.screenHeight - 3 * this.lineHeight - 15, 20);
            graphics.drawString(Texts.strings[98], this.screenWidth - this.textWidth - 5, this.screenHeight - 2 * this.lineHeight - 10, 20);
            graphics.setColor(0);
            graphics.drawString(Texts.strings[41], this.screenWidth - this.textWidth - 5, this.screenHeight - this.lineHeight - 5, 20);
            this.lineHeight = 12;
         } else {
            graphics.setColor(16777215);
            graphics.drawString(Texts.strings[72], 3, this.screenHeight, 36);
            graphics.drawString(Texts.strings[30], this.screenWidth, this.screenHeight, 40);
         }
      } else {
         this.messageLines = null;
         this.messageLines = new Vector();
         this.splitItems(Texts.strings[99]);
         if (this.messageLines.size() == 1) {
            graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, 10, 17);
         } else {
            graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, 10, 17);
            graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, 30, 17);
         }

         graphics.setColor(16777215);
         graphics.drawString(Texts.strings[41], this.screenWidth, this.screenHeight, 40);
      }
   }

   public void paintList(Graphics graphics) {
      int listTop = 50;
      graphics.setFont(Font.getFont(0, 1, 0));
      int itemCount = this.contactList2.size();
      int origin = 0;
      int row = 0;
      graphics.setColor(147, 179, 238);
      graphics.fillRect(origin, (this.selectedRow - this.listFirstItem) * 35 + listTop, this.screenWidth, 30);
      graphics.setColor(16776960);

      // entries are stored in pairs: title followed by a smaller subtitle
      for (int index = this.listFirstItem * 2; index <= (this.listFirstItem + this.visibleRows) * 2 && index < itemCount; ++row) {
         graphics.setFont(Font.getFont(0, 1, 0));
         graphics.drawString((String)this.contactList2.elementAt(index), 30, row * 35 + listTop - 1, 20);
         graphics.setFont(Font.getFont(0, 0, 8));
         graphics.drawString((String)this.contactList2.elementAt(index + 1), 30, row * 35 + listTop + 15, 20);
         index += 2;
      }

      graphics.setFont(Font.getFont(0, 1, 0));
      int titleHeight = Font.getFont(0, 1, 0).getHeight();
      graphics.setColor(128, 0, 0);
      graphics.fillRect(0, origin, this.screenWidth, 2);
      graphics.setColor(16776960);
      graphics.drawString(Texts.strings[122], this.screenWidth / 2, origin + 7, 17);
      graphics.setColor(128, 0, 0);
      graphics.fillRect(0, origin + titleHeight + 2 + 10, this.screenWidth, 2);
      graphics.setColor(16777215);
      if (!hintsHidden) {
         graphics.drawString(Texts.strings[36], 2, this.screenHeight, 36);
         graphics.drawString(Texts.strings[41], this.screenWidth - 2, this.screenHeight, 40);
      }

      graphics.drawImage(this.imageSoftKey, this.screenWidth / 2, this.screenHeight, 33);
   }

   public void paintMenu2(Graphics graphics) {
      if (this.reconnecting) {
         graphics.setFont(Font.getFont(0, 1, 0));
         if (this.errorCode == 4) {
            this.scrollX += 10;
            if (this.scrollX + this.cursorImage.getWidth() > this.scrollStartX + this.cornerImage.getWidth() - 10) {
               this.scrollX = this.scrollStartX;
            }

            graphics.setColor(16777215);
            graphics.drawString(Texts.strings[94], this.screenWidth / 2, this.screenHeight / 2 - 35, 17);
            graphics.drawString(new String(this.inputBuffer), this.screenWidth / 2, this.screenHeight / 2 - 15, 17);
            graphics.drawImage(this.cornerImage, this.scrollStartX, this.dialogTop, 20);
            graphics.drawImage(this.cursorImage, this.scrollX, this.dialogBottom, 20);
         } else if (this.scrollX + this.cursorImage.getWidth() < this.scrollStartX + this.cornerImage.getWidth() - 10) {
            this.scrollX += 10;
            graphics.setColor(16777215);
            graphics.drawString(Texts.strings[94], this.screenWidth / 2, this.screenHeight / 2 - 35, 17);
            graphics.drawString(new String(this.inputBuffer), this.screenWidth / 2, this.screenHeight / 2 - 15, 17);
            graphics.drawImage(this.cornerImage, this.scrollStartX, this.dialogTop, 20);
            graphics.drawImage(this.cursorImage, this.scrollX, this.dialogBottom, 20);
         } else {
            graphics.setColor(16777215);
            if (this.errorCode == 1) {
               this.messageLines = null;
               this.messageLines = new Vector();
               this.splitItems(Texts.strings[95]);
               if (this.messageLines.size() == 1) {
                  graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, this.screenHeight / 2 - 10, 17);
               } else {
                  graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, this.screenHeight / 2 - 20, 17);
                  graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, this.screenHeight / 2 - 0, 17);
               }
            } else {
               String message;
               if (this.errorCode == 3) {
                  message = Texts.strings[110];
               } else {
                  message = Texts.strings[116];
               }

               this.messageLines = null;
               this.messageLines = new Vector();
               this.splitItems(message);
               if (this.messageLines.size() == 1) {
                  graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, this.screenHeight / 2 - 10, 17);
               } else {
                  graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, this.screenHeight / 2 - 20, 17);
                  graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, this.screenHeight / 2 - 0, 17);
               }
            }

            graphics.drawString(Texts.strings[115], 3, this.screenHeight, 36);
         }

      } else {
         this.paintScreen(graphics);
         this.drawMenuBackground(graphics, 0, 0, 20);
         if (this.infoMode == true) {
            Font boxFont = Font.getFont(0, 1, 0);
            int boxX = 10;
            int boxY = this.screenHeight / 2 - 30;
            int boxRight = this.screenWidth - 10;
            int boxHeight = 80;
            graphics.setColor(147, 179, 238);
            graphics.fillRect(boxX, boxY, boxRight - 10, boxHeight);
            graphics.setColor(0);
            graphics.drawLine(boxX + 10, boxY + 10, boxX + 10, boxY + 10 + boxHeight - 20);
            graphics.drawLine(boxX + 10, boxY + 10, boxRight - 10, boxY + 10);
            graphics.setColor(16777215);
            graphics.drawLine(boxRight - 10, boxY + 10, boxRight - 10, boxY + 10 + boxHeight - 20);
            graphics.drawLine(boxX + 10, boxY + boxHeight - 10, boxRight - 10, boxY + boxHeight - 10);
            graphics.setColor(0);
            graphics.setFont(boxFont);
            String message = Texts.strings[122] + "$" + Texts.strings[106] + "$";
            this.messageLines = null;
            this.messageLines = new Vector();
            this.splitItems(message);
            graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, boxY + 20, 17);
            graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, boxY + 40, 17);
            graphics.setColor(16777215);
            graphics.drawString(Texts.strings[115], 3, this.screenHeight, 36);
         } else if (this.promptDialog == true) {
            graphics.setColor(16777215);
            graphics.setFont(Font.getFont(0, 1, 0));
            this.messageLines = null;
            this.messageLines = new Vector();
            this.splitItems(Texts.strings[97]);
            if (this.messageLines.size() == 1) {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, this.screenHeight / 2 - 10, 17);
            } else {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, this.screenHeight / 2 - 20, 17);
               graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, this.screenHeight / 2 - 0, 17);
            }

            graphics.drawString(Texts.strings[48], 3, this.screenHeight, 36);
            graphics.drawString(Texts.strings[49], this.screenWidth, this.screenHeight, 40);
         } else if (this.autoSend == true) {
            Font.getFont(0, 1, 0);
            int boxX = 10;
            int boxY = this.screenHeight / 2 - 30;
            int boxRight = this.screenWidth - 10;
            int boxHeight = 70;
            int inputRight = boxRight - 14;
            int inputTop = boxY + 42;
            graphics.setColor(147, 179, 238);
            graphics.fillRect(boxX, boxY, boxRight - 10, boxHeight);
            graphics.setColor(0);
            graphics.drawLine(boxX + 10, boxY + 40, boxX + 10, boxY + 40 + boxHeight - 50);
            graphics.drawLine(boxX + 10, boxY + 40, boxRight - 10, boxY + 40);
            graphics.setColor(16777215);
            graphics.drawLine(boxRight - 10, boxY + 40, boxRight - 10, boxY + 40 + boxHeight - 50);
            graphics.drawLine(boxX + 10, boxY + boxHeight - 10, boxRight - 10, boxY + boxHeight - 10);
            this.messageLines = null;
            this.messageLines = new Vector();
            this.splitItems(Texts.strings[92]);
            if (this.messageLines.size() == 1) {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, boxY + 10, 17);
            } else {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, boxY + 2, 17);
               graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, boxY + 18, 17);
            }

            graphics.setColor(0);
            if (this.cursorBlink == true) {
               int digitWidth = Font.getFont(0, 0, 0).charWidth('5');
               graphics.fillRect(inputRight - this.caretPos * digitWidth, inputTop, 2, 16);
            }

            graphics.setFont(Font.getFont(0, 0, 0));
            graphics.drawString(new String(this.inputBuffer), inputRight, inputTop, 24);
            if (!hintsHidden) {
               graphics.setFont(Font.getFont(0, 1, 0));
               graphics.setColor(16777215);
               if (this.inputBuffer.length() > 0) {
                  graphics.drawString(Texts.strings[93], 3, this.screenHeight, 36);
               }

               graphics.drawString(Texts.strings[122], this.screenWidth, this.screenHeight, 40);
            }
         } else if (this.keyLock == true) {
            this.textWidth = this.font.charsWidth(Texts.strings[47].toCharArray(), 0, Texts.strings[47].length());
            graphics.setColor(16777215);
            graphics.drawString(Texts.strings[47], this.screenWidth / 2, this.screenHeight / 2 - 10, 17);
            graphics.setFont(Font.getFont(0, 1, 0));
            if (!hintsHidden) {
               graphics.setColor(16777215);
               graphics.drawString(Texts.strings[48], 3, this.screenHeight, 36);
               graphics.drawString(Texts.strings[49], this.screenWidth, this.screenHeight, 40);
            }
         } else {
            this.drawY = this.screenHeight / 2 - 40;
            graphics.setColor(128, 128, 255);
            graphics.fillRect(5, this.drawY + this.menuIndex * 20, this.screenWidth, 16);
            graphics.drawImage(this.cursorIcon, 3, this.drawY + this.menuIndex * 20, 20);
            graphics.setColor(16777215);
            graphics.drawString(Texts.strings[1], 15, this.drawY, 20);
            graphics.drawImage(this.continueIcon, this.screenWidth - 2, this.drawY, 24);
            this.drawY += 20;
            if (this.soundOn == true) {
               graphics.drawString(Texts.strings[8] + " <" + Texts.strings[10] + ">", 15, this.drawY, 20);
               graphics.drawImage(this.buttonImage, this.screenWidth - 2, this.drawY, 24);
            } else {
               graphics.drawString(Texts.strings[8] + " <" + Texts.strings[11] + ">", 15, this.drawY, 20);
               graphics.drawImage(this.iconImage, this.screenWidth - 2, this.drawY, 24);
            }

            this.drawY += 20;
            if (this.vibroOn == true) {
               graphics.drawString(Texts.strings[9] + " <" + Texts.strings[10] + ">", 15, this.drawY, 20);
               graphics.drawImage(this.backImage, this.screenWidth - 2, this.drawY, 24);
            } else {
               graphics.drawString(Texts.strings[9] + " <" + Texts.strings[11] + ">", 15, this.drawY, 20);
               graphics.drawImage(this.arrowImage3, this.screenWidth - 2, this.drawY, 24);
            }

            this.drawY += 20;
            int valueX = Font.getFont(0, 1, 0).stringWidth(Texts.strings[93]) + 15 + 2;
            graphics.drawString(Texts.strings[93], 15, this.drawY, 20);
            graphics.drawString(Texts.strings[91], valueX, this.drawY, 20);
            graphics.drawImage(this.arrowImage4, this.screenWidth - 2, this.drawY + 3, 24);
            this.drawY += 20;
            graphics.drawString(Texts.strings[41], 15, this.drawY, 20);
            graphics.drawImage(this.helpIcon, this.screenWidth - 2, this.drawY, 24);
            this.drawY += 20;
            if (!hintsHidden) {
               graphics.setFont(Font.getFont(0, 1, 0));
               graphics.setColor(16777215);
               graphics.drawString(Texts.strings[36], 2, this.screenHeight, 36);
            }
         }

      }
   }

}
