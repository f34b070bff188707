import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.pim.PIMList;
import javax.microedition.rms.RecordStore;

public class GameView extends GameCanvas implements Runnable {

    // =========================================================
    // Entry point + initialization
    // =========================================================

    public GameView(GameMIDlet midlet) {
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        screenWidth = getWidth();
        screenHeight = getHeight();
        random = new Random();
        state = 0;
        defaultState = 0;
        exitRequested = false;
        isWaiting = false;
        inOptionsMenu = false;
        busy2 = false;
        scrollAtEnd = false;
        busy = false;
        showMenu = false;
        exitPending2 = false;
        languageChosen = false;
        exitPending = false;
        hideHints = false;
        helpVisible2 = false;
        idleCheck = false;
        autoRun = false;
        blinkState = false;
        confirmOpen = false;
        connecting = false;
        confirmExit = false;
        aboutOpen = false;
        infoMode = false;
        connectResult = 0;
        last_key_time = 0L;
        arrowX = screenWidth / 2;
        arrowY = screenHeight / 2;
        bounceDirection = 1;
        regionCode = null;

        // **** 初始化资源 ****
        try {
            imgDefaultPictureSource = Image.createImage("/img/splashscreen.png");
            imgSplashTxt = Image.createImage("/img/puzzleText/splashScreenTxt.png");
            loadingbar = Image.createImage("/img/loadingbar.png");
            loadingbubble = Image.createImage("/img/loadingbubble.png");
            imgMenuBG = Image.createImage("/img/menuBG.png");
        } catch (Exception e) {
        }
        try {
            regionCode = midlet.getAppProperty("VARIANT");
        } catch (Exception e) {
        }
        if (regionCode == null) {
            regionCode = "EU_VERSION";
        }
        try {
            cursorIcon = Image.createImage("/img/menuselector.png");
            flagEnglishImage = Image.createImage("/img/flags/england.png");
            if (regionCode.equals("EU_VERSION")) {
                flagFranceImage = Image.createImage("/img/flags/france.png");
                flagGermanyImage = Image.createImage("/img/flags/germany.png");
                flagItalyImage = Image.createImage("/img/flags/italy.png");
                flagSpainImage = Image.createImage("/img/flags/spain.png");
            } else if (regionCode.equals("CH_VERSION")) {
                imgRegionSplashTxt = Image.createImage("/img/puzzleText/splashScreenCHTxt.png");
                chIcon = Image.createImage("/img/flags/china.png");
            } else if (regionCode.equals("HK_VERSION")) {
                imgRegionSplashTxt = Image.createImage("/img/puzzleText/splashScreenHKTxt.png");
                flagHongKongImage = Image.createImage("/img/flags/hongkong.png");
            } else if (regionCode.equals("TW_VERSION")) {
                imgRegionSplashTxt = Image.createImage("/img/puzzleText/splashScreenTWTxt.png");
                flagTaiwanImage = Image.createImage("/img/flags/taiwan.png");
            }
        } catch (Exception e) {
        }
        try {
            RecordStore recordStore = RecordStore.openRecordStore("Language", true);
            if (recordStore.getNumRecords() == 0) {
                languageChosen = false;
            } else {
                byte language = 0;
                RecordStore recordStore2 = RecordStore.openRecordStore("GameSettings", true);
                if (recordStore.getNumRecords() != 0) {
                    language = Byte.parseByte(new String(recordStore2.getRecord(7)));
                }
                recordStore2.closeRecordStore();
                if (language < 1 || language > 11) {
                    // stored language is invalid: wipe all saved data
                    languageChosen = false;
                    String str[] = RecordStore.listRecordStores();
                    if (str != null && str.length > 0) {
                        for (int i = 0; i < str.length; i++) {
                            RecordStore.deleteRecordStore(str[i]);
                        }
                    }
                } else {
                    languageChosen = true;
                }
            }
            recordStore.closeRecordStore();
        } catch (Exception ex) {
        }
        try {
            String s = null;
            StringBuffer sb = new StringBuffer(1024);
            InputStreamReader inputStreamReader = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/SelectBack.properties"), "UTF-8");
            char[] c = new char[1024];
            int l = 0;
            while ((l = inputStreamReader.read(c, 0, c.length)) != -1) {
                sb.append(c, 0, l);
            }
            inputStreamReader.close();
            s = new String(sb);
            StringBuffer sb1 = new StringBuffer();
            int k = 0;
            for (int i = 1; i < s.length(); i++) {
                if (s.charAt(i) != '\n') {
                    sb1.append(s.charAt(i));
                } else {
                    sb1.deleteCharAt(sb1.length() - 1);
                    SMStr[k] = null;
                    SMStr[k] = new String(sb1);
                    k++;
                    sb1 = null;
                    sb1 = new StringBuffer();
                }
            }
        } catch (Exception e) {
        }

        if (!languageChosen) {
            try {
                String s = null;
                StringBuffer sb = new StringBuffer(1024);
                InputStreamReader inputStreamReader = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/Language.properties"), "UTF-8");
                char[] c = new char[1024];
                int l = 0;
                while ((l = inputStreamReader.read(c, 0, c.length)) != -1) {
                    sb.append(c, 0, l);
                }
                inputStreamReader.close();
                s = new String(sb);
                StringBuffer sb1 = new StringBuffer();
                int k = 0;
                for (int i = 1; i < s.length(); i++) {
                    if (s.charAt(i) != '\n') {
                        sb1.append(s.charAt(i));
                    } else {
                        sb1.deleteCharAt(sb1.length() - 1);
                        langStr[k] = null;
                        langStr[k] = new String(sb1);
                        k++;
                        sb1 = null;
                        sb1 = new StringBuffer();
                    }
                }
            } catch (Exception e) {
            }

            languageIndex = 1;
        }
        try {
            RecordStore recordStore2 = RecordStore.openRecordStore("GameSettings", true);
            if (recordStore2.getNumRecords() != 0) {
                languageIndex = Byte.parseByte(new String(recordStore2.getRecord(7)));
            }
            recordStore2.closeRecordStore();
        } catch (Exception ex) {
        }
        try {
            ((FileConnection) Connector.open("file:///c:/")).openDataInputStream().read();
        } catch (IOException ioe) {
            supportsWii = true;
        } catch (Exception e) {
            supportsWii = false;
        }
        initLayout();
        finished = true;
        gameThread = new Thread(this);
        lastActionTime = last_key_time = System.currentTimeMillis();
        gameThread.start();
        state = 13;
    }

