import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * 游戏视图类，负责绘制游戏画面和处理用户输入。
 */
public class GameView extends GameCanvas implements Runnable {
    /** 字体. */
    public Font font = null;
    /** 箭头图像. */
    public Image arrowImageA = null;
    /** 背景图像. */
    public Image altBackgroundImage = null;
    /** 角落图像. */
    public Image cornerImage = null; 
    /** 光标图像. */
    public Image cursorImage = null;
    /** 按钮图像. */
    public Image buttonImage2 = null;
    /** 光标图像. */
    public Image cursorImage2 = null;
    /** 箭头图像. */
    public Image arrowImage4 = null;
    /** 图标图像. */
    public Image iconImage2 = null;
    /** 背景图像. */
    public Image boardImage = null;
    /** 背景图像. */
    public Image backgroundImage = null;
    /** 英语国旗图像. */
    public Image flagEnglishImage = null;
    /** 法语国旗图像. */
    public Image flagFranceImage = null;
    /** 德语国旗图像. */
    public Image flagGermanyImage = null;
    /** 意大利国旗图像. */
    public Image flagItalyImage = null;
    /** 西班牙国旗图像. */
    public Image flagSpainImage = null;
    /** 中文图标图像. */
    public Image chIcon = null;
    /** 香港国旗图像. */
    public Image flagHongKongImage = null;
    /** 台湾国旗图像. */
    public Image flagTaiwanImage = null;
    /** 光标图标图像. */
    public Image cursorIcon = null;
    /** 文本起始X坐标. */
    public int scrollStartX;
    /** 文本偏移量. */
    public int scrollOffset = 0;
    /** 第二个图像的X坐标. */
    public int scrollX; 
    /** 文本开始Y坐标. */
    public int dialogTop;
    /** 文本结束Y坐标. */
    public int dialogBottom;
    /** 箭头X坐标. */
    public int arrowX;
    /** 箭头Y坐标. */
    public int arrowY; 
    /** 箭头移动方向. */
    public byte bounceDirection;
    /** 上次选择的项目. */
    public int lastSelected = -1;
    /** GameMIDlet实例引用. */
    public GameMIDlet midlet;
    /** 缓存的完整主菜单界面图像 */
    public Image boardBuffer = null;
    /** 屏幕宽度. */
    public int screenWidth;
    /** 屏幕高度. */
    public int screenHeight;
    /** 绘制Y坐标. */
    public int drawY;
    /** 图块宽度. */
    public int cellWidth; 
    /** 图块高度. */
    public int cellHeight;
    /** 棋盘X位置. */
    public int boardX;
    /** 棋盘Y位置. */
    public int boardY;
    /** 当前游戏状态. */
    public byte state;
    /** 图块总数. */
    public byte tileCount;
    /** 图块列数. */
    public byte columnCount;
    /** 当前选择的菜单项. */
    public byte menuIndex;
    /** 当前页码. */
    public byte pageIndex;
    /** 图块顺序. */
    public byte cardOrder[]=null;
    /** 游戏状态. */
    public byte gameState;
    /** 是否在选项菜单中. */
    public boolean inOptionsMenu;
    public boolean cameraAvailable;
    /** 是否按键锁定. */
    public boolean keysLocked;
    /** 是否忙碌. */
    public boolean busy;
    /** 可见区域的行数. */
    public int visibleRows2;
    /** 第一个可见槽位的索引. */ 
    public int firstIndex;
    /** 当前选中的行索引. */
    public int selectedRow;
    /** 当前选中的选项. */
    public byte dialogChoice;
    /** 当前选中项的索引. */
    public byte cursorPos;
    public boolean showMenu;
    public boolean cameraBusy;
    /** 条目列表，每个条目占4个元素. */
    public Vector entries;
    /** 语言名称. */
    public static String[] languageStrings = new String[6];  
    /** 是否已选择语言. */
    public static boolean languageChosen = false;
    /** 地区代码. */
    public String regionCode; 
    /** 语言文本数组. */
    public static String[] pageTexts = new String[22];
    /** 上次操作时间. */
    public long lastActionTime;

