import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.rms.RecordStore;

public class GameView extends GameCanvas implements Runnable {
    public int lineHeight=12;
    public int frameCount;
    public long lastKeyTime;
    public long lastActionTime;
    public boolean started;
    public Font font=null;
    public Image splashImage=null;
    public Image arrowImageA=null;
    public Image altBackgroundImage=null;
    public Image headerImage=null,footerImage=null,frameImage=null,logoImage=null,iconImage=null,cursorImage=null;
    public Image buttonImage=null,panelImage=null,borderImage=null,overlayImage=null,thumbImage=null,markerImage=null;
    public Image backdropImage2=null;
    public GameMIDlet midlet;
    public Image boardBuffer=null;
    public Image numberTileImage=null;
    public int screenWidth,screenHeight,cellWidth,cellHeight;
    public GameCanvas activeCanvas;
    public Player mediaPlayer;
    public VideoControl videoControl;
    public Image backdropImage;
    public boolean autoRun;

    public int score,animStep2,colIndex,dragTo,cellInsetX,cellInsetY,dragStartY,dx,bonusCount;
    public byte state,cellStyle,tileCount,columnCount;
    public byte[] cardOrder=null;
    public byte currentIndex,difficulty3,animationType,gameState;
    public boolean isWaiting,cameraAvailable,hintVisible,busy,flip,boardReady;
    public boolean infoOpen;
    public int scrollOffset=0;
    public byte[] currentImageData=null;

    public void slideTile(byte from, byte to) {
	  dx = 0;
		bonusCount = 0;		
		if (from + 1 == to) {
			while (dx < cellWidth) {
				dx += 8;
				boardReady = false;
				repaintAndWait();
			}
		} else if (from - 1 == to) {
			while (dx > -cellWidth) {
				dx -= 8;
				boardReady = false;
				repaintAndWait();
			}
		} else if (from + columnCount == to) {
			while (bonusCount < cellHeight) {
				bonusCount += 8;
				
				boardReady = false;
				repaintAndWait();
			}
		} else if (from - columnCount == to) {
			while (bonusCount > -cellHeight) {
				bonusCount -= 8;
				
				boardReady = false;
				repaintAndWait();
			}
		}

	  dx = 0;
		bonusCount = 0;
	   if(animationType==1){
		currentIndex = to;
	   }else if(animationType==2){
		 difficulty3 = to;
	   }

		boardReady = false;
		repaintAndWait();
	
        
    }
    
