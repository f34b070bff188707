/*
 * Runs a tile-swapping picture puzzle on a full-screen MIDP GameCanvas: the player exchanges cells
 * until every piece is back in its home cell. A thread started in the constructor loops in run()
 * and calls one update routine for the current value of the volatile state byte, while paint() and
 * keyPressed() dispatch on the same byte, so screens hand over control by assigning state. Screens
 * share many public fields, such as board geometry, cursor indices, dialog flags and cached
 * images. Settings, saved games, move history and best scores live in RecordStores, and puzzles
 * are sent and received through the midlet's messageSender and dataReceiver.
 */
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.pim.Contact;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMList;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Screen codes held in state: 1 shuffle, 2 intro, 3 main menu and options, 4 game, 7 best scores,
 * 9 help, 10 file browser, 11 camera, 12 pause menu, 13 start and language screen, 15 idle screen,
 * 16 resume menu, 17 contact list, 18 received message. A new screen only works once paint, run
 * and keyPressed all handle its code.
 */
public class GameView extends GameCanvas implements Runnable {

    // =========================================================
    // Entry point + initialization
    // =========================================================

    public GameView(GameMIDlet midlet) {
        // Passing false keeps key events flowing to keyPressed, keyReleased and keyRepeated, which
        // every screen below relies on for input.
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        // This bold medium font is also the measuring font for message boxes, so widths computed
        // with it match strings drawn in the same face, style and size.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        // The screen size is captured once, after the switch to full screen; all layouts, cell
        // sizes and scaled pictures are derived from these two fields.
        screenWidth = getWidth();
        screenHeight = getHeight();
        random = new Random();
        state = 0;
        defaultState = 0;
        suspended = false;
        paused = false;
        inOptionsMenu = false;
        pleaseWait = false;
        scrollAtEnd = false;
        busy = false;
        showingPreview = false;
        skipKeyRelease = false;
        languageChosen = false;
        messagePending = false;
        messageArrived = false;
        noSaveBoxVisible = false;
        idleCheck = false;
        numberEntryVisible = false;
        blinkState = false;
        exitPromptVisible = false;
        sendProgressVisible = false;
        saveResultVisible = false;
        rejectPromptVisible = false;
        noContactsVisible = false;
        sendType = 0;
        lastKeyTime = 0L;
        // The idle-screen title starts its bounce from the screen centre and moves downward first
        // (direction +1).
        bounceX = screenWidth / 2;
        bounceY = screenHeight / 2;
        bounceDirection = 1;
        regionCode = null;

        // **** 初始化资源 ****
        try {
            // Images needed before loadImages runs: start screen, loading bar and menu background.
            // One failing load skips the rest of this block and leaves those fields null.
            splashImage = Image.createImage("/img/splashscreen.png");
            splashTextImage = Image.createImage("/img/puzzleText/splashScreenTxt.png");
            loadingBarImage = Image.createImage("/img/loadingbar.png");
            loadingBubbleImage = Image.createImage("/img/loadingbubble.png");
            menuBackground = Image.createImage("/img/menuBG.png");
        } catch (Exception e) {
        }
        try {
            // The VARIANT application property picks the region build; a missing property, or one
            // that throws, falls back to the European build with five languages.
            regionCode = midlet.getAppProperty("VARIANT");
        } catch (Exception e) {
        }
        if (regionCode == null) {
            regionCode = "EU_VERSION";
        }
        try {
            // Only the flags of the current region are loaded; the others stay null, which is why
            // the menus draw a flag only for language ids that belong to that region.
            menuSelector = Image.createImage("/img/menuselector.png");
            flagEnglishImage = Image.createImage("/img/flags/england.png");
            if (regionCode.equals("EU_VERSION")) {
                flagFranceImage = Image.createImage("/img/flags/france.png");
                flagGermanyImage = Image.createImage("/img/flags/germany.png");
                flagItalyImage = Image.createImage("/img/flags/italy.png");
                flagSpainImage = Image.createImage("/img/flags/spain.png");
            } else if (regionCode.equals("CH_VERSION")) {
                regionSplashTextImage = Image.createImage("/img/puzzleText/splashScreenCHTxt.png");
                flagChinaImage = Image.createImage("/img/flags/china.png");
            } else if (regionCode.equals("HK_VERSION")) {
                regionSplashTextImage = Image.createImage("/img/puzzleText/splashScreenHKTxt.png");
                flagHongKongImage = Image.createImage("/img/flags/hongkong.png");
            } else if (regionCode.equals("TW_VERSION")) {
                regionSplashTextImage = Image.createImage("/img/puzzleText/splashScreenTWTxt.png");
                flagTaiwanImage = Image.createImage("/img/flags/taiwan.png");
            }
        } catch (Exception e) {
        }
        try {
            // A non-empty Language store means a language was picked on an earlier run;
            // languageChoiceKeyPressed writes one record into it.
            RecordStore recordStore = RecordStore.openRecordStore("Language", true);
            if (recordStore.getNumRecords() == 0) {
                languageChosen = false;
            } else {
                // Record 7 of GameSettings holds the language id as decimal text; reading it from
                // a store with fewer records throws and lands in the catch below, leaving
                // languageChosen false.
                byte language = 0;
                RecordStore recordStore2 = RecordStore.openRecordStore("GameSettings", true);
                if (recordStore2.getNumRecords() != 0) {
                    language = Byte.parseByte(new String(recordStore2.getRecord(7)));
                }
                recordStore2.closeRecordStore();
                // Valid ids are 1 to 11, the range loadLanguage maps to text files; anything else
                // is treated as corrupt settings.
                if (language < 1 || language > 11) {
                    // stored language is invalid: wipe all saved data
                    languageChosen = false;
                    recordStore.closeRecordStore();
                    // Every record store of the suite is deleted, so settings, saved games, moves
                    // and best scores are all rebuilt from defaults on this run.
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
            // SelectBackTexts holds two soft-key labels per language id, in id order, so id n uses
            // entries (n-1)*2 and (n-1)*2+1; the array has room for 22 lines, and a further line
            // would throw and end the parse with the lines read so far kept.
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
            // Starting at index 1 skips the first character of the resource. On each line break
            // the character just before it is deleted, so every stored line loses its last
            // character, and text after the final line break is never stored. Example: a resource
            // reading x, then Ab# and a line break, then Cd# and a line break, stores "Ab" and
            // "Cd".
            for (int i = 1; i < s.length(); i++) {
                if (s.charAt(i) != '\n') {
                    sb1.append(s.charAt(i));
                } else {
                    sb1.deleteCharAt(sb1.length() - 1);
                    selectBackTexts[k] = null;
                    selectBackTexts[k] = new String(sb1);
                    k++;
                    sb1 = null;
                    sb1 = new StringBuffer();
                }
            }
        } catch (Exception e) {
        }

        // Language names are needed only by the language picker, which appears only while no
        // language has been chosen; the highlighted language starts at id 1.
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
                        languageNames[k] = null;
                        languageNames[k] = new String(sb1);
                        k++;
                        sb1 = null;
                        sb1 = new StringBuffer();
                    }
                }
            } catch (Exception e) {
            }

