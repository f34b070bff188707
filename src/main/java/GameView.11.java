import java.io.InputStreamReader;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

public class GameView extends GameCanvas implements Runnable {
	public GameMIDlet midlet;
	public int screenWidth, screenHeight;
	public Font font=null;
	public byte state;
	public byte cellStyle;
	public byte difficulty2;
	public byte gridLevel;
	public byte fxSetting;
	public byte gameState;
	public Image splashImage=null;
	public Image continueIcon=null; //resume
	public Image buttonImage=null; //new game
	public Image optionsImage=null; //options
	public Image highlightImage=null; //best score
	public Image frameImage=null; //help
	public Image exitIcon=null; //quit
	public Image backgroundImage3=null; //device memory
	public Image imgDefaultPictureSource=null; //default picture source
	public Image numberTileImage=null; //number
	public Image arrowImage2=null; //camera
	public Image iconImage=null; //sound off
	public Image buttonImage2=null; //sound on
	public Image backImage=null; //vibrator on
	public Image arrowImage3=null; //vibrator off
	public Image helpIcon=null; //back
	public Image arrowImage4=null; //mms
	public Image iconImage2=null; //9.png
	public Image boardImage=null;
	public Image backgroundImage=null;
	public Image difficultyIcon36=null;
	public Image flagFranceImage=null;
	public Image cellImage=null; //difficult
	public Image fxOffIcon=null; //easy
	public Image arrowImage=null; //cursor horizontal line
	public Image imgCursorV=null; //cursor vertical line
	public Image coinImage=null; //white cursor vertical line
	public Image cursorImageLeft=null; //white cursor horizontal line
	public Image blackCursorV=null; //black cursor vertical line
	public Image cursorImageUp=null; //black cursor horizontal line
	public Image imageSoftKey=null;
	public Image imageArrow=null;		
	public Image[] comboImages=new Image[4];
	public Image[] digitImages=new Image[10];	
	public Image imageCorner=null;  //resume my game
	public Image bannerImage=null; //resume challenge
	public Image bufferImage=null;
	
	public boolean drawn ;
	public boolean exitRequested, isWaiting, soundOn, vibrateOn,  cameraAvailable, busy,busy3;
	public int bestScore,lastX, itemsPerPage, centerX, lineY, visibleRows2;
	public int firstIndex, selectedRow;
	public byte dialogChoice;
	public boolean cameraBusy, isShowingSlider;
	public int[] bestScores=new int[8];  
	
	public String currentPath;
	public String currentText;
	public Vector entries;
	public Image folderIcon, fileIcon, previewImage;
	public String currentExtension;
	public byte[] currentImageData=null;
	public int textWidth,lineHeight=12;
	public Sprite characterSprite;
	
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
	
