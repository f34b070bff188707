import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public class GameView extends GameCanvas implements Runnable
{
    public int textWidth;
    public int animationFlag = 0;
    public long currentIconY;
    public boolean drawn;
    public Font font = null;
    public Image splashImage = null;
    public Image altBackgroundImage = null;
    public Image cornerImage = null;
    public Image cursorImage = null;
    public Image backgroundImage = null;
    public Image frameImage = null;
    public Image arrowImage3 = null;
    public Image iconImage2 = null;
    public Image boardImage = null;
    public Image backgroundImage2 = null;
    public Image difficultyIcon36 = null;
    public Image chIcon = null;
    public Image flagHongKongImage = null;
    public Image fxOffIcon = null;
    public Image cursorImageLeft = null;
    public Image cursorImageUp = null;
    public Image imageSoftKey = null;
    public Image imageArrow = null;
    public Image imageCorner = null;
    public byte boardMode;
    public boolean infoOpen;
    public int languageHeaderX;
    public int cardRevealX;
    public boolean cardSlideFlag;
    public int columnCount1;
    public int hitCount = 0;     // first text line of the current page
    public int moveCount = 0;    // line after the last one of the current page
    public int linesPerPage = 0;
    public int comboCount = 0;
    public int scrollOffset = 0;
    public int lastSelected = -1; // -1 = nothing pending; 0 = up; 1 = down; 2 = reset; 3 = second text
    public int luXiang;
    public int textFadeStep;     // line height
    public boolean atBottom = false;
    public boolean busy3 = false;
    public byte phase = 0;
    public char[] textBgX;
    public char[] screenG;
    public GameMIDlet midDlt;
    public Random random;
    public int viewHeight;
    public int viewWidth;
    public int animStep;
    public int levelIndex;
    public int rowIndex;
    public byte state;
    public byte defaultState;
    public byte tileCount;
    public byte menuIndex;
    public byte[] cardOrder = null;
    public byte currentIndex;
    public byte difficulty3;
    public byte animationType;
    public byte gameState;
    public boolean isWaiting;
    public boolean gameOver;
    public boolean levelComplete;
    public boolean cameraAvailable;
    public boolean hintVisible;
    public boolean inMenuAction;
    public boolean busy;
    public float widthFactor;
    public int centerX;
    public int visibleRows2;
    public int iconY;
    public int firstIndex;
    public int curdlName;
    public boolean showHelp;
    public boolean isShowingSlider;
    public String strW;
    public Vector arrayOfDataList;
    public Vector vDataList;
    public byte cameraState;
    public static boolean languageChosen;
    public String regionCode;
    private long longTouchClickTime = 0L;
    public static boolean hideHints;
    public boolean blinkState;
    public boolean boxhhh;
    public StringBuffer sbKdb;
    public byte cursorOffset = 0;
    public Image cacheImage = null;
    public Graphics cachedGraphics = null;

    public void paintPage(Graphics graphics) {
        if (infoOpen) {
            drawBoard(graphics);
            graphics.setColor(0xffffff);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.drawString(ImageResources.imageCache[41],
                    viewHeight, viewWidth,
                    Graphics.BOTTOM | Graphics.RIGHT);
        } else {
            drawSplash(graphics);
            drawMenuBackground(graphics, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(128, 128, 255);
            graphics.fillRect(7, 7, viewHeight - 15, viewWidth - 30);
            graphics.setColor(0);
            graphics.drawRect(7, 7, viewHeight - 15, viewWidth - 30);
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            if (!busy3) {
                textWidth = font.stringWidth(ImageResources.imageCache[53]);
                textFadeStep = font.getHeight(); // line height
                textBgX = new char[ImageResources.imageCache[53].length() + 500]; // extra room, padded with '~'

                screenG = new char[ImageResources.imageCache[53].length()];
                try {
                    for (int q = 0; q < ImageResources.imageCache[53].length(); q++) {
                        screenG[q] = ImageResources.imageCache[53].charAt(q);
                    }
                } catch (Exception e) {

                }

                luXiang = textBgX.length;
                try {
                    for (int q = 0; q < textBgX.length; q++) {
                        textBgX[q] = '~'; // '~' marks the end of the text
                    }
                    for (int q = 0; q < screenG.length; q++) {
                        textBgX[q] = screenG[q];
                    }
                } catch (Exception e) {

                }
                linesPerPage = viewWidth / textFadeStep; // visible lines per page
                comboCount = textWidth / viewHeight;
                moveCount = hitCount + linesPerPage;
            }

            switch (lastSelected) {
                case 0: // UP
                    if (hitCount > 0) {
                        hitCount -= (linesPerPage - 4);
                        moveCount -= (linesPerPage - 4);
                        atBottom = false;
                    }
                    lastSelected = -1;
                    break;
                case 1: // DOWN
                    if (moveCount < comboCount + 15) {
                        hitCount += (linesPerPage - 4);
                        moveCount += (linesPerPage - 4);
                    }
                    if (moveCount >= comboCount + 15) atBottom = true;
                    else atBottom = false;
                    lastSelected = -1;
                    break;
                case 2: // back to the first text
                    if (busy3) {
                        hitCount = 0;
                        moveCount = hitCount + linesPerPage;
                    }
                    busy3 = false;
                    lastSelected = -1;
                    break;
                case 3: // switch to the second text
                    if (!busy3) {
                        try {
                            textWidth = font.stringWidth(ImageResources.imageCache[54]);
                            textFadeStep = font.getHeight(); // line height
                            textBgX = new char[ImageResources.imageCache[54].length() + 1000];
                            screenG = ImageResources.imageCache[54].toCharArray();
                        } catch (Exception e) {

                        }
                        luXiang = textBgX.length;
                        try {
                            for (int q = 0; q < textBgX.length; q++) {
                                textBgX[q] = '~';
                            }
                            for (int q = 0; q < screenG.length; q++) {
                                textBgX[q] = screenG[q];
                            }
                        } catch (Exception e) {

                        }
                        linesPerPage = viewWidth / textFadeStep;
                        comboCount = textWidth / viewHeight;
                        hitCount = 0;
                        moveCount = hitCount + linesPerPage;
                    }
                    busy3 = true;
                    lastSelected = -1;
                    break;
                default:
                    break;
            }
            int startOfPage = 0;
            int testCountWidth = 0;

            int haqil = 0;

            int realVoiceDataOffset = 0;
            char[] screenJ = new char[15000];
            try {
                // skip the lines above the current page
                if (hitCount != 0) {
                    for (int jj = 0; jj < hitCount; jj++) {
                        while ((testCountWidth < viewHeight - 20) && (textBgX[startOfPage] != '~')) {
                            testCountWidth += font.charWidth(textBgX[startOfPage]);
                            startOfPage++;
                            realVoiceDataOffset++;
                        }
                        if (textBgX[startOfPage] != '~') {
                            // step back to the last space so words are not split
                            if ((textBgX[startOfPage] != ' ') || (textBgX[startOfPage + 1] != ' ')) {
                                do {
                                    screenJ[realVoiceDataOffset] = ' ';
                                    realVoiceDataOffset--;
                                    startOfPage--;
                                } while (textBgX[startOfPage] != ' ');
                            }
                        } else {
                            startOfPage++;
                        }
                        testCountWidth = 0;
                        scrollOffset++;
                    }
                }
            } catch (Exception e) {

            }
            try {
                for (int i = 2; i < viewWidth / textFadeStep - 2; i++) {

                    // fill one line up to the available width
                    int linePos = 0;
                    while ((testCountWidth < viewHeight - 20) && (textBgX[startOfPage] != '~') && (startOfPage < textBgX.length)) {
                        screenJ[linePos] = textBgX[startOfPage];
                        testCountWidth += font.charWidth(textBgX[startOfPage]);
                        startOfPage++;
                        linePos++;
                    }
                    if (textBgX[startOfPage] != '~') {
                        if ((textBgX[startOfPage] != ' ') || (textBgX[startOfPage + 1] != ' ')) {
                            do {
                                screenJ[linePos] = ' ';
                                linePos--;
                                startOfPage--;
                            } while (textBgX[startOfPage] != ' ');
                        }
                    } else {
                        startOfPage++;
                    }

                    testCountWidth = 0;
                    String text = String.valueOf(screenJ, 0, linePos);
                    text.trim();
                    graphics.setColor(0xffffff);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    graphics.drawString(text, viewHeight / 2, i * textFadeStep,
                            Graphics.TOP | Graphics.HCENTER);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    if (!hideHints) {
                        graphics.drawString(ImageResources.imageCache[41], viewHeight, viewWidth,
                                Graphics.BOTTOM | Graphics.RIGHT);
                        graphics.drawString(ImageResources.imageCache[79], 0, viewWidth,
                                Graphics.BOTTOM | Graphics.LEFT);
                        if (busy3) {
                            graphics.setClip(0, viewWidth / 2, imageArrow.getWidth() / 2 - 1, imageArrow.getHeight());
                            graphics.drawImage(imageArrow, 0, viewWidth / 2, Graphics.LEFT | Graphics.TOP);
                        } else {
                            graphics.setClip(viewHeight - imageArrow.getWidth() / 2 + 1, viewWidth / 2, imageArrow.getWidth() / 2, imageArrow.getHeight());
                            graphics.drawImage(imageArrow, viewHeight - imageArrow.getWidth(), viewWidth / 2, Graphics.LEFT | Graphics.TOP);
                        }
                        if (phase == 0) {
                            graphics.setClip(viewHeight / 2 - imageSoftKey.getWidth() / 2, viewWidth - imageSoftKey.getHeight(), imageSoftKey.getWidth(), imageSoftKey.getHeight() / 2 - 1);
                            graphics.drawImage(imageSoftKey, viewHeight / 2, viewWidth, Graphics.BOTTOM | Graphics.HCENTER);
                            graphics.setClip(viewHeight / 2 - imageSoftKey.getWidth() / 2, viewWidth - imageSoftKey.getHeight() / 2 + 1, imageSoftKey.getWidth(), imageSoftKey.getHeight() / 2);
                            graphics.drawImage(imageSoftKey, viewHeight / 2, viewWidth, Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (phase == 1) {
                            graphics.setClip(viewHeight / 2 - imageSoftKey.getWidth() / 2, viewWidth - imageSoftKey.getHeight(), imageSoftKey.getWidth(), imageSoftKey.getHeight() / 2 - 1);
                            graphics.drawImage(imageSoftKey, viewHeight / 2, viewWidth, Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (phase == 2) {
                            graphics.setClip(viewHeight / 2 - imageSoftKey.getWidth() / 2, viewWidth - imageSoftKey.getHeight() / 2 + 1, imageSoftKey.getWidth(), imageSoftKey.getHeight() / 2);
                            graphics.drawImage(imageSoftKey, viewHeight / 2, viewWidth, Graphics.BOTTOM | Graphics.HCENTER);
                        }

                        graphics.setClip(0, 0, viewHeight, viewWidth);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    public void paintMenu(Graphics graphics) {
        String imgLen;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        int x = 10;
        int y = viewWidth / 2 - 30;
        int width = viewHeight - 10;
        int height = 80;
        graphics.setColor(147, 179, 238);
        graphics.fillRect(x, y, width - 10, height);
        // sunken frame: dark top/left, light bottom/right
        graphics.setColor(0);
        graphics.drawLine(x + 10, y + 10, x + 10, y + 10 + height - 20);
        graphics.drawLine(x + 10, y + 10, width - 10, y + 10);
        graphics.setColor(0xffffff);
        graphics.drawLine(width - 10, y + 10, width - 10, y + 10 + height - 20);
        graphics.drawLine(x + 10, (y + height - 10), (width - 10), (y + height - 10));
        graphics.setColor(0);
        graphics.setFont(font);
        if (!boxhhh) {
            String version;
            if (midDlt.dataReceiver.part1Content[11] == 1) {
                version = ImageResources.imageCache[96];
            } else {
                version = ImageResources.imageCache[99];
            }
            vDataList = null;
            vDataList = new Vector();
            splitItems(version);
            if (vDataList.size() == 1) {
                graphics.drawString((String) vDataList.elementAt(0),
                        viewHeight / 2,
                        viewWidth / 2 - 30 + 20,
                        Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawString((String) vDataList.elementAt(0),
                        viewHeight / 2,
                        viewWidth / 2 - 30 + 10,
                        Graphics.TOP | Graphics.HCENTER);

                graphics.drawString((String) vDataList.elementAt(1),
                        viewHeight / 2,
                        viewWidth / 2 - 30 + 30,
                        Graphics.TOP | Graphics.HCENTER);
            }
        }

        if (boxhhh) {
            graphics.drawString(ImageResources.imageCache[120],
                    viewHeight / 2,
                    viewWidth / 2 - 30 + 30,
                    Graphics.TOP | Graphics.HCENTER);
        } else {
            Font F12B = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            imgLen = ImageResources.imageCache[101] + ": ";
            String imgVid = "" + midDlt.dataReceiver.senderAddress;
            int buffOuterIndex = this.font.charsWidth(imgLen.toCharArray(), 0,
                    imgLen.length());
            // label and value are drawn in two fonts into one image, then centred
            cacheImage = Image.createImage(buffOuterIndex
                    + F12B.charsWidth(imgVid.toCharArray(),
                    0, imgVid.length())
                    , this.font.getHeight());
            cachedGraphics = cacheImage.getGraphics();
            cachedGraphics.setColor(147, 179, 238);
            cachedGraphics.fillRect(0, 0, cacheImage.getWidth(),
                    cacheImage.getHeight());
            cachedGraphics.setColor(0);
            cachedGraphics.setFont(this.font);
            cachedGraphics.drawString(imgLen, 0, 0, Graphics.TOP | Graphics.LEFT);
            cachedGraphics.setFont(F12B);
            cachedGraphics.drawString(imgVid, buffOuterIndex, 0,
                    Graphics.TOP | Graphics.LEFT);
            if (vDataList.size() == 1) {
                graphics.drawImage(cacheImage, viewHeight / 2, viewWidth / 2
                        - 30 + 40, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawImage(cacheImage, viewHeight / 2, viewWidth / 2
                        - 30 + 50, Graphics.TOP | Graphics.HCENTER);

            }
            cacheImage = null;
            cachedGraphics = null;
            System.gc();
        }
        graphics.setColor(0xffffff);
        if (boxhhh) {
            graphics.drawString(ImageResources.imageCache[48],
                    3, viewWidth, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString(ImageResources.imageCache[49],
                    viewHeight, viewWidth,
                    Graphics.BOTTOM | Graphics.RIGHT);

        } else {
            graphics.drawString(ImageResources.imageCache[40],
                    3, viewWidth, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString(ImageResources.imageCache[98],
                    viewHeight, viewWidth,
                    Graphics.BOTTOM | Graphics.RIGHT);

        }
    }

    public void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    public void tickFrame() {
        repaintAndWait();
        sleep(100L);
    }

    public void slideCard() {
        try {
            repaintAndWait();
            if (languageChosen) {
                cardRevealX += 5;
                cardSlideFlag = false;
                if (cardRevealX + cursorImage.getWidth() > languageHeaderX
                        + cornerImage.getWidth()) {
                    cardRevealX = languageHeaderX;
                    cardSlideFlag = true;
                    state = 2;
                }
            }
        } catch (Exception e) {

        }
    }

    public void advanceIntro() {
        if (boardMode < 5) {
            repaintAndWait();
            if (boardMode < 4) {
                switch (boardMode) {
                    case 0: {
                        swapTiles(cardOrder, 0, 8);
                        break;
                    }

                    case 1: {
                        swapTiles(cardOrder, 6, 2);
                        break;
                    }

                    case 2: {
                        swapTiles(cardOrder, 5, 3);
                        break;
                    }

                    case 3: {
                        swapTiles(cardOrder, 7, 1);
                        break;
                    }

                    default:
                        break;
                }
            }
            boardMode++;
        } else {
            sleep(600L);
            if (!cameraAvailable) {
                final GameDataReceiver bean33GameDataReceiver = midDlt.dataReceiver;
                if (!GameDataReceiver.loaded) {
                    setPendingAction((byte) 1);
                } else
                    setPendingAction((byte) 0);
            } else
                setPendingAction((byte) 0);

            state = 3;
        }
    }

    public void refresh() {
        repaintAndWait();
    }

    public void idleFrame() {
        if (levelComplete) {
            repaintAndWait();
            sleep(3000L);
        } else if (gameOver) {
            repaintAndWait();
            sleep(3000L);

            if (state == 4) {
                handleGameKey(KEY_POUND);
            }
        } else if (!isWaiting && !busy) {
            repaintAndWait();
            if (animationType == 2 && currentIndex == difficulty3
                    && !busy) {
                sleep(500L);
            }
            busy = false;
        }
    }

    public void shuffleCards() {

        if (!isWaiting) {
            if (animStep < tileCount) {
                animationType = 2;
                do {
                    levelIndex = Math.abs(random.nextInt()) % tileCount;
                    rowIndex = Math.abs(random.nextInt()) % tileCount;
                } while (levelIndex == rowIndex);
                swapTiles(cardOrder, levelIndex, rowIndex);
                animStep++;
            } else {
                for (byte i = 0; i < tileCount; i++) {
                    if (cardOrder[i] == tileCount - 1) {
                        currentIndex = i;
                        animationType = 1;
                    }
                }
                state = 4;
                busy = false;
            }
        }
        if (hintVisible) {
            repaintAndWait();
        }
    }

    // Loads and shows the previews of the visible "F" entries (four values per entry).
    public void layoutRecords() {
        repaintAndWait();
        if (isShowingSlider) {
            int cntOffset = arrayOfDataList.size();
            widthFactor = (float) centerX / visibleRows2 + 0.5F;
            boolean first = true;
            iconY = 0;
            int idx = firstIndex * 4;
            while (idx < cntOffset && isShowingSlider) {
                if (first) {
                    if (((String) arrayOfDataList.elementAt(idx + 2)).equals("F")) {
                        boolean matched = false;
                        strW = (String) arrayOfDataList.elementAt(idx);
                        loadPreviewImage();
                        iconY += (int) (widthFactor + 0.5);
                        repaintAndWait();
                        first = true;
                    }

                    idx += 4;
                }
                if (idx > (firstIndex + visibleRows2) * 4) {
                    break;
                }
            }
            isShowingSlider = false;
            currentIconY = System.currentTimeMillis();
            curdlName = 0;
            return;
        }
        if (showHelp) {
            repaintAndWait();
            loadPreviewImage();
            showHelp = false;
        }
    }

    public void updateMode() {
        if (cameraState == 1) {
            repaintAndWait();
        }
    }

    public void waitFrame() {
        repaintAndWait();
        sleep(100L);
    }

    public void tickSlow() {
        repaintAndWait();
        sleep(100L);
    }

    public void toggleBlink() {
        // after a press held longer than a second, turn the '0' into '+'
        if (longTouchClickTime != 0L
                && System.currentTimeMillis() - longTouchClickTime > 1000L) {
            markPlusSign();
        }
        repaintAndWait();
        blinkState = !blinkState;
        sleep(100L);
    }

    private void markPlusSign() {
        //long press + sign
        if (sbKdb.charAt(sbKdb.length() - cursorOffset
                - 1) == '0') {
            sbKdb.deleteCharAt(sbKdb.length()
                    - 1 - cursorOffset);
            sbKdb.insert(sbKdb.length() - cursorOffset,
                    '+');
        }
    }

    public void updateFrame() {
        repaintAndWait();
    }

    public void idleUpdate() {
        repaintAndWait();
    }

    public void advanceScreen() {
        if (inMenuAction || busy) {
            return;
        }
        if (infoOpen) {
            if (boardMode < 5) {
                repaintAndWait();
                if (boardMode < 4) {
                    switch (boardMode) {
                        case 0: {
                            swapTiles(cardOrder, 0, 8);
                            break;
                        }

                        case 1: {
                            swapTiles(cardOrder, 6, 2);
                            break;
                        }

                        case 2: {
                            swapTiles(cardOrder, 5, 3);
                            break;
                        }

                        case 3: {
                            swapTiles(cardOrder, 7, 1);
                            break;
                        }

                        default:
                            break;
                    }
                }
                boardMode++;
            } else {
                sleep(1500L);
                infoOpen = false;
                repaintAndWait();
            }
        } else {
            infoOpen = false;
            repaintAndWait();
            if (hitCount == 0) {
                phase = 2;
            } else if (atBottom) {
                phase = 1;
            } else {
                phase = 0;
            }
        }
        sleep(100L);
    }

    public void setDefaultState(int i) {
        state = defaultState;
    }

    public void handleKey2(int key) {
        if (key == -7 || key == -11) {
            midDlt.destroyApp(true);
        }
        if (languageChosen) {
            return;
        }

        if (key == -6) {
            handleKey2(getKeyCode(FIRE));
        } else if (getGameAction(key) == FIRE) {
            if (regionCode.equals("EU_VERSION")) {
                if (menuIndex == 0) {
                    gameState = 1;
                    drawn = true;
                } else if (menuIndex == 1) {
                    gameState = 2;
                    drawn = true;
                } else if (menuIndex == 2) {
                    gameState = 3;
                    drawn = true;
                } else if (menuIndex == 3) {
                    gameState = 4;
                    drawn = true;
                } else if (menuIndex == 4) {
                    gameState = 5;
                    drawn = true;
                }
            } else if (regionCode.equals("CH_VERSION")) {
                if (menuIndex == 0) {
                    gameState = 6;
                    drawn = true;
                } else if (menuIndex == 1) {
                    gameState = 7;
                    drawn = false;
                }
            } else if (regionCode.equals("HK_VERSION")) {
                if (menuIndex == 0) {
                    gameState = 8;
                    drawn = true;
                } else if (menuIndex == 1) {
                    gameState = 9;
                    drawn = false;
                }
            } else if (regionCode.equals("TW_VERSION")) {
                if (menuIndex == 0) {
                    gameState = 10;
                    drawn = true;
                } else if (menuIndex == 1) {
                    gameState = 11;
                    drawn = false;
                }
            }
            createDefaultSettings();
            try {
                RecordStore rm = RecordStore.openRecordStore("Language", true);
                rm.addRecord(new String("1").getBytes(), 0, new String("1").getBytes().length);
                rm.closeRecordStore();
            } catch (Exception e) {
            }
            languageChosen = true;
        } else if (getGameAction(key) == DOWN) {
            if (regionCode.equals("EU_VERSION")) {
                if (menuIndex == 4) {
                    menuIndex = 0;
                } else {
                    menuIndex++;
                }
            } else {
                if (menuIndex == 1) {
                    menuIndex = 0;
                    gameState = 1;
                } else {
                    menuIndex++;
                    gameState = 7;
                }
            }
        } else if (getGameAction(key) == UP) {
            if (regionCode.equals("EU_VERSION")) {
                if (menuIndex == 0) {
                    menuIndex = 4;
                } else {
                    menuIndex--;
                }
            } else {
                if (menuIndex == 0) {
                    menuIndex = 1;
                    gameState = 7;
                } else {
                    menuIndex--;
                    gameState = 1;
                }

            }
        }
    }

    public void skipIntro(int key) {
        boardMode = 4;
        if (!cameraAvailable) {
            final GameDataReceiver bean33GameDataReceiver = midDlt.dataReceiver;
            if (!GameDataReceiver.loaded) {
                setPendingAction((byte) 1);

            } else
                setPendingAction((byte) 0);

        } else
            setPendingAction((byte) 0);
        state = 3;
    }

    public void requestRedraw(int i) {
        hintVisible = true;
    }
}
