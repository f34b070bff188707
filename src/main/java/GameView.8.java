import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Main game canvas: options menu, number entry, save prompts and board input.
 */
public class GameView extends GameCanvas implements Runnable {
    public int lineHeight = 12;
    public int offsetY;
    public boolean pendingFlag;
    public Font font = null;
    public Image backgroundImage = null;
    public Image progressBarImage = null;
    public Image progressIndicatorImage = null;
    public Image logoImage = null;
    public Image titleImage = null;
    public Image boardImage = null;
    public Image cursorImage = null;
    public Image selectionImage = null;
    public Image tileImage = null;
    public Image arrowImage = null;
    public Image buttonImage = null;
    public Image helpImage = null;
    public Image frameImage = null;
    public Image iconImage = null;
    public Image[] cornerImages = new Image[4];
    public Image[] digitImages = new Image[10];
    public boolean confirmVisible;
    public boolean savedNoticeVisible;
    public int progressBarX;
    public int progressX;
    public int progressBarY;
    public int progressY;
    public int frameCounter = 0;
    public int selectedDirection = -1;
    public boolean choosingDirection = false;
    public int[] bestScores = new int[8];
    public byte[] imageData = null;
    public GameMIDlet midlet;
    public int screenWidth;
    public int screenHeight;
    public int moveCount;
    public int undoCount;
    public int animationFrame;
    public byte screenState;
    public byte imageType;
    public byte savedImageType;
    public byte tileCount;
    public byte columnCount;
    public byte swapMode;
    public byte optionIndex;
    public byte[] tileOrder = null;
    public byte cursorIndex;
    public byte selectedIndex;
    public byte selectionState;
    public boolean soundEnabled;
    public boolean vibrationEnabled;
    public boolean started;
    public boolean solvedShown;
    public boolean replyPending;
    public boolean previewShown;
    public boolean savedGameExists;
    public boolean savePromptVisible;
    public boolean hintVisible;
    public boolean savingScores;
    public boolean busy;
    public boolean dirty;
    public boolean busyIndicator;
    public static long lastKeyTime = 0L;
    private long lastInputTime = 0L;
    public static boolean gameRunning;
    public static boolean puzzleReturned;
    public static boolean autoLoad;
    public static byte puzzleSource;
    public static byte sendType;
    public boolean numberEntryVisible;
    public boolean exitPromptVisible;
    public boolean sendProgressVisible;
    public boolean infoVisible;
    public StringBuffer phoneNumber;
    public byte sendStatus = 0;
    public byte cursorOffset = 0;
    public long inputTime = 0L;
    public boolean newBestScore = false;

