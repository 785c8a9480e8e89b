/*
 * Drives a grid-based game canvas on two threads: the constructor starts a worker whose run loop,
 * on each visible tick, does the current state's work (image loading with a progress value in
 * state 1, the countdown and board checks in state 7, counters in states 6 and 8, the slide in
 * state 3 subState 107), calls processState, requests a full or partial repaint and sleeps
 * delays[difficulty] ms. paint draws from the same inherited fields and sometimes changes them, so
 * both sides meet in that shared state. hideNotify pauses the loop; showNotify resumes it and
 * requests one redraw of the backdrop layer.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * As the Runnable, this object is its own game thread; key input reaches handleKey through
 * keyPressed, and visibility changes arrive through showNotify and hideNotify, which toggle the
 * hidden flag the loop polls.
 */
public final class GameCanvas extends BoardScreen implements Runnable {

    /**
     * hidden makes the run loop idle with 1 ms sleeps instead of ticking; it starts false, so
     * ticking begins as soon as the constructor starts the thread. repaintPending is set only by
     * showNotify and cleared by paint after it has drawn the black backdrop and the state's base
     * layer, so that layer is drawn once per showNotify rather than on every paint.
     */
    private boolean hidden, repaintPending;
    // Frame of the effect shown after an action, counted in paints.
    private int animStep;
    /**
     * Static loop counter over the ten slide slots in paint's state 7 branch; because it is a
     * static field rather than a local, every instance of the class shares it.
     */
    private static int loopIndex;
    public static boolean loaded;

    /**
     * The worker thread starts before the save check and before state and GameScreen.screen are
     * assigned, so its first ticks can see whatever values the superclass constructor left; once
     * state becomes 1 with screen 0, the loop does no loading until screen is changed to 1.
     */
    public GameCanvas(jadeKid midlet) {
        // 调用父类构造
        super(midlet);
        
        // 启动主线程
        thread = new Thread(this);
        thread.start();
        
        // 检查游戏进度
        try {
            // Any exception from loadProgress lands in the empty catch below, leaving stage and
            // GameScreen.cursor at their previous values, while state and screen are still
            // assigned afterwards.
            if(loadProgress() == 0) {
                // 无存档：从第0关开始
                stage = 0;
                GameScreen.cursor = 0;
            } else {
                // 有存档
                GameScreen.cursor = 1;
            }
        } catch (Exception ex) {}
        
        // 设置初始状态
        state = 1;
        // Screen 0 with state 1 means the run loop loads nothing, and paint's base layer draws
        // neither board nor title art unless cursorX is 11.
        GameScreen.screen = 0;
    }

