import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.pim.Contact;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMList;
import javax.microedition.rms.RecordStore;

public class GameView extends GameCanvas implements Runnable {
		public int lineHeight = 12;
		public long lastKeyTime;
		public boolean pauseMode;
		public Font font = null;
		public Image splashImage = null;
		public Image arrowUpImage = null;
		public Image cornerImage = null;
		public Image frameImage = null;
		public Image exitIcon = null;
		public Image menuBackgroundImage = null;
		public Image buttonImage = null;
		public Image buttonAnimImage = null;
		public Image backImage = null;
		public Image difficultyIcon = null;
		public Image arrowDownButtonImage = null;
		public Image arrowUpButtonImage = null;
		public Image folderIcon = null;
		public Image boardImage = null;
		public Image backgroundImage = null;
		public Image overlayImage = null;
		public byte boardMode;
		public int scrollOffset = 0;
		public byte[] currentImageData = null;
		public GameMIDlet midlet;
		public Image boardBuffer = null;
		public Image numberTileImage = null;
		public int screenWidth;
		public int screenHeight;
		public int cellWidth;
		public int cellHeight;
		public int boardX;
		public int boardY;
		public int score;
		public int animStep2;
		public int dragStartY;
		public byte state;
		public byte cellStyle;
		public byte tileCount;
		public byte difficulty2;
		public byte columnCount;
		public byte gridLevel;
		public byte mode;
		public byte fxSetting;
		public byte menuIndex;
		public byte[] cardOrder = null;
		public byte difficulty3;
		public byte animationType;
		public byte currentIndex;
		public boolean isWaiting;
		public boolean boardLocked;
		public boolean gameOver;
		public boolean levelComplete;
		public boolean animating2;
		public boolean hasSavedGame;
		public boolean cameraAvailable;
		public boolean busy;
		public int visibleRows;
		public int firstIndex;
		public int selectedRow;
		public byte dialogChoice;
		public byte cursorPos;
		public boolean showHelp;
		public boolean showMenu;
		public boolean cameraBusy;
		public boolean isShowingSlider;
		public String currentText;
		public Vector entries;
		public Image previewImage;
		public GameCanvas activeCanvas;
		public Image backdropImage;
		public byte cameraState;
		public byte[] dataBuffer;
		public boolean errorFlag;
		public boolean captureEnabled;
		public boolean autoPlay;
		public boolean busy2;
		public boolean exitPending2;
		public static byte connectMode;
		public boolean infoMode;
		//PhoneBook Variables
		public PIMList contactList1 = null;
		public Vector contactList2 = null;
		public int visibleContactRows;
		public int contactCount;
		public boolean dirty = false;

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
		public void handleKey(int keyCode) {

		if(isShowingSlider)
		{
	

			if (keyCode == -7 || keyCode == -11) {
				isShowingSlider = false;
				lastKeyTime = System.currentTimeMillis();
			}
			return;
		}
				
				if (keyCode == -7) {
					if (showMenu) {
						showMenu = false;
						cursorPos = 0;
					} else if (entries.elementAt(selectedRow * 4 + 2) == "D") {

						// ignore a repeated press within half a second
						if ((System.currentTimeMillis() - lastKeyTime) < 500) {
							lastKeyTime = System.currentTimeMillis();
							return;
						}

						busy2 = true;
						repaintAndWait();
						releaseBrowser();

						if (hasSavedGame) {
							setPendingAction((byte) 0);

						} else {
							if (!midlet.dataReceiver.loaded)
								setPendingAction((byte) 1);
							else
								setPendingAction((byte) 0);
						}
						state = 3;

						busy2 = false;

						repaintAndWait();
					} else {
						if (!cameraBusy) {
							cameraBusy = true;
							dialogChoice = 0;
						}

					}
				} else if (keyCode == -6) {

					if (!cameraBusy) {
						if (cursorPos == 1) {
							busy2 = true;
							repaintAndWait();

							selectEntry();
							busy2 = false;

						} else if (cursorPos == 0)
							handleKey(getKeyCode(FIRE));
					} else
						handleKey(getKeyCode(FIRE));
				} else if (keyCode == -11) {

					if (cameraBusy) // the first press only closes the options dialog
						cameraBusy = false;
					else if (showMenu) {
						showMenu = false;
						cursorPos = 0;
					} else {
						exitPending2 = true;
						releaseBrowser();
						if (hasSavedGame) {
							setPendingAction((byte) 0);

						} else {

							if (!midlet.dataReceiver.loaded)
								setPendingAction((byte) 1);
							else
								setPendingAction((byte) 0);
						}
						state = 3;
					}
				} else if (getGameAction(keyCode) == UP) {
					if (cameraBusy) {
						dialogChoice--;
						if (dialogChoice == 1
								&& entries.elementAt(selectedRow * 4 + 1) != null)
							dialogChoice--;
						if (dialogChoice < 0)
							dialogChoice = 2;
					}
					else if (!showMenu) {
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
							isShowingSlider = true;
							}// from top to bottom
						else if (selectedRow == firstIndex) {
							computePageRange();
							firstIndex -= visibleRows;
							if (firstIndex < 0)
								firstIndex = 0;
							selectedRow = firstIndex;
							isShowingSlider = true;
						} else
							selectedRow--;

						cursorPos = 0;
					}
				} else if (getGameAction(keyCode) == DOWN) {
					if (cameraBusy) {
						dialogChoice++;
						if (dialogChoice == 1
								&& entries.elementAt(selectedRow * 4 + 1) != null)
							dialogChoice++;
						if (dialogChoice > 2)
							dialogChoice = 0;
					} else if (!showMenu) {
						// check for page crossing
						if (selectedRow < ((entries.size() / 4) - 1)) {
							if (selectedRow - firstIndex == visibleRows) {
								computePageRange();
								firstIndex += visibleRows;
								selectedRow = firstIndex;
								isShowingSlider = true;
							} else
								selectedRow++;
						} else {
							// from bottom to top
							computePageRange();
							selectedRow = 0;
							firstIndex = 0;
							isShowingSlider = true;
						}
						cursorPos = 0;
					}
				} else if (getGameAction(keyCode) == FIRE) {
					currentText = (String) entries.elementAt(selectedRow * 4);
					if (cameraBusy) {
						cameraBusy = false;
						switch (dialogChoice) {
						case 0:
							loadPreviewImage();
							if (entries.elementAt(selectedRow * 4 + 1) == null) {
								showMenu = true;
								previewImage = null;
								cursorPos = 1;
							} else {
								busy2 = true;
								repaintAndWait();

								selectEntry();

								busy2 = false;

							}

							break;
						case 1:
							busy2 = true;
							repaintAndWait();

							loadPreviewImage();
							if (entries.elementAt(selectedRow * 4 + 1) == null) {
								showMenu = true;
								previewImage = null;
								cursorPos = 1;
							}
							busy2 = false;

							break;
						case 2:
							releaseBrowser();
							if (hasSavedGame) {
								setPendingAction((byte) 0);

							} else {

								if (!midlet.dataReceiver.loaded)
									setPendingAction((byte) 1);
								else
									setPendingAction((byte) 0);
							}

							state = 3;

							break;

						default:
							break;
						}
					} else if (!showMenu) {
						if (currentText.endsWith("/")
								|| currentText.endsWith("..")) {
							cursorPos = 0;
							enterEntry();
							clearAlternateEntries();
							refreshEntries();
						} else {
							cursorPos = 1;
							showMenu = true;
							showHelp = true;
						}
					} else {

						if (entries.elementAt(selectedRow * 4 + 1) != null) {
							busy2 = true;
							repaintAndWait();
							selectEntry();
							busy2 = false;
						}
					}
				}
			}
	

		public void handleCaptureKey(int keyCode) {
	
			if(!captureEnabled)
			return;
			
			if(errorFlag)
			{
			autoPlay = false;
			errorFlag=false;
			return;
			}

			if (cameraState == 1) {
				if (keyCode == -7) {
					if (autoPlay) {

						try {
							busy2 = true;
							repaintAndWait();
							String names = null;
							String newFileName = "";

							// running counter used to name the saved picture
							RecordStore rs = RecordStore
									.openRecordStore("CameraFile", true);
							if (rs.getNumRecords() == 0) {
								rs.addRecord("0".getBytes(), 0, "0".getBytes().length);
								newFileName = new String("000000");
							}
							else {
								int newCount = Integer.parseInt(new String(rs
										.getRecord(1)));

								newCount++;
								if(newCount==1000000) newCount = 0;
								rs.setRecord(1, new String(newCount + "")
										.getBytes(), 0, new String(newCount + "")
										.getBytes().length);
								int sizeOfNewCount = (String.valueOf(newCount))
										.length();
								// pad the counter to six digits
								for (int i = sizeOfNewCount; i < 6; i++) {
									if (names == null)
										names = "0";
									else
										names += "0";

								}
								newFileName = (names + "" + newCount + "");
							}
							rs.closeRecordStore();
							FileConnection con3 = (FileConnection) Connector
									.open("file:///c:/image/");
							if (!con3.exists()) {
								con3.mkdir();
							}

							con3 = (FileConnection) Connector
									.open("file:///c:/image/camera_semc/");
							if (!con3.exists()) {
								con3.mkdir();
							}

							con3 = (FileConnection) Connector
									.open("file:///c:/image/camera_semc/100MSDCF/");
							if (!con3.exists()) {
								con3.mkdir();
							}

							con3 = (FileConnection) Connector
									.open("file:///c:/image/camera_semc/100MSDCF/PS"
											+ newFileName + ".jpg");
							if (con3.exists()) {
								con3.delete();
							}
							con3.create();
							con3.setWritable(true);
							boolean anchor = false;
							DataOutputStream out = con3.openDataOutputStream();
							try {
								out.write(dataBuffer, 0, dataBuffer.length);
							} catch (Exception exx) {
								anchor = true;
							}
							if (anchor) {
								errorFlag = true;
								busy2 = false;
							}

							busy2 = false;

							autoPlay = false;
							out.close();
						} catch (Exception e) {
						}
					}
					else {
						if (hasSavedGame) {
							setPendingAction((byte) 0);
						} else {
							if (!midlet.dataReceiver.loaded)
								setPendingAction((byte) 1);
							else
								setPendingAction((byte) 0);
						}
						state = 3;
						midlet.setScreen(midlet.gameCanvas);
						stopCamera();

						activeCanvas = null;

					}
				} else if (keyCode == -6) {
					busy2 = true;
					repaintAndWait();
					currentImageData = null;
					currentImageData = dataBuffer;
					loadBoardLayout();
					state = 4;

					busy = false;
					backdropImage = null;
					System.gc();// free the current image
					if (cellStyle != 15)
						handleGameKey(35);

					busy2 = false;

				} else if (keyCode == -11) {

					if (hasSavedGame) {
						setPendingAction((byte) 0);
					} else {
						if (!midlet.dataReceiver.loaded)
							setPendingAction((byte) 1);
						else
							setPendingAction((byte) 0);
					}
					state = 3;
					midlet.setScreen(midlet.gameCanvas);
					activeCanvas = null;
					backdropImage = null;
				} else if (getGameAction(keyCode) == FIRE) {
					busy2 = true;
					repaintAndWait();
					currentImageData = null;
					currentImageData = dataBuffer;
					loadBoardLayout();
					state = 4;
					backdropImage = null;

					busy = false;
					if (cellStyle != 15)
						handleGameKey(35);

					busy2 = false;

				}
			}

		}

		public void startNewGame() {

			boardMode = 0;
			tileCount = 9;
			columnCount = 3;
			mode = 0;

			cardOrder=null;
			cardOrder = (new byte[] { 8, (byte) 7, (byte) 6, (byte) 5, (byte) 4, (byte) 3, (byte) 2, (byte) 1, (byte) 0 });
			byte chestColor = cellStyle;
			cellStyle = 15;// build the preview with style 15, then restore the style
			buildPreview();
			cellStyle = chestColor;
			// 3x3 board parameters
			int height = boardBuffer.getHeight();
			cellWidth = boardBuffer.getWidth() / columnCount;
			cellHeight = height / columnCount;
			// center the board on screen
			boardX = (screenWidth - cellWidth * columnCount) / 2;
			boardY = (screenHeight - cellHeight * columnCount) / 2;

			boardLocked = false;
			isWaiting = false;
			gameOver = false;
			dirty = false;
			levelComplete = false;
			animating2 = false;
			currentIndex = 1;
			dragStartY = 0;
			score = 0;
			animStep2 = 0;
		}

		public void loadBoardLayout() {
			cameraAvailable = false;
			buildPreview();
			// style 14 uses the whole screen, other styles the board image
			int height = 0;
			int width = 0;
			if (cellStyle == 14) {
				height = screenHeight;
				width = screenWidth;
			} else {
				height = boardBuffer.getHeight();
				width = boardBuffer.getWidth();
			}
			tileCount = difficulty2;
			columnCount = gridLevel;
			mode = fxSetting;

			cardOrder=null;
			cardOrder = new byte[tileCount];
			for (byte i = 0; i < tileCount; cardOrder[i] = i++)
				;
			cellWidth = width / columnCount;
			cellHeight = height / columnCount;

			boardX = (screenWidth - cellWidth * columnCount) / 2;
			boardY = (screenHeight - cellHeight * columnCount) / 2;

			// reset for new game
			boardLocked = false;
			isWaiting = false;
			score = 0;
			gameOver = false;
			dirty = false;
			levelComplete = false;
			animStep2 = 0;
			animating2 = false;
			currentIndex = 1;
			dragStartY = 0;
			
			try {
				RecordStore.deleteRecordStore("PuzzleMoves");
			} catch (Exception e) {
			}// just in case it exists

			busy = false;
		}

		public void loadGame() {

			String rs_name = null;
			String mrs_name= null;
			try {
				
				if (connectMode == 0) {
					rs_name = "GameData";
					mrs_name = "PuzzleMoves";
				} else {
					rs_name = "RecievedGameData";
					mrs_name = "RecievedPuzzleMoves";

				}
				
				RecordStore rs = RecordStore.openRecordStore(rs_name, false); 
				
				
				cellStyle = (byte) Byte.parseByte(new String(rs.getRecord(1)));
		
					if(cellStyle!=15 && cellStyle!=14 && !new String(rs.getRecord(2)).equals("Default")){
						currentImageData = null;
						currentImageData = rs.getRecord(2);
				}           	
					score = Integer.parseInt(new String(rs.getRecord(3)));
					tileCount = (byte) Byte.parseByte(new String(rs.getRecord(4)));
					columnCount = (byte) Byte.parseByte(new String(rs.getRecord(5)));
					mode = (byte) Byte.parseByte(new String(rs.getRecord(6)));
					difficulty3 = (byte) Byte.parseByte(new String(rs.getRecord(7)));
					animationType = (byte) Byte.parseByte(new String(rs.getRecord(8)));
					currentIndex = (byte) Byte.parseByte(new String(rs.getRecord(9)));
			            cardOrder =rs.getRecord(10);
				    try {
					RecordStore.deleteRecordStore(mrs_name);
				} 
				   catch (Exception e) {
					}// clear any record that could have been started

				// copy the saved moves into the moves store
				RecordStore rsCopy = RecordStore.openRecordStore(mrs_name, true);
				for (int index = 11; index <= rs.getNumRecords(); index++) {
					animStep2 = rsCopy.addRecord(rs.getRecord(index), 0, rs
							.getRecord(index).length);
				}

				
				
				rsCopy.closeRecordStore();

				rs.closeRecordStore();

				rs = null;

				boardLocked = true;
				buildPreview();
				int height = 0;
				int width = 0;
				if (cellStyle == 14) {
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

				isWaiting = false;
				gameOver = false;
				dirty = false;
				levelComplete = false;
				animating2 = false;
				dragStartY = 0;

			} catch (Exception e) {
			}
		}

		public void deleteSavedGame() {
			try {
				if (connectMode == 0) {
					RecordStore.deleteRecordStore("PuzzleMoves");
					RecordStore.deleteRecordStore("GameData");
					hasSavedGame = false;

				} else {
					RecordStore.deleteRecordStore("RecievedPuzzleMoves");
					RecordStore.deleteRecordStore("RecievedGameData");

					midlet.dataReceiver.loaded = false;

				}

			} catch (Exception e) {
			}
		}

		public void setPendingAction(byte b) {
			menuIndex = b;
		}

		public void openContactList() {

			contactList2 = new Vector();

			visibleContactRows = (screenHeight - 50 - 15) / 35 - 1;
			readContacts();
			firstIndex = 0;
			selectedRow = 0;
			if (contactList2.size() > 0) state = 17;
			else {
				
				infoMode = true;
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
						contactList1 = (PIMList) PIM.getInstance().openPIMList(
								PIM.CONTACT_LIST, PIM.READ_ONLY, lists[i]);

					} catch (Exception ex) {
						continue;
					}
					if (contactList1.isSupportedAttribute(Contact.TEL,
							Contact.ATTR_MOBILE)) {
						mobileSupported = true;
					}
					// add all contacts into the list
					Enumeration en = contactList1.items();
					while (en.hasMoreElements()) {

						Contact c = (Contact) en.nextElement();
						int telCount = c.countValues(Contact.TEL);
						c.countValues(Contact.FORMATTED_NAME);
						String name = null;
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
						contactList2.addElement(name);
						contactList2.addElement(phone);

					}
				}
					sortContactPairs(contactList2);
	
				contactCount = contactList2.size();
			} catch (Exception e) {
				infoMode = true;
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

	public void restartGame(){
	repaintAndWait();
	}
}