    public void handleOptionsKey(int i) {
        if (infoVisible) {
            if (i == -6 || getGameAction(i) == 8) {
                infoVisible = false;
            }
        } else if (sendProgressVisible) {
            if (sendStatus != 4 && (i == -6 || getGameAction(i) == 8)) {
                sendProgressVisible = false;
                numberEntryVisible = false;
                if (replyPending) {
                    resumeGame();
                }
            }
        } else if (exitPromptVisible) {
            if (i == -6) {
                // Save before leaving
                busyIndicator = true;
                refresh();
                saveGame();
                savedImageType = imageType;
                autoLoad = false;
                gameRunning = false;
                midlet.mainMenu.reload();
                screenState = 4;
                dirty = false;
                busyIndicator = false;
                exitPromptVisible = false;
            } else if (i == -7) {
                // Leave without saving
                busyIndicator = true;
                refresh();
                savedImageType = imageType;
                autoLoad = false;
                gameRunning = false;
                midlet.mainMenu.reload();
                screenState = 4;
                dirty = false;
                busyIndicator = false;
                exitPromptVisible = false;
            }
        } else if (numberEntryVisible) {
            if (i == -11) {
                numberEntryVisible = false;
                if (replyPending) {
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
                    if (replyPending) {
                        resumeGame();
                    }
                }
            } else if (i == -7) {
                busyIndicator = true;
                refresh();
                openNumberOptions();
                busyIndicator = false;
            } else if (i != -6 && getGameAction(i) != 8 || i == 53) {
                // cursorOffset counts characters from the end of the number
                if (getGameAction(i) == 2 && i != 52) {
                    cursorOffset++;
                    if (cursorOffset > phoneNumber.length()) {
                        cursorOffset = 0;
                    }
                } else if (getGameAction(i) == 5 && i != 54) {
                    cursorOffset--;
                    if (cursorOffset < 0) {
                        cursorOffset = (byte) phoneNumber.length();
                    }
                } else if (phoneNumber.length() < 15) {
                    switch (i) {
                        case 48:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '0');
                                inputTime = System.currentTimeMillis();
                                lastInputTime = System.currentTimeMillis();
                                break;
                            }
                        case 49:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '1');
                                break;
                            }
                        case 50:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '2');
                                break;
                            }
                        case 51:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '3');
                                break;
                            }
                        case 52:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '4');
                                break;
                            }
                        case 53:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '5');
                                break;
                            }
                        case 54:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '6');
                                break;
                            }
                        case 55:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '7');
                                break;
                            }
                        case 56:
                            {
                                phoneNumber.insert(phoneNumber.length() - cursorOffset, '8');
                                break;
                            }
                        case 57:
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
                    progressBarX = screenWidth / 2 - progressBarImage.getWidth() / 2;
                    progressX = screenWidth / 2 - progressBarImage.getWidth() / 2;
                    progressBarY = screenHeight - progressBarImage.getHeight() - 20;
                    progressY = screenHeight - progressBarImage.getHeight() - 20 + 1;
                    midlet.messageSender.text = "Hello";
                    midlet.messageSender.address = new StringBuffer().append("mms://").append(new String(phoneNumber)).toString();
                    if (MessageSender.isValidAddress(midlet.messageSender.address)) {
                        if (puzzleSource == 1 && replyPending) {
                            sendType = 2;
                        } else {
                            sendType = 1;
                        }
                        midlet.messageSender.send();
                    } else {
                        sendStatus = 3;
                    }
                    if (progressX + progressIndicatorImage.getWidth() >= progressBarX + progressBarImage.getWidth()) {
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
                screenState = 3;
                if (!savedGameExists) {
                    if (!MainMenu.receivedGameSaved) {
                        showMenu((byte) 1);
                    } else {
                        showMenu((byte) 0);
                    }
                } else {
                    showMenu((byte) 0);
                }
                imageType = savedImageType;
            } else if (i == -6 || getGameAction(i) == 8) {
                savePromptVisible = false;
                saveGame();
                screenState = 3;
                if (!savedGameExists) {
                    if (!MainMenu.receivedGameSaved) {
                        showMenu((byte) 1);
                    } else {
                        showMenu((byte) 0);
                    }
                } else {
                    showMenu((byte) 0);
                }
                imageType = savedImageType;
            }
        } else if (i != -7 && i != -11) {
            if (i == -6) {
                handleOptionsKey(getKeyCode(8));
            } else if (getGameAction(i) == 8) {
                if (optionIndex == 0) {
                    resumeGame();
                } else if (optionIndex == 1) {
                    if (soundEnabled) {
                        soundEnabled = false;
                        SoundPlayer.stop();
                    } else {
                        soundEnabled = true;
                        SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                    }
                } else if (optionIndex == 2) {
                    if (vibrationEnabled) {
                        vibrationEnabled = false;
                    } else {
                        vibrationEnabled = true;
                        midlet.vibrate(1000);
                    }
                } else if (optionIndex == 3) {
                    sendProgressVisible = false;
                    numberEntryVisible = true;
                    cursorOffset = 0;
                    phoneNumber = new StringBuffer();
                } else if (optionIndex == 4) {
                    savePromptVisible = true;
                }
            } else if (getGameAction(i) == 6) {
                optionIndex++;
                if (optionIndex > 4) {
                    optionIndex = 0;
                }
            } else if (getGameAction(i) == 1) {
                optionIndex--;
                if (optionIndex < 0) {
                    optionIndex = 4;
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
            MainMenu.receivedGameSaved = true;
        }
        try {
            try {
                RecordStore.deleteRecordStore(storeName);
            } catch (Exception e1) {}
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            store.addRecord(new StringBuffer().append("").append(imageType).toString().getBytes(), 0,
                    new StringBuffer().append("").append(imageType).toString().getBytes().length);
            if (imageType == 15) {
                store.addRecord("Default".getBytes(), 0, "Default".getBytes().length);
            } else if (imageType == 14) {
                store.addRecord("Number".getBytes(), 0, "Number".getBytes().length);
            } else if (imageData.length == 0) {
                store.addRecord("Default".getBytes(), 0, "Default".getBytes().length);
            } else {
                store.addRecord(imageData, 0, imageData.length);
            }
            store.addRecord(new StringBuffer().append("").append(moveCount).toString().getBytes(), 0,
                    new StringBuffer().append("").append(moveCount).toString().getBytes().length);
            store.addRecord(new StringBuffer().append("").append(tileCount).toString().getBytes(), 0,
                    new StringBuffer().append("").append(tileCount).toString().getBytes().length);
            store.addRecord(new StringBuffer().append("").append(columnCount).toString().getBytes(), 0,
                    new StringBuffer().append("").append(columnCount).toString().getBytes().length);
            store.addRecord(new StringBuffer().append("").append(swapMode).toString().getBytes(), 0,
                    new StringBuffer().append("").append(swapMode).toString().getBytes().length);
            store.addRecord(new StringBuffer().append("").append(cursorIndex).toString().getBytes(), 0,
                    new StringBuffer().append("").append(cursorIndex).toString().getBytes().length);
            store.addRecord(new StringBuffer().append("").append(selectedIndex).toString().getBytes(), 0,
                    new StringBuffer().append("").append(selectedIndex).toString().getBytes().length);
            store.addRecord(new StringBuffer().append("").append(selectionState).toString().getBytes(), 0,
                    new StringBuffer().append("").append(selectionState).toString().getBytes().length);
            store.addRecord(tileOrder, 0, tileOrder.length);
            // Append the recorded moves after the game state
            RecordStore movesStore = RecordStore.openRecordStore(movesStoreName, true);
            RecordEnumeration enumeration = movesStore.enumerateRecords(null, null, false);
            while (enumeration.hasNextElement()) {
                byte[] bs = enumeration.nextRecord();
                store.addRecord(bs, 0, bs.length);
            }
            movesStore.closeRecordStore();
            store.closeRecordStore();
        } catch (Exception e1) {}
    }

    public void handleConfirmKey(int i) {
        if (confirmVisible) {
            if (i != -7 && i != -11) {
                if (i == -6) {
                    confirmAction();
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
            screenState = 3;
            showMenu((byte) 3);
        }
    }

    public void handleDirectionKey(int i) {
        if (busy) {
            return;
        }
        if (savedNoticeVisible) {
            if (i == -7 || i == -11) {
                savedNoticeVisible = false;
            }
        } else if (i != -7 && i != -11) {
            if (i == -6) {
                busyIndicator = true;
                busy = true;
                refresh();
                applySelection();
                busyIndicator = false;
                busy = false;
                savedNoticeVisible = true;
            } else if (getGameAction(i) == 1) {
                selectedDirection = 0;
            } else if (getGameAction(i) == 6) {
                selectedDirection = 1;
            } else if (getGameAction(i) == 2) {
                selectedDirection = 2;
            } else if (getGameAction(i) == 5) {
                selectedDirection = 3;
            }
        } else {
            choosingDirection = false;
            showMenu((byte) 4);
            screenState = 3;
        }
    }

    public void handleGameKey(int i) {
        // Ignore key repeats within 250 ms
        if (System.currentTimeMillis() - lastKeyTime < 250L) {
            return;
        }
        lastKeyTime = System.currentTimeMillis();
        if (previewShown) {
            previewShown = false;
        } else if (!started) {
            if (i != -7 && i != -11) {
                animationFrame = 0;
                hintVisible = false;
                screenState = 1;
                started = true;
            } else {
                screenState = 3;
                if (!savedGameExists) {
                    if (!MainMenu.receivedGameSaved) {
                        showMenu((byte) 1);
                    } else {
                        showMenu((byte) 0);
                    }
                } else {
                    showMenu((byte) 0);
                }
                imageType = savedImageType;
            }
        } else if (solvedShown) {
            resetGame();
            if (newBestScore) {
                loadBestScores();
                screenState = 7;
            } else {
                if (!savedGameExists) {
                    if (!MainMenu.receivedGameSaved) {
                        showMenu((byte) 1);
                    } else {
                        showMenu((byte) 0);
                    }
                } else {
                    showMenu((byte) 0);
                }
                screenState = 3;
            }
            imageType = savedImageType;
            refresh();
        } else if (replyPending) {
            if (i != -7 && i != -11) {
                if (getGameAction(i) == 8 || i == -6) {
                    busyIndicator = true;
                    refresh();
                    sendType = 2;
                    stopTimer();
                    numberEntryVisible = true;
                    cursorOffset = 0;
                    phoneNumber = new StringBuffer();
                    busyIndicator = false;
                }
            } else {
                resetGame();
                if (!savedGameExists) {
                    if (!MainMenu.receivedGameSaved) {
                        showMenu((byte) 1);
                    } else {
                        showMenu((byte) 0);
                    }
                } else {
                    showMenu((byte) 0);
                }
                screenState = 3;
                replyPending = false;
                imageType = savedImageType;
                refresh();
            }
        } else if (i == -11) {
            stopTimer();
            savePromptVisible = true;
        } else if (i == -7) {
            stopTimer();
        } else if (i == -6) {
            if (selectionState == 2) {
                selectionState = 1;
                SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                clearSelection();
            }
        } else if (i == 35) {
            if (swapMode == 0) {
                previewShown = true;
            }
        } else if (i == 42) {
            if (undoCount != 0) {
                undoMove();
            }
        } else if (getGameAction(i) == 6) {
            if (selectionState == 1) {
                if (cursorIndex + columnCount < tileCount) {
                    moveCursor(cursorIndex, (byte) (cursorIndex + columnCount));
                }
            } else if (selectionState == 2 && selectedIndex + columnCount < tileCount) {
                moveCursor(selectedIndex, (byte) (selectedIndex + columnCount));
            }
        } else if (getGameAction(i) == 1) {
            if (selectionState == 1) {
                if (cursorIndex - columnCount >= 0) {
                    moveCursor(cursorIndex, (byte) (cursorIndex - columnCount));
                }
            } else if (selectionState == 2 && selectedIndex - columnCount >= 0) {
                moveCursor(selectedIndex, (byte) (selectedIndex - columnCount));
            }
        } else if (getGameAction(i) == 5) {
            if (selectionState == 1) {
                if ((cursorIndex + 1) % columnCount != 0) {
                    moveCursor(cursorIndex, (byte) (cursorIndex + 1));
                }
            } else if (selectionState == 2 && (selectedIndex + 1) % columnCount != 0) {
                moveCursor(selectedIndex, (byte) (selectedIndex + 1));
            }
        } else if (getGameAction(i) == 2) {
            if (selectionState == 1) {
                if (cursorIndex % columnCount != 0) {
                    moveCursor(cursorIndex, (byte) (cursorIndex - 1));
                }
            } else if (selectionState == 2 && selectedIndex % columnCount != 0) {
                moveCursor(selectedIndex, (byte) (selectedIndex - 1));
            }
        } else if (getGameAction(i) == 8) {
            if (selectionState == 1) {
                SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                markSelection();
                selectedIndex = cursorIndex;
                selectionState = 2;
            } else if (selectionState == 2) {
                if (cursorIndex == selectedIndex) {
                    selectionState = 1;
                    SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                    clearSelection();
                } else if (swapMode == 0) {
                    if (cursorIndex != selectedIndex) {
                        swapTiles();
                    }
                } else if (swapMode == 1 && cursorIndex != selectedIndex) {
                    // Only neighbouring tiles may be swapped in this mode
                    if (cursorIndex + 1 == selectedIndex && (cursorIndex + 1) % columnCount != 0) {
                        swapTiles();
                    } else if (cursorIndex - 1 == selectedIndex && (selectedIndex + 1) % columnCount != 0) {
                        swapTiles();
                    } else if (cursorIndex + columnCount == selectedIndex) {
                        swapTiles();
                    } else if (cursorIndex - columnCount == selectedIndex) {
                        swapTiles();
                    } else {
                        SoundPlayer.play("/snd/cursorMovement.mid", midlet);
                        midlet.vibrate(500);
                    }
                }
                if (isSolved()) {
                    try {
                        savingScores = true;
                        refresh();
                        loadBestScores();
                        RecordStore store = RecordStore.openRecordStore("BestScores", true);
                        if (swapMode == 0) {
                            if (tileCount == 9) {
                                if (bestScores[0] > moveCount || bestScores[0] == -1) {
                                    store.setRecord(1,
                                            new String(new StringBuffer().append("").append(moveCount).toString()).getBytes(),
                                            0,
                                            new String(new StringBuffer().append("").append(moveCount).toString()).getBytes().length);
                                    newBestScore = true;
                                }
                            } else if (tileCount == 16) {
                                if (bestScores[2] > moveCount || bestScores[2] == -1) {
                                    store.setRecord(3,
                                            new String(new StringBuffer().append("").append(moveCount).toString()).getBytes(),
                                            0,
                                            new String(new StringBuffer().append("").append(moveCount).toString()).getBytes().length);
                                    newBestScore = true;
                                }
                            } else if (tileCount == 25) {
                                if (bestScores[4] > moveCount || bestScores[4] == -1) {
                                    store.setRecord(5,
                                            new String(new StringBuffer().append("").append(moveCount).toString()).getBytes(),
                                            0,
                                            new String(new StringBuffer().append("").append(moveCount).toString()).getBytes().length);
                                    newBestScore = true;
                                }
                            } else if (tileCount == 36 && (bestScores[6] > moveCount || bestScores[6] == -1)) {
                                store.setRecord(7,
                                        new String(new StringBuffer().append("").append(moveCount).toString()).getBytes(), 0,
                                        new String(new StringBuffer().append("").append(moveCount).toString()).getBytes().length);
                                newBestScore = true;
                            }
                        } else if (swapMode == 1) {
                            if (tileCount == 9) {
                                if (bestScores[1] > moveCount || bestScores[1] == -1) {
                                    store.setRecord(2,
                                            new String(new StringBuffer().append("").append(moveCount).toString()).getBytes(),
                                            0,
                                            new String(new StringBuffer().append("").append(moveCount).toString()).getBytes().length);
                                    newBestScore = true;
                                }
                            } else if (tileCount == 16) {
                                if (bestScores[3] > moveCount || bestScores[3] == -1) {
                                    store.setRecord(4,
                                            new String(new StringBuffer().append("").append(moveCount).toString()).getBytes(),
                                            0,
                                            new String(new StringBuffer().append("").append(moveCount).toString()).getBytes().length);
                                    newBestScore = true;
                                }
                            } else if (tileCount == 25) {
                                if (bestScores[5] > moveCount || bestScores[5] == -1) {
                                    store.setRecord(6,
                                            new String(new StringBuffer().append("").append(moveCount).toString()).getBytes(),
                                            0,
                                            new String(new StringBuffer().append("").append(moveCount).toString()).getBytes().length);
                                    newBestScore = true;
                                }
                            } else if (tileCount == 36 && (bestScores[7] > moveCount || bestScores[7] == -1)) {
                                store.setRecord(8,
                                        new String(new StringBuffer().append("").append(moveCount).toString()).getBytes(), 0,
                                        new String(new StringBuffer().append("").append(moveCount).toString()).getBytes().length);
                                newBestScore = true;
                            }
                        }
                        store.closeRecordStore();
                    } catch (Exception e1) {}
                    delay(1000L);
                    if (puzzleSource == 0) {
                        solvedShown = true;
                    } else {
                        replyPending = true;
                        puzzleReturned = true;
                    }
                    savingScores = false;
                    SoundPlayer.play("/snd/win.mid", midlet);
                    refresh();
                }
            }
        }
    }
}