    /**
     * 游戏主线程
     */
    public final void run() {
        // Shared index for all seven image-loading loops; each loop resets it to 0 before use.
        int j;

        // The loop has no exit. An exception thrown anywhere in a tick, including an interrupted
        // sleep, is caught at the bottom, which ends that tick where it was thrown, and the next
        // tick starts at once.
        while(true) {
            try {
                if(!hidden) {
                    // 状态1：加载资源
                    if(state == 1) {
                        // Nothing in this block changes state or GameScreen.screen, so every image
                        // is created again on each tick for as long as both stay at 1. The
                        // progress value climbs 30, 60, 90, 120, 150, 179 and finally 180 after
                        // the last group.
                        if(GameScreen.screen == 1) {
                            // An IOException from any file ends the whole block: later groups stay
                            // unloaded and progress keeps the last value reached, for example 30
                            // if a tile image is missing.
                            try {
                                // 加载道具图片
                                for(j = 0; j < cursorImages.length; j++)
                                    cursorImages[j] = Image.createImage(new StringBuffer().append("/item").append(j).append(".png").toString());
                                // 加载砖块图片
                                for(j = 0; j < animImages.length; j++)
                                    animImages[j] = Image.createImage(new StringBuffer().append("/block").append(j).append(".png").toString());
                                progress = 30;
                                // Only the 200 by 45 rectangle at (20, 222) is requested after
                                // each group, so the canvas is asked to redraw just that area,
                                // where state 1 paints through fonts.paintState.
                                repaint(20, 222, 200, 45);
                                // 加载地块图片
                                for(j = 0; j < frameImages.length; j++)
                                    frameImages[j] = Image.createImage(new StringBuffer().append("/tile").append(j).append(".png").toString());
                                progress = 60;
                                repaint(20, 222, 200, 45);
                                // 加载jk图片
                                for(j = 0; j < tileImages2.length; j++)                                    
                                    tileImages2[j] = Image.createImage(new StringBuffer().append("/jk").append(j).append(".png").toString());
                                progress = 90;
                                repaint(20, 222, 200, 45);
                                // 加载信息图片
                                for(j = 0; j < itemImages.length; j++)
                                    if(j != 42 && j != 43 && j != 46 && j != 47 && j != 48)
                                        itemImages[j] = Image.createImage(new StringBuffer().append("/info").append(j).append(".png").toString());
                                progress = 120;
                                repaint(20, 222, 200, 45);
                                // 加载角色图片
                                for(j = 0; j < bgImages.length; j++)
                                    bgImages[j] = Image.createImage(new StringBuffer().append("/kid").append(j).append(".png").toString());
                                progress = 150;
                                repaint(20, 222, 200, 45);
                                // 加载角色扩展图片
                                for(j = 0; j < tileImages.length; j++)
                                    tileImages[j] = Image.createImage(new StringBuffer().append("/exkid").append(j).append(".png").toString());
                                progress = 179;
                                repaint(20, 222, 200, 45);
                                // 加载对话框图片
                                for(j = 0; j < iconImages.length; j++)
                                    iconImages[j] = Image.createImage(new StringBuffer().append("/dialog").append(j).append(".png").toString());
                                progress = 180;
                                repaint(20, 222, 200, 45);
                            } catch (IOException ex) {}
                        }
                    }

                    // 状态7：计时与棋盘检查
                    if(state == 7) {
                        // While paused2 is set (a dialog is open) or tutorialTextShown is true, the
                        // countdown stops.
                        if(!tutorialTextShown && !paused2) {
                            // One tick takes delays[difficulty] ms, so a second has passed each
                            // time countdown reaches a multiple of 1000 / delay. With a 50 ms
                            // delay the divisor is 20 and secondsLeft drops once every 20 ticks;
                            // with 30 ms integer division gives 33, so a game second lasts 990 ms.
                            countdown--; // 计数器递减
                            // 确定时间扣减间隔
                            if(countdown % (1000 / delays[difficulty]) == 0) {
                                // 减少剩余时间
                                secondsLeft--;
                                // elapsed counts game seconds upward while secondsLeft counts
                                // down; both change on the same tick.
                                elapsed++;
                                // 剩余时间耗尽
                                if(secondsLeft <= 0) {
                                    // 重置剩余时间
                                    secondsLeft = 0;
                                    // 重置帧计数
                                    stepCount = 0;

                                    // 设置选中项索引
                                    frameCount = 1;

                                    // 进入超时页面
                                    state = 3;
                                    // stepCount 0 restarts the timeout animation in paint's
                                    // subState 104, which shows frames 1 to 9 before the menu
                                    // appears, and frameCount 1 puts the menu highlight on the
                                    // second entry, at y = 118 + 1 * (lineHeight + 6).
                                    subState = 104;
                                    
                                    // 播放失败音乐
                                    playSound("stageLose");
                                }
                                // The whole screen is requested once per game second, whether or
                                // not time ran out.
                                repaintAll = true;
                            }
                        }
                        // checkBoard runs every tick while count > 0 and the hint is shown. With
                        // count 0 and no hint it runs as well, and stageTicks grows each tick;
                        // paint uses stageTicks == 1 to detect the first such tick.
                        if(count > 0 && sliding ) {
                            checkBoard();
                            repaintAll = true;
                        }
                        if(count == 0 && !sliding ) {
                            checkBoard();
                            stageTicks++;
                            repaintAll = true;
                        }
                    }

                    // 状态6：循环计数
                    if(state == 6) {
                        // In state 6 loopTick cycles through 0 to 49, one step per tick.
                        if(++loopTick >= 50) {
                            loopTick = 0;
                        }
                    }

                    // 状态8：按需加载地图资源
                    if(state == 8) {
                        // Map images load on the first tick in state 8, when effectImages[0] is still
                        // null. After that the check fails and they are never reloaded.
                        if(effectImages[0] == null) {
                            // The load runs on this worker thread inside the tick, so that tick's
                            // processState, repaint and sleep wait until every map, mt and ob
                            // image has been attempted.
                            loadMapImages();
                        }
                        // In state 8 the same counter cycles through 0 to 99 instead, continuing
                        // from whatever value it held on entry.
                        if(++loopTick >= 100) {
                            loopTick = 0;
                        }
                    }

                    // 状态3 子状态107：滑动效果
                    if(state == 3 && subState == 107) {
                        // While the slide runs, every tick asks for a full repaint; paint's case
                        // 107 then clips its text to the band from y 35 to 265.
                        repaintAll = true;
                        // The slide advances 5 px per tick and finishes at 620, after 124 ticks.
                        // It then returns to loading state 1 with GameScreen.screen 2.
                        if((slide += 5) >= 620) {
                            // Returning to state 1 with screen 2 does not re-enter the loading
                            // block, which needs screen 1; the music player is stopped before the
                            // next state begins.
                            state = 1;
                            GameScreen.screen = 2;
                            // 重置滑动距离
                            slide = 0;
                            // 停止播放音乐
                            MusicPlayer.getInstance().stop();
                        }
                    }

                    // processState runs after the state-specific work, so any repaintAll, targetX2
                    // or targetY2 change it makes in this tick is used by the repaint request that
                    // follows.
                    processState();
                    
                    if(repaintAll) {
                        // The full request starts at y -5 and is 325 tall, covering the 240 by 320
                        // screen plus 5 px above it, where subState 107 draws its window panel.
                        repaint(0, -5, 240, 325);
                    } else {
                        switch(targetX2) {
                        case 0:
                            // Otherwise only a band around the target cell is requested. Here *
                            // binds tighter than <<, so n * 15 << 1 equals n * 30, the cell size
                            // in pixels. Rows targetY2 - 3 through targetY2 + 1 are covered (150
                            // px, five cells) below the 48 px top margin. Column 0 has no left
                            // neighbour, so the band is two columns wide from x 0.
                            repaint(0, 48 + ((targetY2 - 3) * 15 << 1), 60, 150);
                            break;
                        case 7:
                            // For column 7 the band starts one column left, at x 180, and two
                            // columns (60 px) reach the right edge at 240.
                            repaint((targetX2 - 1) * 15 << 1, 48 + ((targetY2 - 3) * 15 << 1), 60, 150);
                            break;
                        default:
                            // Inner columns get three columns centred on the target: targetX2 3
                            // and targetY2 4 give repaint(60, 78, 90, 150).
                            repaint((targetX2 - 1) * 15 << 1, 48 + ((targetY2 - 3) * 15 << 1), 90, 150);
                        }
                    }
                    
                    // The sleep equals the selected speed, so one tick lasts delays[difficulty]
                    // ms. The timer divisor above depends on this.
                    Thread.sleep(delays[difficulty]);
                } else {
                    // While hidden, no state work, processState or repaint happens; the thread
                    // only polls the flag every millisecond.
                    Thread.sleep(1L);
                }
            } catch (Exception ex) {}            
        }
    }
    
    /**
     * This fills effectImages, characterImages and arrowImages in that order from /map<n>.png,
     * /mt<n>.png and /ob<n>.png. An IOException stops loading at the failing file, so later slots
     * stay null.
     */
    private static void loadMapImages() {
        try {
            // 加载地图图片
            int i = 0;
            while(i < effectImages.length) {
                effectImages[i] = Image.createImage(new StringBuffer().append("/map").append(i).append(".png").toString());
                ++i;
            }

            // 加载mt图片
            i = 0;
            while(i < characterImages.length) {
                characterImages[i] = Image.createImage(new StringBuffer().append("/mt").append(i).append(".png").toString());
                ++i;
            }

            // 加载ob图片
            i = 0;
            while(i < arrowImages.length) {
                arrowImages[i] = Image.createImage(new StringBuffer().append("/ob").append(i).append(".png").toString());
                ++i;
            }
        } catch (IOException ex) {
            // The failure is only printed. If the first map file failed, effectImages[0] stays
            // null and the run loop attempts the whole load again on the next state 8 tick; a
            // failure at any later file leaves effectImages[0] set, so it is not attempted again.
            System.out.println("\ufffd\u03b5\ufffd\ufffd\ufffd\ufffd");
        }
    }