    @Override
    public void keyRepeated(int keyCode) {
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
            if (getGameAction(keyCode) == Canvas.DOWN) {
                this.menuIndex++;
                if (inOptionsMenu) {
                    if (this.menuIndex > 11) {
                        setPendingAction((byte) 6);
                        pageIndex = 0;
                    }
                    if (this.menuIndex > 9 || this.menuIndex > 10) {
                        if (pageIndex < 2) {
                            pageIndex++;
                        }
                    }
                } else {
                    if (this.menuIndex > 5) {
                        this.menuIndex = (byte) ((!cameraAvailable && !midlet.dataReceiver.loaded) ? 1 : 0);
                    }
                }

            
            } else if (getGameAction(keyCode) == Canvas.UP) {
                this.menuIndex--;
                if (inOptionsMenu) {
                    if (this.menuIndex < 6) {
                        this.setPendingAction((byte) 11);
                        pageIndex = 2;
                    }

                    if (this.menuIndex < 7 || this.menuIndex < 8) {
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                    }  
                } else {
                    byte oldIndex = this.menuIndex;
                    if (oldIndex < (!cameraAvailable && !midlet.dataReceiver.loaded ? 1 : 0)) {
                        this.menuIndex = 5; // 回绕到最后一项
                    }
                }
            }
        
        
            } else if (this.state == 10) {
            if (!showMenu) {
                if (cameraBusy) {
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
                    if (selectedRow > 0) {
                        if (selectedRow == firstIndex) {
                            firstIndex--;
                        }
                        selectedRow--;
                    } else {
                        // 回绕到最后一行
                        selectedRow = entries.size() / 4 - 1;
                        firstIndex = selectedRow;
                        if (firstIndex >= visibleRows2 - 1) {
                            for (int row = 0; row < visibleRows2; row++) {
                                firstIndex--;
                            }
                        } else {
                            firstIndex = 0;
                        }
                    }
                    cursorPos = 0;
                } else if (getGameAction(keyCode) == Canvas.DOWN) {
                    if (selectedRow < entries.size() / 4 - 1) {
                        if (selectedRow - firstIndex == visibleRows2) {
                            firstIndex++;
                        }
                        selectedRow++;
                    } else {
                        selectedRow = 0;
                        firstIndex = 0;
                    }
                    cursorPos = 0;
                }
            }
        } else if (this.state == 9) {
            if (getGameAction(keyCode) == Canvas.UP) {
                this.lastSelected = 0;
            } else if (getGameAction(keyCode) == Canvas.DOWN) {
                this.lastSelected = 1;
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
                if (keyCode == (-11)) {
                    this.state = 4;
                    this.busy = false;
                    this.keysLocked = false;
                    repaintAndWait();
                }
            }
        } else if (this.state == 12) {    
            if (getGameAction(keyCode) == Canvas.UP) {
                if (cameraBusy) {
                    dialogChoice--;
                    if ((dialogChoice == 0 && midlet.dataReceiver.dataPending) || dialogChoice < 0) {
                        dialogChoice = 2;
                    }
                }
            } else if (getGameAction(keyCode) == Canvas.DOWN) {
                if (cameraBusy) {
                    dialogChoice++;
                    if (dialogChoice > 2) {
                        dialogChoice = (byte) (midlet.dataReceiver.dataPending ? 1 : 0);
                    }
                }
            }
        }
        lastActionTime = System.currentTimeMillis(); // 更新时间
        
    }
    public void drawBouncingArrow(Graphics g) {
        if (gameState != 7 
        && gameState != 9 
        && gameState != 11) {
            // 绘制箭头来提示用户继续
            arrowY += 2 * bounceDirection;
            g.drawImage(arrowImageA, arrowX, arrowY,
                    Graphics.HCENTER | Graphics.TOP);
       
        // 设定箭头范围
        if (arrowY + arrowImageA.getHeight() >= screenHeight) {
            bounceDirection = -1;
        } else if (arrowY <= 0) {
            bounceDirection = 1;
        }
         }else { // 显示另一张跳动的图像
             arrowY += 2 * bounceDirection;
            g.drawImage(altBackgroundImage, arrowX, arrowY,
                    Graphics.HCENTER | Graphics.TOP);
       
        // 设定箭头范围
        if (arrowY + altBackgroundImage.getHeight() >= screenHeight) {
            bounceDirection = -1;
        } else if (arrowY <= 0) {
            bounceDirection = 1;
        }
         }
 
    }
    
   public void renderMenu(Graphics g) {
    drawBackground(g);
    // 构建主菜单界面缓存
        if (boardBuffer == null) {
            Image buffer = Image.createImage(screenWidth, screenHeight);
            Graphics bufferGraphics = buffer.getGraphics();
            drawSplash(bufferGraphics);
            // 绘制跳动的点 (初始化时)
            if (gameState != 7 
            && gameState != 9 
            && gameState != 11) {
            bufferGraphics.drawImage(arrowImageA, (screenWidth / 2) + 10, (screenHeight / 2) + 30, 
            Graphics.HCENTER | Graphics.VCENTER);
            } else { 
            bufferGraphics.drawImage(altBackgroundImage, (screenWidth / 2) + 10, (screenHeight / 2) + 30,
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
        g.drawLine(boardX + i * cellWidth, 0, boardX + i * cellWidth, screenHeight);
        g.drawLine(0, boardY + i * cellHeight, screenWidth, boardY + i * cellHeight);
    }
    
    if (languageChosen) {
        g.drawImage(cornerImage, scrollStartX, dialogTop, 20);
        g.drawImage(cursorImage, scrollX, dialogBottom, 20);
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString(pageTexts[(gameState - 1) * 2 + 1], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
    } else { 
    // 绘制菜单背景
     drawMenuBackground(g, 0, 0, Graphics.TOP | Graphics.LEFT);
    // 初始化光标
     if (regionCode.equals("EU_VERSION")) {
        drawY = screenWidth / 2 - 80 + 3;
     } else {
        drawY = screenWidth / 2 - 40 + 3;
     }
     
    // 绘制高亮光标背景
    g.setColor(128, 128, 255);
    g.fillRect(5, drawY + ((menuIndex - 0) * 20 + 35), screenWidth, 16);
    g.drawImage(cursorIcon, 3,  drawY + ((menuIndex - 0) * 20 + 35), 20);
    g.setColor(0xFFFFFF);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    drawY += 35;
    g.drawString(languageStrings[0], 15, drawY, 20);
    g.drawImage(flagEnglishImage, screenWidth-2, drawY+1, 24);
    drawY += 20;
    g.setColor(0xFFFFFF);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    try{
    if (regionCode.equals("EU_VERSION")) {
    g.drawString(languageStrings[1], 15, drawY-1, 20);
    g.drawImage(flagFranceImage, screenWidth-2, drawY+1, 24);
    drawY += 20;
    g.drawString(languageStrings[2], 15, drawY-1, 20);
    g.drawImage(flagGermanyImage, screenWidth-2, drawY+1, 24);
    drawY += 20;
    g.drawString(languageStrings[3], 15, drawY-1, 20);
    g.drawImage(flagItalyImage, screenWidth-2, drawY+1, 24);
    drawY += 20;
    g.drawString(languageStrings[4], 15, drawY-1, 20);
    g.drawImage(flagSpainImage, screenWidth-2, drawY+1, 24);
    drawY += 20;
    g.drawString(pageTexts[menuIndex * 2], 2, screenHeight, 36); // 左下
    g.drawString(pageTexts[menuIndex * 2 + 1], screenWidth, screenHeight, 40); // 右下
    
    }else if (regionCode.equals("CH_VERSION")) {
    g.drawString(languageStrings[5], 15, drawY-1, 20);
    g.drawImage(chIcon, screenWidth-2, drawY+1, 24);
    drawY += 20;
    g.drawString(pageTexts[(menuIndex+5) * 2], 2, screenHeight, 36); // 左下
    g.drawString(pageTexts[(menuIndex+5) * 2 + 1], screenWidth, screenHeight, 40); // 右下

    
    }else if (regionCode.equals("HK_VERSION")) {
    g.drawString(languageStrings[5], 15, drawY-1, 20);
    g.drawImage(flagHongKongImage, screenWidth-2, drawY+1, 24);
    drawY += 20;
    g.drawString(pageTexts[(menuIndex+7) * 2], 2, screenHeight, 36); // 左下
    g.drawString(pageTexts[(menuIndex+7) * 2 + 1], screenWidth, screenHeight, 40); // 右下

    
    }else if (regionCode.equals("TW_VERSION")) {
    g.drawString(languageStrings[5], 15, drawY-1, 20);
    g.drawImage(flagTaiwanImage, screenWidth-2, drawY+1, 24);
    drawY += 20;
    g.drawString(pageTexts[(menuIndex+9) * 2], 2, screenHeight, 36); // 左下
    g.drawString(pageTexts[(menuIndex+9) * 2 + 1], screenWidth, screenHeight, 40); // 右下
    
    }
} catch (Exception e) { }
    }
} 
  
     public void paintScreen2(Graphics g) {
    
    drawBoard(g);
   
  
    
    }
  
}