    public void restartGame() {
        updateNow();
        clearState();
        loadLevel();
        initBoard();
        levelPending = false;
        helpOpen = false;
        cacle = true;
    }

    public void initLayout() {
        nCleanStatus = 0;
        boardMode = 0;
        currentMode = 9;
        stageTemp = 3;
        indexMode = 0;
        swapArray = null;
        swapArray = new byte[] {8, 7, 6, 5, 4, 3, 2, 1, 0};
        board_w = screenWidth / stageTemp;
        board_h = screenHeight / stageTemp;
        x_start = (screenWidth - (board_w * stageTemp)) / 2;
        y_start = (screenHeight - (board_h * stageTemp)) / 2;
        loadingBarX = screenWidth / 2 - loadingbar.getWidth() / 2;
        loadingFillX = screenWidth / 2 - loadingbar.getWidth() / 2;
        loadingBarY = screenHeight - loadingbar.getHeight() - 20;
        loadingFillY = screenHeight - loadingbar.getHeight() - 20 + 1;
    }

    public void initBoard() {
        nCleanStatus = 0;
        currentMode = 9;
        stageTemp = 3;
        indexMode = 0;
        swapArray = null;
        swapArray = new byte[] {8, 7, 6, 5, 4, 3, 2, 1, 0};
        byte temp_val = nPrevCleanStatus;
        nPrevCleanStatus = 15;
        if (puzzleBoard == null) {
            loadPuzzleImage();
        }
        nPrevCleanStatus = temp_val;
        int temp_h = puzzleBoard.getHeight();
        board_w = puzzleBoard.getWidth() / stageTemp;
        board_h = temp_h / stageTemp;
        x_start = (screenWidth - (board_w * stageTemp)) / 2;
        y_start = (screenHeight - (board_h * stageTemp)) / 2;
        bResetGame = false;
        isWaiting = false;
        isWiiChipRead = false;
        dirty = false;
        keysLocked = false;
        score = 0;
        animStep2 = 0;
        bonusCount = 0;
        cntComboStep = 1;
    }