    /**
     * 重绘画面
     */
    public final void paint(Graphics g) {

        // 设置字体
        g.setFont(fonts.font);
        // The Graphics is kept in the inherited screen field, which the drawing helpers and most
        // calls below use; a Graphics passed to paint is valid only during that call, so it is
        // replaced on each paint.
        screen = g;

        // fonts and overlay draw through the same Graphics, so both are given it before anything
        // is drawn.
        fonts.setGraphics(g);
        overlay.graphics = g;

        try {
            // The first switch draws the base layer for states 1, 2, 6 and 8 once after each
            // showNotify; repaintPending starts false, so before the first showNotify this layer
            // is skipped and only the second switch draws.
            if(repaintPending) {
                // 填充背景
                g.setColor(0x00000000);
                g.fillRect(0, 0, 240, 320);

                switch(state) {

	                case 1:

	                    // cursorX 11 selects the board view for states 1 and 2; drawBoard2 is
	                    // drawn first so drawBoard and then paintCell land on top of it. With
	                    // screen 0 and any other cursorX, only the black fill is drawn here.
	                    if(cursorX == 11) {
                            drawBoard2();
                            drawBoard();
                            paintCell();
                        } else if(GameScreen.screen != 0) {
	                        fonts.drawTitleScreen();
	                    }

                        // Screens 11 and 19 draw the board behind the menu even when cursorX is
                        // not 11.
                        if(GameScreen.screen == 11 || GameScreen.screen == 19) {
                            drawBoard2();
                            drawBoard();
                            paintCell();
                        }

	                    break;

	                case 2:

	                    if(cursorX == 11) {
                            drawBoard2();
                            drawBoard();
                            paintCell();
	                    } else {
	                        fonts.drawTitleScreen();
	                    }

	                    break;

                    case 6:

                        // mode 1 gets the title art; any other mode draws the three board layers
                        // in the same order as above.
                        if(GameScreen.mode != 1) {
                            drawBoard2();
                            drawBoard();
                            paintCell();
                        } else {
                            fonts.drawTitleScreen();
                        }

                        break;

                    case 8:
                        
                        // State 8's base layer is drawn entirely by overlay, which received this
                        // Graphics above.
                        overlay.draw();                        

                        break;
                        
                }
                
                // 重绘输出完成
                repaintPending = false;
            }

            // 渲染主界面
            switch(state) {
                // The second switch runs on every paint, after the optional base layer; states 1,
                // 2 and 6 hand the work to fonts.
                case 1:                
                    fonts.paintState();
                    break;      
                      
                case 2:
                    fonts.drawMenuPage();
                    break;
                    
            case 3:

                // drawBoard comes first here, then drawBoard2 on top of it, the reverse of the
                // base-layer order; subState 106 leaves drawBoard2 out, so its black squares fall
                // directly on the board.
                drawBoard();

                if(subState != 106) {
                    drawBoard2();
                }
                
                switch(subState) {
                    case 101:                        
                        drawFrame(65, 114, 111, 135);
                        
                        // Stage 0 shows only a fixed image and the prompt; other stages show the
                        // stage number, secondsLeft and count. The black rectangles are filled
                        // first so each number is drawn on a cleared background.
                        if(stage != 0) {                          
                            screen.setColor(0x00000000);
                            screen.fillRect(95, 146, 52, 13);
                            screen.fillRect(95, 176, 52, 13); 
                            
                            screen.drawImage(itemImages[14], 101, 131, 0);                            
                            screen.drawImage(itemImages[13], 104, 163, 0);
                            
                            drawNumber(screen, stage, 132, 148, 9);
                            drawNumber(screen, secondsLeft, 132, 178, 9);
                            
                            screen.drawImage(itemImages[40], 94, 194, 0);
                            drawNumber(screen, count, 129, 204, 8);
                            screen.drawImage(itemImages[28], 120, 230, 17);
                        } else {                        
                            screen.drawImage(itemImages[41], 105, 150, 0);
                            screen.drawImage(itemImages[28], 120, 190, 17);
                        }
                                                
                        // iconImages[6] is drawn last, on top of the frame and its contents.
                        screen.drawImage(iconImages[6], 63, 72, 0);                        
                        break;                        
                        
                    case 102:
                        // Both images blink on stepCount: itemImages[4] at the cursor cell on even
                        // steps, itemImages[10] on steps whose remainder by 3 is 1 or 2. Over
                        // steps 0 to 5 the first shows on 0, 2, 4 and the second on 1, 2, 4, 5.
                        if((stepCount % 2) == 0) {
                            screen.drawImage(itemImages[4], 0 + (cursorX2 * 15 << 1), 0 + (cursorY * 15 << 1) + 48, 0);
                        }                       
                        if((stepCount % 3) >= 1) {
                            screen.drawImage(itemImages[10], 78, 140, 0);
                        }
                        
                        // Every paint of this subscreen switches off the help and hint overlays
                        // and sets waitTicks to -10.
                        showHelp = false;
                        hintVisible = false;
                        waitTicks = -10;
                        break;
                        
                    case 103:                        
                        // Board coordinates run past 7; quadrant picks which 8 by 8 block is on
                        // screen and the matching coordinate is reduced by 8. Quadrant 2 shifts y,
                        // 3 shifts x, 4 both; with quadrant 3 and cursorX2 10, x becomes 2 and the
                        // sprite is drawn at pixel x 60. Any other quadrant value keeps the raw
                        // coordinates.
                        byte x = cursorX2, y = cursorY;                        
                        switch(quadrant) {
                            case 1:
                            x = cursorX2;
                            y = cursorY;
                            break;
                            
                            case 2:
                            x = cursorX2;
                            y = (byte)(cursorY - 8);
                            break;
                            
                            case 3:
                            x = (byte)(cursorX2 - 8);
                            y = cursorY;
                            break;
                            
                            case 4:
                            x = (byte)(cursorX2 - 8);
                            y = (byte)(cursorY - 8);
                            break;
                        }                        
                        // stepCount 0 matches no case in either animation switch, so no character
                        // sprite is drawn on that frame; from step 10 on, the result panel
                        // replaces the animation.
                        if(stepCount < 10) {
                            // Even stages use the bgImages two-frame bounce; the second frame is
                            // drawn 10 px lower. Odd stages cycle tileImages 13 to 15, shifted 4
                            // px left.
                            if((stage % 2) == 0) {
                                switch(stepCount) {
                                    case 1:
                                    case 3:
                                    case 5:                                    
                                    case 7:
                                    case 9:
                                    screen.drawImage(bgImages[11], 0 + (x * 15 << 1), 18 + (y * 15 << 1), 0);
                                    break;
                                    
                                    case 2:
                                    case 4:                                   
                                    case 6:
                                    case 8:
                                    screen.drawImage(bgImages[0], 0 + (x * 15 << 1), 18 + (y * 15 << 1) + 10, 0);                                    
                                    break;
                                }                                     
                            } else {
                                switch(stepCount) {
                                    case 1:                                    
                                    case 6:
                                    // The odd-stage sprites sit 4 px left of the cell; frames 4, 5
                                    // and 9 fall back to tileImages[13], the same image as frames
                                    // 1 and 6.
                                    screen.drawImage(tileImages[13], 0 + (x * 15 << 1) - 4, 18 + (y * 15 << 1), 0);
                                    break;
                                    
                                    case 2:                                    
                                    case 7:
                                    screen.drawImage(tileImages[14], 0 + (x * 15 << 1) - 4, 18 + (y * 15 << 1), 0);
                                    break;
                                    
                                    case 3:                                    
                                    case 8:
                                    screen.drawImage(tileImages[15], 0 + (x * 15 << 1) - 4, 18 + (y * 15 << 1), 0);
                                    break;
                                    
                                    case 4:
                                    case 5:
                                    case 9:                                        
                                    screen.drawImage(tileImages[13], 0 + (x * 15 << 1) - 4, 18 + (y * 15 << 1), 0);                                    
                                    break;                                    
                                }
                            }
                            // While hammerUsed is set, a popup with cursorImages[10] and its text
                            // is drawn over the first ten frames; the flag is cleared as soon as
                            // the result panel starts.
                            if(hammerUsed) {
                                drawFrame(44, 108, 154, 76);
                                
                                screen.setColor(0x00FFFFFF);
                                screen.drawImage(cursorImages[10], 57, 132, 0);
                                
                                screen.drawString("使用1个", 92, 135, 0);
                            }                            
                        } else {
                            hammerUsed = false;
                            
                            screen.drawImage(bgImages[11], 0 + (x * 15 << 1), 18 + (y * 15 << 1), 0);
                            
                            drawFrame(51, 90, 142, 150);
                            screen.drawImage(itemImages[25], 53, 92, 0);

                            screen.setColor(0, 0, 0);                            
                            screen.fillRect(86, 114, 72, 13);
                            // The first number is secondsLeft times 5, computed on each paint, so
                            // 12 seconds left shows 60; the second number is coins.
                            drawNumber(screen, secondsLeft * 5, 143, 116, 9);
                            screen.fillRect(86, 143, 72, 13);
                            drawNumber(screen, coins, 143, 145, 9);         
                            
                            screen.drawImage(itemImages[15], 83, 99, 0);
                            screen.drawImage(itemImages[16], 86, 130, 0);
                            
                            // The decoration alternates every three frames: steps 10 and 11 draw
                            // the second pose, 12 to 14 the first, 15 to 17 the second again. The
                            // second pose leaves out itemImages[6] and [9] and adds [8].
                            if((stepCount % 6) < 3) {                                
                                screen.drawImage(itemImages[5], 60, 161, 0);
                                screen.drawImage(itemImages[6], 76, 189, 0);
                                screen.drawImage(itemImages[9], 113, 199, 0);
                                screen.drawImage(itemImages[7], 55, 218, 0);
                                screen.drawImage(itemImages[11], 140, 179, 0);
                            } else {                             
                                screen.drawImage(itemImages[5], 60, 162, 0);
                                screen.drawImage(itemImages[8], 113, 208, 0);
                                screen.drawImage(itemImages[7], 55, 218, 0);
                                screen.drawImage(itemImages[11], 140, 181, 0);
                            }                            
                        }                        
                        // In stage 0, text 17 + tutorialPage is shown for tutorialPage 0..11, starting
                        // after frame 20.
                        if(stage == 0) {
                            if(stepCount > 20) {                              
                                screen.drawImage(iconImages[6], 0, 168, 0);
                                fonts.drawInfoBox();

                                // tutorialPage values outside 0 to 11 still get the box drawn
                                // above, but no text inside it.
                                switch(tutorialPage) {
                                    case 0:
                                    fonts.drawText(screen, 17);
                                    break;

                                    case 1:
                                    fonts.drawText(screen, 18);
                                    break;

                                    case 2:
                                    fonts.drawText(screen, 19);
                                    break;

                                    case 3:
                                    fonts.drawText(screen, 20);
                                    break;

                                    case 4:
                                    fonts.drawText(screen, 21);
                                    break;

                                    case 5:
                                    fonts.drawText(screen, 22);
                                    break;

                                    case 6:
                                    fonts.drawText(screen, 23);
                                    break;

                                    case 7:
                                    fonts.drawText(screen, 24);
                                    break;

                                    case 8:
                                    fonts.drawText(screen, 25);
                                    break;

                                    case 9:
                                    fonts.drawText(screen, 26);
                                    break;

                                    case 10:
                                    fonts.drawText(screen, 27);
                                    break;

                                    case 11:
                                    fonts.drawText(screen, 28);
                                    break;
                                }                           
                           }
                     }                        
                     break;
                        
                    case 104:                    
                        // Stage 0 never shows the timeout menu. The subscreen jumps straight to
                        // 103 with tutorialPage reset to 0.
                        if(stage != 0) {
                            // Frames 1 to 9 alternate tileImages[1] on odd and tileImages[2] on
                            // even steps at the target cell, shifted 8 px left and 26 px up; frame
                            // 0 draws nothing, and from step 10 tileImages[2] stays while the menu
                            // is shown. targetX2 and targetY2 are used without the quadrant
                            // reduction applied in 103.
                            if(stepCount < 10) {
                                switch(stepCount) {
                                    case 1:
                                    case 3:
                                    case 5:
                                    case 7:
                                    case 9:
                                    screen.drawImage(tileImages[1], 0 + (targetX2 * 15 << 1) - 8, 48 + (targetY2 * 15 << 1) - 26, 0);
                                    break;

                                    case 2:
                                    case 4:
                                    case 6:
                                    case 8:
                                    screen.drawImage(tileImages[2], 0 + (targetX2 * 15 << 1) - 8, 48 + (targetY2 * 15 << 1) - 26, 0);
                                    break;
                                }                               
                            } else {                               
                                screen.drawImage(tileImages[2], 0 + (targetX2 * 15 << 1) - 8, 48 + (targetY2 * 15 << 1) - 26, 0);

                                drawFrame(40, 86, 164, 170);
                                screen.drawImage(itemImages[25], 42, 88, 0);
                                
                                // The same three-frame alternation as in subState 103, here with
                                // itemImages 18 to 24.
                                if((stepCount % 6) < 3) {
                                    screen.drawImage(itemImages[18], 58, 178, 0);
                                    screen.drawImage(itemImages[20], 62, 237, 0);
                                    screen.drawImage(itemImages[19], 80, 217, 0);
                                    screen.drawImage(itemImages[23], 59, 212, 0);
                                    screen.drawImage(itemImages[24], 105, 211, 0);                                    
                                } else {
                                    screen.drawImage(itemImages[18], 57, 180, 0);
                                    screen.drawImage(itemImages[20], 61, 237, 0);
                                    screen.drawImage(itemImages[21], 61, 215, 0);
                                    screen.drawImage(itemImages[22], 104, 214, 0);
                                }
                                
                                screen.drawImage(itemImages[12], 143, 210, 0);
                                
                                // 绘制选中项高亮
                                screen.setColor(0x00002400);
                                // The highlight bar moves by lineHeight + 6 per entry. frameCount 0
                                // starts at y 118, just above the "1." line at 123.
                                screen.fillRect(65, 118 + (frameCount * (GameScreen.lineHeight + 6)), 130, GameScreen.lineHeight + 8);

                                screen.setColor(0x00FFFFFF);
                                screen.drawString("< 超时 >", 79, 93, 0);

                                screen.drawString("1. 主菜单", 69, 123, 0);
                                screen.drawString("2. 重新挑战", 69, 150, 0);                                
                            }
                        } else {
                            // The change is made from the paint call rather than the run loop, and
                            // this paint draws nothing further for 104.
                            state = 3;
                            subState = 103;
                            repaintAll = true;
                            
                            // 初始化选中项索引
                            tutorialPage = 0;
                        }
                         
                        break;
                    
                    case 106:                    
                        // Each step blacks out one more quarter of the board below the 48 px
                        // margin: top-right at stepCount 1, bottom-right at 2, bottom-left at 3
                        // and top-left at 4, so by step 4 everything from y 48 down is covered.
                        screen.setColor(0x00000000);
                        
                        if(stepCount >= 1) {
                            screen.fillRect(120, 48, 120, 120);
                        }
                        if(stepCount >= 2) {
                            screen.fillRect(120, 168, 120, 200);
                        }
                        if(stepCount >= 3) {
                            screen.fillRect(0, 168, 120, 200);
                        }
                        if(stepCount >= 4) {
                            screen.fillRect(0, 48, 120, 124);
                        }                      
                        break;
                    
                     case 107:
                         // The ending screen clears the whole canvas, then draws the window panel
                         // at y -5. Anchor 17 is Graphics.HCENTER | Graphics.TOP, so
                         // buttonImages[10] is centred on x 120 with its top at y 9.
                         screen.setColor(0, 0, 0);
                         screen.fillRect(0, 0, 240, 320);
                         
                         fonts.drawWindowPanel(0, -5, 240, 320, g);
                         
                         screen.drawImage(buttonImages[10], 120, 9, 17);
                         screen.drawImage(itemImages[39], 177, 234, 0);
                         
                         // This clip limits drawEndText to the band from y 35 to 265 and stays in
                         // effect for the rest of this paint.
                         screen.setClip(0, 35, 240, 230);                        
                         screen.setColor(0x00002400);
                         
                         fonts.drawEndText(screen, 0);
                         break;
                    
                     case 108:
                         drawFrame(20, 108, 202, 76);
                         
                         screen.setColor(0x00FFFFFF);
                         
                         // frameCount 0 shows the first item offer; any other value shows the coin
                         // offer.
                         if(frameCount == 0) {                              
                             screen.drawImage(cursorImages[7], 57, 132, 0);
                             screen.drawString("使用1个", 92, 135, 0);
                         } else {                          
                            screen.drawImage(tileImages[31], 33, 121, 0);
                            screen.drawString("使用1个硬币", 74, 130, 0); 
                         }
                         break;
                         
                    default:
                    break;
                     
                     }                     
                     break;
                    
                case 6:                                        
                   fonts.drawScene();
                   break;
                                          
                case 7:    
                   
                    // tick2 counts paints in state 7; it drives the marker blink (shown when tick2
                    // % 6 is 2 to 5, four paints out of six) and clears dialogOpen and flashing
                    // once it passes 10.
                    tick2++;
                                                                                  
                    screen.setColor(0x00000000);
                    screen.fillRect(0, 0, 240, 320);
                    
                    drawBoard();
                    drawBoard2();
                    
                    if(sliding) {                        
                        byte x, y;
                        
                        if(sliding) {
                            // Each of the ten slots whose tileDone flag is set holds a column in
                            // tileCounts, a row in tileStates and an image value in tileScores.
                            // The first switch reduces the coordinates by quadrant as in subState
                            // 103; the second draws the slot only if it lies in the quadrant on
                            // screen, so a slot at (9, 3) appears only under quadrant 3, at column
                            // 1.
                            loopIndex = 0;
                            while(loopIndex < 10) {
                                if(tileDone[loopIndex]) {
                                    x = tileCounts[loopIndex];
                                    y = tileStates[loopIndex];
                                    
                                    switch(quadrant) {
                                        case 1:
                                        x = tileCounts[loopIndex];
                                        y = tileStates[loopIndex];
                                        break;
                                        
                                        case 2:
                                        x = tileCounts[loopIndex];
                                        y = (byte)(tileStates[loopIndex] - 8);
                                        break;
                                        
                                        case 3:
                                        x = (byte)(tileCounts[loopIndex] - 8);
                                        y = tileStates[loopIndex];
                                        break;
                                        
                                        case 4:
                                        x = (byte)(tileCounts[loopIndex] - 8);
                                        y = (byte)(tileStates[loopIndex] - 8);
                                        break;
                                    }

                                    switch(quadrant) {
                                        case 1:
                                        if(tileCounts[loopIndex] < 8 && tileStates[loopIndex] < 8) {                                    
                                            int k;

                                            // k maps the score into 0..34: for scores 0 through
                                            // 139 it equals score % 35. A score of 80 gives 45,
                                            // then 10; a score of 20 gives -15, restored to 20.
                                            k = tileScores[loopIndex] - 35; 
                                            if(k < 0) {
                                                k += 35;
                                            }
                                            if(k >= 35 && k < 70) {
                                                k -= 35;
                                            }
                                            if(k >= 70 && k < 105) {
                                                k -= 70;
                                            } 
                                            
                                            screen.drawImage(animImages[k], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                        }
                                        break;

                                        case 2:
                                        if(tileCounts[loopIndex] < 8 && tileStates[loopIndex] >= 8) {                                  
                                            int k;

                                            k = tileScores[loopIndex] - 35; 
                                            if(k < 0) {
                                                k += 35;
                                            }
                                            if(k >= 35 && k < 70) {
                                                k -= 35;
                                            }
                                            if(k >= 70 && k < 105) {
                                                k -= 70;
                                            } 

                                            screen.drawImage(animImages[k], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                        }
                                        break;

                                        case 3:
                                        if(tileCounts[loopIndex] >= 8 && tileStates[loopIndex] < 8) {                                   
                                            int k;

                                            k = tileScores[loopIndex] - 35; 
                                            if(k < 0) {
                                                k += 35;
                                            }                            
                                            if(k >= 35 && k < 70) {
                                                k -= 35;
                                            }                            
                                            if(k >= 70 && k < 105) {
                                                k -= 70;
                                            }

                                            screen.drawImage(animImages[k], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                        }
                                        break;                    

                                        case 4:
                                        if(tileCounts[loopIndex] >= 8 && tileStates[loopIndex] >= 8) {                                    
                                            int k;

                                            k = tileScores[loopIndex] - 35; 
                                            if(k < 0) {
                                                k += 35;
                                            }
                                            if(k >= 35 && k < 70) {
                                                k -= 35;
                                            }
                                            if(k >= 70 && k < 105) {
                                                k -= 70;
                                            } 
                                            
                                            screen.drawImage(animImages[k], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                        }
                                        break;
                                    }
                                }
                                loopIndex++;
                            }
                        }                        
                    }  
                    
                    // Stages 18 through 35 compare cursorCol with blockedValue; every other stage
                    // compares it with quadrant. update() runs inside paint when they are equal.
                    if(stage > 17 && stage < 36) {
                        if(cursorCol == blockedValue) {
                            update();
                        }
                    } else {
                        if(cursorCol == quadrant) {
                            update();
                        }
                    }
                                                    
                    // flashTicks counts paints while the hint is shown: paints 1 to 40 draw the
                    // highlights every time, 41 to 50 only on even counts (42, 44 and so on), and
                    // at 51 the hint ends and the counter resets. The pointer above the target
                    // cell moves by one pixel with stepCount % 2.
                    if(hintVisible) {
                        flashTicks++;
                        
                        if(flashTicks <= 40) {                         
                            paintHighlights(screen);                           
                        }                                             
                        if(flashTicks > 40) {
                            if((flashTicks % 2) == 0) {                              
                                 paintHighlights(screen);                                 
                            }                           
                            if(flashTicks > 50) {
                               hintVisible = false;
                               flashTicks = 0;
                            }
                        }
                        screen.drawImage(cursorImages[6], 0 + (targetX2 * 15 << 1), 48 + (targetY2 * 15 << 1) - 60 - (stepCount % 2), 0);
                    }
                    
                    if(showHelp) {
                        cellFlash++;
                        byte i, j, k;                        
                        
                        screen.setColor(0x00000000);
                        // The first loop blacks out every cell in columns outside targetX2 - 1 to
                        // targetX2 + 1, the second every cell in rows outside targetY2 - 1 to
                        // targetY2 + 1, leaving only the 3 by 3 block around the target visible.
                        // With targetX2 0, only columns 0 and 1 stay open.
                        for(j = 0; j < 8; j++) {
                            for(k = 0; k < 8; k++) {
                                if(k != targetX2 - 1 && k != targetX2 && k != targetX2 + 1) {
                                    screen.fillRect(0 + (k * 30), 48 + (j * 30), 30, 30);
                                }
                            }
                        }
                        for(i = 0; i < 8; i++) {
                            if(i != targetY2 - 1 && i != targetY2 && i != targetY2 + 1) {
                                for(j = 0; j < 8; j++) {
                                    screen.fillRect(0 + (j * 30), 48 + (i * 30), 30, 30);
                                }
                            }
                        }
                        
                        // The last argument alternates between 2 and 3 with stepCount % 2, and the
                        // icon sits 60 px above the target cell.
                        drawItemIcon(screen, 0 + (targetX2 * 15 << 1), 48 + (targetY2 * 15 << 1) - 60, 2 + (stepCount % 2));
                        
                        // The help overlay lasts 76 paints: it ends once cellFlash passes 75.
                        if(cellFlash > 75) {
                            showHelp = false;
                            cellFlash = 0;
                        }
                    }

                    // actionType 3 suppresses paintCell and collectItem for as long as it is set;
                    // its effect case below resets actionType to 0 when it finishes.
                    if(actionType != 3) {
                        paintCell();

                        if(continuousMove && !triggered && !sliding) {
                            collectItem();
                        }
                    }
                    
                    // Cases 1 and 2 draw a single image over the target cell and end on the same
                    // paint they start.
                    if(effectActive) {
                        animStep++;
                        
                        switch(actionType) {
                            case 1:                                                           
                            screen.drawImage(itemImages[30], 0 + (targetX2 * 15 << 1), 0 + (targetY2 * 15 << 1), 0);
                            if(animStep >= 1) {
                                animStep = 0;
                                effectActive = false;
                            }
                            break;
                                
                            case 2:                              
                            screen.drawImage(itemImages[38], 0 + (targetX2 * 15 << 1), 0 + (targetY2 * 15 << 1), 0);
                            if(animStep >= 1) {
                                animStep = 0;
                                effectActive = false;
                            }
                            break;
                            
                            case 3:                            
                            // facing selects one of four sprite sets: 3, 6, 9 or 12. Any other
                            // value draws only the common marker below.
                            switch(facing) {                                                      
                                case 3:                                
                                switch(animStep) {
                                    case 1:
                                    screen.drawImage(tileImages[9], 0 + (targetX2 * 15 << 1) - 4, 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;
                                    
                                    case 2:
                                    screen.drawImage(tileImages[10], 0 + (targetX2 * 15 << 1) - 4, 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;
                                    
                                    case 3:
                                    screen.drawImage(tileImages[11], 0 + (targetX2 * 15 << 1) - 4, 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;
                                    
                                    case 4:
                                    screen.drawImage(tileImages[12], 0 + (targetX2 * 15 << 1) - 4, 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;
                                    
                                    case 5:
                                    screen.drawImage(tileImages[9], 0 + (targetX2 * 15 << 1) - 4, 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;
                                }
                                break;                                
                                   
                                
                                case 6:                                
                                switch(animStep) {
                                    case 1:
                                    screen.drawImage(tileImages[4], 0 + (targetX2 * 15 << 1), 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;    
                                    
                                    case 2:
                                    screen.drawImage(tileImages[3], 0 + (targetX2 * 15 << 1), 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;                                    
                                    
                                    case 3:
                                    screen.drawImage(tileImages[4], 0 + (targetX2 * 15 << 1), 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;                                    
                                    
                                    case 4:
                                    screen.drawImage(tileImages[3], 0 + (targetX2 * 15 << 1), 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;                                    
                                                                        
                                    case 5:
                                    screen.drawImage(tileImages[4], 0 + (targetX2 * 15 << 1), 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;                                    
                                }
                                break;
                                
                                case 9:
                                switch(animStep) {                                    
                                    case 1:
                                    screen.drawImage(tileImages[5], 0 + (targetX2 * 15 << 1) - 8, 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;                                    
                                    
                                    case 2:
                                    screen.drawImage(tileImages[6], 0 + (targetX2 * 15 << 1) - 8, 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;                                   
                                    
                                    case 3:
                                    screen.drawImage(tileImages[7], 0 + (targetX2 * 15 << 1) - 8, 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;                                                                       
                                        
                                    case 4:
                                    screen.drawImage(tileImages[8], 0 + (targetX2 * 15 << 1) - 8, 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;                                    
                                                                       
                                    case 5:
                                    screen.drawImage(tileImages[5], 0 + (targetX2 * 15 << 1) - 8, 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;                                    
                                }
                                break;
                                
                                case 12:
                                switch(animStep) {                                    
                                    case 1:
                                    screen.drawImage(tileImages[30], 0 + (targetX2 * 15 << 1), 48 + (targetY2 * 15 << 1) - 30, 0);                                   
                                    break;
                                    
                                    case 2:
                                    screen.drawImage(bgImages[29], 0 + (targetX2 * 15 << 1), 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;
                                    
                                    case 3:
                                    screen.drawImage(tileImages[30], 0 + (targetX2 * 15 << 1), 48 + (targetY2 * 15 << 1) - 30, 0);                                    
                                    break;
                                    
                                    case 4:
                                    screen.drawImage(bgImages[29], 0 + (targetX2 * 15 << 1), 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;
                                    
                                    case 5:
                                    screen.drawImage(tileImages[30], 0 + (targetX2 * 15 << 1), 48 + (targetY2 * 15 << 1) - 30, 0);
                                    break;
                                }
                                break;
                            }                                                       
                            
                            screen.drawImage(itemImages[37], 0 + (targetX2 * 15 << 1), 0 + (targetY2 * 15 << 1), 0);
                            
                            // Unlike the other effects, this one also sets actionType back to 0,
                            // which lets paintCell and collectItem run again from the next paint.
                            if(animStep >= 4) {
                               animStep = 0;                               
                               actionType = 0;
                               effectActive = false;
                            }
                            break;
                            
                            case 4:
                            // At column 7 the count badge is drawn one column (30 px) to the left
                            // so it stays on screen; the number sits 35 px right of and 10 px
                            // below the badge's corner.
                            if(targetX2 == 7) {
                                screen.drawImage(itemImages[40], 0 + ((targetX2 - 1) * 15 << 1), 0 + (targetY2 * 15 << 1), 0);
                                drawNumber(screen, count, ((targetX2 - 1) * 15 << 1) + 35, (targetY2 * 15 << 1) + 10, 9);                                
                            } else {
                                screen.drawImage(itemImages[40], 0 + (targetX2 * 15 << 1), 0 + (targetY2 * 15 << 1), 0);
                                drawNumber(screen, count, (targetX2 * 15 << 1) + 35, (targetY2 * 15 << 1) + 10, 9);
                            }                             
                            
                            if(animStep >= 4) {
                               animStep = 0;
                               effectActive = false;
                            }                                                         
                            break;
                            
                            case 5:
                            // The 150 px panel is placed min(targetX2, 5) * 30 - 30 px from the
                            // left: columns 5, 6 and 7 all put it at x 120, column 2 at x 30. The
                            // text is centred with anchor 17 (HCENTER | TOP) 75 px into the panel,
                            // half its width, and 11 px below its top, plus offsetX2 and offsetY2.
                            if(targetX2 == 6) {
                                drawPanel(screen, 0 + (targetX2 - 1) * 30 - 30, 0 + targetY2 * 30 - 30, 150, 50);
                                screen.drawString(rewardTexts[tipIndex], 0 + (targetX2 - 1) * 30 + 45 + offsetX2, 0 + targetY2 * 30 + 3 - 22 + offsetY2, 17);                                                             
                            } else if(targetX2 == 7) {
                                drawPanel(screen, 0 + (targetX2 - 2) * 30 - 30, 0 + targetY2 * 30 - 30, 150, 50);
                                screen.drawString(rewardTexts[tipIndex], 0 + (targetX2 - 2) * 30 + 45 + offsetX2, 0 + targetY2 * 30 + 3 - 22 + offsetY2, 17);                            
                            } else {
                                drawPanel(screen, 0 + targetX2 * 30 - 30, 0 + targetY2 * 30 - 30, 150, 50);
                                screen.drawString(rewardTexts[tipIndex], 0 + targetX2 * 30 + 45 + offsetX2, 0 + targetY2 * 30 + 3 - 22 + offsetY2, 17);                                
                            }
                            
                            if(animStep > 5) {
                               animStep = 0;
                               effectActive = false;
                            }                            
                            break;
                        }
                    }
                    
                    // hintCount rises on every paint in this situation; only the first pass picks
                    // textIndex (randomInt(5) doubled, so always even) and sets paused2, which
                    // stops the countdown in run. A full repaint and the dialog are requested on
                    // each paint.
                    if(count > 0 && !canMove && !sliding) {
                        hintCount++;
                       
                        repaintAll = true;
                        
                        if(hintCount == 1) {

                            textIndex = (byte)(randomInt(5) << 1);
                            paused2 = true;                           
                        }
                        
                        drawDialog(40, 100);                       
                    } else if(count == 0 && !running && !sliding) {                        
                        repaintAll = true;
                        
                        // stageTicks equals 1 only on the first run tick that finds count 0, so
                        // text is picked and the timer paused once.
                        if(stageTicks == 1) {
                            // 随机选择文本索引
                            textIndex = (byte)(randomInt(5) << 1);
                            
                            paused2 = true;
                        }                                                                         
                        
                        drawDialog(40, 100);                                              
                    } else {                        
                        // dialogOpen shows a pointer toward the next target cell. The index
                        // stageMap[stage] - count walks through cellCoords as count falls: with
                        // stageMap[stage] 5, count 5 reads entry 0 and count 1 reads entry 4.
                        if(dialogOpen) {                            
                            if(stage >= 18 && stage <= 35) {
                                if(stage > 17 && stage < 36) {
                                    if(count > 0 && !sliding) {
                                    
                                        // A row above 7 is reduced by 8 in the cellCoords array
                                        // itself, so the change persists and a later paint finds
                                        // the row already below 8.
                                        if(cellCoords[stageMap[stage] - count][1] > 7) {
                                            cellCoords[stageMap[stage] - count][1] -= 8;

                                            if(lockedTile == 1) {
                                                handleSoftKey(49);                                            
                                            }
                                        }

                                        // Java's % keeps the sign of the dividend, so negative
                                        // tile values give negative remainders: -37 % 35 is -2, a
                                        // marker case. Remainders -10 to -2 and 1 to 9 blink the
                                        // marker four paints out of six; any other remainder,
                                        // including 0 and -1, shows tipMsg[selRow] in the info box
                                        // instead.
                                        switch(tileMap[cellCoords[stageMap[stage] - count][1]][cellCoords[stageMap[stage] - count][0]] % 35) {                                        
                                            case -10:
                                            case -9:
                                            case -8:
                                            case -7:
                                            case -6:
                                            case -5:
                                            case -4:
                                            case -3:
                                            case -2:
                                            case 1:
                                            case 2:                                                
                                            case 3:                                                
                                            case 4:                                                
                                            case 5:                                                
                                            case 6:
                                            case 7:
                                            case 8:
                                            case 9:
                                            if(tick2 % 6 > 1) {
                                                screen.drawImage(tileImages2[0], 4 + cellCoords[stageMap[stage] - count][0] * 30, 33 + cellCoords[stageMap[stage] - count][1] * 30, 0);
                                            }                                                                               
                                            break;                                            

                                            default:                                            
                                            screen.drawImage(iconImages[6], 0, 168, 0);
                                            fonts.drawInfoBox();
                                            screen.drawString(tipMsg[selRow], 12, 243, 0);
                                        }
                                    }                                                                   
                                } else {
                                    screen.drawImage(iconImages[6], 0, 168, 0);
                                    fonts.drawInfoBox();
                                    screen.drawString(tipMsg[4], 12, 243, 0);
                                }
                            } else {
                                // Outside stages 18 to 35 the stored coordinates are left
                                // unchanged; on blink paints handleSoftKey gets 49, 51, 55 or 57
                                // according to which half each coordinate lies in, and 8 is
                                // subtracted only for drawing. A cell at (9, 2) passes 51 and is
                                // drawn at x 34, y 93.
                                if(count > 0 && !sliding) {                                    
                                    switch(tileMap[cellCoords[stageMap[stage] - count][1]][cellCoords[stageMap[stage] - count][0]] % 35) {                                        
                                            case -10:
                                            case -9:
                                            case -8:
                                            case -7:
                                            case -6:
                                            case -5:
                                            case -4:
                                            case -3:
                                            case -2:
                                            case 1:
                                            case 2:                                                
                                            case 3:                                                
                                            case 4:                                                
                                            case 5:                                                
                                            case 6:
                                            case 7:
                                            case 8:
                                            case 9:
                                            if(tick2 % 6 > 1) {                                            
                                                if(cellCoords[stageMap[stage] - count][1] > 7) {                                                
                                                    if(cellCoords[stageMap[stage] - count][0] > 7) {
                                                        handleSoftKey(57);
                                                        
                                                        screen.drawImage(tileImages2[0], 4 + (cellCoords[stageMap[stage] - count][0] - 8) * 30, 33 + (cellCoords[stageMap[stage] - count][1] - 8) * 30, 0);
                                                    } else {
                                                        handleSoftKey(55);
                                                        
                                                        screen.drawImage(tileImages2[0], 4 + cellCoords[stageMap[stage] - count][0] * 30, 33 + (cellCoords[stageMap[stage] - count][1] - 8) * 30, 0);                                                                                           
                                                     }
                                                 } else {                                                 
                                                     if(cellCoords[stageMap[stage] - count][0] > 7) {
                                                        handleSoftKey(51);
                                                        
                                                        screen.drawImage(tileImages2[0], 4 + (cellCoords[stageMap[stage] - count][0] - 8) * 30, 33 + cellCoords[stageMap[stage] - count][1] * 30, 0);
                                                     } else {
                                                        handleSoftKey(49);
                                                        
                                                        screen.drawImage(tileImages2[0], 4 + cellCoords[stageMap[stage] - count][0] * 30, 33 + cellCoords[stageMap[stage] - count][1] * 30, 0);                                                
                                                    }                                                 
                                                 }                                             
                                            }
                                            break;                                           

                                            default:
                                            screen.drawImage(iconImages[6], 0, 168, 0);
                                            fonts.drawInfoBox();
                                            screen.drawString(tipMsg[selRow], 12, 243, 0);                                            
                                    }
                                }                          
                            }                                                 
                        } else {                          
                            if(flashing) {                                
                                // 绘制提示图片
                                screen.drawImage(iconImages[6], 0, 168, 0);
                                fonts.drawInfoBox();

                                // The extra hint line is shown only once hintsUsed reaches
                                // threshold.
                                if(hintsUsed >= hints) {                                
                                    screen.drawString(tipMsg[5], 12, 243, 0);
                                }                            
                            }                         
                        }
                        
                        // Both flags are cleared once tick2 passes 10, but only on paints that
                        // reach this branch, that is while neither blocking dialog is shown.
                        if(tick2 > 10) {
                            dialogOpen = false;
                            flashing = false;
                        }

                        // With T = (25 + stage * 5) / 10 in integer arithmetic, textPos is picked
                        // when secondsLeft equals T + 2 and the speech is shown while secondsLeft
                        // is T - 1 or T. Stage 3 gives T = 4: the pick happens at 6 seconds and
                        // the bubble shows at 4 and 3. textPos is doubled so sayList[textPos] and
                        // sayList[textPos + 1] form its two lines.
                        if(secondsLeft == (25 + stage * 5) / 10 + 2) {
                            textPos = (byte)(randomInt(10) << 1);
                        }                        
                        if(secondsLeft < (25 + stage * 5) / 10 + 1 && secondsLeft > (25 + stage * 5) / 10 + 1 - 3) {                        
                            int x2, y2 = 242;
                            
                            // x2 shifts by countdown % 2, so the speaker moves by a pixel between
                            // paints; the panel starts 10 px before the right edge of
                            // iconImages[12], overlapping it.
                            x2 = 10 + (countdown % 2);
                            
                            screen.drawImage(iconImages[12], x2, y2, 0);

                            drawPanel(screen, x2 + iconImages[12].getWidth() - 10, y2 - 72, 150, 70);
                            // 绘制文字
                            screen.setColor(0x00000000);                           
                            screen.drawString(sayList[textPos], x2 + iconImages[12].getWidth() - 5, y2 - 65, 0);
                            screen.drawString(sayList[textPos + 1], x2 + iconImages[12].getWidth() - 5, y2 - 65 + 30, 0);
                       }                        

                       if(stage == 0) {                           
                           // idleTicks counts paints in stage 0; pages 10, 14 and 17 wait until it
                           // passes 15 and nothing is sliding before showing their box and text.
                           idleTicks++;

                           // 绘制对话框背景
                           if(tutorialTextShown) {                      
                               // Pages 9, 10, 13, 14, 16 and 17 skip the shared box: 10, 14 and 17
                               // draw their own below after a delay, while 9, 13 and 16 have no
                               // case in the switch and show no text.
                               if(tutorialPage != 9 && tutorialPage != 10 && tutorialPage != 13 && tutorialPage != 14 && tutorialPage != 16 && tutorialPage != 17) {
                                   screen.drawImage(iconImages[6], 0, 168, 0);
                                   fonts.drawInfoBox();
                               }                           
                           }

                           // 按步骤绘制文本
                           switch(tutorialPage) {
                               // In this case, tutorialPage n shows text n.
                               case 0:                               
                               fonts.drawText(screen, 0);
                               break;

                               case 1:
                               fonts.drawText(screen, 1);
                               break;

                               case 2:
                               fonts.drawText(screen, 2);
                               break;

                               case 3:
                               fonts.drawText(screen, 3);
                               break;

                               case 4:
                               fonts.drawText(screen, 4);
                               break;

                               case 5:
                               fonts.drawText(screen, 5);
                               break;

                               case 6:
                               fonts.drawText(screen, 6);
                               break;

                               case 7:
                               fonts.drawText(screen, 7);
                               break;

                               case 8:
                               fonts.drawText(screen, 8);
                               break;

                               case 10:
                               if(!sliding && idleTicks > 15) {
                                   screen.drawImage(iconImages[6], 0, 168, 0);
                                   fonts.drawInfoBox();

                                   fonts.drawText(screen, 10);
                               }
                               break;

                               case 11:
                               fonts.drawText(screen, 11);
                               break;

                               case 12:
                               fonts.drawText(screen, 12);
                               break;

                               case 14:
                               if(!sliding && idleTicks > 15) {
                                   screen.drawImage(iconImages[6], 0, 168, 0);
                                   fonts.drawInfoBox();

                                   fonts.drawText(screen, 14);
                               }
                               break;

                               case 15:
                               fonts.drawText(screen, 15);
                               break;

                               case 17:
                               if(!sliding && idleTicks > 15) {
                                   screen.drawImage(iconImages[6], 0, 168, 0);
                                   fonts.drawInfoBox();

                                   fonts.drawText(screen, 17);
                               }
                               break;                         
                               }                          
                           }                     
                        }
                     break;
                } 
            
            } catch (Exception ex) {}
    }

    /**
     * Runs on the platform's event thread rather than the worker thread, and hands every key code
     * to handleKey unchanged.
     */
    public final void keyPressed(int keyCode) {
        handleKey(keyCode);
    }

    /**
     * Releases are ignored; all input is handled on press.
     */
    public final void keyReleased(int keyCode) {
    }

    public final void showNotify() {
        // Marks the backdrop layer for one redraw on the next paint and lets the run loop resume
        // ticking.
        repaintPending = true;
        hidden = false;
    }

    public final void hideNotify() {
        // The worker thread keeps running but only polls the flag; music is stopped here, and
        // showNotify does not restart it.
        hidden = true;
        MusicPlayer.getInstance().stop();
    }
}