    public void swapTiles(byte[] tiles, int from, int to) {
       
		busy = true;
		int i = 4;
		
		
      if (flip){
           
		if (from != to) {
			colIndex = from;
			dragTo = to;
			cellInsetX = 0;
			cellInsetY = 0;
			while (cellInsetX <= cellWidth / 2
					&& (infoOpen || state!= 9) && (hintVisible==false || (state!= 1))) {

				repaintAndWait();
				cellInsetX += i;

				dragStartY += 1;
				if (dragStartY == 4) {
					dragStartY = 0;
				}
				

			}
			cellInsetX = 0;
			cellInsetY = cellHeight / 2;
			dragStartY = 0;
			byte temp = tiles[dragTo];
			tiles[dragTo] = tiles[colIndex];
			tiles[colIndex] = temp;
			while (cellInsetY >= 0 && (infoOpen || state!= 9) && (hintVisible==false || (state!= 1))) {

				repaintAndWait();
			
				dragStartY += 1;
				if (dragStartY == 4) {
					dragStartY = 0;
				}
				cellInsetY -= i;

			}
			cellInsetX = 0;
			cellInsetY = 0;
			dragStartY = 0;

			colIndex = -1;
			dragTo = -1;
		}
			flip = false;
		} else{
           
			if (from != to) {
			colIndex = from;
			dragTo = to;
			cellInsetX = 0;
			cellInsetY = 0;
			while (cellInsetY <= cellHeight / 2 && (infoOpen || state!= 9) && (hintVisible==false || (state!= 1))) {

				
				repaintAndWait();
				cellInsetY += i;

				dragStartY += 1;
				if (dragStartY == 4) {
					dragStartY = 0;
				}

			
			}
			cellInsetX = cellWidth / 2;
			cellInsetY = 0;
			dragStartY = 0;
			byte temp = tiles[dragTo];
			tiles[dragTo] = tiles[colIndex];
			tiles[colIndex] = temp;
			while (cellInsetX >= 0 && (infoOpen || state!= 9) && (hintVisible==false || (state!= 1))) {

				
				repaintAndWait();

				dragStartY += 1;
				if (dragStartY == 4) {
					dragStartY = 0;
				}
				cellInsetX -= i;
				repaintAndWait();

				

			}
			cellInsetX = 0;
			cellInsetY = 0;
			dragStartY = 0;

			colIndex = -1;
			dragTo = -1;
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
     	    RecordStore rsOne=null;
            String file = "";            
            if(puzzleOrigin==0){ file="PuzzleMoves"; } else{ file="RecievedPuzzleMoves";}  
            rsOne=RecordStore.openRecordStore(file,true);     
            // each move is stored as a "from:to" record
            String moveInfo="";
            moveInfo+=currentIndex;
            moveInfo+=":";
            moveInfo+=difficulty3;         
            animStep2=rsOne.addRecord(moveInfo.getBytes(), 0, moveInfo.getBytes().length);
            rsOne.closeRecordStore();
            
            //call swap tiles;
            swapTiles(cardOrder,currentIndex,difficulty3);
            currentIndex=difficulty3;
            animationType=1;
            score++;
             
        }//end of try
	   catch(Exception ex){}    
    }
    public void undoMove(){
         String lastPoint="";
         String newPoint="";
        try{
            RecordStore rsOne=null;
            String file="";
            if(puzzleOrigin==0){ file="PuzzleMoves"; } else{ file="RecievedPuzzleMoves";}
                rsOne=RecordStore.openRecordStore(file,true);
                
                String b=new String(rsOne.getRecord(animStep2));
               
                int i;
                for(i=0;i<b.length();i++){
                 if(b.charAt(i)==':'){
                  i++;
                  break;
                 }
                 lastPoint+=b.charAt(i);
                 }
                for(int j=i;j<b.length();j++){
                newPoint+=b.charAt(j);
                }
            currentIndex=(byte)Integer.parseInt(lastPoint);
            difficulty3=(byte)Integer.parseInt(newPoint);
            swapTiles(cardOrder,currentIndex,difficulty3);
                animationType=1;
                score--;
                rsOne.deleteRecord(animStep2);
                animStep2--;              
                // step back to the last record that still exists
                while(animStep2!=0){
                    try{
                        rsOne.getRecord(animStep2);
                        break;
                    }catch(Exception e){animStep2--;}
                }
            rsOne.closeRecordStore();            
        }//end of try
        catch(Exception ex){}  //end of catch
 }
  public void resetPuzzle(){
       setPendingAction((byte)0);
       state=12;
       isWaiting=true;
       autoRun=false;
       
   }
   public void buildPreview() {
       Image preImage=null;    
       Graphics g=null;	
       boardBuffer=null;
       if(state==9){
    	 try{   
             if(cellStyle==14 ){                
                   numberTileImage=Image.createImage("/img/numberTile.png");            
              }else{
                 preImage=Image.createImage(screenWidth,screenHeight);
                 g=preImage.getGraphics();      
                 drawSplash(g);  
                 if(gameState == 7 || gameState ==9 || gameState ==11){ 
                   g.drawImage(altBackgroundImage, screenWidth/2+10,screenHeight/2+30,Graphics.VCENTER|Graphics.HCENTER);
                   }else {
                   g.drawImage(arrowImageA, screenWidth/2+10,screenHeight/2+30,Graphics.VCENTER|Graphics.HCENTER);
                   }
                
                 boardBuffer = Image.createImage(preImage,0,0,preImage.getWidth(),preImage.getHeight(),Sprite.TRANS_NONE);	                
                 preImage =null;   
                 g=null;   
                 System.gc();
               }
         }catch(Exception ex){}
         }
         if(cellStyle==15){
         try{ 
 	  preImage=Image.createImage(screenWidth,screenHeight);
 	  g=preImage.getGraphics();
 	  drawSplash(g); //drawing the splash
 	  if(gameState == 7 || gameState ==9 || gameState ==11){ 
 	    g.drawImage(altBackgroundImage, screenWidth/2+10,screenHeight/2+30,Graphics.VCENTER|Graphics.HCENTER);
 	    }else {
 	    g.drawImage(arrowImageA, screenWidth/2+10,screenHeight/2+30,Graphics.VCENTER|Graphics.HCENTER);
 	    }
 	  	 	  boardBuffer = Image.createImage(preImage,0,0,preImage.getWidth(),preImage.getHeight(),Sprite.TRANS_NONE);	                
 	  preImage =null;   
 	  g=null;   
 	  System.gc();  
 	 }catch(Exception e){}
         
         }else if(cellStyle==14){  
             numberTileImage=null;
             try{
         	   numberTileImage=Image.createImage("/img/numberTile.png");  
         	 }catch(Exception e){}
         
         }else  if(cellStyle==13||cellStyle==12||cellStyle==16){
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
                  	  if(gameState == 7 || gameState ==9 || gameState ==11){ 
                  	    g.drawImage(altBackgroundImage, screenWidth/2+10,screenHeight/2+30,Graphics.VCENTER|Graphics.HCENTER);
                  	    }else {
                  	    g.drawImage(arrowImageA, screenWidth/2+10,screenHeight/2+30,Graphics.VCENTER|Graphics.HCENTER);
                  	    }
                  	  	 	  boardBuffer = Image.createImage(preImage,0,0,preImage.getWidth(),preImage.getHeight(),Sprite.TRANS_NONE);	                
                  	  preImage =null;   
                  	  g=null;   
                  	  System.gc();   
                     }
                 }catch(Exception e){}
            }
 	 
    }
    
   
    //======================================================================================================
    //method name: resetCamera
    //parameters: none
    //description: used for resetting camera
    //======================================================================================================

     public byte cameraState;
     public byte[] dataBuffer;
    public boolean errorFlag,captureEnabled,autoPlay;
     public void resetCamera(){
        
         cameraState=0;
         state=11;
         backdropImage=null;
         splashImage=null;
         backdropImage2=null;
         System.gc();
         errorFlag=false;
         autoPlay=false;
         openCameraPreview();
 	   
    }
    
    public void openCameraPreview() {
 	   
 	   captureEnabled=false;
 	   
         try {
       	  activeCanvas= new GameCanvas(false) {
                
              	public void paint(Graphics g) {      
              	    font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                        g.setColor(0);
                        g.fillRect(0,screenHeight-lineHeight-8,screenWidth,lineHeight+8);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        captureEnabled=true;
                        g.setColor(0xffffff);
                  	 	        g.drawString(ImageResources.imageCache[39],0,screenHeight,Graphics.BOTTOM|Graphics.LEFT);
                      	        g.drawString(ImageResources.imageCache[41],screenWidth, screenHeight,Graphics.BOTTOM|Graphics.RIGHT);
                      	        lastActionTime=System.currentTimeMillis();
                   		}
             
              
                    public void keyPressed(int keyCode) {  
                        if(captureEnabled==false) return;
               				if(keyCode!=-7&&keyCode!=-11){
               				  if(keyCode==-6||getGameAction(keyCode)==8){                       	
               				        try{
               				        captureEnabled = false;
               						cameraBusy=false;
               						dialogChoice = 0;
               						backdropImage=null;
               						dataBuffer=null;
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
               		                        dataBuffer = videoControl.getSnapshot((String)encodings.elementAt(0));
               		                       
               		                      } 
               		                      catch (Throwable t) {
               		                    	  dataBuffer=null;
               		                    	  System.gc();
               		                    	  
               		                      }
               		                    }
               		                    if (dataBuffer==null) { // no media info, give it a try
               		                      try{
               		                        dataBuffer = videoControl.getSnapshot(null);
               		                      } catch (Throwable t) {}
               		                    }
                                   	SoundPlayer.play("/snd/CameraFlash.mid", midlet); //play camera flash sound
        							stopCamera();
        							final Image backgroundImage = ImageLoader.scaleImage(Image.createImage(dataBuffer, 0, dataBuffer.length),screenWidth,screenHeight,ImageResources.MODE_NORMAL);
        							backdropImage=backgroundImage;
        							cameraState=1;
        							midlet.setScreen(midlet.gameCanvas);   
        							lastActionTime=System.currentTimeMillis();
        							activeCanvas=null;
               						}catch(Throwable e){}
               					} 
               				}else{ //for going back
           		   if(cameraAvailable==false){
           		     if(!midlet.dataReceiver.loaded){
           		     	setPendingAction((byte)1);
           		     }else {
           			 setPendingAction((byte)0);
           		     }
           		   }else{
           		      setPendingAction((byte)0);
           		   }
               		         		state = 3;
           			 	midlet.setScreen(midlet.gameCanvas);
           				stopCamera();
                 	    activeCanvas=null;
                  }
              }                                   
            };                            
           videoControl=null;
           repaintAndWait();
  	  	   if (mediaPlayer==null){
  			   mediaPlayer= Manager.createPlayer( "capture://video" );
	  	       mediaPlayer.realize();
  		    }
  	        videoControl =(VideoControl)(mediaPlayer.getControl("VideoControl") );
  		    
	  	    if( videoControl != null ) {
	  	    	
  	            videoControl.initDisplayMode( videoControl.USE_DIRECT_VIDEO, activeCanvas );
  	            videoControl.setVisible( true );
  	            
  	            videoControl.setDisplayLocation(0,0);
  	            videoControl.setDisplaySize( screenWidth, screenHeight-lineHeight-8 );
  	            mediaPlayer.start();
  	            repaint();
  	            serviceRepaints();
  	            
  	            
  	          } 	    
  	         midlet.setScreen(activeCanvas);
  	         activeCanvas.setFullScreenMode(true);
             
        }catch (Exception e) {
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

    public int  lineY, selectedRow,columnCount2,itemsPerPage,centerX,visibleRows2,firstIndex;
   
    public int lastX;
    public boolean cameraBusy, showHelp,showInfo,showMenu,isShowingSlider;
    public byte dialogChoice,rootIndex,cursorPos;
   
    public Vector entries;
    public String currentPath,currentText;
    public Image folderIcon,fileIcon;
    public int bestScore;
    public static byte puzzleOrigin;
     

    
    public void initFileBrowser() {
        
        clearAlternateEntries();
        entries = new Vector();
        currentPath = "c:/image/";        
        visibleRows2=(screenHeight-50-15)/35-1;
        cameraBusy=false;
        dialogChoice=0;
        showHelp=false;
        showInfo=false;
        showMenu=false;
        isShowingSlider=false;
        itemsPerPage=13;
        centerX=screenWidth/2; //mid pt of screen
        bestScore=2;
       
        
        lastX=screenHeight-15;       
        try {    
         	
			folderIcon=Image.createImage("/img/dirIcon.png");
			fileIcon=Image.createImage("/img/fileIcon.png");
       }catch(Exception ex){}
        cursorPos=0;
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
        int dItemCount = 0, filesCount = 0;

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
                if( gotList == false ){
                   currentPath="c:/pictures/";
                   try {
                      fc = (FileConnection) Connector.open("file:///"+currentPath);
                      e= fc.list();
                      gotList = true;
                     } catch(Exception ex) {
                      }
                  } 
                    if( gotList == false ){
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
            
            filesCount = directories.size();
            for(int i = 0; i < filesCount; i++) {
                    String fileName = (String) directories.elementAt(i);                  
                    entries.addElement(fileName);
                    // file attributes
                    entries.addElement(null);
                    entries.addElement("D");
                    entries.addElement(null);
               }
                dItemCount = files.size();
                for(int i = 0; i < dItemCount; i++) {
                    String fileName = (String) files.elementAt(i);           
                    entries.addElement(fileName);
                    // file attributes
                    entries.addElement(null);
                    entries.addElement("F");
                    entries.addElement(null);
                 }
              columnCount2 = dItemCount;
          
                lineY = 0;
                isShowingSlider=true;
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
   
}
