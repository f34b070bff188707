import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class GameView extends GameCanvas implements Runnable {
    public int lineHeight = 12;
    public int textWidth;
    public long lastKeyTime;
    public Font font = null;

    public Image frameImage = null;
    public Image arrowImage4 = null;
    public Image iconImage2 = null;
    public Image backgroundImage = null;
    public Image flagHongKongImage = null;
    public Image arrowImage = null;
    public Image imgCursorV = null;
    public Image coinImage = null;
    public Image cursorImageLeft = null;
    public Image cursorImageDown = null;
    public Image cursorImageUp = null;
    public Image[] digitImages = new Image[10];
    public Image boardBuffer = null;
    public Image numberTileImage = null;

    public int screenWidth;
    public int screenHeight;
    public int cellWidth;
    public int cellHeight;
    public int boardX;
    public int boardY;
    public int score;
    public int colIndex;
    public int dragTo;
    public int cellInsetX;
    public int cellInsetY;
    public int dx;
    public int bonusCount;

    public byte state;
    public byte cellStyle;
    public byte tileCount;
    public byte columnCount;
    public byte currentIndex;
    public byte difficulty3;
    public byte animationType;

    public boolean isWaiting;
    public boolean boardLocked;
    public boolean gameOver;
    public boolean levelComplete;
    public boolean animating2;
    public boolean animating;
    public boolean busy;
    public boolean boardReady;

    public int selectedRow;
    public byte cursorPos;
    public boolean showHelp;

    public String currentText;

    public Vector entries;
    public Vector messageLines;
    public Image previewImage;
    public Image backdropImage;

    public byte cameraState;
    public boolean errorFlag;
    public boolean captureEnabled;
    public boolean autoPlay;
    public Sprite characterSprite;

    public static boolean hideHints;
    public boolean autoRun;

    public void paintScreen(Graphics g) {
        if (animating2) {
            g.setFont(Font.getFont(0, 1, 0));
            byte rowIndex = -1;
            byte colIndex = -1;
            for (byte tileIndex = 0; tileIndex < tileCount; tileIndex++) {
                if (tileIndex % columnCount == 0) {
                    rowIndex++;
                    colIndex = 0;
                }
                if (this.colIndex == tileIndex || dragTo == tileIndex) {
                    g.setClip(boardX + colIndex * cellWidth, boardY + rowIndex * cellHeight, cellWidth, cellHeight);
                    g.setColor(0, 0, 0);
                    g.fillRect(boardX + colIndex * cellWidth, boardY + rowIndex * cellHeight, cellWidth, cellHeight);
                    g.setClip(boardX + colIndex * cellWidth + cellInsetX, boardY + rowIndex * cellHeight + cellInsetY, cellWidth - cellInsetX * 2, cellHeight - cellInsetY * 2);
                    int tx = boardX + (colIndex - tileIndex % columnCount) * cellWidth;
                    int ty = boardY + (rowIndex - tileIndex / columnCount) * cellHeight;
                    if (cellStyle != 14) {
                        g.drawImage(boardBuffer, tx, ty, 20);
                    } else {
                        g.drawImage(numberTileImage, boardX + colIndex * cellWidth + cellInsetX, boardY + rowIndex * cellHeight + cellInsetY, 20);
                    }
                } else {
                    g.setClip(boardX + colIndex * cellWidth, boardY + rowIndex * cellHeight, cellWidth, cellHeight);
                    int tx = boardX + (colIndex - tileIndex % columnCount) * cellWidth;
                    int ty = boardY + (rowIndex - tileIndex / columnCount) * cellHeight;
                    if (cellStyle != 14) {
                        g.drawImage(boardBuffer, tx, ty, 20);
                    } else {
                        g.drawImage(numberTileImage, boardX + colIndex * cellWidth, boardY + rowIndex * cellHeight, 20);
                    }
                }
                // Tile number, drawn with one or two digit images
                int digitHeight = digitImages[0].getHeight() / 2;
                int number = tileIndex + 1;
                if (number < 10) {
                    g.drawImage(digitImages[number], boardX + colIndex * cellWidth + cellWidth / 2, boardY + rowIndex * cellHeight + (cellHeight / 2 - digitHeight), 17);
                } else {
                    int tens = number / 10;
                    int ones = number % 10;
                    int tensHalfWidth = digitImages[tens].getWidth() / 2;
                    int tensShift = 0;
                    if (tens == 1) {
                        tensShift = 2;
                    }
                    tensHalfWidth += tensShift;
                    g.drawImage(digitImages[tens], boardX + colIndex * cellWidth + (cellWidth / 2 - tensHalfWidth), boardY + rowIndex * cellHeight + (cellHeight / 2 - digitHeight), 17);
                    g.drawImage(digitImages[ones], boardX + colIndex * cellWidth + cellWidth / 2 - tensHalfWidth + digitImages[tens].getWidth(), boardY + rowIndex * cellHeight + (cellHeight / 2 - digitHeight), 17);
                }
                colIndex++;
            }
            g.setClip(0, 0, screenWidth, screenHeight);
        } else {
            drawBoard(g);
            if (animating) {
                return;
            }
            g.setFont(Font.getFont(0, 1, 0));
            if (boardLocked || state == 12) {
                if (!gameOver && (!levelComplete || autoRun)) {
                    if (!levelComplete) {
                        if (busy) return;

                        int sparePixelsH = 1;
                        int sparePixelsW = 1;
                        switch (tileCount) {
                            case 9:
                            case 16: {
                                int padH = 1;
                                int padW = 1;
                                break;
                            }
                            case 25: {
                                int padH = 1;
                                int padW = 1;
                                break;
                            }
                            case 36: {
                                int padH = 2;
                                int padW = 2;
                                break;
                            }
                            default:
                                break;
                        }

                        if (boardReady) {
                            if (animationType == 1) {
                                g.setClip(dx + boardX + currentIndex % columnCount * cellWidth,
                                        bonusCount + boardY + currentIndex / columnCount * cellHeight,
                                        cellWidth + 1, cellHeight + 1);
                                g.drawImage(arrowImage,
                                        dx + boardX + currentIndex % columnCount * cellWidth,
                                        bonusCount + boardY + currentIndex / columnCount * cellHeight - sparePixelsH,
                                        20);
                                g.drawImage(imgCursorV,
                                        dx + boardX + currentIndex % columnCount * cellWidth - sparePixelsW,
                                        bonusCount + boardY + currentIndex / columnCount * cellHeight + 3,
                                        20);
                                g.drawImage(arrowImage,
                                        dx + boardX + currentIndex % columnCount * cellWidth + 3,
                                        bonusCount + (cellHeight - 4) + boardY + currentIndex / columnCount * cellHeight + 1 + sparePixelsH,
                                        20);
                                g.drawImage(imgCursorV,
                                        dx + (cellWidth - 4) + boardX + currentIndex % columnCount * cellWidth + 1 + sparePixelsW,
                                        bonusCount + boardY + currentIndex / columnCount * cellHeight + 3,
                                        20);
                            } else if (animationType == 2) {
                                g.setClip(boardX + currentIndex % columnCount * cellWidth,
                                        boardY + currentIndex / columnCount * cellHeight,
                                        cellWidth + 1, cellHeight + 1);
                                g.drawImage(cursorImageUp,
                                        boardX + currentIndex % columnCount * cellWidth,
                                        boardY + currentIndex / columnCount * cellHeight,
                                        20);
                                g.drawImage(cursorImageDown,
                                        boardX + currentIndex % columnCount * cellWidth,
                                        boardY + currentIndex / columnCount * cellHeight + 3,
                                        20);
                                g.drawImage(cursorImageLeft,
                                        boardX + currentIndex % columnCount * cellWidth + 3,
                                        cellHeight - 4 + boardY + currentIndex / columnCount * cellHeight + 1 + 1,
                                        20);
                                g.drawImage(coinImage,
                                        cellWidth - 4 + boardX + currentIndex % columnCount * cellWidth + 1 + 1,
                                        boardY + currentIndex / columnCount * cellHeight + 3,
                                        20);
                                if (currentIndex != difficulty3) {
                                    g.setClip(
                                            dx + boardX + difficulty3 % columnCount * cellWidth,
                                            bonusCount + boardY + difficulty3 / columnCount * cellHeight,
                                            cellWidth + 1,
                                            cellHeight + 1);
                                    g.drawImage(arrowImage,
                                            dx + boardX + difficulty3 % columnCount * cellWidth,
                                            bonusCount + boardY + difficulty3 / columnCount * cellHeight - sparePixelsH,
                                            20);
                                    g.drawImage(imgCursorV,
                                            dx + boardX + difficulty3 % columnCount * cellWidth - sparePixelsW,
                                            bonusCount + boardY + difficulty3 / columnCount * cellHeight + 3,
                                            20);
                                    g.drawImage(arrowImage,
                                            dx + boardX + difficulty3 % columnCount * cellWidth + 3,
                                            bonusCount + (cellHeight - 4) + boardY + difficulty3 / columnCount * cellHeight + 1 + sparePixelsH,
                                            20);
                                    g.drawImage(imgCursorV,
                                            dx + (cellWidth - 4) + boardX + difficulty3 % columnCount * cellWidth + 1 + sparePixelsW,
                                            bonusCount + boardY + difficulty3 / columnCount * cellHeight + 3,
                                            20);
                                }
                            }
                            g.setClip(0, 0, screenWidth, screenHeight);
                            boardReady = false;
                        } else {
                            if (animationType == 1) {
                                g.setClip(
                                        dx + boardX + currentIndex % columnCount * cellWidth,
                                        bonusCount + boardY + currentIndex / columnCount * cellHeight,
                                        cellWidth + 1,
                                        cellHeight + 1);
                                g.drawImage(arrowImage,
                                        dx + boardX + currentIndex % columnCount * cellWidth,
                                        bonusCount + boardY + currentIndex / columnCount * cellHeight - sparePixelsH,
                                        20);
                                g.drawImage(imgCursorV,
                                        dx + boardX + currentIndex % columnCount * cellWidth - sparePixelsW,
                                        bonusCount + boardY + currentIndex / columnCount * cellHeight + 3,
                                        20);
                                g.drawImage(arrowImage,
                                        dx + boardX + currentIndex % columnCount * cellWidth + 3,
                                        bonusCount + (cellHeight - 4) + boardY + currentIndex / columnCount * cellHeight + 1 + sparePixelsW,
                                        20);
                                g.drawImage(imgCursorV,
                                        dx + (cellWidth - 4) + boardX + currentIndex % columnCount * cellWidth + 1 + sparePixelsW,
                                        bonusCount + boardY + currentIndex / columnCount * cellHeight + 3,
                                        20);
                            } else if (animationType == 2) {
                                g.setClip(
                                        boardX + currentIndex % columnCount * cellWidth,
                                        boardY + currentIndex / columnCount * cellHeight,
                                        cellWidth + 1,
                                        cellHeight + 1);
                                g.drawImage(cursorImageUp,
                                        boardX + currentIndex % columnCount * cellWidth,
                                        boardY + currentIndex / columnCount * cellHeight,
                                        20);
                                g.drawImage(cursorImageDown,
                                        boardX + currentIndex % columnCount * cellWidth,
                                        boardY + currentIndex / columnCount * cellHeight + 3,
                                        20);
                                g.drawImage(cursorImageLeft,
                                        boardX + currentIndex % columnCount * cellWidth + 3,
                                        cellHeight - 4 + boardY + currentIndex / columnCount * cellHeight + 1 + 1,
                                        20);
                                g.drawImage(coinImage,
                                        cellWidth - 4 + boardX + currentIndex % columnCount * cellWidth + 1 + 1,
                                        boardY + currentIndex / columnCount * cellHeight + 3,
                                        20);
                                g.setClip(
                                        dx + boardX + difficulty3 % columnCount * cellWidth,
                                        bonusCount + boardY + difficulty3 / columnCount * cellHeight,
                                        cellWidth + 1,
                                        cellHeight + 1);
                                if (!isWaiting) {
                                    g.drawImage(arrowImage,
                                            dx + boardX + difficulty3 % columnCount * cellWidth,
                                            bonusCount + boardY + difficulty3 / columnCount * cellHeight - sparePixelsH,
                                            20);
                                    g.drawImage(imgCursorV,
                                            dx + boardX + difficulty3 % columnCount * cellWidth - sparePixelsW,
                                            bonusCount + boardY + difficulty3 / columnCount * cellHeight + 3,
                                            20);
                                    g.drawImage(arrowImage,
                                            dx + boardX + difficulty3 % columnCount * cellWidth + 3,
                                            bonusCount + (cellHeight - 4) + boardY + difficulty3 / columnCount * cellHeight + 1 + sparePixelsH,
                                            20);
                                    g.drawImage(imgCursorV,
                                            dx + (cellWidth - 4) + boardX + difficulty3 % columnCount * cellWidth + 1 + sparePixelsW,
                                            bonusCount + boardY + difficulty3 / columnCount * cellHeight + 3,
                                            20);
                                } else if (currentIndex != difficulty3) {
                                    g.drawImage(arrowImage,
                                            dx + boardX + difficulty3 % columnCount * cellWidth,
                                            bonusCount + boardY + difficulty3 / columnCount * cellHeight - sparePixelsH,
                                            20);
                                    g.drawImage(imgCursorV,
                                            dx + boardX + difficulty3 % columnCount * cellWidth - sparePixelsW,
                                            bonusCount + boardY + difficulty3 / columnCount * cellHeight + 3,
                                            20);
                                    g.drawImage(arrowImage,
                                            dx + boardX + difficulty3 % columnCount * cellWidth + 3,
                                            bonusCount + (cellHeight - 4) + boardY + difficulty3 / columnCount * cellHeight + 1 + sparePixelsH,
                                            20);
                                    g.drawImage(imgCursorV,
                                            dx + (cellWidth - 4) + boardX + difficulty3 % columnCount * cellWidth + 1 + sparePixelsW,
                                            bonusCount + boardY + difficulty3 / columnCount * cellHeight + 3,
                                            20);
                                }
                                boardReady = true;
                            }
                            g.setClip(0, 0, screenWidth, screenHeight);
                        }
                    }
                } else {
                    messageLines = null;
                    messageLines = new Vector();
                    StringBuffer scoreText = new StringBuffer(ImageResources.imageCache[50] + "$" + ImageResources.imageCache[51]);
                    scoreText.deleteCharAt(scoreText.length() - 1);
                    String scoreLabel = new String(scoreText);
                    splitItems(scoreLabel + " : " + score + "$");

                    int saveLine = lineHeight;
                    String firstLine = new String((String) messageLines.elementAt(0));
                    textWidth = font.charsWidth(firstLine.toCharArray(), 0, firstLine.length());
                    String currentLine;
                    int lineWidth;

                    for (int i = 0; i < messageLines.size(); i++) {
                        currentLine = new String((String) messageLines.elementAt(i));
                        lineWidth = font.charsWidth(currentLine.toCharArray(), 0, currentLine.length());
                        if (textWidth < lineWidth) {
                            textWidth = lineWidth;
                        }
                    }
                    lineHeight = g.getFont().getHeight();
                    g.setClip(screenWidth / 2 - textWidth / 2 - 4,
                            screenHeight / 2 - messageLines.size() / 2 * lineHeight - 2,
                            textWidth + 8,
                            messageLines.size() * lineHeight + 4);
                    drawMenuBackground(g,
                            screenWidth / 2 - textWidth / 2 - 4,
                            screenHeight / 2 - messageLines.size() * lineHeight / 2 - 2,
                            20);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    for (int i = 0; i < messageLines.size(); i++) {
                        currentLine = new String((String) messageLines.elementAt(i));
                        g.setColor(16777215);
                        g.drawString(currentLine,
                                screenWidth / 2,
                                screenHeight / 2 - messageLines.size() / 2 * lineHeight + i * lineHeight,
                                17);
                    }
                    lineHeight = saveLine;
                    if (!hideHints && levelComplete && !autoRun) {
                        g.drawString(ImageResources.imageCache[93], 3, screenHeight, 36);
                        g.drawString(ImageResources.imageCache[41], screenWidth, screenHeight, 40);
                    }
                }
            } else {
                messageLines = null;
                messageLines = new Vector();
                splitItems(ImageResources.imageCache[32]);

                int saveLine = lineHeight;
                String firstLine = new String((String) messageLines.elementAt(0));
                textWidth = font.charsWidth(firstLine.toCharArray(), 0, firstLine.length());
                String currentLine;
                int lineWidth;

                for (int i = 0; i < messageLines.size(); i++) {
                    currentLine = new String((String) messageLines.elementAt(i));
                    lineWidth = font.charsWidth(currentLine.toCharArray(), 0, currentLine.length());
                    if (textWidth < lineWidth) {
                        textWidth = lineWidth;
                    }
                }
                lineHeight = g.getFont().getHeight();
                g.setClip(screenWidth / 2 - textWidth / 2 - 4,
                        screenHeight / 2 - messageLines.size() / 2 * lineHeight - 2,
                        textWidth + 8,
                        messageLines.size() * lineHeight + 4);
                drawMenuBackground(g,
                        screenWidth / 2 - textWidth / 2 - 4,
                        screenHeight / 2 - messageLines.size() * lineHeight / 2 - 2,
                        20);
                g.setClip(0, 0, screenWidth, screenHeight);
                for (int i = 0; i < messageLines.size(); i++) {
                    currentLine = new String((String) messageLines.elementAt(i));
                    g.setColor(16777215);
                    g.drawString(currentLine,
                            screenWidth / 2,
                            screenHeight / 2 - messageLines.size() / 2 * lineHeight + i * lineHeight,
                            17);
                }
                lineHeight = saveLine;
                g.setColor(16777215);
                if (!hideHints) {
                    g.drawString(ImageResources.imageCache[41], screenWidth, screenHeight, 40);
                }
            }
        }
    }

    public void paintFrame(Graphics g) {
        drawBoard(g);
    }

    public void paintStage(Graphics g) {
        switch (cursorPos) {
            case 0:
                currentText = (String) entries.elementAt(selectedRow * 4);
                paintBrowser(g);
                break;
            case 1:
                if (showHelp) {
                    currentText = (String) entries.elementAt(selectedRow * 4);
                    drawBackground(g);
                    g.setColor(16777215);
                    g.setFont(Font.getFont(0, 1, 0));
                    g.drawString(ImageResources.imageCache[75], screenWidth / 2, screenHeight, 33);
                    characterSprite.paint(g);
                    break;
                }
                drawBackground(g);
                if (previewImage != null) {
                    g.drawImage(previewImage,
                            screenWidth / 2 - previewImage.getWidth() / 2,
                            screenHeight / 2 - previewImage.getHeight() / 2,
                            20);
                    g.setFont(Font.getFont(0, 1, 0));

                    int savedLineHeight = lineHeight;
                    lineHeight = g.getFont().getHeight();
                    g.setColor(0);
                    g.fillRect(0, screenHeight - lineHeight - 2, screenWidth, screenHeight);
                    g.setColor(16777215);
                    g.drawString(ImageResources.imageCache[36], 0, screenHeight, 36);
                    g.drawString(ImageResources.imageCache[41], screenWidth, screenHeight, 40);
                    lineHeight = savedLineHeight;
                    break;
                }
                g.setFont(Font.getFont(0, 1, 0));
                g.setColor(16777215);
                g.drawString(ImageResources.imageCache[85], screenWidth / 2, screenHeight / 2, 17);
                g.setColor(16777215);
                g.drawString(ImageResources.imageCache[41], screenWidth, screenHeight, 40);
                break;
            default:
                break;
        }
    }

    public void paintPhaseOverlay(Graphics g) {
        if (errorFlag) {
            g.setFont(Font.getFont(0, 1, 0));
            g.setColor(16777215);
            g.drawString(ImageResources.imageCache[88], screenWidth / 2, screenHeight / 2 - 10, 17);
            g.setColor(16777215);
            g.drawString(ImageResources.imageCache[89], screenWidth / 2, screenHeight / 2 + 10, 17);
        } else {
            if (cameraState == 0) {
                g.setColor(16777215);
                g.setFont(Font.getFont(0, 1, 0));
                g.drawString(ImageResources.imageCache[75], screenWidth / 2, screenHeight, 33);
                characterSprite.paint(g);
            } else if (cameraState == 1) {
                drawBackground(g);
                if (backdropImage == null) {
                    g.setColor(16777215);
                    g.setFont(Font.getFont(0, 1, 0));
                    g.drawString(ImageResources.imageCache[75], screenWidth / 2, screenHeight, 33);
                    characterSprite.paint(g);
                } else {
                    int savedLineHeight = lineHeight;
                    g.drawImage(backdropImage, 0, 0, 20);
                    g.setFont(Font.getFont(0, 1, 0));
                    lineHeight = g.getFont().getHeight();
                    g.setColor(0);
                    g.fillRect(0, screenHeight - lineHeight - 2, screenWidth, lineHeight + 2);
                    if (autoPlay) {
                        g.setColor(16777215);
                        g.drawString(ImageResources.imageCache[36], 0, screenHeight, 36);
                        g.drawString(ImageResources.imageCache[90], screenWidth, screenHeight, 40);
                    } else {
                        g.setColor(16777215);
                        g.drawString(ImageResources.imageCache[36], 0, screenHeight, 36);
                        g.drawString(ImageResources.imageCache[41], screenWidth, screenHeight, 40);
                    }
                    captureEnabled = true;
                    lineHeight = savedLineHeight;
                }
            }
        }
    }
}