            languageId = 1;
        }
        try {
            // A stored id, when present, replaces that default; loadSettings reads the same record
            // again once the loading bar finishes.
            RecordStore recordStore2 = RecordStore.openRecordStore("GameSettings", true);
            if (recordStore2.getNumRecords() != 0) {
                languageId = Byte.parseByte(new String(recordStore2.getRecord(7)));
            }
            recordStore2.closeRecordStore();
        } catch (Exception ex) {
        }
        // Probes the file API by reading from the root of drive c:. An IOException is taken as
        // proof the API is present; any other exception marks it unavailable, and a read that
        // succeeds leaves the flag at its default false. The flag decides whether device memory is
        // offered as a picture source.
        try {
            ((FileConnection) Connector.open("file:///c:/")).openDataInputStream().read();
        } catch (IOException ioe) {
            fileApiAvailable = true;
        } catch (Exception e) {
            fileApiAvailable = false;
        }
        // Prepares the reversed 3x3 board and the loading-bar position that the start screen draws
        // as soon as the loop thread starts.
        initLayout();
        gameLoopRunning = true;
        gameThread = new Thread(this);
        // Both timestamps start now, so the 20-second idle rule and the main menu's quick-exit
        // check measure from launch.
        lastActionTime = lastKeyTime = System.currentTimeMillis();
        gameThread.start();
        // state is set after start(), so the loop's first turns see state 0, run only the
        // idle-timer bookkeeping and call no update routine until this assignment lands.
        state = 13;
    }

    /**
     * Repaints once, then rebuilds the default 3x3 board through initBoard and clears the demo and
     * confirmation flags.
     */
    public void restartGame() {
        updateNow();
        initBoard();
        demoRunning = false;
        confirmVisible = false;
        cacle = true;
    }

    /**
     * Board geometry for the start screen: nine cells in a reversed order that advanceIntro later
     * swaps back. Cells divide the whole screen, so on a 176x208 screen each cell is 58x69, boardX
     * is (176-174)/2 = 1 and boardY is 0. demoStep is reset so the intro script starts with its
     * first swap.
     */
    public void initLayout() {
        demoStep = 0;
        demoStep = 0;
        tileCount = 9;
        columnCount = 3;
        swapMode = 0;
        cardOrder = null;
        cardOrder = new byte[] {8, 7, 6, 5, 4, 3, 2, 1, 0};
        cellWidth = screenWidth / columnCount;
        cellHeight = screenHeight / columnCount;
        boardX = (screenWidth - (cellWidth * columnCount)) / 2;
        boardY = (screenHeight - (cellHeight * columnCount)) / 2;
        // The loading bar is centred horizontally 20 px above the bottom edge; the bubble starts
        // at the bar's left edge (it is centred with the bar's width) and one pixel lower, and
        // advanceLoading moves it right from there.
        loadingBarX = screenWidth / 2 - loadingBarImage.getWidth() / 2;
        loadingBubbleX = screenWidth / 2 - loadingBarImage.getWidth() / 2;
        loadingBarY = screenHeight - loadingBarImage.getHeight() - 20;
        loadingBubbleY = screenHeight - loadingBarImage.getHeight() - 20 + 1;
    }

    /**
     * Resets to the default 3x3 board. pictureSource is forced to 15 only around the buildPreview
     * call so the board picture is the splash image, then restored so the player's chosen source
     * is kept. buildPreview runs only when no board picture exists yet; cell sizes are then taken
     * from whatever image boardBuffer holds.
     */
    public void initBoard() {
        demoStep = 0;
        tileCount = 9;
        columnCount = 3;
        swapMode = 0;
        cardOrder = null;
        cardOrder = new byte[] {8, 7, 6, 5, 4, 3, 2, 1, 0};
        byte savedSource = pictureSource;
        pictureSource = 15;
        if (boardBuffer == null) {
            buildPreview();
        }
        pictureSource = savedSource;
        cellWidth = boardBuffer.getWidth() / columnCount;
        cellHeight = boardBuffer.getHeight() / columnCount;
        boardX = (screenWidth - (cellWidth * columnCount)) / 2;
        boardY = (screenHeight - (cellHeight * columnCount)) / 2;
        // All progress flags and counters go back to their start values; currentIndex 1 puts the
        // cursor on the second cell of the top row.
        gameStarted = false;
        paused = false;
        gameOver = false;
        dirty = false;
        challengeSolved = false;
        moveCount = 0;
        lastMoveId = 0;
        swapFrame = 0;
        currentIndex = 1;
    }

    /**
     * Clears to black first, then shows either the please-wait overlay alone or the current
     * screen.
     */
    public void paint(Graphics graphics) {
        drawBackground(graphics);
        // Key handlers set pleaseWait around slow work such as loading, saving or parsing, and
        // call updateNow so this frame is on screen before the work starts.
        if (pleaseWait) {
            graphics.setColor(0xFFFFFF);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.drawString(ImageResources.texts[75], screenWidth / 2, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
            hourglassSprite.paint(graphics);
            return;
        }
        switch (state) {
            case 1:
                paintShuffle(graphics);
                break;
            case 2:
                paintIntro(graphics);
                break;
            case 3:
                drawMainMenu(graphics);
                break;
            case 4:
                paintGame(graphics);
                break;
            case 7:
                drawScoreTable(graphics);
                break;
            case 9:
                paintHelp(graphics);
                break;
            case 10:
                paintBrowserScreen(graphics);
                break;
            case 11:
                paintCamera(graphics);
                break;
            case 12:
                paintPauseMenu(graphics);
                break;
            case 13:
                paintStartScreen(graphics);
                break;
            case 15:
                drawIdleScreen(graphics);
                break;
            case 16:
                drawResumeMenu(graphics);
                break;
            case 17:
                paintContactList(graphics);
                break;
            case 18:
                paintMessage(graphics);
                break;
            default:
                break;
        }
        // An incoming message is announced over most screens; the excluded states (browser,
        // camera, start, intro, shuffle and the message screen itself) are the same ones in which
        // keyPressed does not route keys to the notice, so what is drawn and what answers keys
        // agree.
        if (messageArrived && state != 10 && state != 11 && state != 13 && state != 2 && state != 1 && state != 18) {
            // While a send is in progress on the pause menu the progress display owns the screen
            // and the notice is held back.
            if (state == 12 && sendProgressVisible) {
                return;
            }
            paintMessageNotice(graphics);
        }
    }

    /**
     * Forces a synchronous frame: repaint queues it and serviceRepaints blocks until paint has
     * run, so a caller can change a field, call this, and know the frame showing the change is on
     * screen. The animations in swapTiles and slideTile step one frame per loop turn this way.
     */
    public void updateNow() {
        repaint();
        serviceRepaints();
        if (state != 4 && state != 9) {
            // The two clock reads cancel out, so the pause is max(2, about 10) ms; the game and
            // help screens skip it because their animations already run frame by frame. This pause
            // and the sleeps in the update routines are what pace run().
            sleep(Math.max(2L, System.currentTimeMillis() + 10 - System.currentTimeMillis()));
        }
    }

    // =========================================================
    // Main game loop
    // =========================================================

    public void run() {
        // The loop has no delay of its own; each update routine paces it through updateNow and its
        // own sleep calls.
        while (gameLoopRunning) {

            // messagePending is a static flag raised from outside this class; copying it into
            // messageArrived turns the notice on, and it stays on until a key handler clears it.
            if (messagePending)
                messageArrived = true;

            // While a message waits the idle timer is held at zero and the idle screen is left, so
            // the notice is never hidden behind the bouncing title; a running help demo is stopped
            // as well.
            if (messageArrived) {
                lastActionTime = System.currentTimeMillis();
                if (state == 15) {
                    state = defaultState;
                }
                if (state == 9 && demoRunning) {
                    demoRunning = false;
                }
            } else if (idleCheck) {
                // idleCheck keeps the idle screen from appearing while it is set.
                lastActionTime = System.currentTimeMillis();
            }
            // after 20 seconds without input switch to the idle screen
            if (state == 15) {
                // On the idle screen the timer keeps being reset, so the count starts fresh once
                // the player returns.
                lastActionTime = System.currentTimeMillis();
            } else if (state != 11) {
                // After 20000 ms without input the current state is saved in defaultState and the
                // idle screen (15) takes over; any key press or release puts the saved state back.
                if (System.currentTimeMillis() - lastActionTime >= 20000L) {
                    defaultState = state;
                    state = 15;
                }
            } else {
                // The camera screen only counts toward idle once a photo has been taken
                // (cameraState 1); during the live preview the timer is reset every turn.
                if (state == 11 && cameraState == 1) {
                    if (System.currentTimeMillis() - lastActionTime >= 20000L) {
                        defaultState = state;
                        state = 15;
                    }
                } else {
                    lastActionTime = System.currentTimeMillis();
                }
            }
            // suspended is set by hideNotify and cleared by showNotify; while it is set only the
            // timer bookkeeping above runs.
            if (!suspended) {
                if (state == 15) {
                    updateIdleScreen();
                } else if (state == 13) {
                    advanceLoading();
                } else if (state == 2) {
                    advanceIntro();
                } else if (state == 3) {
                    refresh();
                } else if (state == 4) {
                    updateGame();
                } else if (state == 1) {
                    shuffleCards();
                } else if (state == 10) {
                    loadPreviews();
                } else if (state == 11) {
                    updateCamera();
                } else if (state == 12) {
                    toggleBlink();
                } else if (state == 9) {
                    advanceHelp();
                } else if (state == 7) {
                    updateScoreTable();
                } else if (state == 16) {
                    updateResumeMenu();
                } else if (state == 17) {
                    updateContactList();
                } else if (state == 18) {
                    updateMessage();
                }
            }
        }
    }

    /**
     * Key presses arrive here on the event thread and are routed by state, except that a waiting
     * message claims keys first on the same screens where paint draws its notice.
     */
    public void keyPressed(int keyCode) {
        if (messageArrived && state != 10 && state != 11 && state != 13 && state != 2 && state != 1 && state != 18) {
            // Second stage of declining: key -6 confirms, discarding the message and asking the
            // receiver to listen again; key -7 returns to the notice.
            if (rejectPromptVisible) {
                if (keyCode == -6) {
                    messageArrived = false;
                    messagePending = false;
                    midlet.dataReceiver.resetListening();
                    rejectPromptVisible = false;
                } else if (keyCode == -7) {
                    rejectPromptVisible = false;
                }
            } else {
                // Key -6 opens the message. From the game the pause menu is opened first, so
                // savedState becomes 12 and messageKeyPressed later asks whether to save the
                // running game; the data is parsed while the wait overlay is shown.
                if (keyCode == -6) {
                    if (state == 4)
                        openPauseMenu();
                    pleaseWait = true;
                    updateNow();
                    midlet.dataReceiver.resetListening();
                    messagePending = false;
                    midlet.dataReceiver.parseGameData();
                    pleaseWait = false;
                    savedState = state;
                    saveResultVisible = false;
                    state = 18;
                } else if (keyCode == -7) {
                    // Key -7 starts declining, which needs a second confirmation on the reject
                    // prompt.
                    rejectPromptVisible = true;
                }
            }
        } else {
            // Without a waiting message each screen has its own handler; a state not listed here,
            // such as 0 before the start screen appears, ignores presses.
            if (state == 1) {
                shuffleKeyPressed(keyCode);
            } else if (state == 2) {
                skipIntro(keyCode);
            } else if (state == 3) {
                menuKeyPressed(keyCode);
            } else if (state == 4) {
                handleGameKey(keyCode);
            } else if (state == 7) {
                scoreTableKeyPressed(keyCode);
            } else if (state == 9) {
                helpKeyPressed(keyCode);
            } else if (state == 10) {
                browserKeyPressed(keyCode);
            } else if (state == 11) {
                handleCaptureKey(keyCode);
            } else if (state == 12) {
                pauseMenuKeyPressed(keyCode);
            } else if (state == 13) {
                languageChoiceKeyPressed(keyCode);
            } else if (state == 15) {
                idleKeyPressed(keyCode);
            } else if (state == 16) {
                resumeMenuKeyPressed(keyCode);
            } else if (state == 17) {
                contactListKeyPressed(keyCode);
            } else if (state == 18) {
                messageKeyPressed(keyCode);
            }
        }
    }

    /**
     * A handler that leaves a screen on a press can set skipKeyRelease so the matching release
     * does not act on the screen that follows; the browser's back key sets it, since otherwise
     * that release would reach the main menu's quick-exit check below.
     */
    public void keyReleased(int keyCode) {
        if (skipKeyRelease)
            skipKeyRelease = false;
        else
        if (state == 15) {
            state = defaultState;
        } else if (state == 3 && keyCode == -11 && System.currentTimeMillis() - lastKeyTime < 1000L) {
            // On the main menu, releasing key -11 within one second of lastKeyTime quits the
            // application; lastKeyTime is stamped at launch and by the file browser.
            midlet.destroyApp(true);
        }
        // Releasing 0 ends the long-press timing that toggleBlink uses to turn a typed 0 into '+'.
        if (keyCode == KEY_NUM0) {
            zeroKeyDownTime = 0L;
        }
        // Every release counts as activity for the 20-second idle rule.
        lastActionTime = System.currentTimeMillis();
    }

    // state 3: main menu, and the options page when inOptionsMenu
    public void menuKeyPressed(int keyCode) {
        // Up and down are handled by keyRepeated, so single presses and held keys move the
        // highlight the same way.
        if (getGameAction(keyCode) == UP || getGameAction(keyCode) == DOWN) {
            keyRepeated(keyCode);
        } else if (inOptionsMenu) {
            // Leaving the options page writes all seven settings back as decimal text into records
            // 1 to 7, in the order loadSettings reads them: picture source, sound, vibration, tile
            // count, column count, difficulty, language. setRecord needs those records to exist,
            // which createDefaultSettings ensures on first run; a failure is ignored and only the
            // in-memory values change.
            if (keyCode == -7 || keyCode == -11) {
                String[] settings = {"" + pictureSource, soundOn ? "1" : "0", vibrateOn ? "1" : "0", "" + tileCountSetting, "" + columnCountSetting, "" + difficultySetting, "" + languageId};
                try {
                    RecordStore recordStore = RecordStore.openRecordStore("GameSettings", true);
                    for (int i = 0; i < settings.length; i++) {
                        recordStore.setRecord(i + 1, settings[i].getBytes(), 0, settings[i].getBytes().length);
                    }
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                }
                inOptionsMenu = false;
                // Returns to the main menu with the options row (index 2) highlighted.
                setMenuIndex((byte) 2);
            } else if (getGameAction(keyCode) == LEFT || getGameAction(keyCode) == RIGHT) {
                int step = getGameAction(keyCode) == RIGHT ? 1 : -1;
                // Picture source cycles through 12 (device memory), 13 (camera), 14 (numbered
                // tiles) and 15 (default picture); 12 is left out when the file API probe failed.
                // Example without the file API: 13 with LEFT gives 12, below the first value 13,
                // so it wraps to 15.
                if (menuIndex == 6) {
                    byte first = (byte) (fileApiAvailable ? 12 : 13);
                    pictureSource += step;
                    if (pictureSource > 15) {
                        pictureSource = first;
                    } else if (pictureSource < first) {
                        pictureSource = 15;
                    }
                } else if (menuIndex == 7) {
                    soundOn = !soundOn;
                } else if (menuIndex == 8) {
                    vibrateOn = !vibrateOn;
                } else if (menuIndex == 9) {
                    difficultySetting = (byte) (1 - difficultySetting);
                } else if (menuIndex == 10) {
                    // Column count cycles 3, 4, 5, 6; the +4 keeps the operand of % non-negative.
                    // Example: 6 with RIGHT gives (6-3+1+4)%4+3 = 3, and 3 with LEFT gives
                    // (0-1+4)%4+3 = 6. The tile count follows as the square: 9, 16, 25 or 36.
                    columnCountSetting = (byte) ((columnCountSetting - 3 + step + 4) % 4 + 3);
                    tileCountSetting = (byte) (columnCountSetting * columnCountSetting);
                } else if (menuIndex == 11) {
                    // Language ids cycle only within the region: 1 to 5 in Europe, otherwise 6 to
                    // 7, 8 to 9 or 10 to 11. Example in the HK build: id 9 with RIGHT gives
                    // (9-8+1+2)%2+8 = 8. Texts are reloaded at once so the options page redraws in
                    // the new language.
                    byte first = (byte) (regionCode.equals("EU_VERSION") ? 1 : regionCode.equals("CH_VERSION") ? 6 : regionCode.equals("HK_VERSION") ? 8 : 10);
                    byte count = (byte) (regionCode.equals("EU_VERSION") ? 5 : 2);
                    languageId = (byte) ((languageId - first + step + count) % count + first);
                    loadLanguage(languageId);
                }
            }
        } else if (keyCode == -6 || getGameAction(keyCode) == FIRE) {
            // The options picture source is remembered so it can be restored when a loaded game or
            // received puzzle has replaced pictureSource.
            savedPictureSource = pictureSource;
            if (menuIndex == 0) {
                // The resume menu opens on its first row when the player's own saved game exists,
                // otherwise on the received-puzzle row.
                setMenuIndex((byte) (savedGameExists ? 0 : 1));
                state = 16;
            } else if (menuIndex == 1) {
                puzzleSource = 0;
                if (pictureSource == 12) {
                    initFileBrowser();
                } else if (pictureSource == 13) {
                    resetCamera();
                } else {
                    pleaseWait = true;
                    updateNow();
                    loadBoardLayout();
                    state = 4;
                    // For pictures other than the default, KEY_POUND is fed to handleGameKey; with
                    // gameStarted still false it starts the shuffle at once, while the default
                    // picture waits on the game screen's instruction text for a key.
                    if (pictureSource != 15)
                        handleGameKey(KEY_POUND);
                    pleaseWait = false;
                }
            } else if (menuIndex == 2) {
                // Options rows are menu indices 6 to 11; pageIndex 0 shows the first page of the
                // paged layout used for non-Latin languages.
                inOptionsMenu = true;
                setMenuIndex((byte) 6);
                pageIndex = 0;
            } else if (menuIndex == 3) {
                loadBestScores();
                state = 7;
            } else if (menuIndex == 4) {
                // Help always opens on the first page of the first text, with no demo and no
                // pending scroll request.
                pageStart = 0;
                secondHelpText = false;
                demoRunning = false;
                helpRequest = -1;
                state = 9;
            } else if (menuIndex == 5) {
                midlet.destroyApp(true);
            }
        }
    }

    // state 16: resume "my game" (row 0) or the saved challenge (row 1)
    public void resumeMenuKeyPressed(int keyCode) {
        // Any key first dismisses the "not available" box, so that key is never acted on as a menu
        // choice.
        if (noSaveBoxVisible) {
            noSaveBoxVisible = false;
        } else if (keyCode == -7 || keyCode == -11) {
            setMenuIndex((byte) 0);
            state = 3;
        } else if (getGameAction(keyCode) == UP || getGameAction(keyCode) == DOWN) {
            // Two rows, so up and down both toggle between 0 and 1.
            menuIndex = (byte) (1 - menuIndex);
        } else if (keyCode == -6 || getGameAction(keyCode) == FIRE) {
            // Row 0 needs the player's own saved game, row 1 a stored received puzzle; when the
            // chosen one is missing the explanation box is shown instead.
            if (menuIndex == 0 ? !savedGameExists : !GameDataReceiver.loaded) {
                noSaveBoxVisible = true;
            } else {
                pleaseWait = true;
                updateNow();
                // The row number doubles as puzzleSource, which tells loadGame, saveMove and
                // saveGame which pair of record stores to use.
                puzzleSource = menuIndex;
                loadGame();
                state = 4;
                pleaseWait = false;
            }
        }
    }

    // state 17: phone book, FIRE copies the number into the number entry
    public void contactListKeyPressed(int keyCode) {
        // Back returns to the pause menu, where the number entry box is still open because opening
        // the list did not clear numberEntryVisible.
        if (keyCode == -7 || keyCode == -11) {
            state = 12;
        } else if (getGameAction(keyCode) == UP) {
            // contactPairs holds a name followed by its number, so the row count is size()/2.
            // firstIndex is the top row of the visible window and moves only when the selection
            // would leave it.
            if (selectedRow > 0) {
                if (selectedRow == firstIndex) {
                    firstIndex--;
                }
                selectedRow--;
            }
        } else if (getGameAction(keyCode) == DOWN) {
            if (selectedRow < contactPairs.size() / 2 - 1) {
                // The window shows rows firstIndex to firstIndex+visibleContactRows, so it scrolls
                // when the selection sits on its last row. Example: visibleContactRows 3,
                // firstIndex 0, selectedRow 3 with DOWN gives firstIndex 1 and selectedRow 4.
                if (selectedRow - firstIndex == visibleContactRows) {
                    firstIndex++;
                }
                selectedRow++;
            }
        } else if (keyCode == -6 || getGameAction(keyCode) == FIRE) {
            // The number is the odd element of the selected pair; cursor offset 0 puts the caret
            // after its last digit.
            phoneNumber = new StringBuffer((String) contactPairs.elementAt(selectedRow * 2 + 1));
            cursorOffset = 0;
            state = 12;
        }
    }

    // state 18: a received challenge (left soft key: play; right: save, ignore) or reply (back)
    public void messageKeyPressed(int keyCode) {
        // Checks run in priority order: reject confirmation, save result, then the message
        // content; only one of them handles a given key.
        if (rejectPromptVisible) {
            if (keyCode == -6) {
                rejectPromptVisible = false;
                messageArrived = false;
                state = savedState;
            } else if (keyCode == -7) {
                rejectPromptVisible = false;
            }
        } else if (saveResultVisible) {
            // Closing the save result also drops the notice and returns to the screen the message
            // interrupted.
            if (keyCode == -6 || getGameAction(keyCode) == FIRE) {
                saveResultVisible = false;
                messageArrived = false;
                state = savedState;
            }
        } else if (midlet.dataReceiver.part1Content[11] != 1) {
            if (keyCode == -7 || keyCode == -11) {
                messageArrived = false;
                state = savedState;
            }
        } else if (popupOpen) {
            // Popup rows: 0 saves the received puzzle, 1 declines it, 2 just closes the popup.
            if (getGameAction(keyCode) == UP || getGameAction(keyCode) == DOWN) {
                keyRepeated(keyCode);
            } else if (keyCode == -6 || getGameAction(keyCode) == FIRE) {
                popupOpen = false;
                if (dialogChoice == 0) {
                    // saveGameRecords stores the puzzle; paintMessage then shows the outcome
                    // according to saveResult, and a success closes itself by sending key -6 back
                    // through keyPressed.
                    midlet.dataReceiver.saveGameRecords();
                    saveResultVisible = true;
                } else if (dialogChoice == 1) {
                    rejectPromptVisible = true;
                }
            } else if (keyCode == -7 || keyCode == -11) {
                popupOpen = false;
            }
        } else if (keyCode == -7) {
            popupOpen = true;
            // While the receiver reports dataPending, row 0 is greyed and skipped, so the popup
            // opens on row 1.
            dialogChoice = (byte) (midlet.dataReceiver.dataPending ? 1 : 0);
        } else if (keyCode == -6) {
            messageArrived = false;
            // Playing from the pause menu first asks whether to save the running game;
            // pauseMenuKeyPressed then applies the received data either way.
            if (savedState == 12) {
                exitPromptVisible = true;
                state = 12;
            } else {
                // The options picture source is remembered so it can be restored after the
                // received puzzle's source has been applied.
                savedPictureSource = pictureSource;
                pleaseWait = true;
                updateNow();
                midlet.dataReceiver.applyGameData();
                state = 4;
                pleaseWait = false;
            }
        }
    }

    /**
     * Both selection helpers only clear boardReady, so the next paintGame takes the branch that
     * always draws the moving cursor rather than the blinking one.
     */
    public void markSelection() {
        boardReady = false;
    }

    /**
     * Called when a pick is cancelled; like markSelection it only resets the blink phase.
     */
    public void clearSelection() {
        boardReady = false;
    }

//==========================================================================================
    public String statusText = "";
    public int strHeight = 12;
    public int textWidth;
    public int frameCount = 0;
    public int scrollOffset = 0;
    /**
     * lastKeyTime feeds the main menu's quick-exit check and the browser's half-second repeat
     * guard; lastActionTime drives the 20-second idle rule.
     */
    public long lastKeyTime;
    public long lastActionTime;
    public boolean gameLoopRunning;
    public boolean needReDraw;
    public Font font = null;

    public Image splashImage = null;
    public Image splashTextImage = null;
    public Image regionSplashTextImage = null;
    public Image loadingBarImage = null;
    public Image loadingBubbleImage = null;
    public Image soundOffIcon = null;
    public Image soundOnIcon = null;
    public Image cursorImage2 = null;
    public Image backgroundImage2 = null;
    public Image helpIcon = null;
    public Image deviceMemoryIcon = null;
    public Image bestScoreIcon = null;
    public Image cameraIcon = null;
    public Image iconImage3 = null;
    public Image buttonImage2 = null;
    public Image vibrationOnIcon = null;
    public Image vibrationOffIcon = null;
    public Image mmsIcon = null;
    public Image size9Icon = null;
    public Image size16Icon = null;
    public Image size25Icon = null;
    public Image difficultyIcon = null;
    public Image difficultIcon = null;
    public Image flagEnglishImage = null;
    public Image flagFranceImage = null;
    public Image flagGermanyImage = null;
    public Image flagItalyImage = null;
    public Image flagSpainImage = null;
    public Image flagChinaImage = null;
    public Image flagHongKongImage = null;
    public Image flagTaiwanImage = null;
    public Image easyIcon = null;
    public Image cursorH = null;
    public Image menuSelector = null;
    public Image blackCursorH = null;
    public Image blackCursorV = null;
    public Image whiteCursorV = null;
    public Image whiteCursorH = null;
    public Image cursorImageRight = null;
    public Image folderIcon = null;
    public Image fileIcon = null;
    public Image previewImage = null;
    public Image[] imgOptionList4 = new Image[4];
    public Image menuBackground = null;
    public Image[] digitImages = new Image[10];
    public Image resumeChallengeIcon = null;
    public Image photoImage = null;
    public boolean confirmVisible;
    public int[] boardMask = {0, 8, 2, 6, 3, 5, 7, 1};
    public byte[] boardMask2 = {8, 7, 6, 5, 4, 3, 2, 1, 0};
    /**
     * Counts the scripted swaps of the intro and help demo: values 0 to 3 each perform one swap, 4
     * draws the finished board and 5 ends the script.
     */
    public byte demoStep;
    public boolean demoRunning;
    public int loadingBarX;
    public int loadingBubbleX;
    public int loadingBarY;
    public int loadingBubbleY;
    public boolean scrollAtEnd;
    public int bounceX;
    public int bounceY;
    /**
     * +1 moves the idle title down, -1 up; it flips at the screen edges.
     */
    public byte bounceDirection;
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
    /**
     * The full picture the tiles are cut from, screen-sized for the default, file and camera
     * pictures; buildPreview leaves it null for numbered tiles, whose cells use numberTileImage.
     */
    public Image boardBuffer = null;
    public Image statusImage = null;
    public Random random;
    public int screenWidth;
    public int screenHeight;
    public int progressBarHeight;
    public int cellWidth;
    public int cellHeight;
    public int boardX;
    public int boardY;
    /**
     * Swaps made in the current game; undo decrements it, and it is compared with the stored best
     * score when the board is solved.
     */
    public int moveCount;
    /**
     * Record ID of the newest move in the moves store, 0 when there is nothing to undo.
     */
    public int lastMoveId;
    public int comboXAxis;
    public int progressBarX;
    public int progressBarY;
    public int deltaX;
    public int temp_XMove;
    public int temp_Interval;
    public int loadPercent;
    /**
     * Frame 0 to 3 of the counter icon, advanced on every animation step of swapTiles.
     */
    public int swapFrame;
    public int flashTick;
    public int visibleRows2;
    public volatile byte state; // read by the game loop on every turn
    /**
     * Screen to return to when the idle screen is left.
     */
    public byte defaultState;
    /**
     * 12 device memory, 13 camera, 14 numbered tiles, 15 default picture; buildPreview also
     * accepts 16 as a source with image data.
     */
    public byte pictureSource;
    public byte helpArrows; // help scroll arrows shown: 0 both, 1 up, 2 down
    /**
     * Cells on the board; for boards built here always columnCount squared.
     */
    public byte tileCount;
    public byte errorCode;
    public byte columnCount;
    public byte splashTxtStateMachine;
    public byte swapMode;
    public byte saveResult;
    public byte refState;
    /**
     * cardOrder[cell] is the home index of the piece shown in that cell; the board is solved when
     * every entry equals its index. Saved as record 10 of the game store.
     */
    public byte[] cardOrder = null;
    public byte frameState;
    public byte tick;
    /**
     * Cell under the single cursor; in selection mode it is the picked cell, which stays fixed
     * while selectedTile moves.
     */
    public byte currentIndex;
    public byte languageId;
    public volatile boolean suspended; // read by the game loop on every turn
    public boolean paused;
    public boolean fadeOut;
    public boolean hasWII_Image;
    /**
     * When set, state 3 shows and edits the options page instead of the main menu.
     */
    public boolean inOptionsMenu;
    /**
     * False until the first key on a fresh board starts the shuffle; loaded games start with it
     * true.
     */
    public boolean gameStarted;
    /**
     * Set when the player's own puzzle is solved.
     */
    public boolean gameOver;
    public boolean newMidiMenu;
    /**
     * Set when a received puzzle is solved; the player may then send the result back.
     */
    public boolean challengeSolved;
    public boolean bScrollHide;
    public boolean settingOpen;
    public boolean soundOn;
    public boolean vibrationOn;
    /**
     * Set while swapTiles animates; paintGame skips the cursor and updateGame skips its frame
     * meanwhile.
     */
    public boolean busy;
    /**
     * The file browser shows a single picture instead of the list.
     */
    public boolean showingPreview;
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
    public boolean fileApiAvailable;
    public String currentDir;
    public GameCanvas cameraCanvas;
    public Player mediaPlayer;
    public VideoControl videoControl;
    /**
     * 0 while the live preview runs, 1 once a photo has been taken and is shown on this canvas.
     */
    public byte cameraState;
    /**
     * Encoded snapshot bytes; used as puzzle image data or written to a .jpg file.
     */
    public byte[] photoData;
    public boolean cameraOpen;
    public boolean captureDone;
    public boolean cameraError;
    /**
     * Hourglass frames drawn during waits, centred by loadImages.
     */
    public Sprite hourglassSprite;
    public boolean pleaseWait;
    /**
     * Names shown in the language picker: row names for the European build, with entry 5 used as
     * the second row of every Chinese region.
     */
    public static String[] languageNames = new String[6];
    public static boolean languageChosen;
    public String regionCode;
    /**
     * Swallows the next key release once, then clears itself.
     */
    public boolean skipKeyRelease;
    public static String[] selectBackTexts = new String[22];
    /**
     * Shared by all game-screen keys for the 250 ms repeat guard in handleGameKey.
     */
    public static long lastGameKeyTime = 0L;
    /**
     * Time the 0 key went down in the number entry, 0 when it is not held.
     */
    private long zeroKeyDownTime = 0L;
    public static boolean messagePending;
    public static boolean messageArrived;
    public static boolean noSaveBoxVisible;
    public static boolean idleCheck;
    public static boolean connected;
    /**
     * 0 for the player's own puzzle (stores GameData and PuzzleMoves), 1 for a received one
     * (RecievedGameData and RecievedPuzzleMoves).
     */
    public static byte puzzleSource;
    /**
     * 1 for a fresh puzzle, 2 when a solved received puzzle is sent back.
     */
    public static byte sendType;
    public boolean numberEntryVisible;
    public boolean blinkState;
    public boolean exitPromptVisible;
    public boolean sendProgressVisible;
    public boolean saveResultVisible;
    public boolean rejectPromptVisible;
    public boolean noContactsVisible;
    /**
     * Digits typed or picked for sending, at most 15 characters.
     */
    public StringBuffer phoneNumber;
    public PIMList contactList = null;
    public Vector contactPairs = null;
    public int contactCount;
    /**
     * Top visible row of the contact list or the file browser.
     */
    public int firstIndex;
    /**
     * Screen to return to after the message screen (18) closes.
     */
    public byte savedState = 0;
    public byte maxnum = 0;
    public byte selectIndex = 0;
    public long ticker = 0L;
    public boolean dirty = false;
    public Image cacheImage = null;
    public Graphics graphics = null;

    /** 帮助文字的翻页请求. */
    public int helpRequest = -1; // -1 = nothing pending; 0 = up; 1 = down; 2 = first text; 3 = second text
    /** 绘制Y坐标. */
    public int drawY;
    /** 当前页码. */
    public byte pageIndex;
    /**
     * True while the GameData store exists; decides whether the resume row is shown and which main
     * menu row is highlighted by default.
     */
    public boolean savedGameExists;
    /** 可见区域的行数. */
    public int visibleRows;
    /** 当前选中的行索引. */
    public int selectedRow;
    /** 当前选中的选项. */
    public byte dialogChoice;
    /** 文件浏览器的视图：0 列表，1 图片预览. */
    public byte browserView;
    /**
     * Shared by the browser's options popup and the received-message popup; dialogChoice picks one
     * of its three rows.
     */
    public boolean popupOpen;
    /** 条目列表，每个条目占4个元素. */
    public Vector entries;

    /**
     * Holds the up and down navigation of several screens; the platform calls it while a key is
     * held, and menuKeyPressed and messageKeyPressed call it directly so a single press moves the
     * same way.
     */
    @Override
    public void keyRepeated(int keyCode) {
        // Language picker: five rows in the European build, two elsewhere, wrapping at both ends.
        if (this.state == 13) {
            if (getGameAction(keyCode) == Canvas.DOWN) {
                // 区域码匹配
                if (this.regionCode.equals("EU_VERSION")) {
                    // 5个选项：0-4
                    if (this.menuIndex == 4) {
                        this.menuIndex = 0;
                    } else {
                        this.menuIndex += 1;
                    }
                } else {
                    // 其他地区只有两个选项
                    if (this.menuIndex == 1) {
                        this.menuIndex = 0;
                    } else {
                        this.menuIndex += 1;
                    }
                }
            } else if (getGameAction(keyCode) == Canvas.UP) {
                if (this.regionCode.equals("EU_VERSION")) {
                    if (this.menuIndex == 0) {
                        this.menuIndex = 4;
                    } else {
                        this.menuIndex -= 1;
                    }
                } else {
                    if (this.menuIndex == 0) {
                        this.menuIndex = 1;
                    } else {
                        this.menuIndex -= 1;
                    }
                }
            } 
        } else if (this.state == 3) {
            // Main menu and options share menuIndex: options use 6 to 11, the main menu 0 to 5,
            // with 0 skipped when neither an own save nor a received puzzle exists, because the
            // resume row is hidden then.
            if (getGameAction(keyCode) == Canvas.DOWN) {
                this.menuIndex++;
                if (inOptionsMenu) {
                    if (this.menuIndex > 11) {
                        setMenuIndex((byte) 6);
                        pageIndex = 0;
                    }
                    // The paged options show four rows: page 0 rows 6 to 9, page 1 rows 7 to 10,
                    // page 2 rows 8 to 11. Moving down onto row 10 or 11 turns a page, capped at
                    // 2; wrapping from 11 to 6 resets to page 0.
                    if (this.menuIndex > 9 || this.menuIndex > 10) {
                        if (pageIndex < 2) {
                            pageIndex++;
                        }
                    }
                } else {
                    if (this.menuIndex > 5) {
                        this.menuIndex = (byte) ((!savedGameExists && !midlet.dataReceiver.loaded) ? 1 : 0);
                    }
                }

            
            } else if (getGameAction(keyCode) == Canvas.UP) {
                this.menuIndex--;
                if (inOptionsMenu) {
                    // Moving up wraps from 6 to 11 on page 2; reaching row 7 or 6 turns back a
                    // page. Example on page 2: row 8 up to 7 gives page 1, then 7 up to 6 gives
                    // page 0.
                    if (this.menuIndex < 6) {
                        this.setMenuIndex((byte) 11);
                        pageIndex = 2;
                    }

                    if (this.menuIndex < 7 || this.menuIndex < 8) {
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                    }  
                } else {
                    if (this.menuIndex < (!savedGameExists && !midlet.dataReceiver.loaded ? 1 : 0)) {
                        this.menuIndex = 5; // 回绕到最后一项
                    }
                }
            }
        
        
            } else if (this.state == 10) {
            // Browser popup: rows 0 to 2, and row 1 is skipped while the entry already holds
            // loaded image data in its second slot.
            if (!showingPreview) {
                if (popupOpen) {
                    if (getGameAction(keyCode) == Canvas.UP) {
                        dialogChoice--;
                        // 条目第二个元素不为空时跳过选项1
                        if (dialogChoice == 1 && entries.elementAt(selectedRow * 4 + 1) != null) {
                            dialogChoice--;
                        }
                        if (dialogChoice < 0) {
                            dialogChoice = 2;
                        }
                    } else if (getGameAction(keyCode) == Canvas.DOWN) {
                        dialogChoice++;
                        if (dialogChoice == 1 && entries.elementAt(selectedRow * 4 + 1) != null) {
                            dialogChoice++;
                        }
                        if (dialogChoice > 2) {
                            dialogChoice = 0;
                        }
                    }
                } else if (getGameAction(keyCode) == Canvas.UP) {
                    // Held keys move the row without reloading thumbnails; browserKeyPressed
                    // handles single presses, which reload on page changes.
                    if (selectedRow > 0) {
                        if (selectedRow == firstIndex) {
                            firstIndex--;
                        }
                        selectedRow--;
                    } else {
                        // 回绕到最后一行
                        selectedRow = entries.size() / 4 - 1;
                        // Wrapping up from the first row selects the last and moves the window so
                        // the last row sits at its bottom. Example: 12 rows and visibleRows 4 give
                        // selectedRow 11 and firstIndex 7, showing rows 7 to 11.
                        firstIndex = selectedRow;
                        if (firstIndex >= visibleRows - 1) {
                            for (int row = 0; row < visibleRows; row++) {
                                firstIndex--;
                            }
                        } else {
                            firstIndex = 0;
                        }
                    }
                    browserView = 0;
                } else if (getGameAction(keyCode) == Canvas.DOWN) {
                    if (selectedRow < entries.size() / 4 - 1) {
                        if (selectedRow - firstIndex == visibleRows) {
                            firstIndex++;
                        }
                        selectedRow++;
                    } else {
                        selectedRow = 0;
                        firstIndex = 0;
                    }
                    browserView = 0;
                }
            }
        } else if (this.state == 9) {
            // Help only records the request; paintHelp applies it on the next frame and resets it
            // to -1.
            if (getGameAction(keyCode) == Canvas.UP) {
                this.helpRequest = 0;
            } else if (getGameAction(keyCode) == Canvas.DOWN) {
                this.helpRequest = 1;
            }
        } else if (this.state == 12) {    
            if (getGameAction(keyCode) == Canvas.DOWN) {
                this.menuIndex++;
                if (this.menuIndex > 4) { // 回绕到第一项
                    this.menuIndex = 0;
                }
            } else if (getGameAction(keyCode) == Canvas.UP) {
                this.menuIndex--;
                    if (this.menuIndex < 0) {
                        this.menuIndex = 4; // 回绕到最后一项
                    }
            } else {
                // Key -11 on the pause menu resumes the game at once.
                if (keyCode == (-11)) {
                    this.state = 4;
                    this.busy = false;
                    this.paused = false;
                    updateNow();
                }
            }
        } else if (this.state == 18) {    
            if (getGameAction(keyCode) == Canvas.UP) {
                if (popupOpen) {
                    dialogChoice--;
                    // Message popup: row 0 is unavailable while data is pending, so moving up onto
                    // it wraps to row 2, and moving down past 2 returns to the first available
                    // row.
                    if ((dialogChoice == 0 && midlet.dataReceiver.dataPending) || dialogChoice < 0) {
                        dialogChoice = 2;
                    }
                }
            } else if (getGameAction(keyCode) == Canvas.DOWN) {
                if (popupOpen) {
                    dialogChoice++;
                    if (dialogChoice > 2) {
                        dialogChoice = (byte) (midlet.dataReceiver.dataPending ? 1 : 0);
                    }
                }
            }
        }
        lastActionTime = System.currentTimeMillis(); // 更新时间
        
    }
    /**
     * Bounces the title image 2 px per frame between the top and bottom edges; ids 7, 9 and 11 use
     * the region's own title image. Example: 208 px screen, 40 px image, moving down from 104: at
     * 168 the bottom reaches 208 and the direction flips. paint has already cleared the screen,
     * and updateIdleScreen spaces the frames about 110 ms apart.
     */
    public void drawIdleScreen(Graphics g) {
        if (languageId != 7 
        && languageId != 9 
        && languageId != 11) {
            // 绘制跳动的标题图像
            bounceY += 2 * bounceDirection;
            g.drawImage(splashTextImage, bounceX, bounceY,
                    Graphics.HCENTER | Graphics.TOP);
       
        // 碰到屏幕边缘时反弹
        if (bounceY + splashTextImage.getHeight() >= screenHeight) {
            bounceDirection = -1;
        } else if (bounceY <= 0) {
            bounceDirection = 1;
        }
         }else { // 显示另一张跳动的图像
             bounceY += 2 * bounceDirection;
            g.drawImage(regionSplashTextImage, bounceX, bounceY,
                    Graphics.HCENTER | Graphics.TOP);
       
        // 碰到屏幕边缘时反弹
        if (bounceY + regionSplashTextImage.getHeight() >= screenHeight) {
            bounceDirection = -1;
        } else if (bounceY <= 0) {
            bounceDirection = 1;
        }
         }
 
    }
    
   /**
    * Start screen: the splash picture cut into the reversed 3x3 board, then the loading bar when a
    * language is known or the language picker otherwise. The picture is composed once into
    * boardBuffer and reused by the intro, which swaps the same cardOrder back into place.
    */
   public void paintStartScreen(Graphics g) {
    drawBackground(g);
    // 构建主菜单界面缓存
        if (boardBuffer == null) {
            Image buffer = Image.createImage(screenWidth, screenHeight);
            Graphics bufferGraphics = buffer.getGraphics();
            drawSplash(bufferGraphics);
            // 绘制标题图像
            if (languageId != 7 
            && languageId != 9 
            && languageId != 11) {
            bufferGraphics.drawImage(splashTextImage, (screenWidth / 2) + 10, (screenHeight / 2) + 30, 
            Graphics.HCENTER | Graphics.VCENTER);
            } else { 
            bufferGraphics.drawImage(regionSplashTextImage, (screenWidth / 2) + 10, (screenHeight / 2) + 30,
                Graphics.HCENTER | Graphics.VCENTER);
            }
            boardBuffer = buffer;
           bufferGraphics = null;
           buffer = null;
            System.gc(); // 强制垃圾回收
        }
    byte row = -1;
    byte col = -1;

    // 按图块顺序绘制打乱的图块
    for (byte i = 0; i < tileCount; i++) {
        // Cells are walked in row-major order; row starts at -1 so the first cell bumps it to 0.
        if (i % columnCount == 0) {
            row++;
            col = 0;  // 每行开始列计数从0开始
        }

        // 设置剪切区域只覆盖当前图块
        g.setClip(boardX + col * cellWidth, boardY + row * cellHeight, cellWidth, cellHeight);

        // 计算缓存图像的偏移，使该图块显示其原始位置的内容
        int drawX = boardX + (col - cardOrder[i] % columnCount) * cellWidth;
        int drawY = boardY + (row - cardOrder[i] / columnCount) * cellHeight;
        g.drawImage(boardBuffer, drawX, drawY, Graphics.TOP | Graphics.LEFT);
            
        col++;  // 列计数增加
    }

    // 恢复剪切区域显示整个屏幕
    g.setClip(0, 0, screenWidth, screenHeight);

    g.setColor(0x000000);
    // 绘制界面的网格
    for (byte i = 0; i <= columnCount; i++) {
        // Grid lines run across the whole screen, including any margin outside the board.
        g.drawLine(boardX + i * cellWidth, 0, boardX + i * cellWidth, screenHeight);
        g.drawLine(0, boardY + i * cellHeight, screenWidth, boardY + i * cellHeight);
    }
    
    // With the language known the loading bar runs while advanceLoading moves the bubble; the
    // right label comes from the chosen language's pair in selectBackTexts.
    if (languageChosen) {
        g.drawImage(loadingBarImage, loadingBarX, loadingBarY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(loadingBubbleImage, loadingBubbleX, loadingBubbleY, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString(selectBackTexts[(languageId - 1) * 2 + 1], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
    } else { 
    // 绘制菜单背景
     drawMenuBackground(g, 0, 0, Graphics.TOP | Graphics.LEFT);
    // 初始化光标
     if (regionCode.equals("EU_VERSION")) {
        // The list top derives from half the screen width, 40 px higher for five European rows
        // than for two. Example: width 176 in the European build gives 11, so the first row and
        // the highlight are at 46, and each further row 20 px lower.
        drawY = screenWidth / 2 - 80 + 3;
     } else {
        drawY = screenWidth / 2 - 40 + 3;
     }
     
    // 绘制高亮光标背景
    g.setColor(128, 128, 255);
    // Highlight bar and selector follow menuIndex in 20 px steps, matching the row spacing below.
    g.fillRect(5, drawY + ((menuIndex - 0) * 20 + 35), screenWidth, 16);
    g.drawImage(menuSelector, 3,  drawY + ((menuIndex - 0) * 20 + 35), Graphics.TOP | Graphics.LEFT);
    g.setColor(0xFFFFFF);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    drawY += 35;
    g.drawString(languageNames[0], 15, drawY, Graphics.TOP | Graphics.LEFT);
    g.drawImage(flagEnglishImage, screenWidth-2, drawY+1, Graphics.TOP | Graphics.RIGHT);
    drawY += 20;
    g.setColor(0xFFFFFF);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    // A failing draw ends the list early instead of aborting the whole paint.
    try{
    if (regionCode.equals("EU_VERSION")) {
    g.drawString(languageNames[1], 15, drawY-1, Graphics.TOP | Graphics.LEFT);
    g.drawImage(flagFranceImage, screenWidth-2, drawY+1, Graphics.TOP | Graphics.RIGHT);
    drawY += 20;
    g.drawString(languageNames[2], 15, drawY-1, Graphics.TOP | Graphics.LEFT);
    g.drawImage(flagGermanyImage, screenWidth-2, drawY+1, Graphics.TOP | Graphics.RIGHT);
    drawY += 20;
    g.drawString(languageNames[3], 15, drawY-1, Graphics.TOP | Graphics.LEFT);
    g.drawImage(flagItalyImage, screenWidth-2, drawY+1, Graphics.TOP | Graphics.RIGHT);
    drawY += 20;
    g.drawString(languageNames[4], 15, drawY-1, Graphics.TOP | Graphics.LEFT);
    g.drawImage(flagSpainImage, screenWidth-2, drawY+1, Graphics.TOP | Graphics.RIGHT);
    drawY += 20;
    // Soft-key labels are shown in the highlighted language: European row k uses pair k, and the
    // Chinese regions offset by 5, 7 or 9 pairs so their first row uses the pair of ids 6, 8 or
    // 10.
    g.drawString(selectBackTexts[menuIndex * 2], 2, screenHeight, Graphics.BOTTOM | Graphics.LEFT); // 左下
    g.drawString(selectBackTexts[menuIndex * 2 + 1], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT); // 右下
    
    }else if (regionCode.equals("CH_VERSION")) {
    g.drawString(languageNames[5], 15, drawY-1, Graphics.TOP | Graphics.LEFT);
    g.drawImage(flagChinaImage, screenWidth-2, drawY+1, Graphics.TOP | Graphics.RIGHT);
    drawY += 20;
    g.drawString(selectBackTexts[(menuIndex+5) * 2], 2, screenHeight, Graphics.BOTTOM | Graphics.LEFT); // 左下
    g.drawString(selectBackTexts[(menuIndex+5) * 2 + 1], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT); // 右下

    
    }else if (regionCode.equals("HK_VERSION")) {
    g.drawString(languageNames[5], 15, drawY-1, Graphics.TOP | Graphics.LEFT);
    g.drawImage(flagHongKongImage, screenWidth-2, drawY+1, Graphics.TOP | Graphics.RIGHT);
    drawY += 20;
    g.drawString(selectBackTexts[(menuIndex+7) * 2], 2, screenHeight, Graphics.BOTTOM | Graphics.LEFT); // 左下
    g.drawString(selectBackTexts[(menuIndex+7) * 2 + 1], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT); // 右下

    
    }else if (regionCode.equals("TW_VERSION")) {
    g.drawString(languageNames[5], 15, drawY-1, Graphics.TOP | Graphics.LEFT);
    g.drawImage(flagTaiwanImage, screenWidth-2, drawY+1, Graphics.TOP | Graphics.RIGHT);
    drawY += 20;
    g.drawString(selectBackTexts[(menuIndex+9) * 2], 2, screenHeight, Graphics.BOTTOM | Graphics.LEFT); // 左下
    g.drawString(selectBackTexts[(menuIndex+9) * 2 + 1], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT); // 右下
    
    }
} catch (Exception e) { }
    }
} 
  
     /**
      * Intro frame: only the board; advanceIntro changes cardOrder between frames.
      */
     public void paintIntro(Graphics g) {
    
    drawBoard(g);
   
  
    
    }


    /**
     * Lines produced by splitItems; each painter that shows a message rebuilds it.
     */
    public Vector messageLines;
    /**
     * Options values used when a new board is built; difficultySetting becomes swapMode, where 0
     * lets any two tiles swap and 1 only neighbours.
     */
    public byte tileCountSetting;
    public byte difficultySetting;
    /**
     * Chooses the options layout: all six rows on one screen for Latin-script languages, the paged
     * four-row layout otherwise.
     */
    public boolean latinLanguage;

    // Colors
    private static final int COLOR_WHITE = 0xFFFFFF;
    private static final int COLOR_BLUE = 0x8080FF;

    public Image numberIcon = null;
    public Image defaultPictureIcon = null;

    // Main menu item icons
    public Image resumeIcon = null;
    public Image newGameIcon = null;
    public Image optionsIcon = null;
    public Image exitIcon = null;
    public Image size36Icon = null;

    /**
     * Rows of the main menu uncovered so far by the opening wipe; grows by 4 per frame up to
     * screenHeight.
     */
    public int revealHeight = 0;

    public Image verticalArrows = null;

    /**
     * Draws the main menu or the options page; on first display the menu is wiped in from the top
     * over the splash picture.
     */
    public void drawMainMenu(Graphics graphics) {

        drawY = 3;
        // While the wipe runs, the splash picture is composed offscreen each frame and drawn in
        // full, then the clip limits the menu to the top revealHeight rows. Example: height 206
        // goes 0, 4, ..., 204, then 208, which is not equal, so one more frame clamps it to 206
        // and the plain branch is used from then on.
        if (revealHeight != screenHeight) {
            // Animate intro reveal
            Image screenImage = Image.createImage(screenWidth, screenHeight);
            Graphics imageGraphics = screenImage.getGraphics();
            drawSplash(imageGraphics);

            if (languageId == 7 || languageId == 9 || languageId == 11) {
                imageGraphics.drawImage ( regionSplashTextImage, screenWidth / 2 + 10, screenHeight / 2 + 30, Graphics.VCENTER | Graphics.HCENTER);

            } else {
                imageGraphics.drawImage ( splashTextImage, screenWidth / 2 + 10, screenHeight / 2 + 30, Graphics.VCENTER | Graphics.HCENTER );
            }
            graphics.drawImage ( screenImage, 0, 0, Graphics.LEFT | Graphics.TOP );
            if(revealHeight < screenHeight)
                revealHeight += 4;
            else
                revealHeight = screenHeight;
            graphics.setClip(0, 0, screenWidth, revealHeight );
        } else { // assume the splash is done
            graphics.setClip ( 0, 0, screenWidth, screenHeight );
        }
        // Splash and menu background are drawn under the clip, so during the wipe they cover only
        // the uncovered band.
        drawSplash(graphics);
        drawMenuBackground( graphics, 0, 0, Graphics.LEFT | Graphics.TOP );
        if ( inOptionsMenu ) {
            // Latin layout: six options, each a bold label over a plain value, 34 px per option,
            // with the highlight at 18 + (menuIndex-6)*34; the angle brackets around values show
            // that LEFT and RIGHT change them.
            if (latinLanguage) {
                graphics.setColor ( COLOR_BLUE );
                graphics.fillRect ( 5, 18 + ((menuIndex - 6) * 34), screenWidth, 16 );
                graphics.drawImage ( menuSelector, 3, 18 + ((menuIndex - 6) * 34), Graphics.LEFT | Graphics.TOP );
                graphics.setColor ( COLOR_WHITE );
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                graphics.drawString ( ImageResources.texts[7], 15, drawY, Graphics.LEFT | Graphics.TOP );
                drawY += 15;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) );
                if (pictureSource == 12 && fileApiAvailable) {
                    graphics.drawString ( "<" + ImageResources.texts[26] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( deviceMemoryIcon, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (pictureSource == 13) {
                    graphics.drawString ( "<" +  ImageResources.texts[27] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( cameraIcon, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (pictureSource == 14) {
                    graphics.drawString ( "<" + ImageResources.texts[17] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( numberIcon, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (pictureSource == 15) {
                    graphics.drawString ( "<" + ImageResources.texts[28] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( defaultPictureIcon, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                }
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                drawY += 19;
                graphics.drawString ( ImageResources.texts[8], 15, drawY, Graphics.LEFT | Graphics.TOP );
                drawY += 15;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) );
                if (soundOn) {
                    graphics.drawString ( "<" + ImageResources.texts[10] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( soundOnIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                } else {
                    graphics.drawString ( "<" + ImageResources.texts[11] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( soundOffIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                }
                drawY += 19;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                graphics.drawString ( ImageResources.texts[9], 15, drawY, Graphics.LEFT | Graphics.TOP );
                drawY += 15;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) );
                if (vibrateOn) {
                    graphics.drawString ( "<" + ImageResources.texts[10] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( vibrationOnIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                } else {
                    graphics.drawString ( "<" + ImageResources.texts[11] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( vibrationOffIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                }
                drawY += 19;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                graphics.drawString ( ImageResources.texts[12], 15, drawY, Graphics.LEFT | Graphics.TOP );
                drawY += 15;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) );
                if (difficultySetting == 1) {
                    graphics.drawString ( "<" + ImageResources.texts[13] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( difficultIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                } else if (difficultySetting == 0) {
                    graphics.drawString ( "<" + ImageResources.texts[14] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( easyIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                }
                drawY += 19;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                graphics.drawString ( ImageResources.texts[18], 15, drawY, Graphics.LEFT | Graphics.TOP );
                drawY += 15;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) );
                if (tileCountSetting == 9) {
                    graphics.drawString ( "<" + ImageResources.texts[65] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( size9Icon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                } else if (tileCountSetting == 16) {
                    graphics.drawString ( "<" + ImageResources.texts[69] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( size16Icon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                } else if (tileCountSetting == 25) {
                    graphics.drawString ( "<" + ImageResources.texts[70] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( size25Icon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                } else if (tileCountSetting == 36) {
                    graphics.drawString ( "<" + ImageResources.texts[71] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( size36Icon, screenWidth - 2, drawY - 1, Graphics.RIGHT | Graphics.TOP );
                }
                drawY += 19;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                graphics.drawString ( ImageResources.texts[19], 15, drawY, Graphics.LEFT | Graphics.TOP );
                drawY += 15;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) );
                // Ids 1, 6, 8 and 10 all load the English texts and share the English flag.
                if (languageId == 1 || languageId == 6 || languageId == 8 || languageId == 10) {
                    graphics.drawString ( "<" + ImageResources.texts[20] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( flagEnglishImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (languageId == 2) {
                    graphics.drawString ( "<" + ImageResources.texts[21] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( flagFranceImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (languageId == 3) {
                    graphics.drawString ( "<" + ImageResources.texts[22] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( flagGermanyImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (languageId == 4) {
                    graphics.drawString ( "<" + ImageResources.texts[23] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( flagItalyImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (languageId == 5) {
                    graphics.drawString ( "<" + ImageResources.texts[24] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( flagSpainImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (languageId == 7) {
                    graphics.drawString("<" + ImageResources.texts[25] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(flagChinaImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                } else if (languageId == 9) {
                    graphics.drawString("<" + ImageResources.texts[25] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(flagHongKongImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                } else if (languageId == 11)  {
                    graphics.drawString("<" + ImageResources.texts[25] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(flagTaiwanImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                }
                graphics.setColor(COLOR_WHITE);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                // Soft-key labels are left out while a message notice is up, because the notice
                // draws its own.
                if (!messageArrived) {
                    graphics.drawString(ImageResources.texts[41], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                }
            } else {
                // Paged layout: rows 42 px apart, with the highlight placed relative to the page
                // at 42 + (menuIndex-pageIndex-6)*42. Example: row 10 on page 1 is the fourth
                // slot, at 168, the value line of the size option.
                drawY = 0;
                graphics.setColor ( COLOR_BLUE );
                graphics.fillRect ( 5, 42 + ((menuIndex - pageIndex - 6) * 42), screenWidth, 16 );
                graphics.drawImage ( menuSelector, 3, 42 + ((menuIndex - pageIndex - 6) * 42), Graphics.LEFT | Graphics.TOP );
                graphics.setColor ( COLOR_WHITE );
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                if (pageIndex == 0) { // pageIndex tells which page of the options we are on
                    drawY += 25;
                    graphics.drawString(ImageResources.texts[7], 15, drawY, Graphics.LEFT | Graphics.TOP);
                    drawY += 17;
                    if (pictureSource == 12 && fileApiAvailable) {
                        graphics.drawString("<" + ImageResources.texts[26] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(deviceMemoryIcon, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    } else if (pictureSource == 13) {
                        graphics.drawString("<" + ImageResources.texts[27] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(cameraIcon, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    } else if (pictureSource == 14) {
                        graphics.drawString("<" + ImageResources.texts[17] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(numberIcon, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    } else if (pictureSource == 15) {
                        graphics.drawString("<" + ImageResources.texts[28] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(defaultPictureIcon, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    }
                }
                // Each block is drawn only on the pages that contain it, and drawY advances only
                // for drawn blocks, so the visible four rows stack from the top.
                if (pageIndex == 0 || pageIndex == 1) {
                    drawY += 25;
                    graphics.drawString(ImageResources.texts[8], 15, drawY, Graphics.LEFT | Graphics.TOP);
                    drawY += 17;
                    if (soundOn) {
                        graphics.drawString("<" + ImageResources.texts[10] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(soundOnIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                    } else {
                        graphics.drawString("<" + ImageResources.texts[11] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(soundOffIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                    }
                }
                // Vibration and difficulty (rows 8 and 9) belong to every page, so they are drawn
                // unconditionally.
                drawY += 25;
                graphics.drawString(ImageResources.texts[9], 15, drawY, Graphics.LEFT | Graphics.TOP);
                drawY += 17;
                if (vibrateOn) {
                    graphics.drawString("<" + ImageResources.texts[10] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(vibrationOnIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                } else {
                    graphics.drawString("<" + ImageResources.texts[11] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(vibrationOffIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                }
                drawY += 25;
                graphics.drawString(ImageResources.texts[12], 15, drawY, Graphics.LEFT | Graphics.TOP);
                drawY += 17;
                if (difficultySetting == 1) {
                    graphics.drawString("<" + ImageResources.texts[13] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(difficultIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                } else if (difficultySetting == 0) {
                    graphics.drawString("<" + ImageResources.texts[14] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(easyIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                }
                if (pageIndex == 1 || pageIndex == 2) {
                    drawY += 25;
                    graphics.drawString(ImageResources.texts[18], 15, drawY, Graphics.LEFT | Graphics.TOP);
                    drawY += 17;
                    if (tileCountSetting == 9) {
                        graphics.drawString("<" + ImageResources.texts[65] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(size9Icon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                    } else if (tileCountSetting == 16) {
                        graphics.drawString("<" + ImageResources.texts[69] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(size16Icon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                    } else if (tileCountSetting == 25) {
                        graphics.drawString("<" + ImageResources.texts[70] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(size25Icon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                    } else if (tileCountSetting == 36) {
                        graphics.drawString("<" + ImageResources.texts[71] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(size36Icon, screenWidth - 2, drawY - 1, Graphics.RIGHT | Graphics.TOP);
                    }
                }
                if (pageIndex == 2) {
                    drawY += 25;
                    graphics.drawString(ImageResources.texts[19], 15, drawY, Graphics.LEFT | Graphics.TOP);
                    drawY += 17;
                    if (languageId == 7) {
                        graphics.drawString("<" + ImageResources.texts[25] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(flagChinaImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    } else if (languageId == 9) {
                        graphics.drawString("<" + ImageResources.texts[25] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(flagHongKongImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    } else if (languageId == 11) {
                        graphics.drawString("<" + ImageResources.texts[25] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(flagTaiwanImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    }
                }
                graphics.setColor ( COLOR_WHITE );
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                if (!messageArrived) {
                    graphics.drawString ( ImageResources.texts[41], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT );
                    // The vertical arrow image is drawn through two clips, its upper part and its
                    // lower part, leaving a two-pixel gap between them.
                    graphics.setClip ( screenWidth / 2 - verticalArrows.getWidth() / 2, screenHeight - verticalArrows.getHeight(), verticalArrows.getWidth(), verticalArrows.getHeight() / 2 - 1 );
                    graphics.drawImage ( verticalArrows, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER );
                    graphics.setClip ( screenWidth / 2 - verticalArrows.getWidth() / 2, screenHeight - verticalArrows.getHeight() / 2 + 1, verticalArrows.getWidth(), verticalArrows.getHeight() / 2 );
                    graphics.drawImage ( verticalArrows, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER );
                }
            }
        } else {
            // Main menu; the first row is hidden when there is no saved game to resume
            graphics.setColor ( COLOR_BLUE );
            // When the resume row is hidden menuIndex starts at 1, so subtracting 1 keeps the
            // highlight on the first drawn row. Example: no saves and menuIndex 1 place the bar at
            // 38, where the new-game text is drawn.
            graphics.fillRect ( 5, 38 + (menuIndex - (!savedGameExists && !GameDataReceiver.loaded ? 1 : 0)) * 25, screenWidth, 16 );
            graphics.drawImage ( menuSelector, 3, 38 + (menuIndex - (!savedGameExists && !GameDataReceiver.loaded ? 1 : 0)) * 25, Graphics.LEFT | Graphics.TOP );
            graphics.setColor ( COLOR_WHITE );
            graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
            drawY += 35;
            // The resume row appears when either the player's own save or a received puzzle
            // exists; the resume menu then offers both.
            if (savedGameExists || GameDataReceiver.loaded) {
                graphics.drawString(ImageResources.texts[1], 15, drawY, Graphics.LEFT | Graphics.TOP);
                graphics.drawImage(resumeIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                drawY += 25;
            }
            graphics.drawString(ImageResources.texts[0], 15, drawY, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(newGameIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
            drawY += 25;
            graphics.drawString(ImageResources.texts[3], 15, drawY, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(optionsIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
            drawY += 25;
            graphics.drawString(ImageResources.texts[4], 15, drawY, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(bestScoreIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
            drawY += 25;
            graphics.drawString(ImageResources.texts[5], 15, drawY, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(helpIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
            drawY += 25;
            graphics.drawString(ImageResources.texts[6], 15, drawY, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(exitIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
            drawY += 25;
            if (!messageArrived) {
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                graphics.drawString ( ImageResources.texts[36], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT );
            }
        }
    }

    /**
     * Splits text on '$' and appends each piece to messageLines; text after the last '$' is
     * dropped, so strings end with '$' to keep their final line. Example: "A$B" adds only "A",
     * "A$B$" adds "A" and "B". Callers replace messageLines with a new Vector first, since lines
     * are appended, and index the lines they expect.
     */
    public void splitItems ( String allText ) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < allText.length(); i++) {
            if(allText.charAt ( i ) == '$') {
                try {
                    messageLines.addElement(new String(sb));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                sb = null;
                sb = new StringBuffer();
            } else {
                sb.append(allText.charAt(i));
            }
        }
    }

    public int lineHeight = 12;
    public Image cursorV = null;
    public Image numberTileImage = null;
    /**
     * Cells being exchanged by swapTiles; set to -1 when a swap completes.
     */
    public int swapFrom;
    public int swapTo;
    /**
     * Inset of the swapping cells in pixels; it grows toward half a cell and back to animate the
     * exchange.
     */
    public int cellInsetX;
    public int cellInsetY;
    /**
     * Pixel offset of the moving cursor while slideTile animates it toward the next cell; 0 at
     * rest.
     */
    public int cursorSlideX;
    public int cursorSlideY;
    /**
     * In selection mode, the cell under the moving cursor and the swap target; saved as record 8.
     */
    public byte selectedTile;
    /**
     * 1 when a single cursor moves; 2 when a tile is picked at currentIndex and a second cursor at
     * selectedTile chooses where it goes.
     */
    public byte selectionState;
    /**
     * Shows the solved picture with its numbers until any game key hides it.
     */
    public boolean previewShown;
    /**
     * Set while best scores are written; paintGame and advanceHelp stand still meanwhile.
     */
    public boolean savingScores;
    /**
     * Blink phase of the moving cursor in selection mode; paintGame flips it each frame.
     */
    public boolean boardReady;
    /**
     * Asks the game loop to load the preview of the selected file.
     */
    public boolean previewLoading;

    public String currentText;
    /**
     * A camera error (no photo or a failed save) shown until a key is pressed.
     */
    public boolean errorFlag;
    /**
     * Gates handleCaptureKey until a picture has been drawn.
     */
    public boolean captureEnabled;
    /**
     * The photo on screen has not been written to a file yet.
     */
    public boolean photoUnsaved;

    /**
     * Game screen: the solved preview, or the shuffled board with its cursors, or a centred
     * message box for the end of a game or the instructions before it.
     */
    public void paintGame(Graphics g) {
        // Preview: every cell shows its own home piece, so the full picture appears, with each
        // cell's number drawn on top.
        if (previewShown) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            byte rowIndex = -1;
            byte colIndex = -1;
            for (byte tileIndex = 0; tileIndex < tileCount; tileIndex++) {
                if (tileIndex % columnCount == 0) {
                    rowIndex++;
                    colIndex = 0;
                }
                // Cells inside a swap animation are blacked out and the picture is drawn through
                // an inset clip, so the tile appears to shrink and grow.
                if (this.swapFrom == tileIndex || swapTo == tileIndex) {
                    g.setClip(boardX + colIndex * cellWidth, boardY + rowIndex * cellHeight, cellWidth, cellHeight);
                    g.setColor(0, 0, 0);
                    g.fillRect(boardX + colIndex * cellWidth, boardY + rowIndex * cellHeight, cellWidth, cellHeight);
                    g.setClip(boardX + colIndex * cellWidth + cellInsetX, boardY + rowIndex * cellHeight + cellInsetY, cellWidth - cellInsetX * 2, cellHeight - cellInsetY * 2);
                    int tx = boardX + (colIndex - tileIndex % columnCount) * cellWidth;
                    int ty = boardY + (rowIndex - tileIndex / columnCount) * cellHeight;
                    if (pictureSource != 14) {
                        g.drawImage(boardBuffer, tx, ty, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(numberTileImage, boardX + colIndex * cellWidth + cellInsetX, boardY + rowIndex * cellHeight + cellInsetY, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.setClip(boardX + colIndex * cellWidth, boardY + rowIndex * cellHeight, cellWidth, cellHeight);
                    int tx = boardX + (colIndex - tileIndex % columnCount) * cellWidth;
                    int ty = boardY + (rowIndex - tileIndex / columnCount) * cellHeight;
                    if (pictureSource != 14) {
                        g.drawImage(boardBuffer, tx, ty, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(numberTileImage, boardX + colIndex * cellWidth, boardY + rowIndex * cellHeight, Graphics.TOP | Graphics.LEFT);
                    }
                }
                // Tile number, drawn with one or two digit images
                int digitHeight = digitImages[0].getHeight() / 2;
                int number = tileIndex + 1;
                if (number < 10) {
                    g.drawImage(digitImages[number], boardX + colIndex * cellWidth + cellWidth / 2, boardY + rowIndex * cellHeight + (cellHeight / 2 - digitHeight), Graphics.TOP | Graphics.HCENTER);
                } else {
                    int tens = number / 10;
                    int ones = number % 10;
                    int tensHalfWidth = digitImages[tens].getWidth() / 2;
                    int tensShift = 0;
                    if (tens == 1) {
                        tensShift = 2;
                    }
                    tensHalfWidth += tensShift;
                    g.drawImage(digitImages[tens], boardX + colIndex * cellWidth + (cellWidth / 2 - tensHalfWidth), boardY + rowIndex * cellHeight + (cellHeight / 2 - digitHeight), Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(digitImages[ones], boardX + colIndex * cellWidth + cellWidth / 2 - tensHalfWidth + digitImages[tens].getWidth(), boardY + rowIndex * cellHeight + (cellHeight / 2 - digitHeight), Graphics.TOP | Graphics.HCENTER);
                }
                colIndex++;
            }
            g.setClip(0, 0, screenWidth, screenHeight);
        } else {
            drawBoard(g);
            // While best scores are written only the board is shown.
            if (savingScores) {
                return;
            }
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // Cursors and messages are drawn during play and under the pause menu, which paints
            // this screen first.
            if (gameStarted || state == 12) {
                // Cursors show during play; once a received puzzle is solved and the number entry
                // is open nothing is drawn here, so the entry box sits on the bare board.
                if (!gameOver && (!challengeSolved || numberEntryVisible)) {
                    if (!challengeSolved) {
                        // No cursor while a swap animation runs.
                        if (busy) return;

                        int sparePixelsH = 1;
                        int sparePixelsW = 1;
                        // Cursor bars are pushed outward by one pixel, or two on the 6x6 board, so
                        // they sit on the grid lines.
                        switch (tileCount) {
                            case 9:
                            case 16: {
                                sparePixelsH = 1;
                                sparePixelsW = 1;
                                break;
                            }
                            case 25: {
                                sparePixelsH = 1;
                                sparePixelsW = 1;
                                break;
                            }
                            case 36: {
                                sparePixelsH = 2;
                                sparePixelsW = 2;
                                break;
                            }
                            default:
                                break;
                        }

                        if (boardReady) {
                            if (selectionState == 1) {
                                g.setClip(cursorSlideX + boardX + currentIndex % columnCount * cellWidth,
                                        cursorSlideY + boardY + currentIndex / columnCount * cellHeight,
                                        cellWidth + 1, cellHeight + 1);
                                g.drawImage(cursorH,
                                        cursorSlideX + boardX + currentIndex % columnCount * cellWidth,
                                        cursorSlideY + boardY + currentIndex / columnCount * cellHeight - sparePixelsH,
                                        Graphics.TOP | Graphics.LEFT);
                                g.drawImage(cursorV,
                                        cursorSlideX + boardX + currentIndex % columnCount * cellWidth - sparePixelsW,
                                        cursorSlideY + boardY + currentIndex / columnCount * cellHeight + 3,
                                        Graphics.TOP | Graphics.LEFT);
                                g.drawImage(cursorH,
                                        cursorSlideX + boardX + currentIndex % columnCount * cellWidth + 3,
                                        cursorSlideY + (cellHeight - 4) + boardY + currentIndex / columnCount * cellHeight + 1 + sparePixelsH,
                                        Graphics.TOP | Graphics.LEFT);
                                g.drawImage(cursorV,
                                        cursorSlideX + (cellWidth - 4) + boardX + currentIndex % columnCount * cellWidth + 1 + sparePixelsW,
                                        cursorSlideY + boardY + currentIndex / columnCount * cellHeight + 3,
                                        Graphics.TOP | Graphics.LEFT);
                            } else if (selectionState == 2) {
                                g.setClip(boardX + currentIndex % columnCount * cellWidth,
                                        boardY + currentIndex / columnCount * cellHeight,
                                        cellWidth + 1, cellHeight + 1);
                                g.drawImage(blackCursorH,
                                        boardX + currentIndex % columnCount * cellWidth,
                                        boardY + currentIndex / columnCount * cellHeight,
                                        Graphics.TOP | Graphics.LEFT);
                                g.drawImage(blackCursorV,
                                        boardX + currentIndex % columnCount * cellWidth,
                                        boardY + currentIndex / columnCount * cellHeight + 3,
                                        Graphics.TOP | Graphics.LEFT);
                                g.drawImage(whiteCursorH,
                                        boardX + currentIndex % columnCount * cellWidth + 3,
                                        cellHeight - 4 + boardY + currentIndex / columnCount * cellHeight + 1 + 1,
                                        Graphics.TOP | Graphics.LEFT);
                                g.drawImage(whiteCursorV,
                                        cellWidth - 4 + boardX + currentIndex % columnCount * cellWidth + 1 + 1,
                                        boardY + currentIndex / columnCount * cellHeight + 3,
                                        Graphics.TOP | Graphics.LEFT);
                                if (currentIndex != selectedTile) {
                                    g.setClip(
                                            cursorSlideX + boardX + selectedTile % columnCount * cellWidth,
                                            cursorSlideY + boardY + selectedTile / columnCount * cellHeight,
                                            cellWidth + 1,
                                            cellHeight + 1);
                                    g.drawImage(cursorH,
                                            cursorSlideX + boardX + selectedTile % columnCount * cellWidth,
                                            cursorSlideY + boardY + selectedTile / columnCount * cellHeight - sparePixelsH,
                                            Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(cursorV,
                                            cursorSlideX + boardX + selectedTile % columnCount * cellWidth - sparePixelsW,
                                            cursorSlideY + boardY + selectedTile / columnCount * cellHeight + 3,
                                            Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(cursorH,
                                            cursorSlideX + boardX + selectedTile % columnCount * cellWidth + 3,
                                            cursorSlideY + (cellHeight - 4) + boardY + selectedTile / columnCount * cellHeight + 1 + sparePixelsH,
                                            Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(cursorV,
                                            cursorSlideX + (cellWidth - 4) + boardX + selectedTile % columnCount * cellWidth + 1 + sparePixelsW,
                                            cursorSlideY + boardY + selectedTile / columnCount * cellHeight + 3,
                                            Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            g.setClip(0, 0, screenWidth, screenHeight);
                            boardReady = false;
                        } else {
                            if (selectionState == 1) {
                                g.setClip(
                                        cursorSlideX + boardX + currentIndex % columnCount * cellWidth,
                                        cursorSlideY + boardY + currentIndex / columnCount * cellHeight,
                                        cellWidth + 1,
                                        cellHeight + 1);
                                g.drawImage(cursorH,
                                        cursorSlideX + boardX + currentIndex % columnCount * cellWidth,
                                        cursorSlideY + boardY + currentIndex / columnCount * cellHeight - sparePixelsH,
                                        Graphics.TOP | Graphics.LEFT);
                                g.drawImage(cursorV,
                                        cursorSlideX + boardX + currentIndex % columnCount * cellWidth - sparePixelsW,
                                        cursorSlideY + boardY + currentIndex / columnCount * cellHeight + 3,
                                        Graphics.TOP | Graphics.LEFT);
                                g.drawImage(cursorH,
                                        cursorSlideX + boardX + currentIndex % columnCount * cellWidth + 3,
                                        cursorSlideY + (cellHeight - 4) + boardY + currentIndex / columnCount * cellHeight + 1 + sparePixelsW,
                                        Graphics.TOP | Graphics.LEFT);
                                g.drawImage(cursorV,
                                        cursorSlideX + (cellWidth - 4) + boardX + currentIndex % columnCount * cellWidth + 1 + sparePixelsW,
                                        cursorSlideY + boardY + currentIndex / columnCount * cellHeight + 3,
                                        Graphics.TOP | Graphics.LEFT);
                            } else if (selectionState == 2) {
                                g.setClip(
                                        boardX + currentIndex % columnCount * cellWidth,
                                        boardY + currentIndex / columnCount * cellHeight,
                                        cellWidth + 1,
                                        cellHeight + 1);
                                g.drawImage(blackCursorH,
                                        boardX + currentIndex % columnCount * cellWidth,
                                        boardY + currentIndex / columnCount * cellHeight,
                                        Graphics.TOP | Graphics.LEFT);
                                g.drawImage(blackCursorV,
                                        boardX + currentIndex % columnCount * cellWidth,
                                        boardY + currentIndex / columnCount * cellHeight + 3,
                                        Graphics.TOP | Graphics.LEFT);
                                g.drawImage(whiteCursorH,
                                        boardX + currentIndex % columnCount * cellWidth + 3,
                                        cellHeight - 4 + boardY + currentIndex / columnCount * cellHeight + 1 + 1,
                                        Graphics.TOP | Graphics.LEFT);
                                g.drawImage(whiteCursorV,
                                        cellWidth - 4 + boardX + currentIndex % columnCount * cellWidth + 1 + 1,
                                        boardY + currentIndex / columnCount * cellHeight + 3,
                                        Graphics.TOP | Graphics.LEFT);
                                g.setClip(
                                        cursorSlideX + boardX + selectedTile % columnCount * cellWidth,
                                        cursorSlideY + boardY + selectedTile / columnCount * cellHeight,
                                        cellWidth + 1,
                                        cellHeight + 1);
                                if (!paused) {
                                    g.drawImage(cursorH,
                                            cursorSlideX + boardX + selectedTile % columnCount * cellWidth,
                                            cursorSlideY + boardY + selectedTile / columnCount * cellHeight - sparePixelsH,
                                            Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(cursorV,
                                            cursorSlideX + boardX + selectedTile % columnCount * cellWidth - sparePixelsW,
                                            cursorSlideY + boardY + selectedTile / columnCount * cellHeight + 3,
                                            Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(cursorH,
                                            cursorSlideX + boardX + selectedTile % columnCount * cellWidth + 3,
                                            cursorSlideY + (cellHeight - 4) + boardY + selectedTile / columnCount * cellHeight + 1 + sparePixelsH,
                                            Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(cursorV,
                                            cursorSlideX + (cellWidth - 4) + boardX + selectedTile % columnCount * cellWidth + 1 + sparePixelsW,
                                            cursorSlideY + boardY + selectedTile / columnCount * cellHeight + 3,
                                            Graphics.TOP | Graphics.LEFT);
                                } else if (currentIndex != selectedTile) {
                                    g.drawImage(cursorH,
                                            cursorSlideX + boardX + selectedTile % columnCount * cellWidth,
                                            cursorSlideY + boardY + selectedTile / columnCount * cellHeight - sparePixelsH,
                                            Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(cursorV,
                                            cursorSlideX + boardX + selectedTile % columnCount * cellWidth - sparePixelsW,
                                            cursorSlideY + boardY + selectedTile / columnCount * cellHeight + 3,
                                            Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(cursorH,
                                            cursorSlideX + boardX + selectedTile % columnCount * cellWidth + 3,
                                            cursorSlideY + (cellHeight - 4) + boardY + selectedTile / columnCount * cellHeight + 1 + sparePixelsH,
                                            Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(cursorV,
                                            cursorSlideX + (cellWidth - 4) + boardX + selectedTile % columnCount * cellWidth + 1 + sparePixelsW,
                                            cursorSlideY + boardY + selectedTile / columnCount * cellHeight + 3,
                                            Graphics.TOP | Graphics.LEFT);
                                }
                                boardReady = true;
                            }
                            g.setClip(0, 0, screenWidth, screenHeight);
                        }
                    }
                } else {
                    messageLines = null;
                    messageLines = new Vector();
                    StringBuffer scoreText = new StringBuffer(ImageResources.texts[50] + "$" + ImageResources.texts[51]);
                    scoreText.deleteCharAt(scoreText.length() - 1);
                    String scoreLabel = new String(scoreText);
                    splitItems(scoreLabel + " : " + moveCount + "$");

                    int saveLine = lineHeight;
                    String firstLine = (String) messageLines.elementAt(0);
                    textWidth = font.charsWidth(firstLine.toCharArray(), 0, firstLine.length());
                    String currentLine;
                    int lineWidth;

                    for (int i = 0; i < messageLines.size(); i++) {
                        currentLine = (String) messageLines.elementAt(i);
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
                            Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    for (int i = 0; i < messageLines.size(); i++) {
                        currentLine = (String) messageLines.elementAt(i);
                        g.setColor(COLOR_WHITE);
                        g.drawString(currentLine,
                                screenWidth / 2,
                                screenHeight / 2 - messageLines.size() / 2 * lineHeight + i * lineHeight,
                                Graphics.TOP | Graphics.HCENTER);
                    }
                    lineHeight = saveLine;
                    if (!messageArrived && challengeSolved && !numberEntryVisible) {
                        g.drawString(ImageResources.texts[93], 3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawString(ImageResources.texts[41], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                }
            } else {
                messageLines = null;
                messageLines = new Vector();
                splitItems(ImageResources.texts[32]);

                int saveLine = lineHeight;
                String firstLine = (String) messageLines.elementAt(0);
                textWidth = font.charsWidth(firstLine.toCharArray(), 0, firstLine.length());
                String currentLine;
                int lineWidth;

                for (int i = 0; i < messageLines.size(); i++) {
                    currentLine = (String) messageLines.elementAt(i);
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
                        Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, screenWidth, screenHeight);
                for (int i = 0; i < messageLines.size(); i++) {
                    currentLine = (String) messageLines.elementAt(i);
                    g.setColor(COLOR_WHITE);
                    g.drawString(currentLine,
                            screenWidth / 2,
                            screenHeight / 2 - messageLines.size() / 2 * lineHeight + i * lineHeight,
                            Graphics.TOP | Graphics.HCENTER);
                }
                lineHeight = saveLine;
                g.setColor(COLOR_WHITE);
                if (!messageArrived) {
                    g.drawString(ImageResources.texts[41], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
        }
    }

    public void paintShuffle(Graphics g) {
        drawBoard(g);
    }

    public void paintBrowserScreen(Graphics g) {
        switch (browserView) {
            case 0:
                currentText = (String) entries.elementAt(selectedRow * 4);
                paintBrowser(g);
                break;
            case 1:
                if (previewLoading) {
                    currentText = (String) entries.elementAt(selectedRow * 4);
                    drawBackground(g);
                    g.setColor(COLOR_WHITE);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawString(ImageResources.texts[75], screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
                    hourglassSprite.paint(g);
                    break;
                }
                drawBackground(g);
                if (previewImage != null) {
                    g.drawImage(previewImage,
                            screenWidth / 2 - previewImage.getWidth() / 2,
                            screenHeight / 2 - previewImage.getHeight() / 2,
                            Graphics.TOP | Graphics.LEFT);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

                    int savedLineHeight = lineHeight;
                    lineHeight = g.getFont().getHeight();
                    g.setColor(0);
                    g.fillRect(0, screenHeight - lineHeight - 2, screenWidth, screenHeight);
                    g.setColor(COLOR_WHITE);
                    g.drawString(ImageResources.texts[36], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawString(ImageResources.texts[41], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                    lineHeight = savedLineHeight;
                    break;
                }
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(COLOR_WHITE);
                g.drawString(ImageResources.texts[85], screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                g.setColor(COLOR_WHITE);
                g.drawString(ImageResources.texts[41], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            default:
                break;
        }
    }

    public void paintCamera(Graphics g) {
        if (errorFlag) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(COLOR_WHITE);
            g.drawString(ImageResources.texts[88], screenWidth / 2, screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
            g.setColor(COLOR_WHITE);
            g.drawString(ImageResources.texts[89], screenWidth / 2, screenHeight / 2 + 10, Graphics.TOP | Graphics.HCENTER);
        } else {
            if (cameraState == 0) {
                g.setColor(COLOR_WHITE);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString(ImageResources.texts[75], screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
                hourglassSprite.paint(g);
            } else if (cameraState == 1) {
                drawBackground(g);
                if (photoImage == null) {
                    g.setColor(COLOR_WHITE);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawString(ImageResources.texts[75], screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
                    hourglassSprite.paint(g);
                } else {
                    int savedLineHeight = lineHeight;
                    g.drawImage(photoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    lineHeight = g.getFont().getHeight();
                    g.setColor(0);
                    g.fillRect(0, screenHeight - lineHeight - 2, screenWidth, lineHeight + 2);
                    if (photoUnsaved) {
                        g.setColor(COLOR_WHITE);
                        g.drawString(ImageResources.texts[36], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawString(ImageResources.texts[90], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                    } else {
                        g.setColor(COLOR_WHITE);
                        g.drawString(ImageResources.texts[36], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawString(ImageResources.texts[41], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                    captureEnabled = true;
                    lineHeight = savedLineHeight;
                }
            }
        }
    }

   public boolean savePromptVisible;
   public int visibleContactRows;
   public Image backIcon = null;
   public Image checkImage = null;
   public boolean running = false;
   public byte sendStatus = 0;
   public byte cursorOffset = 0;

   public void paintMessage(Graphics graphics) {
      graphics.drawImage(this.midlet.dataReceiver.image, 0, 0, Graphics.TOP | Graphics.LEFT);
      this.drawMenuBackground(graphics, 0, 0, Graphics.TOP | Graphics.LEFT);
      graphics.setColor(COLOR_WHITE);
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      if (this.rejectPromptVisible) {
         Font boxFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
         int boxX = 10;
         int boxY = this.screenHeight / 2 - 30;
         int boxRight = this.screenWidth - 10;
         int boxHeight = 80;
         graphics.setColor(147, 179, 238);
         graphics.fillRect(boxX, boxY, boxRight - 10, boxHeight);
         graphics.setColor(0);
         graphics.drawLine(boxX + 10, boxY + 10, boxX + 10, boxY + 10 + boxHeight - 20);
         graphics.drawLine(boxX + 10, boxY + 10, boxRight - 10, boxY + 10);
         graphics.setColor(COLOR_WHITE);
         graphics.drawLine(boxRight - 10, boxY + 10, boxRight - 10, boxY + 10 + boxHeight - 20);
         graphics.drawLine(boxX + 10, boxY + boxHeight - 10, boxRight - 10, boxY + boxHeight - 10);
         graphics.setColor(0);
         graphics.setFont(boxFont);
         graphics.drawString(ImageResources.texts[120], this.screenWidth / 2, boxY + 30, Graphics.TOP | Graphics.HCENTER);
         graphics.setColor(COLOR_WHITE);
         graphics.drawString(ImageResources.texts[48], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
         graphics.drawString(ImageResources.texts[49], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
      } else if (this.saveResultVisible) {
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
         graphics.setColor(COLOR_WHITE);
         Font boxFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
         int boxX = 10;
         int boxY = this.screenHeight / 2 - 30;
         int boxRight = this.screenWidth - 10;
         int boxHeight = 80;
         graphics.setColor(147, 179, 238);
         graphics.fillRect(boxX, boxY, boxRight - 10, boxHeight);
         graphics.setColor(0);
         graphics.drawLine(boxX + 10, boxY + 10, boxX + 10, boxY + 10 + boxHeight - 20);
         graphics.drawLine(boxX + 10, boxY + 10, boxRight - 10, boxY + 10);
         graphics.setColor(COLOR_WHITE);
         graphics.drawLine(boxRight - 10, boxY + 10, boxRight - 10, boxY + 10 + boxHeight - 20);
         graphics.drawLine(boxX + 10, boxY + boxHeight - 10, boxRight - 10, boxY + boxHeight - 10);
         graphics.setColor(0);
         graphics.setFont(boxFont);
         if (this.saveResult == 1) {
            graphics.drawString(ImageResources.texts[118], this.screenWidth / 2, boxY + 30, Graphics.TOP | Graphics.HCENTER);
            this.keyPressed(-6);
            this.updateNow();
         } else {
            this.messageLines = null;
            this.messageLines = new Vector();
            this.splitItems(ImageResources.texts[119]);
            if (this.messageLines.size() == 1) {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, boxY + 30, Graphics.TOP | Graphics.HCENTER);
            } else if (this.messageLines.size() == 2) {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, boxY + 20, Graphics.TOP | Graphics.HCENTER);
               graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, boxY + 40, Graphics.TOP | Graphics.HCENTER);
            } else {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, boxY + 10, Graphics.TOP | Graphics.HCENTER);
               graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, boxY + 30, Graphics.TOP | Graphics.HCENTER);
               graphics.drawString((String)this.messageLines.elementAt(2), this.screenWidth / 2, boxY + 50, Graphics.TOP | Graphics.HCENTER);
            }

            graphics.setColor(COLOR_WHITE);
            graphics.drawString(ImageResources.texts[115], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
         }
      } else if (this.midlet.dataReceiver.part1Content[11] == 1) {
         this.messageLines = null;
         this.messageLines = new Vector();
         this.splitItems(ImageResources.texts[96]);
         if (this.messageLines.size() == 1) {
            graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
         } else {
            graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER);
         }

         if (this.popupOpen) {
            graphics.drawString(ImageResources.texts[36], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            String longest;
            if (ImageResources.texts[98].length() > ImageResources.texts[90].length()) {
               longest = ImageResources.texts[98];
            } else {
               longest = ImageResources.texts[90];
            }

            this.textWidth = this.font.charsWidth(longest.toCharArray(), 0, longest.length());
            this.lineHeight = this.font.getHeight();
            graphics.setColor(COLOR_WHITE);
            graphics.fillRect(this.screenWidth - this.textWidth - 10, this.screenHeight - 3 * this.lineHeight - 15, this.textWidth + 10, this.lineHeight * 3 + 15);
            graphics.setColor(0xFFFF00);
            graphics.fillRect(this.screenWidth - this.textWidth - 10, this.screenHeight - this.lineHeight * (3 - this.dialogChoice) - (3 - this.dialogChoice) * 5, this.textWidth + 10, this.lineHeight);
            if (this.midlet.dataReceiver.dataPending) {
               graphics.setColor(128, 128, 128);
            } else {
               graphics.setColor(0);
            }

            graphics.drawString(ImageResources.texts[90], this.screenWidth - this.textWidth - 5, this.screenHeight - 3 * this.lineHeight - 15, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(ImageResources.texts[98], this.screenWidth - this.textWidth - 5, this.screenHeight - 2 * this.lineHeight - 10, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0);
            graphics.drawString(ImageResources.texts[41], this.screenWidth - this.textWidth - 5, this.screenHeight - this.lineHeight - 5, Graphics.TOP | Graphics.LEFT);
            this.lineHeight = 12;
         } else {
            graphics.setColor(COLOR_WHITE);
            graphics.drawString(ImageResources.texts[72], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString(ImageResources.texts[30], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
         }
      } else {
         this.messageLines = null;
         this.messageLines = new Vector();
         this.splitItems(ImageResources.texts[99]);
         if (this.messageLines.size() == 1) {
            graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
         } else {
            graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER);
         }

         graphics.setColor(COLOR_WHITE);
         graphics.drawString(ImageResources.texts[41], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
      }
   }

   public void paintContactList(Graphics graphics) {
      int listTop = 50;
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      int itemCount = this.contactPairs.size();
      int origin = 0;
      int row = 0;
      graphics.setColor(147, 179, 238);
      graphics.fillRect(origin, (this.selectedRow - this.firstIndex) * 35 + listTop, this.screenWidth, 30);
      graphics.setColor(0xFFFF00);

      // entries are stored in pairs: title followed by a smaller subtitle
      for (int index = this.firstIndex * 2; index <= (this.firstIndex + this.visibleContactRows) * 2 && index < itemCount; ++row) {
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
         graphics.drawString((String)this.contactPairs.elementAt(index), 30, row * 35 + listTop - 1, Graphics.TOP | Graphics.LEFT);
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
         graphics.drawString((String)this.contactPairs.elementAt(index + 1), 30, row * 35 + listTop + 15, Graphics.TOP | Graphics.LEFT);
         index += 2;
      }

      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      int titleHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getHeight();
      graphics.setColor(128, 0, 0);
      graphics.fillRect(0, origin, this.screenWidth, 2);
      graphics.setColor(0xFFFF00);
      graphics.drawString(ImageResources.texts[122], this.screenWidth / 2, origin + 7, Graphics.TOP | Graphics.HCENTER);
      graphics.setColor(128, 0, 0);
      graphics.fillRect(0, origin + titleHeight + 2 + 10, this.screenWidth, 2);
      graphics.setColor(COLOR_WHITE);
      if (!messageArrived) {
         graphics.drawString(ImageResources.texts[36], 2, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
         graphics.drawString(ImageResources.texts[41], this.screenWidth - 2, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
      }

      graphics.drawImage(this.verticalArrows, this.screenWidth / 2, this.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
   }

   public void paintPauseMenu(Graphics graphics) {
      if (this.sendProgressVisible) {
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
         if (this.sendStatus == 4) {
            this.loadingBubbleX += 10;
            if (this.loadingBubbleX + this.loadingBubbleImage.getWidth() > this.loadingBarX + this.loadingBarImage.getWidth() - 10) {
               this.loadingBubbleX = this.loadingBarX;
            }

            graphics.setColor(COLOR_WHITE);
            graphics.drawString(ImageResources.texts[94], this.screenWidth / 2, this.screenHeight / 2 - 35, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(new String(this.phoneNumber), this.screenWidth / 2, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(this.loadingBarImage, this.loadingBarX, this.loadingBarY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.loadingBubbleImage, this.loadingBubbleX, this.loadingBubbleY, Graphics.TOP | Graphics.LEFT);
         } else if (this.loadingBubbleX + this.loadingBubbleImage.getWidth() < this.loadingBarX + this.loadingBarImage.getWidth() - 10) {
            this.loadingBubbleX += 10;
            graphics.setColor(COLOR_WHITE);
            graphics.drawString(ImageResources.texts[94], this.screenWidth / 2, this.screenHeight / 2 - 35, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(new String(this.phoneNumber), this.screenWidth / 2, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(this.loadingBarImage, this.loadingBarX, this.loadingBarY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.loadingBubbleImage, this.loadingBubbleX, this.loadingBubbleY, Graphics.TOP | Graphics.LEFT);
         } else {
            graphics.setColor(COLOR_WHITE);
            if (this.sendStatus == 1) {
               this.messageLines = null;
               this.messageLines = new Vector();
               this.splitItems(ImageResources.texts[95]);
               if (this.messageLines.size() == 1) {
                  graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, this.screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
               } else {
                  graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, this.screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                  graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, this.screenHeight / 2 - 0, Graphics.TOP | Graphics.HCENTER);
               }
            } else {
               String message;
               if (this.sendStatus == 3) {
                  message = ImageResources.texts[110];
               } else {
                  message = ImageResources.texts[116];
               }

               this.messageLines = null;
               this.messageLines = new Vector();
               this.splitItems(message);
               if (this.messageLines.size() == 1) {
                  graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, this.screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
               } else {
                  graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, this.screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                  graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, this.screenHeight / 2 - 0, Graphics.TOP | Graphics.HCENTER);
               }
            }

            graphics.drawString(ImageResources.texts[115], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
         }

      } else {
         this.paintGame(graphics);
         this.drawMenuBackground(graphics, 0, 0, Graphics.TOP | Graphics.LEFT);
         if (this.noContactsVisible) {
            Font boxFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            int boxX = 10;
            int boxY = this.screenHeight / 2 - 30;
            int boxRight = this.screenWidth - 10;
            int boxHeight = 80;
            graphics.setColor(147, 179, 238);
            graphics.fillRect(boxX, boxY, boxRight - 10, boxHeight);
            graphics.setColor(0);
            graphics.drawLine(boxX + 10, boxY + 10, boxX + 10, boxY + 10 + boxHeight - 20);
            graphics.drawLine(boxX + 10, boxY + 10, boxRight - 10, boxY + 10);
            graphics.setColor(COLOR_WHITE);
            graphics.drawLine(boxRight - 10, boxY + 10, boxRight - 10, boxY + 10 + boxHeight - 20);
            graphics.drawLine(boxX + 10, boxY + boxHeight - 10, boxRight - 10, boxY + boxHeight - 10);
            graphics.setColor(0);
            graphics.setFont(boxFont);
            String message = ImageResources.texts[122] + "$" + ImageResources.texts[106] + "$";
            this.messageLines = null;
            this.messageLines = new Vector();
            this.splitItems(message);
            graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, boxY + 20, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, boxY + 40, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(COLOR_WHITE);
            graphics.drawString(ImageResources.texts[115], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
         } else if (this.exitPromptVisible) {
            graphics.setColor(COLOR_WHITE);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            this.messageLines = null;
            this.messageLines = new Vector();
            this.splitItems(ImageResources.texts[97]);
            if (this.messageLines.size() == 1) {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, this.screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
            } else {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, this.screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
               graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, this.screenHeight / 2 - 0, Graphics.TOP | Graphics.HCENTER);
            }

            graphics.drawString(ImageResources.texts[48], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString(ImageResources.texts[49], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
         } else if (this.numberEntryVisible) {
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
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
            graphics.setColor(COLOR_WHITE);
            graphics.drawLine(boxRight - 10, boxY + 40, boxRight - 10, boxY + 40 + boxHeight - 50);
            graphics.drawLine(boxX + 10, boxY + boxHeight - 10, boxRight - 10, boxY + boxHeight - 10);
            this.messageLines = null;
            this.messageLines = new Vector();
            this.splitItems(ImageResources.texts[92]);
            if (this.messageLines.size() == 1) {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, boxY + 10, Graphics.TOP | Graphics.HCENTER);
            } else {
               graphics.drawString((String)this.messageLines.elementAt(0), this.screenWidth / 2, boxY + 2, Graphics.TOP | Graphics.HCENTER);
               graphics.drawString((String)this.messageLines.elementAt(1), this.screenWidth / 2, boxY + 18, Graphics.TOP | Graphics.HCENTER);
            }

            graphics.setColor(0);
            if (this.blinkState) {
               int digitWidth = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).charWidth('5');
               graphics.fillRect(inputRight - this.cursorOffset * digitWidth, inputTop, 2, 16);
            }

            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            graphics.drawString(new String(this.phoneNumber), inputRight, inputTop, Graphics.TOP | Graphics.RIGHT);
            if (!messageArrived) {
               graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
               graphics.setColor(COLOR_WHITE);
               if (this.phoneNumber.length() > 0) {
                  graphics.drawString(ImageResources.texts[93], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
               }

               graphics.drawString(ImageResources.texts[122], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
         } else if (this.savePromptVisible) {
            this.textWidth = this.font.charsWidth(ImageResources.texts[47].toCharArray(), 0, ImageResources.texts[47].length());
            graphics.setColor(COLOR_WHITE);
            graphics.drawString(ImageResources.texts[47], this.screenWidth / 2, this.screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            if (!messageArrived) {
               graphics.setColor(COLOR_WHITE);
               graphics.drawString(ImageResources.texts[48], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
               graphics.drawString(ImageResources.texts[49], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
         } else {
            this.drawY = this.screenHeight / 2 - 40;
            graphics.setColor(128, 128, 255);
            graphics.fillRect(5, this.drawY + this.menuIndex * 20, this.screenWidth, 16);
            graphics.drawImage(this.menuSelector, 3, this.drawY + this.menuIndex * 20, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(COLOR_WHITE);
            graphics.drawString(ImageResources.texts[1], 15, this.drawY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.resumeIcon, this.screenWidth - 2, this.drawY, Graphics.TOP | Graphics.RIGHT);
            this.drawY += 20;
            if (this.soundOn) {
               graphics.drawString(ImageResources.texts[8] + " <" + ImageResources.texts[10] + ">", 15, this.drawY, Graphics.TOP | Graphics.LEFT);
               graphics.drawImage(this.soundOnIcon, this.screenWidth - 2, this.drawY, Graphics.TOP | Graphics.RIGHT);
            } else {
               graphics.drawString(ImageResources.texts[8] + " <" + ImageResources.texts[11] + ">", 15, this.drawY, Graphics.TOP | Graphics.LEFT);
               graphics.drawImage(this.soundOffIcon, this.screenWidth - 2, this.drawY, Graphics.TOP | Graphics.RIGHT);
            }

            this.drawY += 20;
            if (this.vibrateOn) {
               graphics.drawString(ImageResources.texts[9] + " <" + ImageResources.texts[10] + ">", 15, this.drawY, Graphics.TOP | Graphics.LEFT);
               graphics.drawImage(this.vibrationOnIcon, this.screenWidth - 2, this.drawY, Graphics.TOP | Graphics.RIGHT);
            } else {
               graphics.drawString(ImageResources.texts[9] + " <" + ImageResources.texts[11] + ">", 15, this.drawY, Graphics.TOP | Graphics.LEFT);
               graphics.drawImage(this.vibrationOffIcon, this.screenWidth - 2, this.drawY, Graphics.TOP | Graphics.RIGHT);
            }

            this.drawY += 20;
            int valueX = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth(ImageResources.texts[93]) + 15 + 2;
            graphics.drawString(ImageResources.texts[93], 15, this.drawY, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(ImageResources.texts[91], valueX, this.drawY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.mmsIcon, this.screenWidth - 2, this.drawY + 3, Graphics.TOP | Graphics.RIGHT);
            this.drawY += 20;
            graphics.drawString(ImageResources.texts[41], 15, this.drawY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.backIcon, this.screenWidth - 2, this.drawY, Graphics.TOP | Graphics.RIGHT);
            this.drawY += 20;
            if (!messageArrived) {
               graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
               graphics.setColor(COLOR_WHITE);
               graphics.drawString(ImageResources.texts[36], 2, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }
         }

      }
   }


	/**
	 * icons drawn beside the counter in the top right corner
	 */
	public Image[] moveAnimImages = new Image[4];

	/**
	 * icon of the first row of the resume menu
	 */
	public Image resumeMyGameIcon = null;

	/**
	 * best scores, two values per game
	 */
	public int[] bestScores = new int[8];

	public boolean hideCursor;

	/**
	 * forces the counter icon to be drawn
	 */
	public boolean showCounter;

	/**
	 * draws board
	 * 
	 * @param g
	 *            graphics
	 */
	public void drawBoard(Graphics g) {
		byte puzzleRowCount = -1;
		byte puzzleColumnCount = -1;
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		for (byte i = 0; i < tileCount; i++) {
			if (i % columnCount == 0) {
				puzzleRowCount++;
				puzzleColumnCount = 0;
			}
			if (swapFrom != i && swapTo != i) {
				// normal state, no cell sliding event
				g.setClip(boardX + puzzleColumnCount * cellWidth,
						boardY + puzzleRowCount * cellHeight, cellWidth,
						cellHeight);
				int imageX = boardX
						+ (puzzleColumnCount - cardOrder[i] % columnCount)
						* cellWidth;
				int imageY = boardY
						+ (puzzleRowCount - cardOrder[i] / columnCount)
						* cellHeight;
				try {
					if (pictureSource == 14 && state != 2 && state != 9) {
						g.drawImage(numberTileImage, boardX
								+ puzzleColumnCount * cellWidth, boardY
								+ puzzleRowCount * cellHeight,
								Graphics.TOP | Graphics.LEFT);

					} else {
						g.drawImage(boardBuffer, imageX, imageY,
								Graphics.TOP | Graphics.LEFT);
					}
				} catch (Exception e) {
				}
			}

			// sliding cell: cleared, then drawn inset
			else if (selectionState == 1) {
				g.setClip(boardX + puzzleColumnCount * cellWidth,
						boardY + puzzleRowCount * cellHeight, cellWidth,
						cellHeight);
				g.setColor(0, 0, 0);
				g.fillRect(boardX + puzzleColumnCount * cellWidth, boardY
						+ puzzleRowCount * cellHeight, cellWidth, cellHeight);

				g.setClip(boardX + puzzleColumnCount * cellWidth
						+ cellInsetX, boardY + puzzleRowCount * cellHeight
						+ cellInsetY, cellWidth - cellInsetX * 2, cellHeight
						- cellInsetY * 2);
				int imageX = boardX
						+ (puzzleColumnCount - cardOrder[i] % columnCount)
						* cellWidth;
				int imageY = boardY
						+ (puzzleRowCount - cardOrder[i] / columnCount)
						* cellHeight;
				if (pictureSource == 14 && state != 2 && state != 9) {
					g.drawImage(numberTileImage, boardX
							+ puzzleColumnCount * cellWidth + cellInsetX,
							boardY + puzzleRowCount * cellHeight
									+ cellInsetY, Graphics.TOP | Graphics.LEFT);

				} else {
					g.drawImage(boardBuffer, imageX, imageY,
							Graphics.TOP | Graphics.LEFT);
				}
			}
			// sliding cell: cleared, then drawn inset
			else if (selectionState == 2) {
				g.setClip(boardX + puzzleColumnCount * cellWidth, boardY
						+ puzzleRowCount * cellHeight, cellWidth, cellHeight);
				g.setColor(0, 0, 0);
				g.fillRect(boardX + puzzleColumnCount * cellWidth, boardY
						+ puzzleRowCount * cellHeight, cellWidth, cellHeight);

				g.setClip(boardX + puzzleColumnCount * cellWidth
						+ cellInsetX, boardY + puzzleRowCount * cellHeight
						+ cellInsetY, cellWidth - cellInsetX * 2, cellHeight
						- cellInsetY * 2);
				int imageX = boardX
						+ (puzzleColumnCount - cardOrder[i] % columnCount)
						* cellWidth;
				int imageY = boardY
						+ (puzzleRowCount - cardOrder[i] / columnCount)
						* cellHeight;
				try {
					if (pictureSource == 14 && state != 2 && state != 9) {
						g.drawImage(numberTileImage, boardX
								+ puzzleColumnCount * cellWidth + cellInsetX,
								boardY + puzzleRowCount * cellHeight
										+ cellInsetY, Graphics.TOP
										| Graphics.LEFT);

					} else {
						g.drawImage(boardBuffer, imageX, imageY,
								Graphics.TOP | Graphics.LEFT);
					}
				} catch (Exception e) {
				}
			}
			// to draw the number inside the cell
			if (state != 2 && state != 9) {
				if (swapMode == 0 || pictureSource == 14 || state == 9) {
					int heightOfNumber = digitImages[0].getHeight() / 2;
					int currentValue = cardOrder[i] + 1;
					if (currentValue < 10) {
						g.drawImage(digitImages[currentValue], boardX
								+ puzzleColumnCount * cellWidth + cellWidth / 2,
								boardY + puzzleRowCount * cellHeight
										+ (cellHeight / 2 - heightOfNumber),
								Graphics.TOP | Graphics.HCENTER);
					} else {
						int tensPlace = currentValue / 10;
						int onesPlace = currentValue % 10;
						int widthOfNumber = digitImages[tensPlace].getWidth() / 2;
						if (tensPlace == 1) {
							widthOfNumber += 2;
						}

						g.drawImage(digitImages[tensPlace], boardX
								+ puzzleColumnCount * cellWidth
								+ (cellWidth / 2 - widthOfNumber), boardY
								+ puzzleRowCount * cellHeight
								+ (cellHeight / 2 - heightOfNumber),
								Graphics.TOP | Graphics.HCENTER);
						g
								.drawImage(
										digitImages[onesPlace],
										boardX
												+ puzzleColumnCount * cellWidth
												+ cellWidth / 2
												- widthOfNumber
												+ digitImages[tensPlace]
														.getWidth(), boardY
												+ puzzleRowCount * cellHeight
												+ (cellHeight / 2 - heightOfNumber),
										Graphics.TOP | Graphics.HCENTER);
					}
				}
			}

			puzzleColumnCount++;
		}
		g.setClip(0, 0, screenWidth, screenHeight);

		// grid lines
		if (!gameOver && !challengeSolved && !hideCursor) {
			g.setColor(0, 0, 0);
			for (byte i = 0; i <= columnCount; i++) {

				// column
				g.drawLine(boardX + i * cellWidth, 0, boardX + i
						* cellWidth, screenHeight);
				// row
				g.drawLine(0, boardY + i * cellHeight, screenWidth,
						boardY + i * cellHeight);
			}
		}
		// counter in the top right corner
		if (state != 2 && state != 9) {
			boolean doDraw=true;
			g.setColor(0x0000FF);
			if (selectionState == 1) {
				if ((columnCount - currentIndex - 1) == 0) {
					doDraw=false;
					g.drawString("" + moveCount, screenWidth - moveAnimImages[swapFrame].getWidth() - 2, 2,
							 Graphics.TOP | Graphics.RIGHT);
				} 
			} else if (selectionState == 2) {
				if ((columnCount - selectedTile - 1) == 0) {
					doDraw=false;
					g.drawString("" + moveCount, screenWidth - moveAnimImages[swapFrame].getWidth() - 2, 2,
							 Graphics.TOP | Graphics.RIGHT);
				}
			}
			if (showCounter || challengeSolved || gameOver) {
				doDraw=true;
			}
			if (doDraw) {
				
			g.drawImage(moveAnimImages[swapFrame], screenWidth - 2, 2, Graphics.TOP
					| Graphics.RIGHT);
			g.drawString("" + moveCount, screenWidth - moveAnimImages[swapFrame].getWidth() - 2, 2,
					 Graphics.TOP | Graphics.RIGHT);
			}
		}

	}

	/**
	 * draws the puzzle image cut into pieces, centered on the screen, in the
	 * order given by the data receiver
	 * 
	 * @param g
	 * @param puzzleImage
	 */
	public void renderSlidePuzzleBoard(Graphics g, Image puzzleImage) {
		byte puzzleRowCount = -1;
		byte puzzleColumnCount = -1;
		GameDataReceiver dataReceiver = midlet.dataReceiver;
		byte source = dataReceiver.pictureSource;
		byte replyMoves = dataReceiver.replyMoveCount;
		byte tiles = dataReceiver.tileCount;
		byte columns = dataReceiver.columnCount;
		byte swapMode = dataReceiver.swapMode;
		byte puzzleImageWidth = (byte) (puzzleImage.getWidth() / columns);
		byte puzzleImageHeight = (byte) (puzzleImage.getHeight() / columns);
		// offsets that center the puzzle on the screen
		byte offsetX = (byte) ((screenWidth - puzzleImageWidth * columns) / 2);
		byte offsetY = (byte) ((screenHeight - puzzleImageHeight * columns) / 2);

		byte tempCardOrder[] = new byte[dataReceiver.puzzleMoves.length];
		for (int i = 0; i < tempCardOrder.length; i++) {
			tempCardOrder[i] = dataReceiver.puzzleMoves[i];
		}
		for (byte i = 0; i < tiles; i++) {
			if (i % columns == 0) {
				puzzleRowCount++;
				puzzleColumnCount = 0;
			}

			g.setClip(offsetX + puzzleColumnCount * puzzleImageWidth,
					offsetY + puzzleRowCount * puzzleImageHeight, puzzleImageWidth, puzzleImageHeight);
			int imageX = offsetX + (puzzleColumnCount - tempCardOrder[i]
					% columns)
					* puzzleImageWidth;
			int imageY = offsetY + (puzzleRowCount - tempCardOrder[i]
					/ columns)
					* puzzleImageHeight;
			try {
				if (source == 14) {
					if (numberTileImage == null){
						numberTileImage=Image.createImage("/img/numberTile.png");
					}

					g.drawImage(numberTileImage, offsetX + puzzleColumnCount * puzzleImageWidth, offsetY + puzzleRowCount * puzzleImageHeight, Graphics.TOP
							| Graphics.LEFT);

				} else {
					g.drawImage(puzzleImage, imageX , imageY , Graphics.TOP
							| Graphics.LEFT);
				}
			} catch (Exception e) {
			}

			// to draw the number inside the cell

			if (swapMode == 0 || source == 14) {
				int heightOfNumber = digitImages[0].getHeight() / 2;
				int currentValue = tempCardOrder[i] + 1;
				if (currentValue < 10) {
					g.drawImage(digitImages[currentValue], offsetX + puzzleColumnCount * puzzleImageWidth + puzzleImageWidth / 2,
							offsetY + puzzleRowCount * puzzleImageHeight
									+ (puzzleImageHeight / 2 - heightOfNumber),
							Graphics.TOP | Graphics.HCENTER);
				} else {
					int tensPlace = currentValue / 10;
					int onesPlace = currentValue % 10;
					int widthOfNumber = digitImages[tensPlace].getWidth() / 2;
					if (tensPlace == 1) {
						widthOfNumber += 2;
					}

					g.drawImage(digitImages[tensPlace], offsetX + puzzleColumnCount * 
							 puzzleImageWidth
							+ (puzzleImageWidth / 2 - widthOfNumber),
							offsetY + puzzleRowCount * puzzleImageHeight
									+ (puzzleImageHeight / 2 - heightOfNumber),
							Graphics.TOP | Graphics.HCENTER);
					g.drawImage(digitImages[onesPlace], offsetX + puzzleColumnCount * puzzleImageWidth
							+ puzzleImageWidth / 2 - widthOfNumber
									+ digitImages[tensPlace].getWidth(),
							offsetY + puzzleRowCount * puzzleImageHeight
									+ (puzzleImageHeight / 2 - heightOfNumber),
							Graphics.TOP | Graphics.HCENTER);
				}
			}

			puzzleColumnCount++;
		}

		g.setClip(0, 0, screenWidth, screenHeight);

		g.setColor(0);
		if (midlet.dataReceiver.part1Content[11] == 2) {
			g.drawImage(moveAnimImages[0], screenWidth - 7, 2, Graphics.TOP
					| Graphics.RIGHT);
			StringBuffer buff = new StringBuffer();
			g.drawString(buff.append(replyMoves).append("").toString(), screenWidth - moveAnimImages[0].getWidth() - 7, 2, Graphics.TOP
					| Graphics.RIGHT);
		}
		 
	}

	/**
	 * Draws the first splash screen
	 * 
	 * @param graphics
	 */
	private void drawSplash(Graphics graphics) {
		try {
			if (splashImage == null) {
				splashImage = Image.createImage("/img/splashscreen.png");
			}
			graphics.drawImage(splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		} catch (Exception e) {
		}
	}

	/**
	 * Draws the menu background
	 * 
	 * @param graphics
	 * @param screenX
	 * @param screenY
	 * @param location
	 */
	private void drawMenuBackground(Graphics graphics, int screenX, int screenY,
			int location) {
		try {
			if (menuBackground == null) {
				menuBackground = Image.createImage("/img/menuBG.png");
			}
			graphics.drawImage(menuBackground, screenX, screenY, location);
		} catch (Exception e) {
		}
	}

	/**
	 * Draws the best scores table
	 * 
	 * @param g
	 */
	public void drawScoreTable(Graphics g) {
		int noScores = 0;
		drawSplash(g);
		drawMenuBackground(g, 0, 0, Graphics.TOP | Graphics.LEFT);

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		drawY = 10;

		// print the title

		g.setColor(0xFFFFFF);
		messageLines = null;
		messageLines = new Vector();
		splitItems(ImageResources.texts[51]);
		int savedLineHeight = lineHeight;
		for (int j = 0; j < messageLines.size(); j++) {
			String messageString = (String) messageLines
					.elementAt(j);
			textWidth = font.charsWidth(messageString.toCharArray(), 0,
					messageString.length());
			lineHeight = g.getFont().getHeight();
			g.setColor(0xFFFFFF);
			g.drawString(messageString, screenWidth / 2, drawY + j
					* lineHeight, Graphics.HCENTER | Graphics.TOP);
		}
		lineHeight = savedLineHeight;

		// print the subtitles
		drawY += 45;
		g.drawString(ImageResources.texts[18], 35, drawY,
				Graphics.HCENTER | Graphics.TOP);
		g.drawString(ImageResources.texts[14], 95, drawY,
				Graphics.HCENTER | Graphics.TOP);
		g.drawString(ImageResources.texts[13], 145, drawY,
				Graphics.HCENTER | Graphics.TOP);
		drawY += 20;
		int scoreIndex = 0;
		while (scoreIndex < 8) {
			g.setColor(0xFFFFFF);
			// print the game names
			if (scoreIndex == 0) {
				g.drawString(ImageResources.texts[65], 35, drawY,
						Graphics.HCENTER | Graphics.TOP);
			} else if (scoreIndex == 2) {
				g.drawString(ImageResources.texts[69], 35, drawY,
						Graphics.HCENTER | Graphics.TOP);
			} else if (scoreIndex == 4) {
				g.drawString(ImageResources.texts[70], 35, drawY,
						Graphics.HCENTER | Graphics.TOP);
			} else if (scoreIndex == 6) {
				g.drawString(ImageResources.texts[71], 35, drawY,
						Graphics.HCENTER | Graphics.TOP);
			}
			// print the scores, "-" when not set
			g.setColor(0xFFFF00);
			if (bestScores[scoreIndex] == -1) {
				noScores++;
				g.drawString("-", 95, drawY, Graphics.HCENTER
						| Graphics.TOP);
			} else {
				g.drawString("" + bestScores[scoreIndex], 95, drawY,
						Graphics.HCENTER | Graphics.TOP);
			}
			if (bestScores[scoreIndex + 1] == -1) {
				noScores++;
				g.drawString("-", 145, drawY, Graphics.HCENTER
						| Graphics.TOP);
			} else {
				g.drawString("" + bestScores[scoreIndex + 1], 145,
						drawY, Graphics.HCENTER | Graphics.TOP);
			}
			drawY += 15;
			scoreIndex += 2;
		}
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		if (!messageArrived) {
			if (!confirmVisible) {
				// print the option buttons
				// the left option is shown only when at least one score is set
				g.setColor(0xFFFFFF);
				if (noScores < 8) {
					g.drawString(ImageResources.texts[78], 3, screenHeight,
							Graphics.LEFT | Graphics.BOTTOM);
				}
				// to show the right option
				g.drawString(ImageResources.texts[41], screenWidth,
						screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				// draw box
				Font f;
				int topY;
				int y;
				if (screenWidth <= 128) {
					f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
							Font.SIZE_SMALL);
					topY = 5;
					y = 3;
				} else if (screenWidth == 176) {
					f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
							Font.SIZE_MEDIUM);
					topY = 7;
					y = 4;
				} else {
					f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
							Font.SIZE_MEDIUM);
					topY = 10;
					y = 4;
				}
				int height;
				int width = f.stringWidth(ImageResources.texts[121]);
				int x = (screenWidth - width - 2 * topY) / 3;
				height = f.getHeight();
				int startY = screenHeight / 2 - height / 2 - y - topY;
				int boxWidth = screenWidth - (2 * x);
				int boxHeight = height + (2 * y) + 2 * topY;

				g.setColor(0x93b3ee);
				g.fillRect(x, startY, boxWidth, boxHeight);

				g.setColor(0x000000);
				// top left vertical line
				g.drawLine(x + topY, startY + topY, x + topY, startY + topY + boxHeight
						- 2 * topY);
				// top horizontal
				g.drawLine(x + topY, startY + topY, x + boxWidth - topY, startY + topY);
				// bottom right vertical
				g.setColor(0xFFFFFF);
				g.drawLine(x + boxWidth - topY, startY + topY, x + boxWidth - topY, startY
						+ topY + boxHeight - 2 * topY);
				// left bottom horizontal line
				g.drawLine(x + topY, startY + boxHeight - topY, x + boxWidth - topY, startY
						+ boxHeight - topY);

				// draw text
				g.setColor(0x000000);
				g.setFont(f);
				g.drawString(ImageResources.texts[121], screenWidth / 2,
						screenHeight / 2 - height / 2, Graphics.HCENTER
								| Graphics.TOP);
				// show the left option
				g.setColor(0xFFFFFF);
				g.drawString(ImageResources.texts[48], 3, screenHeight,
						Graphics.LEFT | Graphics.BOTTOM);
				// show the right option
				g.drawString(ImageResources.texts[49], screenWidth,
						screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
			}
		}
	}

	/**
	 * Draw the options menu screen
	 * 
	 * @param graphics
	 */
	public void drawResumeMenu(Graphics graphics) {
		// draw the splash screen, the background and the cell where to write
		// the options
		drawSplash(graphics);
		drawMenuBackground(graphics, 0, 0, Graphics.TOP | Graphics.LEFT);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		// starting y coordinate of writing the strings
		drawY = screenWidth / 2;
		// draw the selected option cell
		graphics.setColor(128, 128, 255);
		graphics.fillRect(5, drawY + menuIndex * 20, screenWidth,
				16);
		// print the cursor icon
		graphics.drawImage(menuSelector, 3, drawY + menuIndex * 20,
				Graphics.LEFT | Graphics.TOP);

		graphics.fillRect(5, drawY + menuIndex * 20, screenWidth,
				16);
		// print the cursor icon
		graphics.drawImage(menuSelector, 3, drawY + menuIndex * 20,
				Graphics.LEFT | Graphics.TOP);

		// print the options, greyed out when not available
		if (savedGameExists) {
			graphics.setColor(0xFFFFFF);
		} else {
			graphics.setColor(100, 100, 100);
		}
		graphics.drawString(ImageResources.texts[104], 15, drawY,
				Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(resumeMyGameIcon, screenWidth - 2, drawY, 
				Graphics.TOP | Graphics.RIGHT);
		if (midlet.dataReceiver.loaded) {
			graphics.setColor(0xFFFFFF);
		} else {
			graphics.setColor(100, 100, 100);
		}
		drawY += 20;
		graphics.drawString(ImageResources.texts[105], 15, drawY,
				Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(resumeChallengeIcon, screenWidth - 2, drawY,
				Graphics.TOP | Graphics.RIGHT);

		if (!messageArrived) {

			if (noSaveBoxVisible) {
				drawMessageBox(graphics);
			} else {
				// print the option buttons
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_MEDIUM));
				graphics.setColor(0xFFFFFF);
				graphics.drawString(ImageResources.texts[36], 2,
						screenHeight, Graphics.LEFT | Graphics.BOTTOM);
				graphics.drawString(ImageResources.texts[41], screenWidth - 2,
						screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
			}
		}
	}

	/**
	 * draw the message box telling why an option is not available
	 * 
	 * @param graphics
	 */
	public void drawMessageBox(Graphics graphics) {
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
		// draw box
		int startX = 10;
		int startY = screenHeight / 2 - 30;
		int w2 = screenWidth - 10;
		int h2 = 80;
		String messageString = null;
		if (!savedGameExists) {
			messageString = ImageResources.texts[113];
		} else if (!midlet.dataReceiver.loaded) {
			messageString = ImageResources.texts[114];
		}
		graphics.setColor(0x93b3ee);
		graphics.fillRect(startX, startY, w2 - 10, h2);
		// draw border
		graphics.setColor(0x000000);
		// top left vertical line
		graphics.drawLine(startX + 10, startY + 10, startX + 10, startY + 10
				+ h2 - 20);
		// top horizontal
		graphics.drawLine(startX + 10, startY + 10, w2 - 10, startY + 10);
		// bottom right vertical
		graphics.setColor(0xFFFFFF);
		graphics.drawLine(w2 - 10, startY + 10, w2 - 10, startY + 10 + h2 - 20);
		// left bottom horizontal line
		graphics.drawLine(startX + 10, startY + h2 - 10, w2 - 10, startY + h2
				- 10);

		// draw text
		graphics.setColor(0x000000);
		graphics.setFont(f);
		messageLines = null;
		messageLines = new Vector();
		splitItems(messageString);

		if (messageLines.size() == 1) {
			graphics.drawString((String) messageLines.elementAt(0),
					screenWidth / 2, startY + 30, Graphics.HCENTER
							| Graphics.TOP);
		} else {
			graphics.drawString((String) messageLines.elementAt(0),
					screenWidth / 2, startY + 20, Graphics.HCENTER
							| Graphics.TOP);
			graphics.drawString((String) messageLines.elementAt(1),
					screenWidth / 2, startY + 40, Graphics.HCENTER
							| Graphics.TOP);
		}
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		graphics.setColor(0xFFFFFF);
		graphics.drawString(ImageResources.texts[115], 0, screenHeight,
				Graphics.LEFT | Graphics.BOTTOM);

	}

    public int animationFlag = 0;
    public Image horizontalArrows = null;
    public boolean cardSlideFlag;
    public int columnCount1;
    public int pageStart = 0;     // first text line of the current page
    public int pageEnd = 0;    // line after the last one of the current page
    public int linesPerPage = 0;
    public int lineEstimate = 0; // text width in screen widths, a rough count of its lines
    public int helpTextLength;
    public int helpLineHeight;
    public boolean secondHelpText = false;
    public char[] helpText;
    public char[] helpChars;
    public int shuffleStep;
    public int shuffleFrom;
    public int shuffleTo;
    public boolean fastShuffle;
    public float progressStep;
    public int progressBarWidth;
    public int progressWidth;
    public int curdlName;
    public boolean loadingPreviews;
    public Graphics cachedGraphics = null;

    public void paintHelp(Graphics graphics) {
        if (demoRunning) {
            drawBoard(graphics);
            graphics.setColor(0xffffff);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.drawString(ImageResources.texts[41],
                    screenWidth, screenHeight,
                    Graphics.BOTTOM | Graphics.RIGHT);
        } else {
            drawSplash(graphics);
            drawMenuBackground(graphics, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(128, 128, 255);
            graphics.fillRect(7, 7, screenWidth - 15, screenHeight - 30);
            graphics.setColor(0);
            graphics.drawRect(7, 7, screenWidth - 15, screenHeight - 30);
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            if (!secondHelpText) {
                textWidth = font.stringWidth(ImageResources.texts[53]);
                helpLineHeight = font.getHeight(); // line height
                helpText = new char[ImageResources.texts[53].length() + 500]; // extra room, padded with '~'

                helpChars = new char[ImageResources.texts[53].length()];
                try {
                    for (int q = 0; q < ImageResources.texts[53].length(); q++) {
                        helpChars[q] = ImageResources.texts[53].charAt(q);
                    }
                } catch (Exception e) {

                }

                helpTextLength = helpText.length;
                try {
                    for (int q = 0; q < helpText.length; q++) {
                        helpText[q] = '~'; // '~' marks the end of the text
                    }
                    for (int q = 0; q < helpChars.length; q++) {
                        helpText[q] = helpChars[q];
                    }
                } catch (Exception e) {

                }
                linesPerPage = screenHeight / helpLineHeight; // visible lines per page
                lineEstimate = textWidth / screenWidth;
                pageEnd = pageStart + linesPerPage;
            }

            switch (helpRequest) {
                case 0: // UP
                    if (pageStart > 0) {
                        pageStart -= (linesPerPage - 4);
                        pageEnd -= (linesPerPage - 4);
                        atBottom = false;
                    }
                    helpRequest = -1;
                    break;
                case 1: // DOWN
                    if (pageEnd < lineEstimate + 15) {
                        pageStart += (linesPerPage - 4);
                        pageEnd += (linesPerPage - 4);
                    }
                    if (pageEnd >= lineEstimate + 15) atBottom = true;
                    else atBottom = false;
                    helpRequest = -1;
                    break;
                case 2: // back to the first text
                    if (secondHelpText) {
                        pageStart = 0;
                        pageEnd = pageStart + linesPerPage;
                    }
                    secondHelpText = false;
                    helpRequest = -1;
                    break;
                case 3: // switch to the second text
                    if (!secondHelpText) {
                        try {
                            textWidth = font.stringWidth(ImageResources.texts[54]);
                            helpLineHeight = font.getHeight(); // line height
                            helpText = new char[ImageResources.texts[54].length() + 1000];
                            helpChars = ImageResources.texts[54].toCharArray();
                        } catch (Exception e) {

                        }
                        helpTextLength = helpText.length;
                        try {
                            for (int q = 0; q < helpText.length; q++) {
                                helpText[q] = '~';
                            }
                            for (int q = 0; q < helpChars.length; q++) {
                                helpText[q] = helpChars[q];
                            }
                        } catch (Exception e) {

                        }
                        linesPerPage = screenHeight / helpLineHeight;
                        lineEstimate = textWidth / screenWidth;
                        pageStart = 0;
                        pageEnd = pageStart + linesPerPage;
                    }
                    secondHelpText = true;
                    helpRequest = -1;
                    break;
                default:
                    break;
            }
            int startOfPage = 0;
            int lineWidth = 0;

            int skipPos = 0;
            char[] lineChars = new char[15000];
            try {
                // skip the lines above the current page
                if (pageStart != 0) {
                    for (int jj = 0; jj < pageStart; jj++) {
                        while ((lineWidth < screenWidth - 20) && (helpText[startOfPage] != '~')) {
                            lineWidth += font.charWidth(helpText[startOfPage]);
                            startOfPage++;
                            skipPos++;
                        }
                        if (helpText[startOfPage] != '~') {
                            // step back to the last space so words are not split
                            if ((helpText[startOfPage] != ' ') || (helpText[startOfPage + 1] != ' ')) {
                                do {
                                    lineChars[skipPos] = ' ';
                                    skipPos--;
                                    startOfPage--;
                                } while (helpText[startOfPage] != ' ');
                            }
                        } else {
                            startOfPage++;
                        }
                        lineWidth = 0;
                        scrollOffset++;
                    }
                }
            } catch (Exception e) {

            }
            try {
                for (int i = 2; i < screenHeight / helpLineHeight - 2; i++) {

                    // fill one line up to the available width
                    int linePos = 0;
                    while ((lineWidth < screenWidth - 20) && (helpText[startOfPage] != '~') && (startOfPage < helpText.length)) {
                        lineChars[linePos] = helpText[startOfPage];
                        lineWidth += font.charWidth(helpText[startOfPage]);
                        startOfPage++;
                        linePos++;
                    }
                    if (helpText[startOfPage] != '~') {
                        if ((helpText[startOfPage] != ' ') || (helpText[startOfPage + 1] != ' ')) {
                            do {
                                lineChars[linePos] = ' ';
                                linePos--;
                                startOfPage--;
                            } while (helpText[startOfPage] != ' ');
                        }
                    } else {
                        startOfPage++;
                    }

                    lineWidth = 0;
                    String text = String.valueOf(lineChars, 0, linePos);
                    text = text.trim();
                    graphics.setColor(0xffffff);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    graphics.drawString(text, screenWidth / 2, i * helpLineHeight,
                            Graphics.TOP | Graphics.HCENTER);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    if (!messageArrived) {
                        graphics.drawString(ImageResources.texts[41], screenWidth, screenHeight,
                                Graphics.BOTTOM | Graphics.RIGHT);
                        graphics.drawString(ImageResources.texts[79], 0, screenHeight,
                                Graphics.BOTTOM | Graphics.LEFT);
                        if (secondHelpText) {
                            graphics.setClip(0, screenHeight / 2, horizontalArrows.getWidth() / 2 - 1, horizontalArrows.getHeight());
                            graphics.drawImage(horizontalArrows, 0, screenHeight / 2, Graphics.LEFT | Graphics.TOP);
                        } else {
                            graphics.setClip(screenWidth - horizontalArrows.getWidth() / 2 + 1, screenHeight / 2, horizontalArrows.getWidth() / 2, horizontalArrows.getHeight());
                            graphics.drawImage(horizontalArrows, screenWidth - horizontalArrows.getWidth(), screenHeight / 2, Graphics.LEFT | Graphics.TOP);
                        }
                        if (helpArrows == 0) {
                            graphics.setClip(screenWidth / 2 - verticalArrows.getWidth() / 2, screenHeight - verticalArrows.getHeight(), verticalArrows.getWidth(), verticalArrows.getHeight() / 2 - 1);
                            graphics.drawImage(verticalArrows, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
                            graphics.setClip(screenWidth / 2 - verticalArrows.getWidth() / 2, screenHeight - verticalArrows.getHeight() / 2 + 1, verticalArrows.getWidth(), verticalArrows.getHeight() / 2);
                            graphics.drawImage(verticalArrows, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (helpArrows == 1) {
                            graphics.setClip(screenWidth / 2 - verticalArrows.getWidth() / 2, screenHeight - verticalArrows.getHeight(), verticalArrows.getWidth(), verticalArrows.getHeight() / 2 - 1);
                            graphics.drawImage(verticalArrows, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (helpArrows == 2) {
                            graphics.setClip(screenWidth / 2 - verticalArrows.getWidth() / 2, screenHeight - verticalArrows.getHeight() / 2 + 1, verticalArrows.getWidth(), verticalArrows.getHeight() / 2);
                            graphics.drawImage(verticalArrows, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
                        }

                        graphics.setClip(0, 0, screenWidth, screenHeight);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    public void paintMessageNotice(Graphics graphics) {
        String senderLabel;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        int x = 10;
        int y = screenHeight / 2 - 30;
        int width = screenWidth - 10;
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
        if (!rejectPromptVisible) {
            String noticeText;
            if (midlet.dataReceiver.part1Content[11] == 1) {
                noticeText = ImageResources.texts[96];
            } else {
                noticeText = ImageResources.texts[99];
            }
            messageLines = null;
            messageLines = new Vector();
            splitItems(noticeText);
            if (messageLines.size() == 1) {
                graphics.drawString((String) messageLines.elementAt(0),
                        screenWidth / 2,
                        screenHeight / 2 - 30 + 20,
                        Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawString((String) messageLines.elementAt(0),
                        screenWidth / 2,
                        screenHeight / 2 - 30 + 10,
                        Graphics.TOP | Graphics.HCENTER);

                graphics.drawString((String) messageLines.elementAt(1),
                        screenWidth / 2,
                        screenHeight / 2 - 30 + 30,
                        Graphics.TOP | Graphics.HCENTER);
            }
        }

        if (rejectPromptVisible) {
            graphics.drawString(ImageResources.texts[120],
                    screenWidth / 2,
                    screenHeight / 2 - 30 + 30,
                    Graphics.TOP | Graphics.HCENTER);
        } else {
            Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            senderLabel = ImageResources.texts[101] + ": ";
            String sender = "" + midlet.dataReceiver.senderAddress;
            int labelWidth = this.font.charsWidth(senderLabel.toCharArray(), 0,
                    senderLabel.length());
            // label and value are drawn in two fonts into one image, then centred
            cacheImage = Image.createImage(labelWidth
                    + plainFont.charsWidth(sender.toCharArray(),
                    0, sender.length())
                    , this.font.getHeight());
            cachedGraphics = cacheImage.getGraphics();
            cachedGraphics.setColor(147, 179, 238);
            cachedGraphics.fillRect(0, 0, cacheImage.getWidth(),
                    cacheImage.getHeight());
            cachedGraphics.setColor(0);
            cachedGraphics.setFont(this.font);
            cachedGraphics.drawString(senderLabel, 0, 0, Graphics.TOP | Graphics.LEFT);
            cachedGraphics.setFont(plainFont);
            cachedGraphics.drawString(sender, labelWidth, 0,
                    Graphics.TOP | Graphics.LEFT);
            if (messageLines.size() == 1) {
                graphics.drawImage(cacheImage, screenWidth / 2, screenHeight / 2
                        - 30 + 40, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawImage(cacheImage, screenWidth / 2, screenHeight / 2
                        - 30 + 50, Graphics.TOP | Graphics.HCENTER);

            }
            cacheImage = null;
            cachedGraphics = null;
            System.gc();
        }
        graphics.setColor(0xffffff);
        if (rejectPromptVisible) {
            graphics.drawString(ImageResources.texts[48],
                    3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString(ImageResources.texts[49],
                    screenWidth, screenHeight,
                    Graphics.BOTTOM | Graphics.RIGHT);

        } else {
            graphics.drawString(ImageResources.texts[40],
                    3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString(ImageResources.texts[98],
                    screenWidth, screenHeight,
                    Graphics.BOTTOM | Graphics.RIGHT);

        }
    }

    public void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    public void updateIdleScreen() {
        updateNow();
        sleep(100L);
    }

    public void advanceLoading() {
        try {
            updateNow();
            if (languageChosen) {
                loadingBubbleX += 5;
                cardSlideFlag = false;
                if (loadingBubbleX + loadingBubbleImage.getWidth() > loadingBarX
                        + loadingBarImage.getWidth()) {
                    loadingBubbleX = loadingBarX;
                    cardSlideFlag = true;
                    loadImages();
                    loadSettings();
                    state = 2;
                }
            }
        } catch (Exception e) {

        }
    }

    public void advanceIntro() {
        if (demoStep < 5) {
            updateNow();
            if (demoStep < 4) {
                switch (demoStep) {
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
            demoStep++;
        } else {
            sleep(600L);
            if (!savedGameExists) {
                if (!GameDataReceiver.loaded) {
                    setMenuIndex((byte) 1);
                } else
                    setMenuIndex((byte) 0);
            } else
                setMenuIndex((byte) 0);

            state = 3;
        }
    }

    public void refresh() {
        updateNow();
    }

    public void updateGame() {
        if (challengeSolved) {
            updateNow();
            sleep(3000L);
        } else if (gameOver) {
            updateNow();
            sleep(3000L);

            if (state == 4) {
                handleGameKey(KEY_POUND);
            }
        } else if (!paused && !busy) {
            updateNow();
            if (selectionState == 2 && currentIndex == selectedTile
                    && !busy) {
                sleep(500L);
            }
            busy = false;
        }
    }

    public void shuffleCards() {

        if (!paused) {
            if (shuffleStep < tileCount) {
                selectionState = 2;
                do {
                    shuffleFrom = Math.abs(random.nextInt()) % tileCount;
                    shuffleTo = Math.abs(random.nextInt()) % tileCount;
                } while (shuffleFrom == shuffleTo);
                swapTiles(cardOrder, shuffleFrom, shuffleTo);
                shuffleStep++;
            } else {
                for (byte i = 0; i < tileCount; i++) {
                    if (cardOrder[i] == tileCount - 1) {
                        currentIndex = i;
                        selectionState = 1;
                    }
                }
                state = 4;
                busy = false;
            }
        }
        if (fastShuffle) {
            updateNow();
        }
    }

    // Loads and shows the previews of the visible "F" entries (four values per entry).
    public void loadPreviews() {
        updateNow();
        if (loadingPreviews) {
            int entryValues = entries.size();
            progressStep = (float) progressBarWidth / visibleRows + 0.5F;
            boolean first = true;
            progressWidth = 0;
            int idx = firstIndex * 4;
            while (idx < entryValues && loadingPreviews) {
                if (first) {
                    if (((String) entries.elementAt(idx + 2)).equals("F")) {
                        boolean matched = false;
                        currentText = (String) entries.elementAt(idx);
                        loadPreviewImage();
                        progressWidth += (int) (progressStep + 0.5);
                        updateNow();
                        first = true;
                    }

                    idx += 4;
                }
                if (idx > (firstIndex + visibleRows) * 4) {
                    break;
                }
            }
            loadingPreviews = false;
            lastKeyTime = System.currentTimeMillis();
            curdlName = 0;
            return;
        }
        if (previewLoading) {
            updateNow();
            loadPreviewImage();
            previewLoading = false;
        }
    }

    public void updateCamera() {
        if (cameraState == 1) {
            updateNow();
        }
    }

    public void updateScoreTable() {
        updateNow();
        sleep(100L);
    }

    public void updateResumeMenu() {
        updateNow();
        sleep(100L);
    }

    public void toggleBlink() {
        // after a press held longer than a second, turn the '0' into '+'
        if (zeroKeyDownTime != 0L
                && System.currentTimeMillis() - zeroKeyDownTime > 1000L) {
            markPlusSign();
        }
        updateNow();
        blinkState = !blinkState;
        sleep(100L);
    }

    private void markPlusSign() {
        //long press + sign
        if (phoneNumber.charAt(phoneNumber.length() - cursorOffset
                - 1) == '0') {
            phoneNumber.deleteCharAt(phoneNumber.length()
                    - 1 - cursorOffset);
            phoneNumber.insert(phoneNumber.length() - cursorOffset,
                    '+');
        }
    }

    public void updateContactList() {
        updateNow();
    }

    public void updateMessage() {
        updateNow();
    }

    public void advanceHelp() {
        if (savingScores || busy) {
            return;
        }
        if (demoRunning) {
            if (demoStep < 5) {
                updateNow();
                if (demoStep < 4) {
                    switch (demoStep) {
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
                demoStep++;
            } else {
                sleep(1500L);
                demoRunning = false;
                updateNow();
            }
        } else {
            demoRunning = false;
            updateNow();
            if (pageStart == 0) {
                helpArrows = 2;
            } else if (atBottom) {
                helpArrows = 1;
            } else {
                helpArrows = 0;
            }
        }
        sleep(100L);
    }

    public void idleKeyPressed(int i) {
        state = defaultState;
    }

    public void languageChoiceKeyPressed(int key) {
        if (key == -7 || key == -11) {
            midlet.destroyApp(true);
        }
        if (languageChosen) {
            return;
        }

        if (key == -6) {
            languageChoiceKeyPressed(getKeyCode(FIRE));
        } else if (getGameAction(key) == FIRE) {
            if (regionCode.equals("EU_VERSION")) {
                if (menuIndex == 0) {
                    languageId = 1;
                    latinLanguage = true;
                } else if (menuIndex == 1) {
                    languageId = 2;
                    latinLanguage = true;
                } else if (menuIndex == 2) {
                    languageId = 3;
                    latinLanguage = true;
                } else if (menuIndex == 3) {
                    languageId = 4;
                    latinLanguage = true;
                } else if (menuIndex == 4) {
                    languageId = 5;
                    latinLanguage = true;
                }
            } else if (regionCode.equals("CH_VERSION")) {
                if (menuIndex == 0) {
                    languageId = 6;
                    latinLanguage = true;
                } else if (menuIndex == 1) {
                    languageId = 7;
                    latinLanguage = false;
                }
            } else if (regionCode.equals("HK_VERSION")) {
                if (menuIndex == 0) {
                    languageId = 8;
                    latinLanguage = true;
                } else if (menuIndex == 1) {
                    languageId = 9;
                    latinLanguage = false;
                }
            } else if (regionCode.equals("TW_VERSION")) {
                if (menuIndex == 0) {
                    languageId = 10;
                    latinLanguage = true;
                } else if (menuIndex == 1) {
                    languageId = 11;
                    latinLanguage = false;
                }
            }
            createDefaultSettings();
            try {
                RecordStore rm = RecordStore.openRecordStore("Language", true);
                rm.addRecord("1".getBytes(), 0, "1".getBytes().length);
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
                    languageId = 1;
                } else {
                    menuIndex++;
                    languageId = 7;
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
                    languageId = 7;
                } else {
                    menuIndex--;
                    languageId = 1;
                }

            }
        }
    }

    public void skipIntro(int key) {
        demoStep = 4;
        if (!savedGameExists) {
            if (!GameDataReceiver.loaded) {
                setMenuIndex((byte) 1);

            } else
                setMenuIndex((byte) 0);

        } else
            setMenuIndex((byte) 0);
        state = 3;
    }

    public void shuffleKeyPressed(int i) {
        fastShuffle = true;
    }

    public int offsetY;
    public boolean pendingFlag;
    public Image logoImage = null;
    public Image titleImage = null;
    public Image selectionImage = null;
    public Image tileImage = null;
    public Image helpImage = null;
    public Image[] cornerImages = new Image[4];
    public int frameCounter = 0;
    public boolean choosingDirection = false;
    public byte[] currentImageData = null;
    public byte savedPictureSource;
    public static boolean puzzleReturned;
    public static boolean autoLoad;
    public long inputTime = 0L;
    public boolean newBestScore = false;

    public void pauseMenuKeyPressed(int i) {
        if (noContactsVisible) {
            if (i == -6 || getGameAction(i) == FIRE) {
                noContactsVisible = false;
            }
        } else if (sendProgressVisible) {
            if (sendStatus != 4 && (i == -6 || getGameAction(i) == FIRE)) {
                sendProgressVisible = false;
                numberEntryVisible = false;
                if (challengeSolved) {
                    resumeGame();
                }
            }
        } else if (exitPromptVisible) {
            if (i == -6) {
                // Save before leaving
                pleaseWait = true;
                refresh();
                saveGame();
                savedPictureSource = pictureSource;
                autoLoad = false;
                idleCheck = false;
                midlet.menu.loadSettings();
                midlet.dataReceiver.applyGameData();
                state = 4;
                dirty = false;
                pleaseWait = false;
                exitPromptVisible = false;
            } else if (i == -7) {
                // Leave without saving
                pleaseWait = true;
                refresh();
                savedPictureSource = pictureSource;
                autoLoad = false;
                idleCheck = false;
                midlet.menu.loadSettings();
                midlet.dataReceiver.applyGameData();
                state = 4;
                dirty = false;
                pleaseWait = false;
                exitPromptVisible = false;
            }
        } else if (numberEntryVisible) {
            if (i == -11) {
                numberEntryVisible = false;
                if (challengeSolved) {
                    resumeGame();
                }
            }
            if (i == -8) {
                if (phoneNumber.length() > 0) {
                    if (cursorOffset == phoneNumber.length()) {
                        return;
                    }
                    phoneNumber.deleteCharAt(phoneNumber.length() - 1 - cursorOffset);
                } else {
                    numberEntryVisible = false;
                    if (challengeSolved) {
                        resumeGame();
                    }
                }
            } else if (i == -7) {
                pleaseWait = true;
                refresh();
                openContactList();
                pleaseWait = false;
            } else if (i != -6 && getGameAction(i) != FIRE || i == KEY_NUM5) {
                // cursorOffset counts characters from the end of the number
                if (getGameAction(i) == LEFT && i != KEY_NUM4) {
                    cursorOffset++;
                    if (cursorOffset > phoneNumber.length()) {
                        cursorOffset = 0;
                    }
                } else if (getGameAction(i) == RIGHT && i != KEY_NUM6) {
                    cursorOffset--;
                    if (cursorOffset < 0) {
                        cursorOffset = (byte) phoneNumber.length();
                    }
                } else if (phoneNumber.length() < 15) {
                    switch (i) {
                        case KEY_NUM0:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '0');
                                inputTime = System.currentTimeMillis();
                                zeroKeyDownTime = System.currentTimeMillis();
                                break;
                            }
                        case KEY_NUM1:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '1');
                                break;
                            }
                        case KEY_NUM2:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '2');
                                break;
                            }
                        case KEY_NUM3:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '3');
                                break;
                            }
                        case KEY_NUM4:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '4');
                                break;
                            }
                        case KEY_NUM5:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '5');
                                break;
                            }
                        case KEY_NUM6:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '6');
                                break;
                            }
                        case KEY_NUM7:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '7');
                                break;
                            }
                        case KEY_NUM8:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '8');
                                break;
                            }
                        case KEY_NUM9:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '9');
                                break;
                            }
                        default:
                            break;
                    }
                }
            } else {
                if (phoneNumber.length() == 0) {
                    return;
                }
                try {
                    sendProgressVisible = true;
                    sendStatus = 4;
                    loadingBarX = screenWidth / 2 - loadingBarImage.getWidth() / 2;
                    loadingBubbleX = screenWidth / 2 - loadingBarImage.getWidth() / 2;
                    loadingBarY = screenHeight - loadingBarImage.getHeight() - 20;
                    loadingBubbleY = screenHeight - loadingBarImage.getHeight() - 20 + 1;
                    midlet.messageSender.text = "Hello";
                    midlet.messageSender.address = "mms://" + phoneNumber;
                    if (MessageSender.isValidAddress(midlet.messageSender.address)) {
                        if (puzzleSource == 1 && challengeSolved) {
                            sendType = 2;
                        } else {
                            sendType = 1;
                        }
                        midlet.messageSender.send();
                    } else {
                        sendStatus = 3;
                    }
                    if (loadingBubbleX + loadingBubbleImage.getWidth() >= loadingBarX + loadingBarImage.getWidth()) {
                        sendProgressVisible = false;
                    }
                } catch (Exception e1) {
                    sendStatus = 2;
                }
            }
        } else if (savePromptVisible) {
            if (i == -11) {
                savePromptVisible = false;
                resumeGame();
            } else if (i == -7) {
                savePromptVisible = false;
                state = 3;
                if (!savedGameExists) {
                    if (!GameDataReceiver.loaded) {
                        setMenuIndex((byte) 1);
                    } else {
                        setMenuIndex((byte) 0);
                    }
                } else {
                    setMenuIndex((byte) 0);
                }
                pictureSource = savedPictureSource;
            } else if (i == -6 || getGameAction(i) == FIRE) {
                savePromptVisible = false;
                saveGame();
                state = 3;
                if (!savedGameExists) {
                    if (!GameDataReceiver.loaded) {
                        setMenuIndex((byte) 1);
                    } else {
                        setMenuIndex((byte) 0);
                    }
                } else {
                    setMenuIndex((byte) 0);
                }
                pictureSource = savedPictureSource;
            }
        } else if (i != -7 && i != -11) {
            if (i == -6) {
                pauseMenuKeyPressed(getKeyCode(FIRE));
            } else if (getGameAction(i) == FIRE) {
                if (menuIndex == 0) {
                    resumeGame();
                } else if (menuIndex == 1) {
                    if (soundOn) {
                        soundOn = false;
                        SoundPlayer.stop();
                    } else {
                        soundOn = true;
                        SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                    }
                } else if (menuIndex == 2) {
                    if (vibrateOn) {
                        vibrateOn = false;
                    } else {
                        vibrateOn = true;
                        midlet.vibrateIfEnabled(1000);
                    }
                } else if (menuIndex == 3) {
                    sendProgressVisible = false;
                    numberEntryVisible = true;
                    cursorOffset = 0;
                    phoneNumber = new StringBuffer();
                } else if (menuIndex == 4) {
                    savePromptVisible = true;
                }
            } else if (getGameAction(i) == DOWN) {
                menuIndex++;
                if (menuIndex > 4) {
                    menuIndex = 0;
                }
            } else if (getGameAction(i) == UP) {
                menuIndex--;
                if (menuIndex < 0) {
                    menuIndex = 4;
                }
            }
        } else {
            resumeGame();
        }
    }

    public void saveGame() {
        String storeName;
        String movesStoreName;
        if (puzzleSource == 0) {
            storeName = "GameData";
            movesStoreName = "PuzzleMoves";
            savedGameExists = true;
        } else {
            storeName = "RecievedGameData";
            movesStoreName = "RecievedPuzzleMoves";
            GameDataReceiver.loaded = true;
        }
        try {
            try {
                RecordStore.deleteRecordStore(storeName);
            } catch (Exception e1) {}
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            store.addRecord(("" + pictureSource).getBytes(), 0,
                    ("" + pictureSource).getBytes().length);
            if (pictureSource == 15) {
                store.addRecord("Default".getBytes(), 0, "Default".getBytes().length);
            } else if (pictureSource == 14) {
                store.addRecord("Number".getBytes(), 0, "Number".getBytes().length);
            } else if (currentImageData.length == 0) {
                store.addRecord("Default".getBytes(), 0, "Default".getBytes().length);
            } else {
                store.addRecord(currentImageData, 0, currentImageData.length);
            }
            store.addRecord(("" + moveCount).getBytes(), 0,
                    ("" + moveCount).getBytes().length);
            store.addRecord(("" + tileCount).getBytes(), 0,
                    ("" + tileCount).getBytes().length);
            store.addRecord(("" + columnCount).getBytes(), 0,
                    ("" + columnCount).getBytes().length);
            store.addRecord(("" + swapMode).getBytes(), 0,
                    ("" + swapMode).getBytes().length);
            store.addRecord(("" + currentIndex).getBytes(), 0,
                    ("" + currentIndex).getBytes().length);
            store.addRecord(("" + selectedTile).getBytes(), 0,
                    ("" + selectedTile).getBytes().length);
            store.addRecord(("" + selectionState).getBytes(), 0,
                    ("" + selectionState).getBytes().length);
            store.addRecord(cardOrder, 0, cardOrder.length);
            // Append the recorded moves after the game state
            RecordStore movesStore = RecordStore.openRecordStore(movesStoreName, true);
            // in the order they were made (an enumeration has no defined order); undo leaves gaps
            for (int id = 1; id < movesStore.getNextRecordID(); id++) {
                try {
                    byte[] move = movesStore.getRecord(id);
                    store.addRecord(move, 0, move.length);
                } catch (Exception e2) {}
            }
            movesStore.closeRecordStore();
            store.closeRecordStore();
        } catch (Exception e1) {}
    }

    public void scoreTableKeyPressed(int i) {
        if (confirmVisible) {
            if (i != -7 && i != -11) {
                if (i == -6) {
                    resetBestScores();
                    confirmVisible = false;
                }
            } else {
                confirmVisible = false;
            }
        } else if (i != -7 && i != -11) {
            if (i == -6) {
                confirmVisible = true;
            }
        } else {
            state = 3;
            setMenuIndex((byte) 3);
        }
    }

    public void helpKeyPressed(int i) {
        if (busy) {
            return;
        }
        if (demoRunning) {
            if (i == -7 || i == -11) {
                demoRunning = false;
            }
        } else if (i != -7 && i != -11) {
            if (i == -6) {
                pleaseWait = true;
                busy = true;
                refresh();
                startNewGame();
                pleaseWait = false;
                busy = false;
                demoRunning = true;
            } else if (getGameAction(i) == UP) {
                helpRequest = 0;
            } else if (getGameAction(i) == DOWN) {
                helpRequest = 1;
            } else if (getGameAction(i) == LEFT) {
                helpRequest = 2;
            } else if (getGameAction(i) == RIGHT) {
                helpRequest = 3;
            }
        } else {
            choosingDirection = false;
            setMenuIndex((byte) 4);
            state = 3;
        }
    }

    public void handleGameKey(int i) {
        // Ignore key repeats within 250 ms
        if (System.currentTimeMillis() - lastGameKeyTime < 250L) {
            return;
        }
        lastGameKeyTime = System.currentTimeMillis();
        if (previewShown) {
            previewShown = false;
        } else if (!gameStarted) {
            if (i != -7 && i != -11) {
                shuffleStep = 0;
                fastShuffle = false;
                state = 1;
                gameStarted = true;
            } else {
                state = 3;
                if (!savedGameExists) {
                    if (!GameDataReceiver.loaded) {
                        setMenuIndex((byte) 1);
                    } else {
                        setMenuIndex((byte) 0);
                    }
                } else {
                    setMenuIndex((byte) 0);
                }
                pictureSource = savedPictureSource;
            }
        } else if (gameOver) {
            deleteSavedGame();
            if (newBestScore) {
                loadBestScores();
                state = 7;
            } else {
                if (!savedGameExists) {
                    if (!GameDataReceiver.loaded) {
                        setMenuIndex((byte) 1);
                    } else {
                        setMenuIndex((byte) 0);
                    }
                } else {
                    setMenuIndex((byte) 0);
                }
                state = 3;
            }
            pictureSource = savedPictureSource;
            refresh();
        } else if (challengeSolved) {
            if (i != -7 && i != -11) {
                if (getGameAction(i) == FIRE || i == -6) {
                    pleaseWait = true;
                    refresh();
                    sendType = 2;
                    openPauseMenu();
                    numberEntryVisible = true;
                    cursorOffset = 0;
                    phoneNumber = new StringBuffer();
                    pleaseWait = false;
                }
            } else {
                deleteSavedGame();
                if (!savedGameExists) {
                    if (!GameDataReceiver.loaded) {
                        setMenuIndex((byte) 1);
                    } else {
                        setMenuIndex((byte) 0);
                    }
                } else {
                    setMenuIndex((byte) 0);
                }
                state = 3;
                challengeSolved = false;
                pictureSource = savedPictureSource;
                refresh();
            }
        } else if (i == -11) {
            openPauseMenu();
            savePromptVisible = true;
        } else if (i == -7) {
            openPauseMenu();
        } else if (i == -6) {
            if (selectionState == 2) {
                selectionState = 1;
                SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                clearSelection();
            }
        } else if (i == KEY_POUND) {
            if (swapMode == 0) {
                previewShown = true;
            }
        } else if (i == KEY_STAR) {
            if (lastMoveId != 0) {
                undoMove();
            }
        } else if (getGameAction(i) == DOWN) {
            if (selectionState == 1) {
                if (currentIndex + columnCount < tileCount) {
                    slideTile(currentIndex, (byte) (currentIndex + columnCount));
                }
            } else if (selectionState == 2 && selectedTile + columnCount < tileCount) {
                slideTile(selectedTile, (byte) (selectedTile + columnCount));
            }
        } else if (getGameAction(i) == UP) {
            if (selectionState == 1) {
                if (currentIndex - columnCount >= 0) {
                    slideTile(currentIndex, (byte) (currentIndex - columnCount));
                }
            } else if (selectionState == 2 && selectedTile - columnCount >= 0) {
                slideTile(selectedTile, (byte) (selectedTile - columnCount));
            }
        } else if (getGameAction(i) == RIGHT) {
            if (selectionState == 1) {
                if ((currentIndex + 1) % columnCount != 0) {
                    slideTile(currentIndex, (byte) (currentIndex + 1));
                }
            } else if (selectionState == 2 && (selectedTile + 1) % columnCount != 0) {
                slideTile(selectedTile, (byte) (selectedTile + 1));
            }
        } else if (getGameAction(i) == LEFT) {
            if (selectionState == 1) {
                if (currentIndex % columnCount != 0) {
                    slideTile(currentIndex, (byte) (currentIndex - 1));
                }
            } else if (selectionState == 2 && selectedTile % columnCount != 0) {
                slideTile(selectedTile, (byte) (selectedTile - 1));
            }
        } else if (getGameAction(i) == FIRE) {
            if (selectionState == 1) {
                SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                markSelection();
                selectedTile = currentIndex;
                selectionState = 2;
            } else if (selectionState == 2) {
                if (currentIndex == selectedTile) {
                    selectionState = 1;
                    SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                    clearSelection();
                } else if (swapMode == 0) {
                    if (currentIndex != selectedTile) {
                        saveMove();
                    }
                } else if (swapMode == 1 && currentIndex != selectedTile) {
                    // Only neighbouring tiles may be swapped in this mode
                    if (currentIndex + 1 == selectedTile && (currentIndex + 1) % columnCount != 0) {
                        saveMove();
                    } else if (currentIndex - 1 == selectedTile && (selectedTile + 1) % columnCount != 0) {
                        saveMove();
                    } else if (currentIndex + columnCount == selectedTile) {
                        saveMove();
                    } else if (currentIndex - columnCount == selectedTile) {
                        saveMove();
                    } else {
                        SoundPlayer.play("/snd/cursorMovement.mid", midlet);
                        midlet.vibrateIfEnabled(500);
                    }
                }
                if (isSolved()) {
                    try {
                        savingScores = true;
                        newBestScore = false;
                        refresh();
                        loadBestScores();
                        RecordStore store = RecordStore.openRecordStore("BestScores", true);
                        if (swapMode == 0) {
                            if (tileCount == 9) {
                                if (bestScores[0] > moveCount || bestScores[0] == -1) {
                                    store.setRecord(1,
                                            ("" + moveCount).getBytes(),
                                            0,
                                            ("" + moveCount).getBytes().length);
                                    newBestScore = true;
                                }
                            } else if (tileCount == 16) {
                                if (bestScores[2] > moveCount || bestScores[2] == -1) {
                                    store.setRecord(3,
                                            ("" + moveCount).getBytes(),
                                            0,
                                            ("" + moveCount).getBytes().length);
                                    newBestScore = true;
                                }
                            } else if (tileCount == 25) {
                                if (bestScores[4] > moveCount || bestScores[4] == -1) {
                                    store.setRecord(5,
                                            ("" + moveCount).getBytes(),
                                            0,
                                            ("" + moveCount).getBytes().length);
                                    newBestScore = true;
                                }
                            } else if (tileCount == 36 && (bestScores[6] > moveCount || bestScores[6] == -1)) {
                                store.setRecord(7,
                                        ("" + moveCount).getBytes(), 0,
                                        ("" + moveCount).getBytes().length);
                                newBestScore = true;
                            }
                        } else if (swapMode == 1) {
                            if (tileCount == 9) {
                                if (bestScores[1] > moveCount || bestScores[1] == -1) {
                                    store.setRecord(2,
                                            ("" + moveCount).getBytes(),
                                            0,
                                            ("" + moveCount).getBytes().length);
                                    newBestScore = true;
                                }
                            } else if (tileCount == 16) {
                                if (bestScores[3] > moveCount || bestScores[3] == -1) {
                                    store.setRecord(4,
                                            ("" + moveCount).getBytes(),
                                            0,
                                            ("" + moveCount).getBytes().length);
                                    newBestScore = true;
                                }
                            } else if (tileCount == 25) {
                                if (bestScores[5] > moveCount || bestScores[5] == -1) {
                                    store.setRecord(6,
                                            ("" + moveCount).getBytes(),
                                            0,
                                            ("" + moveCount).getBytes().length);
                                    newBestScore = true;
                                }
                            } else if (tileCount == 36 && (bestScores[7] > moveCount || bestScores[7] == -1)) {
                                store.setRecord(8,
                                        ("" + moveCount).getBytes(), 0,
                                        ("" + moveCount).getBytes().length);
                                newBestScore = true;
                            }
                        }
                        store.closeRecordStore();
                    } catch (Exception e1) {}
                    sleep(1000L);
                    if (puzzleSource == 0) {
                        gameOver = true;
                    } else {
                        challengeSolved = true;
                        puzzleReturned = true;
                    }
                    savingScores = false;
                    SoundPlayer.play("/snd/win.mid", midlet);
                    refresh();
                }
            }
        }
    }

		public boolean pauseMode;
		public Image arrowUpImage = null;
		public Image menuBackgroundImage = null;
		public Image buttonAnimImage = null;
		public Image arrowDownButtonImage = null;
		public Image arrowUpButtonImage = null;
		public byte columnCountSetting;

		public void computePageRange() {
		
			int idx = 0;
			int end = 0;
			
			int count = entries.size();
			
			if (firstIndex == 0)// top of list
			{
				idx = 0;
				
				if (visibleRows >= count / 4)
					end = count;
				else
					end = visibleRows * 4;
			} else if (selectedRow == count / 4 - 1) // bottom of list
			{
				end = count;
				if (visibleRows < count / 4)
					idx = selectedRow * 4 - visibleRows * 4;
				else
					idx = 0;
			} else if (firstIndex == selectedRow) {
				// at the beginning of the page
				idx = firstIndex * 4;

				if (visibleRows > count / 4 - 1)// current page is the last page
				{
					end = count;
				} else {
					end = (firstIndex + visibleRows) * 4;

				}

			} else {
				// middle of a page
				idx = firstIndex * 4;
				end = (firstIndex + visibleRows) * 4;
			}

				clearAlternateEntries();
				System.out.println(" Memory :"+Runtime.getRuntime().freeMemory());
		
		}
		private void clearAlternateEntries() { 
		
			// drop the second and fourth element of every four-element entry
			if(entries!=null && entries.size() >0){
				for(int it=0;it<entries.size();it +=4){
					entries.setElementAt(null, it + 1);
					entries.setElementAt(null, it + 3);
				}	
			System.gc();
			}
			
		}
		public void browserKeyPressed(int keyCode) {

		if(loadingPreviews)
		{
	

			if (keyCode == -7 || keyCode == -11) {
				loadingPreviews = false;
				lastKeyTime = System.currentTimeMillis();
			}
			return;
		}
				
				if (keyCode == -7) {
					if (showingPreview) {
						showingPreview = false;
						browserView = 0;
					} else if (entries.elementAt(selectedRow * 4 + 2) == "D") {

						// ignore a repeated press within half a second
						if ((System.currentTimeMillis() - lastKeyTime) < 500) {
							lastKeyTime = System.currentTimeMillis();
							return;
						}

						pleaseWait = true;
						updateNow();
						releaseBrowser();

						if (savedGameExists) {
							setMenuIndex((byte) 0);

						} else {
							if (!midlet.dataReceiver.loaded)
								setMenuIndex((byte) 1);
							else
								setMenuIndex((byte) 0);
						}
						state = 3;

						pleaseWait = false;

						updateNow();
					} else {
						if (!popupOpen) {
							popupOpen = true;
							dialogChoice = 0;
						}

					}
				} else if (keyCode == -6) {

					if (!popupOpen) {
						if (browserView == 1) {
							pleaseWait = true;
							updateNow();

							selectEntry();
							pleaseWait = false;

						} else if (browserView == 0)
							browserKeyPressed(getKeyCode(FIRE));
					} else
						browserKeyPressed(getKeyCode(FIRE));
				} else if (keyCode == -11) {

					if (popupOpen) // the first press only closes the options dialog
						popupOpen = false;
					else if (showingPreview) {
						showingPreview = false;
						browserView = 0;
					} else {
						skipKeyRelease = true;
						releaseBrowser();
						if (savedGameExists) {
							setMenuIndex((byte) 0);

						} else {

							if (!midlet.dataReceiver.loaded)
								setMenuIndex((byte) 1);
							else
								setMenuIndex((byte) 0);
						}
						state = 3;
					}
				} else if (getGameAction(keyCode) == UP) {
					if (popupOpen) {
						dialogChoice--;
						if (dialogChoice == 1
								&& entries.elementAt(selectedRow * 4 + 1) != null)
							dialogChoice--;
						if (dialogChoice < 0)
							dialogChoice = 2;
					}
					else if (!showingPreview) {
						// check for page crossing
						if (selectedRow == 0) {
							computePageRange();
							selectedRow = (entries.size() / 4) - 1;
							firstIndex = selectedRow;
							if (visibleRows < selectedRow) {
								firstIndex -= visibleRows;
								if (firstIndex < 0)
									firstIndex = 0;
							} else
								firstIndex = 0;
							loadingPreviews = true;
							}// from top to bottom
						else if (selectedRow == firstIndex) {
							computePageRange();
							firstIndex -= visibleRows;
							if (firstIndex < 0)
								firstIndex = 0;
							selectedRow = firstIndex;
							loadingPreviews = true;
						} else
							selectedRow--;

						browserView = 0;
					}
				} else if (getGameAction(keyCode) == DOWN) {
					if (popupOpen) {
						dialogChoice++;
						if (dialogChoice == 1
								&& entries.elementAt(selectedRow * 4 + 1) != null)
							dialogChoice++;
						if (dialogChoice > 2)
							dialogChoice = 0;
					} else if (!showingPreview) {
						// check for page crossing
						if (selectedRow < ((entries.size() / 4) - 1)) {
							if (selectedRow - firstIndex == visibleRows) {
								computePageRange();
								firstIndex += visibleRows;
								selectedRow = firstIndex;
								loadingPreviews = true;
							} else
								selectedRow++;
						} else {
							// from bottom to top
							computePageRange();
							selectedRow = 0;
							firstIndex = 0;
							loadingPreviews = true;
						}
						browserView = 0;
					}
				} else if (getGameAction(keyCode) == FIRE) {
					currentText = (String) entries.elementAt(selectedRow * 4);
					if (popupOpen) {
						popupOpen = false;
						switch (dialogChoice) {
						case 0:
							loadPreviewImage();
							if (entries.elementAt(selectedRow * 4 + 1) == null) {
								showingPreview = true;
								previewImage = null;
								browserView = 1;
							} else {
								pleaseWait = true;
								updateNow();

								selectEntry();

								pleaseWait = false;

							}

							break;
						case 1:
							pleaseWait = true;
							updateNow();

							loadPreviewImage();
							if (entries.elementAt(selectedRow * 4 + 1) == null) {
								showingPreview = true;
								previewImage = null;
								browserView = 1;
							}
							pleaseWait = false;

							break;
						case 2:
							releaseBrowser();
							if (savedGameExists) {
								setMenuIndex((byte) 0);

							} else {

								if (!midlet.dataReceiver.loaded)
									setMenuIndex((byte) 1);
								else
									setMenuIndex((byte) 0);
							}

							state = 3;

							break;

						default:
							break;
						}
					} else if (!showingPreview) {
						if (currentText.endsWith("/")
								|| currentText.endsWith("..")) {
							browserView = 0;
							enterEntry();
							clearAlternateEntries();
							listDirectory();
						} else {
							browserView = 1;
							showingPreview = true;
							previewLoading = true;
						}
					} else {

						if (entries.elementAt(selectedRow * 4 + 1) != null) {
							pleaseWait = true;
							updateNow();
							selectEntry();
							pleaseWait = false;
						}
					}
				}
			}
	

		public void handleCaptureKey(int keyCode) {
	
			if(!captureEnabled)
			return;
			
			if(errorFlag)
			{
			photoUnsaved = false;
			errorFlag=false;
			return;
			}

			if (cameraState == 1) {
				if (keyCode == -7) {
					if (photoUnsaved) {

						try {
							pleaseWait = true;
							updateNow();
							String zeros = "";
							String newFileName = "";

							// running counter used to name the saved picture
							RecordStore rs = RecordStore
									.openRecordStore("CameraFile", true);
							if (rs.getNumRecords() == 0) {
								rs.addRecord("0".getBytes(), 0, "0".getBytes().length);
								newFileName = "000000";
							}
							else {
								int newCount = Integer.parseInt(new String(rs
										.getRecord(1)));

								newCount++;
								if(newCount==1000000) newCount = 0;
								rs.setRecord(1, (newCount + "")
										.getBytes(), 0, (newCount + "")
										.getBytes().length);
								int sizeOfNewCount = (String.valueOf(newCount))
										.length();
								// pad the counter to six digits
								for (int i = sizeOfNewCount; i < 6; i++) {
									if (zeros == null)
										zeros = "0";
									else
										zeros += "0";

								}
								newFileName = zeros + newCount;
							}
							rs.closeRecordStore();
							FileConnection connection = (FileConnection) Connector
									.open("file:///c:/image/");
							if (!connection.exists()) {
								connection.mkdir();
							}
							connection.close();

							connection = (FileConnection) Connector
									.open("file:///c:/image/camera_semc/");
							if (!connection.exists()) {
								connection.mkdir();
							}
							connection.close();

							connection = (FileConnection) Connector
									.open("file:///c:/image/camera_semc/100MSDCF/");
							if (!connection.exists()) {
								connection.mkdir();
							}
							connection.close();

							connection = (FileConnection) Connector
									.open("file:///c:/image/camera_semc/100MSDCF/PS"
											+ newFileName + ".jpg");
							if (connection.exists()) {
								connection.delete();
							}
							connection.create();
							connection.setWritable(true);
							boolean anchor = false;
							DataOutputStream out = connection.openDataOutputStream();
							try {
								out.write(photoData, 0, photoData.length);
							} catch (Exception exx) {
								anchor = true;
							}
							if (anchor) {
								errorFlag = true;
								pleaseWait = false;
							}

							pleaseWait = false;

							photoUnsaved = false;
							out.close();
							connection.close();
						} catch (Exception e) {
							errorFlag = true; // the picture could not be saved
							pleaseWait = false;
						}
					}
					else {
						if (savedGameExists) {
							setMenuIndex((byte) 0);
						} else {
							if (!midlet.dataReceiver.loaded)
								setMenuIndex((byte) 1);
							else
								setMenuIndex((byte) 0);
						}
						state = 3;
						midlet.setScreen(midlet.gameCanvas);
						stopCamera();

						cameraCanvas = null;

					}
				} else if (keyCode == -6) {
					pleaseWait = true;
					updateNow();
					currentImageData = null;
					currentImageData = photoData;
					loadBoardLayout();
					state = 4;

					busy = false;
					photoImage = null;
					System.gc();// free the current image
					if (pictureSource != 15)
						handleGameKey(KEY_POUND);

					pleaseWait = false;

				} else if (keyCode == -11) {

					if (savedGameExists) {
						setMenuIndex((byte) 0);
					} else {
						if (!midlet.dataReceiver.loaded)
							setMenuIndex((byte) 1);
						else
							setMenuIndex((byte) 0);
					}
					state = 3;
					midlet.setScreen(midlet.gameCanvas);
					cameraCanvas = null;
					photoImage = null;
				} else if (getGameAction(keyCode) == FIRE) {
					pleaseWait = true;
					updateNow();
					currentImageData = null;
					currentImageData = photoData;
					loadBoardLayout();
					state = 4;
					photoImage = null;

					busy = false;
					if (pictureSource != 15)
						handleGameKey(KEY_POUND);

					pleaseWait = false;

				}
			}

		}

		public void startNewGame() {

			demoStep = 0;
			tileCount = 9;
			columnCount = 3;
			swapMode = 0;

			cardOrder=null;
			cardOrder = new byte[] { 8, 7, 6, 5, 4, 3, 2, 1, 0 };
			byte savedSource = pictureSource;
			pictureSource = 15;// build the preview from the default picture, then restore the source
			buildPreview();
			pictureSource = savedSource;
			// 3x3 board parameters
			int height = boardBuffer.getHeight();
			cellWidth = boardBuffer.getWidth() / columnCount;
			cellHeight = height / columnCount;
			// center the board on screen
			boardX = (screenWidth - cellWidth * columnCount) / 2;
			boardY = (screenHeight - cellHeight * columnCount) / 2;

			gameStarted = false;
			paused = false;
			gameOver = false;
			dirty = false;
			challengeSolved = false;
			previewShown = false;
			currentIndex = 1;
			swapFrame = 0;
			moveCount = 0;
			lastMoveId = 0;
		}

		public void loadBoardLayout() {
			savedGameExists = false;
			buildPreview();
			// style 14 uses the whole screen, other styles the board image
			int height = 0;
			int width = 0;
			if (pictureSource == 14) {
				height = screenHeight;
				width = screenWidth;
			} else {
				height = boardBuffer.getHeight();
				width = boardBuffer.getWidth();
			}
			tileCount = tileCountSetting;
			columnCount = columnCountSetting;
			swapMode = difficultySetting;

			cardOrder=null;
			cardOrder = new byte[tileCount];
			for (byte i = 0; i < tileCount; cardOrder[i] = i++)
				;
			cellWidth = width / columnCount;
			cellHeight = height / columnCount;

			boardX = (screenWidth - cellWidth * columnCount) / 2;
			boardY = (screenHeight - cellHeight * columnCount) / 2;

			// reset for new game
			gameStarted = false;
			paused = false;
			moveCount = 0;
			gameOver = false;
			dirty = false;
			challengeSolved = false;
			lastMoveId = 0;
			previewShown = false;
			currentIndex = 1;
			swapFrame = 0;
			
			try {
				RecordStore.deleteRecordStore("PuzzleMoves");
			} catch (Exception e) {
			}// just in case it exists

			busy = false;
		}

		public void loadGame() {

			String storeName = null;
			String movesStoreName= null;
			try {
				
				if (puzzleSource == 0) {
					storeName = "GameData";
					movesStoreName = "PuzzleMoves";
				} else {
					storeName = "RecievedGameData";
					movesStoreName = "RecievedPuzzleMoves";

				}
				
				RecordStore rs = RecordStore.openRecordStore(storeName, false); 
				
				
				pictureSource = Byte.parseByte(new String(rs.getRecord(1)));
		
					if(pictureSource!=15 && pictureSource!=14 && !new String(rs.getRecord(2)).equals("Default")){
						currentImageData = null;
						currentImageData = rs.getRecord(2);
				}           	
					moveCount = Integer.parseInt(new String(rs.getRecord(3)));
					tileCount = Byte.parseByte(new String(rs.getRecord(4)));
					columnCount = Byte.parseByte(new String(rs.getRecord(5)));
					swapMode = Byte.parseByte(new String(rs.getRecord(6)));
					selectedTile = Byte.parseByte(new String(rs.getRecord(8)));
					selectionState = Byte.parseByte(new String(rs.getRecord(9)));
					currentIndex = Byte.parseByte(new String(rs.getRecord(7)));
			            cardOrder =rs.getRecord(10);
				    try {
					RecordStore.deleteRecordStore(movesStoreName);
				} 
				   catch (Exception e) {
					}// clear any record that could have been started

				// copy the saved moves into the moves store
				RecordStore movesStore = RecordStore.openRecordStore(movesStoreName, true);
				for (int index = 11; index <= rs.getNumRecords(); index++) {
					lastMoveId = movesStore.addRecord(rs.getRecord(index), 0, rs
							.getRecord(index).length);
				}

				
				
				movesStore.closeRecordStore();

				rs.closeRecordStore();

				rs = null;

				gameStarted = true;
				buildPreview();
				int height = 0;
				int width = 0;
				if (pictureSource == 14) {
					height = screenHeight;
					width = screenWidth;
				} else {
					height = boardBuffer.getHeight();
					width = boardBuffer.getWidth();
				}

				cellWidth = width / columnCount;
				cellHeight = height / columnCount;

				boardX = (screenWidth - cellWidth * columnCount) / 2;
				boardY = (screenHeight - cellHeight * columnCount) / 2;

				paused = false;
				gameOver = false;
				dirty = false;
				challengeSolved = false;
				previewShown = false;
				swapFrame = 0;

			} catch (Exception e) {
			}
		}

		public void deleteSavedGame() {
			try {
				if (puzzleSource == 0) {
					RecordStore.deleteRecordStore("PuzzleMoves");
					RecordStore.deleteRecordStore("GameData");
					savedGameExists = false;

				} else {
					RecordStore.deleteRecordStore("RecievedPuzzleMoves");
					RecordStore.deleteRecordStore("RecievedGameData");

					midlet.dataReceiver.loaded = false;

				}

			} catch (Exception e) {
			}
		}

		public void setMenuIndex(byte b) {
			menuIndex = b;
		}

		public void openContactList() {

			contactPairs = new Vector();

			visibleContactRows = (screenHeight - 50 - 15) / 35 - 1;
			readContacts();
			firstIndex = 0;
			selectedRow = 0;
			if (contactPairs.size() > 0) state = 17;
			else {
				
				noContactsVisible = true;
				state = 12;
			}
		}

		public void readContacts() {

			try {
				String[] lists = PIM.getInstance().listPIMLists(PIM.CONTACT_LIST);

				// browse lists...
				for (int i = 0; i < lists.length; i++) {

					boolean mobileSupported = false;
					try {
						contactList = (PIMList) PIM.getInstance().openPIMList(
								PIM.CONTACT_LIST, PIM.READ_ONLY, lists[i]);

					} catch (Exception ex) {
						continue;
					}
					if (contactList.isSupportedAttribute(Contact.TEL,
							Contact.ATTR_MOBILE)) {
						mobileSupported = true;
					}
					// add all contacts into the list
					Enumeration en = contactList.items();
					while (en.hasMoreElements()) {

						Contact c = (Contact) en.nextElement();
						int telCount = c.countValues(Contact.TEL);
						String name = null;
						if (c.countValues(Contact.FORMATTED_NAME) > 0)
							name = c.getString(Contact.FORMATTED_NAME, 0);

						if (name == null) {
							name = "Unknown";
						}
						String phone = null;
						for (int n = 0; n < telCount; n++) {
							
							int attr = c.getAttributes(Contact.TEL, n);
							
							String s = c.getString(Contact.TEL, n);
							
							if (s != null) {
								phone = s;
							}
							// prefer a number that carries the mobile attribute
							if (mobileSupported) {
								if ((attr & Contact.ATTR_MOBILE) != 0) {
									s = c.getString(Contact.TEL, n);
									if (s != null) {
										phone = s;
										break;
									}
								}
							}
						}
						if (phone == null)
							phone = "No Contact Available";

						// store each contact as a name, number pair
						contactPairs.addElement(name);
						contactPairs.addElement(phone);

					}
					contactList.close();
				}
					sortContactPairs(contactPairs);
	
				contactCount = contactPairs.size();
			} catch (Exception e) {
				noContactsVisible = true;
			}
		}

		// selection sort of name/number pairs by name
		private Vector sortContactPairs(Vector list) {

			if (list == null || list.size() <= 2) {
				return list;
			}
			int sz = list.size();

			for (int i = 0; i < sz; i += 2) {
				int j = i + 2;
				if (j >= sz) {
					break;
				}

				int iMin = i;
				for (j = i + 2; j < sz; j += 2) {
					String a = (String) list.elementAt(iMin);
					String b = (String) list.elementAt(j);
					if (a.compareTo(b) > 0) {
						iMin = j;
					}
				}
				if (iMin != i) {
					Object t1 = list.elementAt(i);
					Object t2 = list.elementAt(i + 1);
					list.setElementAt(list.elementAt(iMin), i);
					list.setElementAt(list.elementAt(iMin + 1), i + 1);
					list.setElementAt(t1, iMin);
					list.setElementAt(t2, iMin + 1);
				}
			}

			return list;
		}

	public void drawBackground(Graphics g){
		
		g.setColor(0x000000);//black
		g.fillRect(0,0,screenWidth,screenHeight);
	
	}

	public void onResume(){
		
		}

    public boolean started;
    public Image headerImage=null,footerImage=null;
    public Image panelImage=null,borderImage=null,markerImage=null;
    public boolean flip;

    public void slideTile(byte from, byte to) {
	  cursorSlideX = 0;
		cursorSlideY = 0;		
		if (from + 1 == to) {
			while (cursorSlideX < cellWidth) {
				cursorSlideX += 8;
				boardReady = false;
				updateNow();
			}
		} else if (from - 1 == to) {
			while (cursorSlideX > -cellWidth) {
				cursorSlideX -= 8;
				boardReady = false;
				updateNow();
			}
		} else if (from + columnCount == to) {
			while (cursorSlideY < cellHeight) {
				cursorSlideY += 8;
				
				boardReady = false;
				updateNow();
			}
		} else if (from - columnCount == to) {
			while (cursorSlideY > -cellHeight) {
				cursorSlideY -= 8;
				
				boardReady = false;
				updateNow();
			}
		}

	  cursorSlideX = 0;
		cursorSlideY = 0;
	   if(selectionState==1){
		currentIndex = to;
	   }else if(selectionState==2){
		 selectedTile = to;
	   }

		boardReady = false;
		updateNow();
	
        
    }
    
    public void swapTiles(byte[] tiles, int from, int to) {
       
		busy = true;
		int i = 4;
		
		
      if (flip){
           
		if (from != to) {
			swapFrom = from;
			swapTo = to;
			cellInsetX = 0;
			cellInsetY = 0;
			while (cellInsetX <= cellWidth / 2
					&& (demoRunning || state!= 9) && (!fastShuffle || (state!= 1))) {

				updateNow();
				cellInsetX += i;

				swapFrame += 1;
				if (swapFrame == 4) {
					swapFrame = 0;
				}
				

			}
			cellInsetX = 0;
			cellInsetY = cellHeight / 2;
			swapFrame = 0;
			byte temp = tiles[swapTo];
			tiles[swapTo] = tiles[swapFrom];
			tiles[swapFrom] = temp;
			while (cellInsetY >= 0 && (demoRunning || state!= 9) && (!fastShuffle || (state!= 1))) {

				updateNow();
			
				swapFrame += 1;
				if (swapFrame == 4) {
					swapFrame = 0;
				}
				cellInsetY -= i;

			}
			cellInsetX = 0;
			cellInsetY = 0;
			swapFrame = 0;

			swapFrom = -1;
			swapTo = -1;
		}
			flip = false;
		} else{
           
			if (from != to) {
			swapFrom = from;
			swapTo = to;
			cellInsetX = 0;
			cellInsetY = 0;
			while (cellInsetY <= cellHeight / 2 && (demoRunning || state!= 9) && (!fastShuffle || (state!= 1))) {

				
				updateNow();
				cellInsetY += i;

				swapFrame += 1;
				if (swapFrame == 4) {
					swapFrame = 0;
				}

			
			}
			cellInsetX = cellWidth / 2;
			cellInsetY = 0;
			swapFrame = 0;
			byte temp = tiles[swapTo];
			tiles[swapTo] = tiles[swapFrom];
			tiles[swapFrom] = temp;
			while (cellInsetX >= 0 && (demoRunning || state!= 9) && (!fastShuffle || (state!= 1))) {

				
				updateNow();

				swapFrame += 1;
				if (swapFrame == 4) {
					swapFrame = 0;
				}
				cellInsetX -= i;
				updateNow();

				

			}
			cellInsetX = 0;
			cellInsetY = 0;
			swapFrame = 0;

			swapFrom = -1;
			swapTo = -1;
			}	
				flip = true;
            
        }
	
		
        busy = false;

     
    }
    public boolean isSolved(){
        for (byte index=0; index < tileCount; index++ ) {
        if(cardOrder[index]!=index){
        return false;
         }
        }
        return true;
     }
    public void saveMove(){
  
        SoundPlayer.play("/snd/Swap.mid",midlet); //play music
        try{            
     	    RecordStore movesStore=null;
            String movesStoreName = "";            
            if(puzzleSource==0){ movesStoreName="PuzzleMoves"; } else{ movesStoreName="RecievedPuzzleMoves";}  
            movesStore=RecordStore.openRecordStore(movesStoreName,true);     
            // each move is stored as a "from:to" record
            String moveInfo="";
            moveInfo+=currentIndex;
            moveInfo+=":";
            moveInfo+=selectedTile;         
            lastMoveId=movesStore.addRecord(moveInfo.getBytes(), 0, moveInfo.getBytes().length);
            movesStore.closeRecordStore();
            
            //call swap tiles;
            swapTiles(cardOrder,currentIndex,selectedTile);
            currentIndex=selectedTile;
            selectionState=1;
            moveCount++;
             
        }//end of try
	   catch(Exception ex){}    
    }
    public void undoMove(){
         String fromText="";
         String toText="";
        try{
            RecordStore movesStore=null;
            String movesStoreName="";
            if(puzzleSource==0){ movesStoreName="PuzzleMoves"; } else{ movesStoreName="RecievedPuzzleMoves";}
                movesStore=RecordStore.openRecordStore(movesStoreName,true);
                
                String move=new String(movesStore.getRecord(lastMoveId));
               
                int i;
                for(i=0;i<move.length();i++){
                 if(move.charAt(i)==':'){
                  i++;
                  break;
                 }
                 fromText+=move.charAt(i);
                 }
                for(int j=i;j<move.length();j++){
                toText+=move.charAt(j);
                }
            currentIndex=(byte)Integer.parseInt(fromText);
            selectedTile=(byte)Integer.parseInt(toText);
            swapTiles(cardOrder,currentIndex,selectedTile);
                selectionState=1;
                moveCount--;
                movesStore.deleteRecord(lastMoveId);
                lastMoveId--;              
                // step back to the last record that still exists
                while(lastMoveId!=0){
                    try{
                        movesStore.getRecord(lastMoveId);
                        break;
                    }catch(Exception e){lastMoveId--;}
                }
            movesStore.closeRecordStore();            
        }//end of try
        catch(Exception ex){}  //end of catch
 }
  public void openPauseMenu(){
       setMenuIndex((byte)0);
       state=12;
       paused=true;
       numberEntryVisible=false;
       
   }
   public void buildPreview() {
       Image preImage=null;    
       Graphics g=null;	
       boardBuffer=null;
       if(state==9){
    	 try{   
             if(pictureSource==14 ){                
                   numberTileImage=Image.createImage("/img/numberTile.png");            
              }else{
                 preImage=Image.createImage(screenWidth,screenHeight);
                 g=preImage.getGraphics();      
                 drawSplash(g);  
                 if(languageId == 7 || languageId ==9 || languageId ==11){ 
                   g.drawImage(regionSplashTextImage, screenWidth/2+10,screenHeight/2+30,Graphics.VCENTER|Graphics.HCENTER);
                   }else {
                   g.drawImage(splashTextImage, screenWidth/2+10,screenHeight/2+30,Graphics.VCENTER|Graphics.HCENTER);
                   }
                
                 boardBuffer = Image.createImage(preImage,0,0,preImage.getWidth(),preImage.getHeight(),Sprite.TRANS_NONE);	                
                 preImage =null;   
                 g=null;   
                 System.gc();
               }
         }catch(Exception ex){}
         }
         if(pictureSource==15){
         try{ 
 	  preImage=Image.createImage(screenWidth,screenHeight);
 	  g=preImage.getGraphics();
 	  drawSplash(g); //drawing the splash
 	  if(languageId == 7 || languageId ==9 || languageId ==11){ 
 	    g.drawImage(regionSplashTextImage, screenWidth/2+10,screenHeight/2+30,Graphics.VCENTER|Graphics.HCENTER);
 	    }else {
 	    g.drawImage(splashTextImage, screenWidth/2+10,screenHeight/2+30,Graphics.VCENTER|Graphics.HCENTER);
 	    }
 	  	 	  boardBuffer = Image.createImage(preImage,0,0,preImage.getWidth(),preImage.getHeight(),Sprite.TRANS_NONE);	                
 	  preImage =null;   
 	  g=null;   
 	  System.gc();  
 	 }catch(Exception e){}
         
         }else if(pictureSource==14){  
             numberTileImage=null;
             try{
         	   numberTileImage=Image.createImage("/img/numberTile.png");  
         	 }catch(Exception e){}
         
         }else  if(pictureSource==13||pictureSource==12||pictureSource==16){
                 try{
                     if (currentImageData.length!=0){
                         boardBuffer=Image.createImage(currentImageData,0,currentImageData.length); 
                         if(boardBuffer.getHeight()!=screenHeight || boardBuffer.getWidth()!=screenWidth){
                         	 
                         boardBuffer = ImageLoader.scaleImage(boardBuffer, screenWidth,screenHeight,ImageResources.MODE_NORMAL);
                         
                         }
                         System.gc();
                     }else{
                        preImage=Image.createImage(screenWidth,screenHeight);
                  	  g=preImage.getGraphics();
                  	  drawSplash(g); //drawing the splash
                  	  if(languageId == 7 || languageId ==9 || languageId ==11){ 
                  	    g.drawImage(regionSplashTextImage, screenWidth/2+10,screenHeight/2+30,Graphics.VCENTER|Graphics.HCENTER);
                  	    }else {
                  	    g.drawImage(splashTextImage, screenWidth/2+10,screenHeight/2+30,Graphics.VCENTER|Graphics.HCENTER);
                  	    }
                  	  	 	  boardBuffer = Image.createImage(preImage,0,0,preImage.getWidth(),preImage.getHeight(),Sprite.TRANS_NONE);	                
                  	  preImage =null;   
                  	  g=null;   
                  	  System.gc();   
                     }
                 }catch(Exception e){}
            }
 	 
    }
     public void resetCamera(){
        
         cameraState=0;
         state=11;
         photoImage=null;
         splashImage=null;
         menuBackground=null;
         System.gc();
         errorFlag=false;
         photoUnsaved=false;
         openCameraPreview();
 	   
    }
    
    public void openCameraPreview() {
 	   
 	   captureEnabled=false;
 	   
         try {
       	  cameraCanvas= new GameCanvas(false) {
                
              	public void paint(Graphics g) {      
              	    font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                        g.setColor(0);
                        g.fillRect(0,screenHeight-lineHeight-8,screenWidth,lineHeight+8);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        captureEnabled=true;
                        g.setColor(0xffffff);
                  	 	        g.drawString(ImageResources.texts[39],0,screenHeight,Graphics.BOTTOM|Graphics.LEFT);
                      	        g.drawString(ImageResources.texts[41],screenWidth, screenHeight,Graphics.BOTTOM|Graphics.RIGHT);
                      	        lastActionTime=System.currentTimeMillis();
                   		}
             
              
                    public void keyPressed(int keyCode) {  
                        if(!captureEnabled) return;
               				if(keyCode!=-7&&keyCode!=-11){
               				  if(keyCode==-6||getGameAction(keyCode)==FIRE){                       	
               				        try{
               				        captureEnabled = false;
               						popupOpen=false;
               						dialogChoice = 0;
               						photoImage=null;
               						photoData=null;
               						 String encoding = System.getProperty("video.snapshot.encodings");
               						 if (encoding != null) {
               		                     encoding = encoding.trim();
               		                     Vector encodings = new Vector();

               		                      int begIndex=0;
               		                      int endIndex;
               		                      while ((endIndex = encoding.indexOf(' ', begIndex))!=-1) {
               		                        String enc = encoding.substring(begIndex,endIndex);
               		                        begIndex = endIndex+1;
               		                        encodings.addElement(enc);
               		                      }
               		                      encodings.addElement(encoding.substring(begIndex));
               		                      try{
               		                        photoData = videoControl.getSnapshot((String)encodings.elementAt(0));
               		                       
               		                      } 
               		                      catch (Throwable t) {
               		                    	  photoData=null;
               		                    	  System.gc();
               		                    	  
               		                      }
               		                    }
               		                    if (photoData==null) { // no media info, give it a try
               		                      try{
               		                        photoData = videoControl.getSnapshot(null);
               		                      } catch (Throwable t) {}
               		                    }
                                   	SoundPlayer.play("/snd/CameraFlash.mid", midlet); //play camera flash sound
        							stopCamera();
        							photoImage = ImageLoader.scaleImage(Image.createImage(photoData, 0, photoData.length),screenWidth,screenHeight,ImageResources.MODE_NORMAL);
        							cameraState=1;
        							photoUnsaved=true; // the new photo can be saved
        							midlet.setScreen(midlet.gameCanvas);   
        							lastActionTime=System.currentTimeMillis();
        							cameraCanvas=null;
               						}catch(Throwable e){}
               					} 
               				}else{ //for going back
           		   if(!savedGameExists){
           		     if(!midlet.dataReceiver.loaded){
           		     	setMenuIndex((byte)1);
           		     }else {
           			 setMenuIndex((byte)0);
           		     }
           		   }else{
           		      setMenuIndex((byte)0);
           		   }
               		         		state = 3;
           			 	midlet.setScreen(midlet.gameCanvas);
           				stopCamera();
                 	    cameraCanvas=null;
                  }
              }                                   
            };                            
           videoControl=null;
           updateNow();
  	  	   if (mediaPlayer==null){
  			   mediaPlayer= Manager.createPlayer( "capture://video" );
	  	       mediaPlayer.realize();
  		    }
  	        videoControl =(VideoControl)(mediaPlayer.getControl("VideoControl") );
  		    
	  	    if( videoControl != null ) {
	  	    	
  	            videoControl.initDisplayMode( videoControl.USE_DIRECT_VIDEO, cameraCanvas );
  	            videoControl.setVisible( true );
  	            
  	            videoControl.setDisplayLocation(0,0);
  	            videoControl.setDisplaySize( screenWidth, screenHeight-lineHeight-8 );
  	            mediaPlayer.start();
  	            repaint();
  	            serviceRepaints();
  	            
  	            
  	          } 	    
  	         midlet.setScreen(cameraCanvas);
  	         cameraCanvas.setFullScreenMode(true);
             
        }catch (Exception e) {
             stopCamera(); // no camera: back to the menu
             state = 3;
        }
   }
//==========================================================================================================
//method name: stopCamera
//parameters: none
//description: called when camera needs to stopped 
//=================================================================================================
    public void stopCamera() {
         	try{
	             mediaPlayer.stop();
	             mediaPlayer.close();
	             mediaPlayer=null;
	             videoControl=null;
                   
                     }catch (Exception e){}
                     System.gc();
    }

    public int  columnCount2;
    public boolean showInfo;
    public byte rootIndex;
    public String currentPath;
     

    
    public void initFileBrowser() {
        
        clearAlternateEntries();
        entries = new Vector();
        currentPath = "c:/image/";        
        visibleRows=(screenHeight-50-15)/35-1;
        popupOpen=false;
        dialogChoice=0;
        previewLoading=false;
        showInfo=false;
        showingPreview=false;
        loadingPreviews=false;
        progressBarHeight=13;
        progressBarWidth=screenWidth/2; // half the screen wide
        progressBarX=2;
       
        
        progressBarY=screenHeight-15;       
        try {    
         	
			folderIcon=Image.createImage("/img/dirIcon.png");
			fileIcon=Image.createImage("/img/fileIcon.png");
       }catch(Exception ex){}
        browserView=0;
        state=10;
        listDirectory();
        
    }
    public void releaseBrowser(){
        if(entries!=null)    entries.removeAllElements();
        entries=null;
        folderIcon=null;
	fileIcon=null;
    }
    public void listDirectory() {
       
        lastKeyTime=0;
        
        Enumeration e = null;
        FileConnection fc = null;
        boolean gotList = false;
        Vector directories = new Vector();
        Vector files = new Vector();
        int fileCount = 0, folderCount = 0;

        try {
            if("/".equals(currentPath)) {
                try {
                    e = FileSystemRegistry.listRoots();
                    gotList = true;
                } catch(Exception ex) {
                }
            } else if (currentPath.equals("c:/image/")) {
            	try {
            		
                    fc = (FileConnection) Connector.open("file:///"+currentPath);
                    e = fc.list();
                    gotList = true;
                } catch(Exception ex) {
                }
                if( !gotList ){
                   currentPath="c:/pictures/";
                   try {
                      fc = (FileConnection) Connector.open("file:///"+currentPath);
                      e= fc.list();
                      gotList = true;
                     } catch(Exception ex) {
                      }
                  } 
                    if( !gotList ){
                     currentPath="/";
                     try {
                       e = FileSystemRegistry.listRoots();
                       gotList = true;
                    } catch(Exception ex) {
                     }
                    }
                } else {
                try {
                    fc = (FileConnection) Connector.open("file:///"+currentPath);
                    e= fc.list();
                    gotList = true;
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }       
            if(!(entries.isEmpty())) entries.removeAllElements();
            if(!(currentPath.equals("/"))) {
                entries.addElement("..");
           
                // file attributes
                entries.addElement(null);
                entries.addElement("D");
                entries.addElement(null);
            }
            if(e == null) {
                currentPath = "/";
                try {
                    e = FileSystemRegistry.listRoots();
                    if(!(entries.isEmpty())) entries.removeAllElements();
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }            
            while(e.hasMoreElements()) {
                String fileName = (String) e.nextElement();
                if(fileName.endsWith("/") || fileName.endsWith("..")) {
                      if(!(fileName.equals("/")))
                        directories.addElement(fileName);
                } else if(fileName.toUpperCase().endsWith(".WBMP") || fileName.toUpperCase().endsWith(".GIF") || fileName.toUpperCase().endsWith(".PNG") || fileName.toUpperCase().endsWith(".JPEG") || fileName.toUpperCase().endsWith(".JPG")) {
                    files.addElement(fileName);
                    }
               }
            
            folderCount = directories.size();
            for(int i = 0; i < folderCount; i++) {
                    String fileName = (String) directories.elementAt(i);                  
                    entries.addElement(fileName);
                    // file attributes
                    entries.addElement(null);
                    entries.addElement("D");
                    entries.addElement(null);
               }
                fileCount = files.size();
                for(int i = 0; i < fileCount; i++) {
                    String fileName = (String) files.elementAt(i);           
                    entries.addElement(fileName);
                    // file attributes
                    entries.addElement(null);
                    entries.addElement("F");
                    entries.addElement(null);
                 }
              columnCount2 = fileCount;
          
                progressWidth = 0;
                loadingPreviews=true;
                firstIndex = 0;                
	        selectedRow=0;	              
	        if(fc != null) fc.close();  // close the file connection
	        rootIndex=0;
        }//end of try
	catch(IOException ex) {}
      
    }
     public void enterEntry() {
         
        if(currentPath.equals("/")) {
            if(currentText.equals("..")) {
                // can't go up from this
                return;
            }
            currentPath = currentText;
        } else if(currentText.equals("..")) {
            // go up one directory
            int lastIndex = currentPath.lastIndexOf('/',currentPath.length()-2);
            if(lastIndex != -1) {
                    currentPath = currentPath.substring(0, lastIndex + 1);
            } else {
                    currentPath = "/";
            }
        } else {
            currentPath = currentPath + currentText;
        }
        
    }
 //resume challenge
	public Image bufferImage=null;
	public String currentExtension;
	
	public void paintBrowser(Graphics g) {
		
borawseLabel:	{
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		int len = entries.size();
		int pos = 0;
		drawBackground(g);
		
		if (selectedRow < 0) {
			selectedRow = 0; 
		}
		if (firstIndex < 0) {
			firstIndex = 0;
		}
		
		g.setColor(147, 179, 238);
		// highlight the selected row
		g.fillRect(0,50+(selectedRow - firstIndex) * 35, screenWidth, 30);
		g.setColor(0xFFFF00);
	
		for (int i = firstIndex * 4; i <= (firstIndex + visibleRows) * 4 && i < len; i += 4) {
			String type = (String) entries.elementAt(i + 2);
			if (type == "D") {
				g.drawImage(folderIcon, 30, 50 + pos * 35 + 15, Graphics.VCENTER | Graphics.HCENTER);
			} else
				if ((Image) entries.elementAt(i + 3) == null)  {
					g.drawImage(fileIcon, 30, 50 + pos * 35 + 15, Graphics.VCENTER | Graphics.HCENTER);
				}
			else
				g.drawImage((Image) entries.elementAt(i + 3), 30, 50 + pos * 35 + 15, Graphics.VCENTER | Graphics.HCENTER);
			
			g.drawString((String) entries.elementAt(i), 50, 50 + pos * 35 + 15 - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			pos++;
		}

		int i = (Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getHeight());//font1Height
		g.setColor(128, 0, 0);
		g.fillRect(0, 0, screenWidth, 2);
		g.setColor(0xFFFF00);
		g.drawString(ImageResources.texts[82], screenWidth / 2, 0 + 2, Graphics.TOP | Graphics.HCENTER);
		g.setColor(128, 0, 0);
		g.fillRect(0, 0 + i + 2, screenWidth, 2);
		g.setColor(0xFFFF00);
		String presentPath = "";
		int n = 0;
		for (int j = 0; j < currentPath.length(); j++) {
			if (currentPath.charAt(j) == '/') {
				n++;
			}
		}
		if (n > 2) {
			int t = 0;
			for (t = 0; t < currentPath.length(); t++) {
				if (currentPath.charAt(t) == '/' && n > 1) {
					presentPath = presentPath + currentPath.charAt(t) + "../";
					n--;
					t++;
					while (n > 1) {
						if (currentPath.charAt(t) == '/')
							n--;
						t++;
					}
				}
				presentPath = presentPath + currentPath.charAt(t);
			}
		} else {
			presentPath = currentPath;
		}
		if (presentPath != "/")
			g.drawString(presentPath, screenWidth / 2, 0 + i + 4, Graphics.TOP | Graphics.HCENTER);
		g.setColor(128, 0, 0);
		g.fillRect(0, 0 + i * 2 + 4, screenWidth, 2);
		g.setColor(0xFFFF00);

		if (loadingPreviews) {
			g.setColor(0xFFFFFF);
			g.drawString(ImageResources.texts[74], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
			g.setColor(0x00FF);
			g.drawRect(progressBarX, progressBarY, progressBarWidth, progressBarHeight);
			if (progressWidth < progressBarWidth)
				g.fillRect(progressBarX, progressBarY, progressWidth, progressBarHeight);
			else
				g.fillRect(progressBarX, progressBarY, progressBarWidth - 2, progressBarHeight);
		} else {
			if (popupOpen) {
				g.setColor(0xFFFFFF);
				g.drawString(ImageResources.texts[36], 0, screenHeight - 5, Graphics.LEFT | Graphics.BOTTOM);
				textWidth = font.charsWidth(ImageResources.texts[83].toCharArray(), 0, ImageResources.texts[83].length());
				lineHeight = font.getHeight();
				g.setColor(0xFFFFFF);
				g.fillRect(screenWidth - textWidth - 10, screenHeight - lineHeight * 3 - 15, textWidth + 10, lineHeight * 3 + 15);
				g.setColor(0xFFFF00);
				g.fillRect(screenWidth - textWidth - 10, screenHeight - lineHeight * (3 - dialogChoice) - (3 - dialogChoice) * 5,
						textWidth + 10, lineHeight);
				g.setColor(0x000000);
				g.drawString(ImageResources.texts[82], screenWidth - textWidth - 5, screenHeight - lineHeight * 3 - 15, Graphics.TOP
						| Graphics.LEFT);
				if (entries.elementAt(selectedRow * 4 + 1) != null) {
					g.setColor(128, 128, 128);
				}
				g.drawString(ImageResources.texts[83], screenWidth - textWidth - 5, screenHeight - lineHeight * 2 - 10, Graphics.TOP
						| Graphics.LEFT);
				g.setColor(0x000000);
				g.drawString(ImageResources.texts[41], screenWidth - textWidth - 5, screenHeight - lineHeight - 5, Graphics.TOP | Graphics.LEFT);
				lineHeight = 12;
			} else {
				if (entries.elementAt(selectedRow * 4 + 2) == "D") {
					g.setColor(0xFFFFFF);
					g.drawString(ImageResources.texts[40], 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
					g.drawString(ImageResources.texts[41], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
				} else {
					g.setColor(0xFFFFFF);
					g.drawString(ImageResources.texts[40], 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
					g.drawString(ImageResources.texts[30], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
				}

				if (entries.size() / 4 == 1)
					break borawseLabel;
				g.drawImage(verticalArrows, screenWidth / 2, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
	}
}

	public void loadImages() {
		try {  
			resumeIcon = Image.createImage("/img/resume.png");
			newGameIcon = Image.createImage("/img/newgame.png");
			optionsIcon = Image.createImage("/img/options.png");
			bestScoreIcon = Image.createImage("/img/bestscore.png");
			helpIcon = Image.createImage("/img/help.png");
			exitIcon = Image.createImage("/img/quit.png");
			deviceMemoryIcon = Image.createImage("/img/devicememory.png");
			cameraIcon = Image.createImage("/img/camera.png");
			defaultPictureIcon = Image.createImage("/img/defaultpicturesource.png");
			numberIcon = Image.createImage("/img/number.png");
			soundOffIcon = Image.createImage("/img/soundoff.png");
			soundOnIcon = Image.createImage("/img/soundon.png");
			vibrationOnIcon = Image.createImage("/img/vibratoron.png");
			vibrationOffIcon = Image.createImage("/img/vibratoroff.png");
			backIcon = Image.createImage("/img/back.png");
			mmsIcon = Image.createImage("/img/mms.png");
			size9Icon = Image.createImage("/img/9.png");
			size16Icon = Image.createImage("/img/16.png");
			size25Icon = Image.createImage("/img/25.png");
			size36Icon = Image.createImage("/img/36.png");
			resumeMyGameIcon = Image.createImage("/img/resumemygame.png");
			resumeChallengeIcon = Image.createImage("/img/resumechallenge.png");
			difficultIcon = Image.createImage("/img/difficult.png");
			easyIcon = Image.createImage("/img/easy.png");
			cursorH = Image.createImage("/img/cursorh.png");
			cursorV = Image.createImage("/img/cursorv.png");
			whiteCursorV = Image.createImage("/img/whitecursorv.png");
			whiteCursorH = Image.createImage("/img/whitecursorh.png");
			blackCursorV = Image.createImage("/img/blackcursorv.png");
			blackCursorH = Image.createImage("/img/blackcursorh.png");
			verticalArrows = Image.createImage("/img/arrowsVer.png");
			horizontalArrows = Image.createImage("/img/arrowsHor.png");
			
			moveAnimImages[0] = Image.createImage(ImageResources.moveAnimPaths[0]);
			moveAnimImages[1] = Image.createImage(ImageResources.moveAnimPaths[1]);
			moveAnimImages[2] = Image.createImage(ImageResources.moveAnimPaths[2]);
			moveAnimImages[3] = Image.createImage(ImageResources.moveAnimPaths[3]);
			
			for (int i = 0; i < 10; i++) { //to load the number images
				digitImages[i] = Image.createImage(ImageResources.numberImagePaths[i]);
			}		
			
			hourglassSprite=new Sprite(Image.createImage("/img/hourglass.png"),33,53);
			hourglassSprite.setPosition(screenWidth/2-16, screenHeight/2-26);
	 	
		} catch (Exception e) {
		}
	}

	// loading game settings
	public void loadSettings() {
		try {
			RecordStore recordStore = RecordStore.openRecordStore("GameSettings", true);
			pictureSource = Byte.parseByte(new String(recordStore.getRecord(1)));
			if (Integer.parseInt(new String(recordStore.getRecord(2))) == 0) {  // sound
				soundOn = false;
			} else {
				soundOn = true;
			}

			if (Integer.parseInt(new String(recordStore.getRecord(3))) == 0) { // vibration
				vibrateOn = false;
			} else {
				vibrateOn = true;
			}
			tileCountSetting = Byte.parseByte(new String(recordStore.getRecord(4)));
			columnCountSetting = Byte.parseByte(new String(recordStore.getRecord(5)));
			difficultySetting = Byte.parseByte(new String(recordStore.getRecord(6)));
			languageId = Byte.parseByte(new String(recordStore.getRecord(7)));
			recordStore.closeRecordStore();
		} catch (Exception e) {
		}
		loadLanguage(languageId);
		try {
			  RecordStore recordStore=RecordStore.openRecordStore("GameData",false);
			  savedGameExists=true;
			  recordStore.closeRecordStore();
		} catch (Exception e) {
			  savedGameExists=false;
		}

		try {
		 	final RecordStore recordStore = RecordStore.openRecordStore("RecievedGameData", false);

		  	midlet.dataReceiver.loaded = true;
		  	recordStore.closeRecordStore();
		 	} catch (final Exception exception) {
		 	
		  	 midlet.dataReceiver.loaded = false;
		}   
	}

	// to load the language
	public void loadLanguage(final byte lang) {
		InputStreamReader inputStreamReader = null;
		final StringBuffer buffer = new StringBuffer(1024);
		int start = 0;
		try {
			switch (lang) {
			case 1: { // English
				inputStreamReader = new InputStreamReader(buffer.getClass().getResourceAsStream("/lan/EU_English.properties"), "UTF-8");
				start = 1;
				latinLanguage=true;	
			}
				break;
			case 2: { // French
				inputStreamReader = new InputStreamReader(buffer.getClass().getResourceAsStream("/lan/EU_French.properties"),"UTF-8");
				start = 1;
				latinLanguage=true;
			}
			break;
			case 3: { // German
				inputStreamReader = new InputStreamReader(buffer.getClass().getResourceAsStream("/lan/EU_German.properties"),"UTF-8");
				start = 1;
				latinLanguage=true;
			}
			break;
			case 4: { // Italian
				inputStreamReader = new InputStreamReader(buffer.getClass().getResourceAsStream("/lan/EU_Italian.properties"), "UTF-8");
				start = 1;
				latinLanguage=true;
			}
			break;
			case 5: { // Spanish
				inputStreamReader = new InputStreamReader(buffer.getClass().getResourceAsStream("/lan/EU_Spanish.properties"), "UTF-8");
				start = 1;
				latinLanguage=true;
			}
			break;
			case 6: {
				inputStreamReader = new InputStreamReader(
						buffer.getClass().getResourceAsStream("/lan/EU_English.properties"),
						 "UTF-8");
				start = 1;
				latinLanguage=true;
			}
			break;
			case 7: { // Simplified Chinese

				inputStreamReader = new InputStreamReader(
						buffer.getClass().getResourceAsStream("/lan/CH_Simplified_Chinese.properties"),
						 "UTF-8");
				start = 1;
				latinLanguage=false;
			}
			break;
			 case 8: {

				 inputStreamReader = new InputStreamReader(
							buffer.getClass().getResourceAsStream("/lan/EU_English.properties"),
							 "UTF-8");
					start = 1;
					latinLanguage=true;
			}
			break;
			case 9: { // Hong Kong Traditional Chinese
				
					inputStreamReader = new InputStreamReader(
							buffer.getClass().getResourceAsStream("/lan/HK_Traditional_Chinese.properties"),
							 "UTF-8");
					start = 1;
					latinLanguage=false;
			}
			break;
			 case 10: {

				 inputStreamReader = new InputStreamReader(
							buffer.getClass().getResourceAsStream("/lan/EU_English.properties"),
							 "UTF-8");
					start = 1;
					latinLanguage=true;
			}
			break;
			case 11: { // Taiwan Traditional Chinese
					
					inputStreamReader = new InputStreamReader(
							buffer.getClass().getResourceAsStream("/lan/TW_Traditional_Chinese.properties"),
							 "UTF-8"); 
					start = 1;
					latinLanguage=false;
			}
			break;
			}
			char chunk[] = new char[1024];
			int nRead = 0;
			while ((nRead = inputStreamReader.read(chunk, 0, chunk.length)) != -1) {
				buffer.append(chunk, 0, nRead);
			}
			inputStreamReader.close();
			String s = new String(buffer);
			StringBuffer lineText = new StringBuffer();
			int i = 0;
			// one text per line; the last character before the line break is dropped
			for (int j = start; j < s.length(); j++) {
				if (s.charAt(j) == '\n') {
					lineText.deleteCharAt(lineText.length() - 1);
					ImageResources.texts[i] = null;
					ImageResources.texts[i] = new String(lineText);
					i++;
					lineText = null;
					lineText = new StringBuffer();
				} else {
					lineText.append(s.charAt(j));
				}
			}	
		}
		catch(Exception e)
		{
		}
		
	}
	
	public void createDefaultSettings() {
		try {
			RecordStore recordStore = RecordStore.openRecordStore("GameSettings", true);
			if (recordStore.getNumRecords() == 0) {
				pictureSource = 15;
				recordStore.addRecord(("" + pictureSource).getBytes(), 0, ("" + pictureSource).getBytes().length);
				recordStore.addRecord("1".getBytes(), 0, "1".getBytes().length); // default for sound
				recordStore.addRecord("1".getBytes(), 0, "1".getBytes().length); // for vibration default
				recordStore.addRecord("16".getBytes(), 0, "16".getBytes().length);
				recordStore.addRecord("4".getBytes(), 0, "4".getBytes().length);
				recordStore.addRecord("1".getBytes(), 0, "1".getBytes().length);
				recordStore.addRecord(("" + languageId).getBytes(), 0, ("" + languageId).getBytes().length);
				soundOn = true;
				vibrateOn = true;
				tileCountSetting = 16;
				columnCountSetting = 4;
				difficultySetting = 1;
				loadLanguage(languageId);
				
			}
			recordStore.closeRecordStore();
		} catch (final Exception e) {
		}
	}

	public void loadPreviewImage() {
	
		previewImage = null;
		Image scaledPreview = null;
		int extraWidth = 0;
		int extraHeight = 0;
			int pos = entries.indexOf(currentText);
			try {
				previewImage = Image.createImage((byte[]) entries.elementAt(pos + 1), 0,
					((byte[]) entries.elementAt(pos + 1)).length);
			} catch (Exception e) {
										  }
			if (previewImage == null) {
				byte[] image = ImageLoader.loadImage(currentText, currentPath,this);
				if(image!=null){
					entries.setElementAt((byte[]) image, pos + 1);
					try {
						previewImage = Image.createImage(image, 0, image.length);
					} catch (Exception e) {
											  }
				}
				if (previewImage != null) {

					extraWidth = previewImage.getWidth() * 20 / screenWidth;
					extraHeight = previewImage.getHeight() * 30 / screenHeight;

					if (extraWidth > 20) {
						extraWidth = 20;
					}
					if (extraHeight > 30) {
						extraHeight = 30;
					}
					scaledPreview = ImageLoader.scaleImage(previewImage, extraWidth, extraHeight,ImageResources.MODE_NORMAL);
					if (scaledPreview != null)
						entries.setElementAt(scaledPreview, pos + 3);
					else {
						entries.setElementAt(null, pos + 1);
						 previewImage=null;
					}
				}
				
			}
			
		}
	// opens the selected image entry
	public void selectEntry() {
		previewImage = null;
		String fileName=(String)entries.elementAt(selectedRow*4);
		currentExtension=fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());
		
		System.gc();
		System.out.println(" Memory : "+Runtime.getRuntime().freeMemory());
		if ((byte[]) entries.elementAt(selectedRow * 4 + 1) != null) {
		
			currentImageData=null;
			currentImageData =(byte[]) entries.elementAt(selectedRow * 4 + 1);
			releaseBrowser();
			loadBoardLayout();
			state = 4;
			busy = false;
			if(pictureSource!=15){
			handleGameKey(KEY_POUND);
			}
			
		}
	}


	public void loadBestScores() {
		String number="";
		try {
			RecordStore recordStore = RecordStore.openRecordStore("BestScores", true);
			if (recordStore.getNumRecords() == 0) {
				for(int i=0;i<8;i++){
				recordStore.addRecord("-1".getBytes(), 0, "-1".getBytes().length);
				bestScores[i] = -1;
				}
			} else{
				for(int i=0;i<8;i++ )
				{
					number=new String(recordStore.getRecord(i+1));	
					bestScores[i] = Integer.parseInt(number);
				}
			}
			recordStore.closeRecordStore();
			
		} catch (final Exception e) {
		}
	

	}

	public void resetBestScores() {
		try {
			RecordStore recordStore = RecordStore.openRecordStore("BestScores", true);
			for(int i=0;i<8;i++){
				recordStore.setRecord(i+1,"-1".getBytes(), 0, "-1".getBytes().length);
					  bestScores[i] = -1;
				
 			}
			recordStore.closeRecordStore();
	} catch (final Exception e) {
	}
		
	}
	public void pause() {
		suspended = true;
	}
	public void resume() {
		suspended = false;
	}
	
	public void resumeGame() {
		state = 4;
		busy = false;
		paused = false;
	}
	public void showNotify() {
		if (suspended) {
			resume();
		}
	}
	public void hideNotify() {
		pause();
		if(state==4)
		openPauseMenu();
		
	}
}
