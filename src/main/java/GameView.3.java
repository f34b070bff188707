import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameView extends GameCanvas implements Runnable {
    public static boolean hideHints = false;

    public GameMIDlet midlet;
    public int screenWidth;
    public int screenHeight;

    public Vector messageLines;

    // Various state flags
    public boolean soundOn;
    public boolean vibrateOn;
    public byte cellStyle;
    public byte difficulty2;
    public byte fxSetting;
    public byte gameState;
    public boolean inOptionsMenu;
    public byte menuIndex;
    public boolean drawn;
    public boolean canOpenSubOption;
    public boolean cameraAvailable;

    public Image buttonImage = null;
    public Image iconImage = null;

    public Font font = null;

    public Image arrowImage2 = null;
    public Image backImage = null;
    public Image arrowImage3 = null;

    // Colors
    private static final int COLOR_WHITE = 0xFFFFFF;
    private static final int COLOR_BLUE = 0x8080FF;

    public Image highlightImage = null;
    public Image imgDefaultPictureSource = null;
    public Image altBackgroundImage = null;
    public Image continueIcon = null;
    public Image arrowImageA = null;

    // Main menu item icons
    public Image resumeIcon = null;
    public Image newGameIcon = null;
    public Image optionsIcon = null;
    public Image helpIcon = null;
    public Image aboutIcon = null;
    public Image exitIcon = null;

    public Image iconImage2 = null;
    public Image boardImage = null;
    public Image backgroundImage = null;
    public Image difficultyIcon36 = null;
    public Image flagEnglishImage = null;
    public Image flagFranceImage = null;
    public Image flagGermanyImage = null;
    public Image flagItalyImage = null;
    public Image flagSpainImage = null;
    public Image flagHongKongImage = null;
    public Image chIcon = null;
    public Image flagTaiwanImage = null;

    public Image fxOffIcon = null;
    public Image cellImage = null;
    public Image cursorIcon = null;
    public Image arrowImage = null;

    public int drawY;

    public int scrollOffset = 0;

    public byte pageIndex;

    public int currentState = 0;

    public long lastKeyTime;

    public Image imageSoftKey = null;

    public void drawScreen(Graphics graphics) {

        drawY = 3;
        if (currentState != screenHeight) {
            // Animate intro reveal
            Image screenImage = Image.createImage(screenWidth, screenHeight);
            Graphics imageGraphics = screenImage.getGraphics();
            drawSplash(imageGraphics);

            if (gameState == 7 || gameState == 9 || gameState == 11) {
                imageGraphics.drawImage ( altBackgroundImage, screenWidth / 2 + 10, screenHeight / 2 + 30, Graphics.VCENTER | Graphics.HCENTER);

            } else {
                imageGraphics.drawImage ( arrowImageA, screenWidth / 2 + 10, screenHeight / 2 + 30, Graphics.VCENTER | Graphics.HCENTER );
            }
            graphics.drawImage ( screenImage, 0, 0, Graphics.LEFT | Graphics.TOP );
            if(currentState < screenHeight)
                currentState += 4;
            else
                currentState = screenHeight;
            graphics.setClip(0, 0, screenWidth, currentState );
        } else { // assume the splash is done
            graphics.setClip ( 0, 0, screenWidth, screenHeight );
        }
        drawSplash(graphics);
        drawMenuBackground( graphics, 0, 0, Graphics.LEFT | Graphics.TOP );
        if ( inOptionsMenu ) {
            if (drawn) {
                graphics.setColor ( COLOR_BLUE );
                graphics.fillRect ( 5, 18 + ((menuIndex - 6) * 34), screenWidth, 16 );
                graphics.drawImage ( cursorIcon, 3, 18 + ((menuIndex - 6) * 34), Graphics.LEFT | Graphics.TOP );
                graphics.setColor ( COLOR_WHITE );
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                graphics.drawString ( ImageResources.imageCache[7], 15, drawY, Graphics.LEFT | Graphics.TOP );
                drawY += 15;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) );
                if (cellStyle == 12 && canOpenSubOption) {
                    graphics.drawString ( "<" + ImageResources.imageCache[26] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( continueIcon, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (cellStyle == 13) {
                    graphics.drawString ( "<" +  ImageResources.imageCache[27] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( arrowImage2, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (cellStyle == 14) {
                    graphics.drawString ( "<" + ImageResources.imageCache[17] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( highlightImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (cellStyle == 15) {
                    graphics.drawString ( "<" + ImageResources.imageCache[28] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( imgDefaultPictureSource, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                }
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                drawY += 19;
                graphics.drawString ( ImageResources.imageCache[8], 15, drawY, Graphics.LEFT | Graphics.TOP );
                drawY += 15;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) );
                if (soundOn) {
                    graphics.drawString ( "<" + ImageResources.imageCache[10] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( buttonImage, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                } else {
                    graphics.drawString ( "<" + ImageResources.imageCache[11] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( iconImage, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                }
                drawY += 19;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                graphics.drawString ( ImageResources.imageCache[9], 15, drawY, Graphics.LEFT | Graphics.TOP );
                drawY += 15;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) );
                if (vibrateOn) {
                    graphics.drawString ( "<" + ImageResources.imageCache[10] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( backImage, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                } else {
                    graphics.drawString ( "<" + ImageResources.imageCache[11] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( arrowImage3, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                }
                drawY += 19;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                graphics.drawString ( ImageResources.imageCache[12], 15, drawY, Graphics.LEFT | Graphics.TOP );
                drawY += 15;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) );
                if (fxSetting == 1) {
                    graphics.drawString ( "<" + ImageResources.imageCache[13] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( cellImage, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                } else if (fxSetting == 0) {
                    graphics.drawString ( "<" + ImageResources.imageCache[14] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( fxOffIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                }
                drawY += 19;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                graphics.drawString ( ImageResources.imageCache[18], 15, drawY, Graphics.LEFT | Graphics.TOP );
                drawY += 15;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) );
                if (difficulty2 == 9) {
                    graphics.drawString ( "<" + ImageResources.imageCache[65] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( iconImage2, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                } else if (difficulty2 == 16) {
                    graphics.drawString ( "<" + ImageResources.imageCache[69] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( boardImage, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                } else if (difficulty2 == 25) {
                    graphics.drawString ( "<" + ImageResources.imageCache[70] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( backgroundImage, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP );
                } else if (difficulty2 == 36) {
                    graphics.drawString ( "<" + ImageResources.imageCache[71] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( difficultyIcon36, screenWidth - 2, drawY - 1, Graphics.RIGHT | Graphics.TOP );
                }
                drawY += 19;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                graphics.drawString ( ImageResources.imageCache[19], 15, drawY, Graphics.LEFT | Graphics.TOP );
                drawY += 15;
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) );
                if (gameState == 1 || gameState == 6 || gameState == 8 || gameState == 10) {
                    graphics.drawString ( "<" + ImageResources.imageCache[20] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( flagEnglishImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (gameState == 2) {
                    graphics.drawString ( "<" + ImageResources.imageCache[21] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( flagFranceImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (gameState == 3) {
                    graphics.drawString ( "<" + ImageResources.imageCache[22] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( flagGermanyImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (gameState == 4) {
                    graphics.drawString ( "<" + ImageResources.imageCache[23] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( flagItalyImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (gameState == 5) {
                    graphics.drawString ( "<" + ImageResources.imageCache[24] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP );
                    graphics.drawImage ( flagSpainImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP );
                } else if (gameState == 7) {
                    graphics.drawString("<" + ImageResources.imageCache[25] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(chIcon, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                } else if (gameState == 9) {
                    graphics.drawString("<" + ImageResources.imageCache[25] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(flagHongKongImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                } else if (gameState == 11)  {
                    graphics.drawString("<" + ImageResources.imageCache[25] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(flagTaiwanImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                }
                graphics.setColor(COLOR_WHITE);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                if (!hideHints) {
                    graphics.drawString(ImageResources.imageCache[41], screenWidth, screenHeight, 40);
                }
            } else {
                drawY = 0;
                graphics.setColor ( COLOR_BLUE );
                graphics.fillRect ( 5, 42 + ((menuIndex - pageIndex - 6) * 42), screenWidth, 16 );
                graphics.drawImage ( cursorIcon, 3, 42 + ((menuIndex - pageIndex - 6) * 42), Graphics.LEFT | Graphics.TOP );
                graphics.setColor ( COLOR_WHITE );
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                if (pageIndex == 0) { // pageIndex tells which page of the options we are on
                    drawY += 25;
                    graphics.drawString(ImageResources.imageCache[7], 15, drawY, Graphics.LEFT | Graphics.TOP);
                    drawY += 17;
                    if (cellStyle == 12 && canOpenSubOption) {
                        graphics.drawString("<" + ImageResources.imageCache[26] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(continueIcon, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    } else if (cellStyle == 13) {
                        graphics.drawString("<" + ImageResources.imageCache[27] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(arrowImage2, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    } else if (cellStyle == 14) {
                        graphics.drawString("<" + ImageResources.imageCache[17] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(highlightImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    } else if (cellStyle == 15) {
                        graphics.drawString("<" + ImageResources.imageCache[28] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(imgDefaultPictureSource, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    }
                }
                if (pageIndex == 0 || pageIndex == 1) {
                    drawY += 25;
                    graphics.drawString(ImageResources.imageCache[8], 15, drawY, Graphics.LEFT | Graphics.TOP);
                    drawY += 17;
                    if (soundOn) {
                        graphics.drawString("<" + ImageResources.imageCache[10] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(buttonImage, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                    } else {
                        graphics.drawString("<" + ImageResources.imageCache[11] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(iconImage, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                    }
                }
                drawY += 25;
                graphics.drawString(ImageResources.imageCache[9], 15, drawY, Graphics.LEFT | Graphics.TOP);
                drawY += 17;
                if (vibrateOn) {
                    graphics.drawString("<" + ImageResources.imageCache[10] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(backImage, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                } else {
                    graphics.drawString("<" + ImageResources.imageCache[11] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(arrowImage3, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                }
                drawY += 25;
                graphics.drawString(ImageResources.imageCache[12], 15, drawY, Graphics.LEFT | Graphics.TOP);
                drawY += 17;
                if (fxSetting == 1) {
                    graphics.drawString("<" + ImageResources.imageCache[13] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(cellImage, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                } else if (fxSetting == 0) {
                    graphics.drawString("<" + ImageResources.imageCache[14] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                    graphics.drawImage(fxOffIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                }
                if (pageIndex == 1 || pageIndex == 2) {
                    drawY += 25;
                    graphics.drawString(ImageResources.imageCache[18], 15, drawY, Graphics.LEFT | Graphics.TOP);
                    drawY += 17;
                    if (difficulty2 == 9) {
                        graphics.drawString("<" + ImageResources.imageCache[65] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(iconImage2, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                    } else if (difficulty2 == 16) {
                        graphics.drawString("<" + ImageResources.imageCache[69] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(boardImage, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                    } else if (difficulty2 == 25) {
                        graphics.drawString("<" + ImageResources.imageCache[70] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(backgroundImage, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                    } else if (difficulty2 == 36) {
                        graphics.drawString("<" + ImageResources.imageCache[71] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(difficultyIcon36, screenWidth - 2, drawY - 1, Graphics.RIGHT | Graphics.TOP);
                    }
                }
                if (pageIndex == 2) {
                    drawY += 25;
                    graphics.drawString(ImageResources.imageCache[19], 15, drawY, Graphics.LEFT | Graphics.TOP);
                    drawY += 17;
                    if (gameState == 7) {
                        graphics.drawString("<" + ImageResources.imageCache[25] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(chIcon, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    } else if (gameState == 9) {
                        graphics.drawString("<" + ImageResources.imageCache[25] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(flagHongKongImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    } else if (gameState == 11) {
                        graphics.drawString("<" + ImageResources.imageCache[25] + ">", 15, drawY, Graphics.LEFT | Graphics.TOP);
                        graphics.drawImage(flagTaiwanImage, screenWidth - 2, drawY + 1, Graphics.RIGHT | Graphics.TOP);
                    }
                }
                graphics.setColor ( COLOR_WHITE );
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                if (!hideHints) {
                    graphics.drawString ( ImageResources.imageCache[41], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT );
                    graphics.setClip ( screenWidth / 2 - imageSoftKey.getWidth() / 2, screenHeight - imageSoftKey.getHeight(), imageSoftKey.getWidth(), imageSoftKey.getHeight() / 2 - 1 );
                    graphics.drawImage ( imageSoftKey, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER );
                    graphics.setClip ( screenWidth / 2 - imageSoftKey.getWidth() / 2, screenHeight - imageSoftKey.getHeight() / 2 + 1, imageSoftKey.getWidth(), imageSoftKey.getHeight() / 2 );
                    graphics.drawImage ( imageSoftKey, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER );
                }
            }
        } else {
            // Main menu; the first row is hidden when there is no saved game to resume
            graphics.setColor ( COLOR_BLUE );
            graphics.fillRect ( 5, 38 + (menuIndex - (!cameraAvailable && !midlet.gameData.hasSavedGame ? 1 : 0)) * 25, screenWidth, 16 );
            graphics.drawImage ( cursorIcon, 3, 38 + (menuIndex - (!cameraAvailable && !midlet.gameData.hasSavedGame ? 1 : 0)) * 25, Graphics.LEFT | Graphics.TOP );
            graphics.setColor ( COLOR_WHITE );
            graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
            drawY += 35;
            if (cameraAvailable || midlet.gameData.hasSavedGame) {
                graphics.drawString(ImageResources.imageCache[1], 15, drawY, Graphics.LEFT | Graphics.TOP);
                graphics.drawImage(resumeIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
                drawY += 25;
            }
            graphics.drawString(ImageResources.imageCache[0], 15, drawY, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(newGameIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
            drawY += 25;
            graphics.drawString(ImageResources.imageCache[3], 15, drawY, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(optionsIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
            drawY += 25;
            graphics.drawString(ImageResources.imageCache[4], 15, drawY, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(helpIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
            drawY += 25;
            graphics.drawString(ImageResources.imageCache[5], 15, drawY, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(aboutIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
            drawY += 25;
            graphics.drawString(ImageResources.imageCache[6], 15, drawY, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(exitIcon, screenWidth - 2, drawY, Graphics.RIGHT | Graphics.TOP);
            drawY += 25;
            if (!hideHints) {
                graphics.setFont ( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) );
                graphics.drawString ( ImageResources.imageCache[36], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT );
            }
        }
    }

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
}