		for (int i = firstIndex * 4; i <= (firstIndex + visibleRows2) * 4 && i < len; i += 4) {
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
		g.drawString(Resources.imageCache[82], screenWidth / 2, 0 + 2, Graphics.TOP | Graphics.HCENTER);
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

		if (isShowingSlider) {
			g.setColor(0xFFFFFF);
			g.drawString(Resources.imageCache[74], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
			g.setColor(0x00FF);
			g.drawRect(bestScore, lastX, centerX, itemsPerPage);
			if (lineY < centerX)
				g.fillRect(bestScore, lastX, lineY, itemsPerPage);
			else
				g.fillRect(bestScore, lastX, centerX - 2, itemsPerPage);
		} else {
			if (cameraBusy) {
				g.setColor(0xFFFFFF);
				g.drawString(Resources.imageCache[36], 0, screenHeight - 5, Graphics.LEFT | Graphics.BOTTOM);
				textWidth = font.charsWidth(Resources.imageCache[83].toCharArray(), 0, Resources.imageCache[83].length());
				lineHeight = font.getHeight();
				g.setColor(0xFFFFFF);
				g.fillRect(screenWidth - textWidth - 10, screenHeight - lineHeight * 3 - 15, textWidth + 10, lineHeight * 3 + 15);
				g.setColor(0xFFFF00);
				g.fillRect(screenWidth - textWidth - 10, screenHeight - lineHeight * (3 - dialogChoice) - (3 - dialogChoice) * 5,
						textWidth + 10, lineHeight);
				g.setColor(0x000000);
				g.drawString(Resources.imageCache[82], screenWidth - textWidth - 5, screenHeight - lineHeight * 3 - 15, Graphics.TOP
						| Graphics.LEFT);
				if (entries.elementAt(selectedRow * 4 + 1) != null) {
					g.setColor(128, 128, 128);
				}
				g.drawString(Resources.imageCache[83], screenWidth - textWidth - 5, screenHeight - lineHeight * 2 - 10, Graphics.TOP
						| Graphics.LEFT);
				g.setColor(0x000000);
				g.drawString(Resources.imageCache[41], screenWidth - textWidth - 5, screenHeight - lineHeight - 5, Graphics.TOP | Graphics.LEFT);
				lineHeight = 12;
			} else {
				if (entries.elementAt(selectedRow * 4 + 2) == "D") {
					g.setColor(0xFFFFFF);
					g.drawString(Resources.imageCache[40], 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
					g.drawString(Resources.imageCache[41], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
				} else {
					g.setColor(0xFFFFFF);
					g.drawString(Resources.imageCache[40], 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
					g.drawString(Resources.imageCache[30], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
				}

				if (entries.size() / 4 == 1)
					break borawseLabel;
				g.drawImage(imageSoftKey, screenWidth / 2, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
	}
}

	public void loadImages() {
		try {  
			continueIcon = Image.createImage("/img/resume.png");
			buttonImage = Image.createImage("/img/newgame.png");
			optionsImage = Image.createImage("/img/options.png");
			highlightImage = Image.createImage("/img/bestscore.png");
			frameImage = Image.createImage("/img/help.png");
			exitIcon = Image.createImage("/img/quit.png");
			backgroundImage3 = Image.createImage("/img/devicememory.png");
			arrowImage2 = Image.createImage("/img/camera.png");
			imgDefaultPictureSource = Image.createImage("/img/defaultpicturesource.png");
			numberTileImage = Image.createImage("/img/number.png");
			iconImage = Image.createImage("/img/soundoff.png");
			buttonImage2 = Image.createImage("/img/soundon.png");
			backImage = Image.createImage("/img/vibratoron.png");
			arrowImage3 = Image.createImage("/img/vibratoroff.png");
			helpIcon = Image.createImage("/img/back.png");
			arrowImage4 = Image.createImage("/img/mms.png");
			iconImage2 = Image.createImage("/img/9.png");
			boardImage = Image.createImage("/img/16.png");
			backgroundImage = Image.createImage("/img/25.png");
			difficultyIcon36 = Image.createImage("/img/36.png");
			imageCorner = Image.createImage("/img/resumemygame.png");
			bannerImage = Image.createImage("/img/resumechallenge.png");
			cellImage = Image.createImage("/img/difficult.png");
			fxOffIcon = Image.createImage("/img/easy.png");
			arrowImage = Image.createImage("/img/cursorh.png");
			imgCursorV = Image.createImage("/img/cursorv.png");
			coinImage = Image.createImage("/img/whitecursorv.png");
			cursorImageLeft = Image.createImage("/img/whitecursorh.png");
			blackCursorV = Image.createImage("/img/blackcursorv.png");
			cursorImageUp = Image.createImage("/img/blackcursorh.png");
			imageSoftKey = Image.createImage("/img/arrowsVer.png");
			imageArrow = Image.createImage("/img/arrowsHor.png");
			
			comboImages[0] = Image.createImage(Resources.moveAnimPaths[0]);
			comboImages[1] = Image.createImage(Resources.moveAnimPaths[1]);
			comboImages[2] = Image.createImage(Resources.moveAnimPaths[2]);
			comboImages[3] = Image.createImage(Resources.moveAnimPaths[3]);
			
			for (int i = 0; i < 10; i++) { //to load the number images
				digitImages[i] = Image.createImage(Resources.numberImagePaths[i]);
			}		
			
			characterSprite=new Sprite(Image.createImage("/img/hourglass.png"),33,53);
			characterSprite.setPosition(screenWidth/2-16, screenHeight/2-26);
	 	
		} catch (Exception e) {
		}
	}

	// loading game settings
	public void loadSettings() {
		try {
			RecordStore recordStore = RecordStore.openRecordStore("GameSettings", true);
			cellStyle = Byte.parseByte(new String(recordStore.getRecord(1)));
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
			difficulty2 = Byte.parseByte(new String(recordStore.getRecord(4)));
			gridLevel = Byte.parseByte(new String(recordStore.getRecord(5)));
			fxSetting = Byte.parseByte(new String(recordStore.getRecord(6)));
			gameState = Byte.parseByte(new String(recordStore.getRecord(7)));
			recordStore.closeRecordStore();
		} catch (Exception e) {
		}
		loadLanguage(gameState);
		try {
			  RecordStore recordStore=RecordStore.openRecordStore("GameData",false);
			  cameraAvailable=true;
			  recordStore.closeRecordStore();
		} catch (Exception e) {
			  cameraAvailable=false;
		}

		try {
		 	final RecordStore recordStore = RecordStore.openRecordStore("RecievedGameData", false);

		  	midlet.gameDataReceiver.loaded = true;
		  	recordStore.closeRecordStore();
		 	} catch (final Exception exception) {
		 	
		  	 midlet.gameDataReceiver.loaded = false;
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
				drawn=true;	
			}
				break;
			case 2: { // French
				inputStreamReader = new InputStreamReader(buffer.getClass().getResourceAsStream("/lan/EU_French.properties"),"UTF-8");
				start = 1;
				drawn=true;
			}
			break;
			case 3: { // German
				inputStreamReader = new InputStreamReader(buffer.getClass().getResourceAsStream("/lan/EU_German.properties"),"UTF-8");
				start = 1;
				drawn=true;
			}
			break;
			case 4: { // Italian
				inputStreamReader = new InputStreamReader(buffer.getClass().getResourceAsStream("/lan/EU_Italian.properties"), "UTF-8");
				start = 1;
				drawn=true;
			}
			break;
			case 5: { // Spanish
				inputStreamReader = new InputStreamReader(buffer.getClass().getResourceAsStream("/lan/EU_Spanish.properties"), "UTF-8");
				start = 1;
				drawn=true;
			}
			break;
			case 6: {
				inputStreamReader = new InputStreamReader(
						buffer.getClass().getResourceAsStream("/lan/EU_English.properties"),
						 "UTF-8");
				start = 1;
				drawn=true;
			}
			break;
			case 7: { // Simplified Chinese

				inputStreamReader = new InputStreamReader(
						buffer.getClass().getResourceAsStream("/lan/CH_Simplified_Chinese.properties"),
						 "UTF-8");
				start = 1;
				drawn=false;
			}
			break;
			 case 8: {

				 inputStreamReader = new InputStreamReader(
							buffer.getClass().getResourceAsStream("/lan/EU_English.properties"),
							 "UTF-8");
					start = 1;
					drawn=true;
			}
			break;
			case 9: { // Hong Kong Traditional Chinese
				
					inputStreamReader = new InputStreamReader(
							buffer.getClass().getResourceAsStream("/lan/HK_Traditional_Chinese.properties"),
							 "UTF-8");
					start = 1;
					drawn=false;
			}
			break;
			 case 10: {

				 inputStreamReader = new InputStreamReader(
							buffer.getClass().getResourceAsStream("/lan/EU_English.properties"),
							 "UTF-8");
					start = 1;
					drawn=true;
			}
			break;
			case 11: { // Taiwan Traditional Chinese
					
					inputStreamReader = new InputStreamReader(
							buffer.getClass().getResourceAsStream("/lan/TW_Traditional_Chinese.properties"),
							 "UTF-8"); 
					start = 1;
					drawn=false;
			}
			break;
			}
			char buffer2[] = new char[1024];
			int nRead = 0;
			while ((nRead = inputStreamReader.read(buffer2, 0, buffer2.length)) != -1) {
				buffer.append(buffer2, 0, nRead);
			}
			inputStreamReader.close();
			String s = new String(buffer);
			StringBuffer buffer2_1 = new StringBuffer();
			int i = 0;
			// one text per line; the last character before the line break is dropped
			for (int j = start; j < s.length(); j++) {
				if (s.charAt(j) == '\n') {
					buffer2_1.deleteCharAt(buffer2_1.length() - 1);
					Resources.imageCache[i] = null;
					Resources.imageCache[i] = new String(buffer2_1);
					i++;
					buffer2_1 = null;
					buffer2_1 = new StringBuffer();
				} else {
					buffer2_1.append(s.charAt(j));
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
				cellStyle = 15;
				recordStore.addRecord(new String("" + cellStyle).getBytes(), 0, (new String("" + cellStyle)).getBytes().length);
				recordStore.addRecord(new String("1").getBytes(), 0, ("1").getBytes().length); // default for sound
				recordStore.addRecord(new String("1").getBytes(), 0, ("1").getBytes().length); // for vibration default
				recordStore.addRecord(new String("16").getBytes(), 0, ("16").getBytes().length);
				recordStore.addRecord(new String("4").getBytes(), 0, ("4").getBytes().length);
				recordStore.addRecord(new String("1").getBytes(), 0, ("1").getBytes().length);
				recordStore.addRecord(new String("" + gameState).getBytes(), 0, (new String("" + gameState)).getBytes().length);
				soundOn = true;
				vibrateOn = true;
				difficulty2 = 16;
				gridLevel = 4;
				fxSetting = 1;
				loadLanguage(gameState);
				
			}
			recordStore.closeRecordStore();
		} catch (final Exception e) {
		}
	}

	public void loadPreviewImage() {
	
		previewImage = null;
		Image previewImage2 = null;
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
					previewImage2 = ImageLoader.scaleImage(previewImage, extraWidth, extraHeight,Resources.MODE_NORMAL);
					if (previewImage2 != null)
						entries.setElementAt(previewImage2, pos + 3);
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
			if(cellStyle!=15){
			handleGameKey(35);
			}
			
		}
	}


	public void loadBestScores() {
		String number="";
		String str1="";
		try {
			RecordStore recordStore = RecordStore.openRecordStore("BestScores", true);
			if (recordStore.getNumRecords() == 0) {
				for(int i=0;i<8;i++){
				recordStore.addRecord(new String("-1").getBytes(), 0, (new String("-1")).getBytes().length);
				bestScores[i] = -1;
				}
			} else{
				for(int i=0;i<8;i++ )
				{
					number=new String(recordStore.getRecord(i+1));	
					str1="";
					for(int j=0;j<number.length();j++)
					{
						str1+=number.charAt(j);
					}
					bestScores[i] = Integer.parseInt(str1);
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
				recordStore.setRecord(i+1,new String("-1").getBytes(), 0, (new String("-1")).getBytes().length);
					  bestScores[i] = -1;
				
 			}
			recordStore.closeRecordStore();
	} catch (final Exception e) {
	}
		
	}
	public void pause() {
		exitRequested = true;
	}
	public void resume() {
		exitRequested = false;
	}
	
	public void reset() {
		state = 4;
		busy = false;
		isWaiting = false;
	}
	public void showNotify() {
		if (exitRequested) {
			resume();
		}
	}
	public void hideNotify() {
		pause();
		if(state==4)
		resetPuzzle();
		
	}
}