    public void paint(Graphics graphics) {
        drawBackground(graphics);
        if (busy2) {
            graphics.setColor(0xFFFFFF);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.drawString(Texts.strings[75], screenWidth / 2, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
            waitSprite.paint(graphics);
            return;
        }
        switch (state) {
            case 1:
                drawHelp(graphics);
                break;
            case 2:
                drawLoading(graphics);
                break;
            case 3:
                drawMenu(graphics);
                break;
            case 4:
                drawGame(graphics);
                break;
            case 7:
                drawSettings(graphics);
                break;
            case 9:
                drawLevelPreview(graphics);
                break;
            case 10:
                drawGallery(graphics);
                break;
            case 11:
                drawCustomGame(graphics);
                break;
            case 12:
                drawConnection(graphics);
                break;
            case 13:
                drawSplash(graphics);
                break;
            case 15:
                drawIdle(graphics);
                break;
            case 16:
                drawVolume(graphics);
                break;
            case 17:
                drawLanguage(graphics);
                break;
            case 18:
                drawMessage(graphics);
                break;
            default:
                break;
        }
        if (hideHints && state != 10 && state != 11 && state != 13 && state != 2 && state != 1 && state != 18) {
            if (state == 12 && connecting) {
                return;
            }
            drawPauseOverlay(graphics);
        }
    }

    public void updateNow() {
        repaint();
        serviceRepaints();
        if (state != 4 && state != 9) {
            sleep(Math.max(2L, System.currentTimeMillis() + 10 - System.currentTimeMillis()));
        }
    }

    // =========================================================
    // Main game loop
    // =========================================================

    public void run() {
        while (finished) {

            if (exitPending)
                hideHints = true;

            if (hideHints) {
                lastActionTime = System.currentTimeMillis();
                if (state == 15) {
                    state = defaultState;
                }
                if (state == 9 && levelPending) {
                    levelPending = false;
                }
            } else if (idleCheck) {
                lastActionTime = System.currentTimeMillis();
            }
            // after 20 seconds without input switch to the idle screen
            if (state == 15) {
                lastActionTime = System.currentTimeMillis();
            } else if (state != 11) {
                if (System.currentTimeMillis() - lastActionTime >= 20000L) {
                    defaultState = state;
                    state = 15;
                }
            } else {
                if (state == 11 && m_nCustumState == 1) {
                    if (System.currentTimeMillis() - lastActionTime >= 20000L) {
                        defaultState = state;
                        state = 15;
                    }
                } else {
                    state = 11;
                    lastActionTime = System.currentTimeMillis();
                }
            }
            if (!exitRequested) {
                if (state == 15) {
                    updateIdle();
                } else if (state == 13) {
                    updateSplash();
                } else if (state == 2) {
                    updateLoading();
                } else if (state == 3) {
                    updateMenu();
                } else if (state == 4) {
                    updateGame();
                } else if (state == 1) {
                    updateHelp();
                } else if (state == 10) {
                    updateGallery();
                } else if (state == 11) {
                    updateCustomGame();
                } else if (state == 12) {
                    updateConnection();
                } else if (state == 9) {
                    updateLevelPreview();
                } else if (state == 7) {
                    updateSettings();
                } else if (state == 16) {
                    updateVolume();
                } else if (state == 17) {
                    updateLanguage();
                } else if (state == 18) {
                    updateMessage();
                }
            }
        }
    }

    public void keyPressed(int keyCode) {
        if (hideHints && state != 10 && state != 11 && state != 13 && state != 2 && state != 1 && state != 18) {
            if (aboutOpen) {
                if (keyCode == -6) {
                    hideHints = false;
                    exitPending = false;
                    midlet.dataReceiver.resetListening();
                    aboutOpen = false;
                } else if (keyCode == -7) {
                    aboutOpen = false;
                }
            } else {
                if (keyCode == -6) {
                    if (state == 4)
                        resetPuzzle();
                    busy2 = true;
                    updateNow();
                    midlet.dataReceiver.resetListening();
                    exitPending = false;
                    midlet.dataReceiver.parseGameData();
                    busy2 = false;
                    savedState = state;
                    confirmExit = false;
                    state = 18;
                } else if (keyCode == -7) {
                    aboutOpen = true;
                }
            }
        } else {
            if (state == 1) {
                helpKeyPressed(keyCode);
            } else if (state == 2) {
                loadingKeyPressed(keyCode);
            } else if (state == 3) {
                menuKeyPressed(keyCode);
            } else if (state == 4) {
                gameKeyPressed(keyCode);
            } else if (state == 7) {
                settingsKeyPressed(keyCode);
            } else if (state == 9) {
                levelPreviewKeyPressed(keyCode);
            } else if (state == 10) {
                galleryKeyPressed(keyCode);
            } else if (state == 11) {
                customGameKeyPressed(keyCode);
            } else if (state == 12) {
                connectionKeyPressed(keyCode);
            } else if (state == 13) {
                splashKeyPressed(keyCode);
            } else if (state == 15) {
                idleKeyPressed(keyCode);
            } else if (state == 16) {
                volumeKeyPressed(keyCode);
            } else if (state == 17) {
                languageKeyPressed(keyCode);
            } else if (state == 18) {
                messageKeyPressed(keyCode);
            }
        }
    }

    public void keyReleased(int keyCode) {
        if (exitPending2)
            exitPending2 = false;
        else
        if (state == 15) {
            state = defaultState;
        } else if (state == 3 && keyCode == -11 && System.currentTimeMillis() - last_key_time < 1000L) {
            midlet.destroyApp(true);
        }
        if (keyCode == KEY_NUM0) {
            keyHoldStart = 0L;
        }
        lastActionTime = System.currentTimeMillis();
    }

//==========================================================================================
    public String statusText = "";
    public int strHeight = 12;
    public int textWidth;
    public int frameCount = 0;
    public int scrollOffset = 0;
    public long last_key_time;
    public long lastActionTime;
    public boolean finished;
    public boolean needReDraw;
    public Font font = null;

    public Image imgDefaultPictureSource = null;
    public Image imgSplashTxt = null;
    public Image imgRegionSplashTxt = null;
    public Image loadingbar = null;
    public Image loadingbubble = null;
    public Image cornerImage = null;
    public Image cursorImage = null;
    public Image iconImage = null;
    public Image buttonImage = null;
    public Image cursorImage2 = null;
    public Image backgroundImage2 = null;
    public Image frameImage = null;
    public Image backgroundImage3 = null;
    public Image highlightImage = null;
    public Image arrowImage2 = null;
    public Image iconImage3 = null;
    public Image buttonImage2 = null;
    public Image backImage = null;
    public Image arrowImage3 = null;
    public Image arrowImage4 = null;
    public Image iconImage2 = null;
    public Image boardImage = null;
    public Image backgroundImage = null;
    public Image difficultyIcon = null;
    public Image cellImage = null;
    public Image flagEnglishImage = null;
    public Image flagFranceImage = null;
    public Image flagGermanyImage = null;
    public Image flagItalyImage = null;
    public Image flagSpainImage = null;
    public Image chIcon = null;
    public Image flagHongKongImage = null;
    public Image flagTaiwanImage = null;
    public Image fxOffIcon = null;
    public Image arrowImage = null;
    public Image cursorIcon = null;
    public Image cursorImageUp = null;
    public Image cursorImageDown = null;
    public Image coinImage = null;
    public Image cursorImageLeft = null;
    public Image cursorImageRight = null;
    public Image folderIcon = null;
    public Image fileIcon = null;
    public Image previewImage = null;
    public Image[] imgOptionList4 = new Image[4];
    public Image imgMenuBG = null;
    public Image[] digitImages = new Image[10];
    public Image bannerImage = null;
    public Image backdropImage = null;
    public boolean helpOpen;
    public int[] boardMask = {0, 8, 2, 6, 3, 5, 7, 1};
    public byte[] boardMask2 = {8, 7, 6, 5, 4, 3, 2, 1, 0};
    public byte nCleanStatus;
    public boolean levelPending;
    public int loadingBarX;
    public int loadingFillX;
    public int loadingBarY;
    public int loadingFillY;
    public boolean scrollAtEnd;
    public int arrowX;
    public int arrowY;
    public byte bounceDirection;
    public int ScrollxStart = 0;
    public int Scrollx = 0;
    public int dialogTop = 0;
    public int dialogBottom = 0;
    public int scroll_index = 0;
    public int pointerDraggedIndex = -1;
    public int gridColumns;
    public int gridRows;
    public boolean atBottom = false;
    public boolean bChangeSplashTxt = false;
    public byte caretPos = 0;
    public char[] inputChars;
    public char[] displayChars;
    public int[] moveBuffer = new int[8];
    public byte[] recordData = null;
    public GameMIDlet midlet;
    public Thread gameThread = null;
    public Image puzzleBoard = null;
    public Image statusImage = null;
    public Random random;
    public int screenWidth;
    public int screenHeight;
    public int itemsPerPage;
    public int board_w;
    public int board_h;
    public int x_start;
    public int y_start;
    public int score;
    public int animStep2;
    public int comboXAxis;
    public int bestScore;
    public int lastX;
    public int deltaX;
    public int temp_XMove;
    public int temp_Interval;
    public int loadPercent;
    public int bonusCount;
    public int flashTick;
    public int visibleRows2;
    public byte state;
    public byte defaultState;
    public byte nPrevCleanStatus;
    public byte phase;
    public byte currentMode;
    public byte errorCode;
    public byte stageTemp;
    public byte splashTxtStateMachine;
    public byte indexMode;
    public byte hintSlot;
    public byte boardMode;
    public byte refState;
    public byte[] swapArray = null;
    public byte frameState;
    public byte tick;
    public byte cntComboStep;
    public byte languageIndex;
    public boolean exitRequested;
    public boolean isWaiting;
    public boolean fadeOut;
    public boolean hasWII_Image;
    public boolean inOptionsMenu;
    public boolean bResetGame;
    public boolean isWiiChipRead;
    public boolean newMidiMenu;
    public boolean keysLocked;
    public boolean infoOpen;
    public boolean bScrollHide;
    public boolean settingOpen;
    public boolean soundOn;
    public boolean vibrationOn;
    public boolean busy;
    public boolean showMenu;
    public boolean cacle;
    public float scaleFactor;
    public int settingsMenu;
    public int selectedIndex;
    public int currentRead;
    public int padding;
    public int swipeDelta = 1;
    public int currentPage = 1;
    public int frameBox;
    public int move;
    public int listTop;
    public int listCount;
    public int cntSelectForDel;
    public byte menuIndex;
    public byte subMenuIndex;
    public byte optionIndex;
    public boolean musicOn;
    public boolean effectsOn;
    public boolean vibrateOn;
    public boolean fileListOpen;
    public boolean previewOpen;
    public String fileName;
    public String filePath;
    public Vector fileList;
    public Vector folderList;
    public Image overlayImage;
    public Image bgImage;
    public Image thumbImage;
    public boolean supportsWii;
    public String currentDir;
    public GameCanvas previousCanvas;
    public Player player;
    public VideoControl videoControl;
    public Image snapshotImage;
    public byte m_nCustumState;
    public byte[] snapshotData;
    public boolean cameraOpen;
    public boolean captureDone;
    public boolean cameraError;
    public Sprite waitSprite;
    public boolean busy2;
    public static String[] langStr = new String[6];
    public static boolean languageChosen;
    public String regionCode;
    public boolean exitPending2;
    public static String[] SMStr = new String[22];
    public static long checkTime4Version = 0L;
    private long keyHoldStart = 0L;
    public static boolean exitPending;
    public static boolean hideHints;
    public static boolean helpVisible2;
    public static boolean idleCheck;
    public static boolean connected;
    public static byte connectStep;
    public static byte connectResult;
    public boolean autoRun;
    public boolean blinkState;
    public boolean confirmOpen;
    public boolean connecting;
    public boolean confirmExit;
    public boolean aboutOpen;
    public boolean infoMode;
    public StringBuffer textBuffer;
    public PIMList contactList = null;
    public Vector currentCatList = null;
    public int contactCnt;
    public int firstIndex;
    public byte savedState = 0;
    public byte currentIndex = 0;
    public byte maxnum = 0;
    public byte selectIndex = 0;
    public long ticker = 0L;
    public boolean dirty = false;
    public Image cacheImage = null;
    public Graphics graphics = null;
}
