import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameView extends GameCanvas implements Runnable {

	/**
	 * current value of the font height
	 */
	public int lineHeight = 12;

	/**
	 * string width
	 */
	public int stringWidth;

	/**
	 * font object
	 */
	public Font font = null;

	/**
	 * image stores the splash screen
	 */
	public Image splashImage = null;

	public Image backgroundImage = null;

	public Image fxOffIcon = null;

	public Image frameImage = null;

	public Image backImage = null;

	public Image iconImage = null;

	/**
	 * image stores the cursor icon
	 */
	public Image cursorIcon = null;

	/**
	 * icons drawn beside the counter in the top right corner
	 */
	public Image[] comboImages = new Image[4];

	/**
	 * image stores the menu background
	 */
	public Image backdropImage2 = null;

	/**
	 * digit images array
	 */
	public Image[] digitImages = new Image[10];

	/**
	 * icon beside the first option of the options menu
	 */
	public Image imageCorner = null;

	/**
	 * icon beside the second option of the options menu
	 */
	public Image bannerImage = null;

	/**
	 * is the confirmation box shown on the score table
	 */
	public boolean helpOpen;

	/**
	 * best scores, two values per game
	 */
	public int[] bestScores = new int[8];

	/**
	 * actual midlet
	 */
	public GameMIDlet midlet;

	/**
	 * board buffer
	 */
	public Image boardBuffer = null;

	/**
	 * uses number tile picture
	 */
	public Image numberTileImage = null;

	/**
	 * screen width
	 */
	public int screenWidth;

	/**
	 * screen height
	 */
	public int screenHeight;

	/**
	 * y coordinate used for printing the strings on the menu screens
	 */
	public int crisisDrawY;

	/**
	 * cell width
	 */
	public int cellWidth;

	/**
	 * cell height
	 */
	public int cellHeight;

	/**
	 * board x
	 */
	public int boardX;

	/**
	 * board y
	 */
	public int boardY;

	/**
	 * value printed in the top right corner
	 */
	public int puzzleValue;

	/**
	 * first cell taking part in the slide operation
	 */
	public int slideItem;

	/**
	 * second cell taking part in the slide operation
	 */
	public int dragTo;

	/**
	 * x inset during slide operation
	 */
	public int totalStepsX;

	/**
	 * y inset during slide operation
	 */
	public int totalStepsY;

	/**
	 * index of the counter icon
	 */
	public int comboIndex;

	/**
	 * mode
	 */
	public byte mode;

	public byte crisis;

	/**
	 * cell count
	 */
	public byte cellCount;

	/**
	 * number of items in each row
	 */
	public byte columnCount;

	/**
	 * numbers are drawn on the cells only when this is 0
	 */
	public byte hideUI;

	/**
	 * selected index used for the options menu
	 */
	public byte currentIndex;

	/**
	 * order of the cards on the board
	 */
	public byte[] cardOrder = null;

	public byte slideColumn;

	public byte slideRow;

	/**
	 * type of the slide operation, 0 when none
	 */
	public byte frameCount;

	public boolean mainCrisis;

	public boolean randomSlider;

	public boolean hasCamera;

	public boolean removeIce;

	/**
	 * messages vector
	 */
	public Vector messageLines;

	public static boolean hideHints;

	/**
	 * boolean to know if the message box is open
	 */
	public static boolean helpVisible;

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
		for (byte i = 0; i < cellCount; i++) {
			if (i % columnCount == 0) {
				puzzleRowCount++;
				puzzleColumnCount = 0;
			}
			if (slideItem != i && dragTo != i) {
				// normal state, no cell sliding event
				g.setClip(boardX + puzzleColumnCount * cellWidth,
						boardY + puzzleRowCount * cellHeight, cellWidth,
						cellHeight);
				int dragStartX = boardX
						+ (puzzleColumnCount - cardOrder[i] % columnCount)
						* cellWidth;
				int dragStartY = boardY
						+ (puzzleRowCount - cardOrder[i] / columnCount)
						* cellHeight;
				try {
					if (crisis == 14 && mode != 2 && mode != 9) {
						g.drawImage(numberTileImage, boardX
								+ puzzleColumnCount * cellWidth, boardY
								+ puzzleRowCount * cellHeight,
								Graphics.TOP | Graphics.LEFT);

					} else {
						g.drawImage(boardBuffer, dragStartX, dragStartY,
								Graphics.TOP | Graphics.LEFT);
					}
				} catch (Exception e) {
				}
			}

			// sliding cell: cleared, then drawn inset
			else if (frameCount == 1) {
				g.setClip(boardX + puzzleColumnCount * cellWidth,
						boardY + puzzleRowCount * cellHeight, cellWidth,
						cellHeight);
				g.setColor(0, 0, 0);
				g.fillRect(boardX + puzzleColumnCount * cellWidth, boardY
						+ puzzleRowCount * cellHeight, cellWidth, cellHeight);

				g.setClip(boardX + puzzleColumnCount * cellWidth
						+ totalStepsX, boardY + puzzleRowCount * cellHeight
						+ totalStepsY, cellWidth - totalStepsX * 2, cellHeight
						- totalStepsY * 2);
				int dragStartX = boardX
						+ (puzzleColumnCount - cardOrder[i] % columnCount)
						* cellWidth;
				int dragStartY = boardY
						+ (puzzleRowCount - cardOrder[i] / columnCount)
						* cellHeight;
				if (crisis == 14 && mode != 2 && mode != 9) {
					g.drawImage(numberTileImage, boardX
							+ puzzleColumnCount * cellWidth + totalStepsX,
							boardY + puzzleRowCount * cellHeight
									+ totalStepsY, Graphics.TOP | Graphics.LEFT);

				} else {
					g.drawImage(boardBuffer, dragStartX, dragStartY,
							Graphics.TOP | Graphics.LEFT);
				}
			}
			// sliding cell: cleared, then drawn inset
			else if (frameCount == 2) {
				g.setClip(boardX + puzzleColumnCount * cellWidth, boardY
						+ puzzleRowCount * cellHeight, cellWidth, cellHeight);
				g.setColor(0, 0, 0);
				g.fillRect(boardX + puzzleColumnCount * cellWidth, boardY
						+ puzzleRowCount * cellHeight, cellWidth, cellHeight);

				g.setClip(boardX + puzzleColumnCount * cellWidth
						+ totalStepsX, boardY + puzzleRowCount * cellHeight
						+ totalStepsY, cellWidth - totalStepsX * 2, cellHeight
						- totalStepsY * 2);
				int dragStartX = boardX
						+ (puzzleColumnCount - cardOrder[i] % columnCount)
						* cellWidth;
				int dragStartY = boardY
						+ (puzzleRowCount - cardOrder[i] / columnCount)
						* cellHeight;
				try {
					if (crisis == 14 && mode != 2 && mode != 9) {
						g.drawImage(numberTileImage, boardX
								+ puzzleColumnCount * cellWidth + totalStepsX,
								boardY + puzzleRowCount * cellHeight
										+ totalStepsY, Graphics.TOP
										| Graphics.LEFT);

					} else {
						g.drawImage(boardBuffer, dragStartX, dragStartY,
								Graphics.TOP | Graphics.LEFT);
					}
				} catch (Exception e) {
				}
			}
			// to draw the number inside the cell
			if (mode != 2 && mode != 9) {
				if (hideUI == 0 || crisis == 14 || mode == 9) {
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
		if (mainCrisis == false && randomSlider == false && removeIce == false) {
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
		if (mode != 2 && mode != 9) {
			boolean doDraw=true;
			g.setColor(0x0000FF);
			if (frameCount == 1) {
				if ((columnCount - slideColumn - 1) == 0) {
					doDraw=false;
					g.drawString(new StringBuffer().append(puzzleValue).append(
							"").toString(), screenWidth - comboImages[comboIndex].getWidth() - 2, 2,
							 Graphics.TOP | Graphics.RIGHT);
				} 
			} else if (frameCount == 2) {
				if ((columnCount - slideRow - 1) == 0) {
					doDraw=false;
					g.drawString(new StringBuffer().append(puzzleValue).append(
							"").toString(), screenWidth - comboImages[comboIndex].getWidth() - 2, 2,
							 Graphics.TOP | Graphics.RIGHT);
				}
			}
			if (showCounter || randomSlider || mainCrisis) {
				doDraw=true;
			}
			if (doDraw) {
				
			g.drawImage(comboImages[comboIndex], screenWidth - 2, 2, Graphics.TOP
					| Graphics.RIGHT);
			g.drawString(new StringBuffer().append(puzzleValue).append(
					"").toString(), screenWidth - comboImages[comboIndex].getWidth() - 2, 2,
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
		byte unlockerMode = dataReceiver.gameMode;
		byte xPieceCount = dataReceiver.variant;
		byte yPieceCount = dataReceiver.boardSize;
		byte pieceSize = dataReceiver.scaleFactor;
		byte hideUI = dataReceiver.moveCount;
		byte puzzleImageWidth = (byte) (puzzleImage.getWidth() / pieceSize);
		byte puzzleImageHeight = (byte) (puzzleImage.getHeight() / pieceSize);
		// offsets that center the puzzle on the screen
		byte offsetX = (byte) ((screenWidth - puzzleImageWidth * pieceSize) / 2);
		byte offsetY = (byte) ((screenHeight - puzzleImageHeight * pieceSize) / 2);

		byte tempCardOrder[] = new byte[dataReceiver.taunts.length];
		for (int i = 0; i < tempCardOrder.length; i++) {
			tempCardOrder[i] = dataReceiver.taunts[i];
		}
		for (byte i = 0; i < yPieceCount; i++) {
			if (i % pieceSize == 0) {
				puzzleRowCount++;
				puzzleColumnCount = 0;
			}

			g.setClip(offsetX + puzzleColumnCount * puzzleImageWidth,
					offsetY + puzzleRowCount * puzzleImageHeight, puzzleImageWidth, puzzleImageHeight);
			int dragStartX = offsetX + (puzzleColumnCount - tempCardOrder[i]
					% pieceSize)
					* puzzleImageWidth;
			int dragStartY = offsetY + (puzzleRowCount - tempCardOrder[i]
					/ pieceSize)
					* puzzleImageHeight;
			try {
				if (unlockerMode == 14) {
					if (numberTileImage == null){
						numberTileImage=Image.createImage("/img/numberTile.png");
					}

					g.drawImage(numberTileImage, offsetX + puzzleColumnCount * puzzleImageWidth, offsetY + puzzleRowCount * puzzleImageHeight, Graphics.TOP
							| Graphics.LEFT);

				} else {
					g.drawImage(puzzleImage, dragStartX , dragStartY , Graphics.TOP
							| Graphics.LEFT);
				}
			} catch (Exception e) {
			}

			// to draw the number inside the cell

			if (hideUI == 0 || unlockerMode == 14) {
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
		if (midlet.dataReceiver.part1[11] == 2) {
			g.drawImage(comboImages[0], screenWidth - 7, 2, Graphics.TOP
					| Graphics.RIGHT);
			StringBuffer buff = new StringBuffer();
			g.drawString(buff.append(xPieceCount).append("").toString(), screenWidth - comboImages[0].getWidth() - 7, 2, Graphics.TOP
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
			if (backdropImage2 == null) {
				backdropImage2 = Image.createImage("/img/menuBG.png");
			}
			graphics.drawImage(backdropImage2, screenX, screenY, location);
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
		crisisDrawY = 10;

		// print the title

		g.setColor(0xFFFFFF);
		messageLines = null;
		messageLines = new Vector();
		splitItems(ImageResources.timeImages[51]);
		int myx = lineHeight;
		for (int j = 0; j < messageLines.size(); j++) {
			String messageString = new String((String) messageLines
					.elementAt(j));
			stringWidth = font.charsWidth(messageString.toCharArray(), 0,
					messageString.length());
			lineHeight = g.getFont().getHeight();
			g.setColor(0xFFFFFF);
			g.drawString(messageString, screenWidth / 2, crisisDrawY + j
					* lineHeight, Graphics.HCENTER | Graphics.TOP);
		}
		lineHeight = myx;

		// print the subtitles
		crisisDrawY += 45;
		g.drawString(ImageResources.timeImages[18], 35, crisisDrawY,
				Graphics.HCENTER | Graphics.TOP);
		g.drawString(ImageResources.timeImages[14], 95, crisisDrawY,
				Graphics.HCENTER | Graphics.TOP);
		g.drawString(ImageResources.timeImages[13], 145, crisisDrawY,
				Graphics.HCENTER | Graphics.TOP);
		crisisDrawY += 20;
		int puzzleRowCount = 0;
		while (puzzleRowCount < 8) {
			g.setColor(0xFFFFFF);
			// print the game names
			if (puzzleRowCount == 0) {
				g.drawString(ImageResources.timeImages[65], 35, crisisDrawY,
						Graphics.HCENTER | Graphics.TOP);
			} else if (puzzleRowCount == 2) {
				g.drawString(ImageResources.timeImages[69], 35, crisisDrawY,
						Graphics.HCENTER | Graphics.TOP);
			} else if (puzzleRowCount == 4) {
				g.drawString(ImageResources.timeImages[70], 35, crisisDrawY,
						Graphics.HCENTER | Graphics.TOP);
			} else if (puzzleRowCount == 6) {
				g.drawString(ImageResources.timeImages[71], 35, crisisDrawY,
						Graphics.HCENTER | Graphics.TOP);
			}
			// print the scores, "-" when not set
			g.setColor(0xFFFF00);
			if (bestScores[puzzleRowCount] == -1) {
				noScores++;
				g.drawString("-", 95, crisisDrawY, Graphics.HCENTER
						| Graphics.TOP);
			} else {
				g.drawString(new StringBuffer().append("").append(
						bestScores[puzzleRowCount]).toString(), 95, crisisDrawY,
						Graphics.HCENTER | Graphics.TOP);
			}
			if (bestScores[puzzleRowCount + 1] == -1) {
				noScores++;
				g.drawString("-", 145, crisisDrawY, Graphics.HCENTER
						| Graphics.TOP);
			} else {
				g.drawString(new StringBuffer().append("").append(
						bestScores[puzzleRowCount + 1]).toString(), 145,
						crisisDrawY, Graphics.HCENTER | Graphics.TOP);
			}
			crisisDrawY += 15;
			puzzleRowCount += 2;
		}
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		if (hideHints == false) {
			if (helpOpen == false) {
				// print the option buttons
				// the left option is shown only when at least one score is set
				g.setColor(0xFFFFFF);
				if (noScores < 8) {
					g.drawString(ImageResources.timeImages[78], 3, screenHeight,
							Graphics.LEFT | Graphics.BOTTOM);
				}
				// to show the right option
				g.drawString(ImageResources.timeImages[41], screenWidth,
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
				int width = f.stringWidth(ImageResources.timeImages[121]);
				int x = (screenWidth - width - 2 * topY) / 3;
				height = f.getHeight();
				int startY = screenHeight / 2 - height / 2 - y - topY;
				int h2 = screenWidth - (2 * x);
				int w2 = height + (2 * y) + 2 * topY;

				g.setColor(0x93b3ee);
				g.fillRect(x, startY, h2, w2);

				g.setColor(0x000000);
				// top left vertical line
				g.drawLine(x + topY, startY + topY, x + topY, startY + topY + w2
						- 2 * topY);
				// top horizontal
				g.drawLine(x + topY, startY + topY, x + h2 - topY, startY + topY);
				// bottom right vertical
				g.setColor(0xFFFFFF);
				g.drawLine(x + h2 - topY, startY + topY, x + h2 - topY, startY
						+ topY + w2 - 2 * topY);
				// left bottom horizontal line
				g.drawLine(x + topY, startY + w2 - topY, x + h2 - topY, startY
						+ w2 - topY);

				// draw text
				g.setColor(0x000000);
				g.setFont(f);
				g.drawString(ImageResources.timeImages[121], screenWidth / 2,
						screenHeight / 2 - height / 2, Graphics.HCENTER
								| Graphics.TOP);
				// show the left option
				g.setColor(0xFFFFFF);
				g.drawString(ImageResources.timeImages[48], 3, screenHeight,
						Graphics.LEFT | Graphics.BOTTOM);
				// show the right option
				g.drawString(ImageResources.timeImages[49], screenWidth,
						screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
			}
		}
	}

	/**
	 * Draw the options menu screen
	 * 
	 * @param graphics
	 */
	public void drawOptionsMenu(Graphics graphics) {
		// draw the splash screen, the background and the cell where to write
		// the options
		drawSplash(graphics);
		drawMenuBackground(graphics, 0, 0, Graphics.TOP | Graphics.LEFT);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		// starting y coordinate of writing the strings
		crisisDrawY = screenWidth / 2;
		// draw the selected option cell
		graphics.setColor(128, 128, 255);
		graphics.fillRect(5, crisisDrawY + currentIndex * 20, screenWidth,
				16);
		// print the cursor icon
		graphics.drawImage(cursorIcon, 3, crisisDrawY + currentIndex * 20,
				Graphics.LEFT | Graphics.TOP);

		graphics.fillRect(5, crisisDrawY + currentIndex * 20, screenWidth,
				16);
		// print the cursor icon
		graphics.drawImage(cursorIcon, 3, crisisDrawY + currentIndex * 20,
				Graphics.LEFT | Graphics.TOP);

		// print the options, greyed out when not available
		if (hasCamera == true) {
			graphics.setColor(0xFFFFFF);
		} else {
			graphics.setColor(100, 100, 100);
		}
		graphics.drawString(ImageResources.timeImages[104], 15, crisisDrawY,
				Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(imageCorner, screenWidth - 2, crisisDrawY, 
				Graphics.TOP | Graphics.RIGHT);
		if (midlet.dataReceiver.loaded) {
			graphics.setColor(0xFFFFFF);
		} else {
			graphics.setColor(100, 100, 100);
		}
		crisisDrawY += 20;
		graphics.drawString(ImageResources.timeImages[105], 15, crisisDrawY,
				Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(bannerImage, screenWidth - 2, crisisDrawY,
				Graphics.TOP | Graphics.RIGHT);

		if (hideHints == false) {

			if (helpVisible) {
				drawMessageBox(graphics);
			} else {
				// print the option buttons
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_MEDIUM));
				graphics.setColor(0xFFFFFF);
				graphics.drawString(ImageResources.timeImages[36], 2,
						screenHeight, Graphics.LEFT | Graphics.BOTTOM);
				graphics.drawString(ImageResources.timeImages[41], screenWidth - 2,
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
		if (hasCamera == false) {
			messageString = ImageResources.timeImages[113];
		} else if (!midlet.dataReceiver.loaded) {
			messageString = ImageResources.timeImages[114];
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
		graphics.drawString(ImageResources.timeImages[115], 0, screenHeight,
				Graphics.LEFT | Graphics.BOTTOM);

	}
}
