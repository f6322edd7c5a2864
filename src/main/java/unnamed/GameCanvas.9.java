package unnamed;

import com.nokia.mid.ui.DirectGraphics;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import main.Main;

public final class GameCanvas extends Canvas
{
    private int handleKeyPress2(int keyCode, int gameAction)
    {
        if(this.frameTicks > 512)
        {
            return 1;
        }
        if(this.clutchCooldown != 0)
        {
            return 1;
        }
        switch(keyCode)
        {
        case 8192:
            switch(this.comboStateA)
            {
            default:
                if(this.comboStateA <= 5 && this.comboStateA >= 3 || this.comboStateB != 0)
                {
                    if(this.comboStateA <= 1 && this.comboStateA >= 7 || this.comboStateB != 0)
                    {
                        break;
                    }
                    this.comboStateI = 3;
                    this.comboStateA = 5;
                } else
                {
                    this.comboStateC = 3;
                    this.comboStateA = 7;
                }
                break;

            case 7:
            case 5:
            case 6:
                this.comboStateB = 3;
                this.comboStateC = 0;
                this.comboStateI = 0;
                this.comboStateA = 6;
                break;
            }
            break;

        case 16384:
            switch(this.comboStateA)
            {
            default:
                if(this.comboStateA <= 5 && this.comboStateA >= 3 || this.comboStateF != 0)
                {
                    if(this.comboStateA <= 1 && this.comboStateA >= 7 || this.comboStateF != 0)
                    {
                        break;
                    }
                    this.blockChance = 3;
                    this.comboStateA = 3;
                } else
                {
                    this.comboStateE = 3;
                    this.comboStateA = 1;
                }
                break;

            case 1:
            case 3:
            case 2:
                this.comboStateF = 3;
                this.comboStateE = 0;
                this.blockChance = 0;
                this.comboStateA = 2;
                break;
            }
            break;

        case 32768:
            this.comboStateH = 3;
            this.comboStateA = 4;
            break;

        case 65536:
            this.comboStateD = 3;
            this.comboStateA = 0;
            break;

        case 131072:
            if(!this.needsRedraw)
            {
                this.animTick = 0;
            }
            break;

        default:
            break;
        }
        switch(gameAction)
        {
        case 49:
            int team = userTeamIndex;
            if(GameCanvas.clearTimes[team] >= GameCanvas.energyCap[team])
            {
                int zone = Main.randomInt() % GameCanvas.courtZones[team].length;
                int shotType;
                switch(shotType = GameCanvas.courtZones[team][zone])
                {
                case 1:
                    if(this.arrowX != team)
                    {
                        enableClutchShot(team, shotType);
                    }
                    break;

                case 2:
                case 3:
                case 4:
                case 5:
                    if(this.arrowX == team)
                    {
                        enableClutchShot(team, shotType);
                    }
                    break;

                default:
                    break;
                }
            }
            break;

        case 48:
            if(!this.needsRedraw)
            {
                this.needsRedraw = true;
                this.animTick = 400;
            }
            break;

        default:
            break;
        }
        if(!handleAction(keyCode))
        {
            handleAction(gameAction);
        }
        return 1;
    }

    private int handleKeyRelease(int i, int j)
    {
        if(this.frameTicks > 512)
        {
            return 1;
        }
        switch(i)
        {
        case 8192:
            this.comboStateB &= -3;
            this.comboStateC &= -3;
            this.comboStateI &= -3;
            this.flashTicks = 4;
            break;

        case 16384:
            this.comboStateF &= -3;
            this.comboStateE &= -3;
            this.blockChance &= -3;
            this.flashTicks = 4;
            break;

        case 32768:
            this.comboStateH &= -3;
            this.comboStateI &= -3;
            this.blockChance &= -3;
            this.flashTicks = 4;
            this.actionKey = i;
            break;

        case 65536:
            this.comboStateD &= -3;
            this.comboStateE &= -3;
            this.comboStateC &= -3;
            this.flashTicks = 4;
            this.actionKey = i;
            break;

        case 131072:
            this.needsRedraw = false;
            if(this.clutchCooldown != 0 || this.animTick > 350)
            {
                break;
            }
            if(this.ballSprite.attacking)
            {
                if(this.ballSprite.state != 18 && this.ballSprite.state != 21 && this.ballSprite.state != 10)
                {
                    this.ballSprite.selectTarget();
                }
                break;
            }
            if(!this.ballSprite.tryBlock())
            {
                reassignDefender();
            }
            break;
        }
        switch(j)
        {
        case -22:
        case -11:
        case -7:
        case 22:
            this.needsRedraw = false;
            if(this.clutchCooldown != 0 || this.animTick > 350)
            {
                break;
            }
            if(this.ballSprite.attacking)
            {
                if(this.ballSprite.state != 10)
                {
                    this.ballSprite.selectTarget();
                }
                break;
            }
            if(!this.ballSprite.tryBlock())
            {
                reassignDefender();
            }
            break;

        case 48:
            this.needsRedraw = false;
            break;

        case -203: 
            this.needsRedraw = false;
            if(this.clutchCooldown != 0 || this.animTick > 350)
            {
                break;
            }
            if(this.ballSprite.attacking)
            {
                if(this.ballSprite.state != 10)
                {
                    this.ballSprite.selectTarget();
                }
                break;
            }
            if(!this.ballSprite.tryBlock())
            {
                reassignDefender();
            }
            break;
        }
        resetCombo(i, j);
        return 1;
    }

    private boolean handleAction(int i)
    {
        if(this.actionTimer > 0 && this.actionKey == i && this.actionState == 2)
        {
            this.actionState = 3;
        } else
        {
            switch(i)
            {
            default:
                return false;

            case 4:
            case 8:
            case 16:
            case 32:
            case 128:
            case 256:
            case 512:
            case 1024:
            case 8192:
            case 16384:
            case 32768:
            case 65536:
                this.actionState = 1;
                this.actionTimer = 500;
                this.actionKey = i;
                break;
            }
        }
        return true;
    }

    private void resetCombo(int i, int j)
    {
        if(this.actionTimer > 0 && this.actionState == 1 && (this.actionKey == i || this.actionKey == j))
        {
            this.actionState = 2;
        } else
        {
            this.actionState = 0;
            this.actionTimer = 0;
            this.actionKey = 0;
        }
    }

    private void updateButtons()
    {
        if(this.ballSprite.actionLocked)
        {
            return;
        }
        boolean flag = false;
        if(this.comboStateB > 0)
        {
            this.ballSprite.setDirection(0, 0, true);
            this.ballSprite.tryAssist();
            this.comboStateB &= -2;
            flag = true;
        }
        if(this.comboStateC > 0)
        {
            this.ballSprite.setDirection(1, 1, true);
            this.ballSprite.tryAssist();
            this.comboStateC &= -2;
            flag = true;
        }
        if(this.comboStateD > 0)
        {
            this.ballSprite.setDirection(2, 2, true);
            this.comboStateD &= -2;
            flag = true;
        }
        if(this.comboStateE > 0)
        {
            this.ballSprite.setDirection(3, 3, true);
            this.ballSprite.tryAssist();
            this.comboStateE &= -2;
            flag = true;
        }
        if(this.comboStateF > 0)
        {
            this.ballSprite.setDirection(4, 4, true);
            this.ballSprite.tryAssist();
            this.comboStateF &= -2;
            flag = true;
        }
        if(this.blockChance > 0)
        {
            this.ballSprite.setDirection(5, 5, true);
            this.ballSprite.tryAssist();
            this.blockChance &= -2;
            flag = true;
        }
        if(this.comboStateH > 0)
        {
            this.ballSprite.setDirection(6, 6, true);
            this.comboStateH &= -2;
            flag = true;
        }
        if(this.comboStateI > 0)
        {
            this.ballSprite.setDirection(7, 7, true);
            this.ballSprite.tryAssist();
            this.comboStateI &= -2;
            flag = true;
        }
        if((this.flashTicks > 0 || flag) && !this.ballSprite.isAirborne() && !this.ballSprite.actionLocked)
        {
            this.ballSprite.state = 1;
        }
        this.flashTicks = this.flashTicks > 0 ? this.flashTicks - 1 : 0;
        if(this.clutchCooldown != 0)
        {
            return;
        }
        if(this.needsRedraw && this.animTick > 350)
        {
            if(this.ballSprite.attacking)
            {
                this.ballSprite.tryBlock();
            } else
            if(!this.ballSprite.tryBlock())
            {
                this.ballSprite.tryCounterGrab();
            }
        }
    }

    private void resetButtons()
    {
        this.comboStateB = 0;
        this.comboStateC = 0;
        this.comboStateD = 0;
        this.comboStateE = 0;
        this.comboStateF = 0;
        this.blockChance = 0;
        this.comboStateH = 0;
        this.comboStateI = 0;
        this.actionTimer = 0;
        this.actionKey = 0;
        this.actionState = 0;
        this.flashTicks = 0;
    }

    private void sortDrawOrder()
    {
        for(int i = 1; i < this.drawOrder.length; i++)
        {
            int j = this.drawOrder[i];
            int k;
            for(k = i; k > 0 && this.athletes[this.drawOrder[k - 1]].getSpeed() < this.athletes[j].getSpeed(); k--)
            {
                this.drawOrder[k] = this.drawOrder[k - 1];
            }

            this.drawOrder[k] = j;
        }
    }

    private void drawTimer(Graphics g)
    {
        if(hasOffense() && this.awayBench < 11000 && this.attack > this.awayBench)
        {
            drawCountdown(g, this.awayBench / 1000);
            return;
        }
        if(isTransitionActive() && this.awayCaptain < 3000)
        {
            drawCountdown(g, this.awayCaptain / 1000);
            return;
        }
        if(isPlayReady() && this.cursorY < 4000)
        {
            drawCountdown(g, this.cursorY / 1000);
            return;
        }
        if(GameCanvas.accessFlag == 2 && isFreeDefense() && this.attack < 10000)
        {
            int i;
            drawCountdown(g, (i = this.attack / 1000) > 0 ? i : 0);
        }
    }

    private void drawClock(Graphics g)
    {
        int i = this.attack * 20 / 6;
        int j;
        int k = (j = i / 60000) / 10;
        j %= 10;
        int l;
        int i1 = (l = i % 60000 / 1000) / 10;
        l %= 10;
        if(i1 < 0)
        {
            i1 = 0;
        }
        if(l < 0)
        {
            l = 0;
        }
        g.setClip(0, 0, 240, 320);
        g.drawImage(GameCanvas.bannerImage, 5, 64, 20);
        if(GameCanvas.accessFlag == 1)
        {
            g.drawImage(GameCanvas.iconImage14, 43, 62, 17);
            return;
        }
        if(GameCanvas.accessFlag == 2)
        {
            g.drawImage(GameCanvas.colonImg, 43, 65, 17);
            drawNumberString(g, 22, 62, (new StringBuffer()).append(k).append(j).toString(), GameCanvas.iconImage14, 9, 15, 4, 1);
            drawNumberString(g, 65, 62, (new StringBuffer()).append(i1).append(l).toString(), GameCanvas.iconImage14, 9, 15, 8, 1);
        }
    }

    private static void drawCountdown(Graphics g, int i)
    {
        g.setColor(16711680);
        g.setClip(0, 0, 240, 320);
        g.fillRect(111, 45, 18, 17);
        String s;
        s = (new StringBuffer()).append(i).toString();
        g.setColor(16777215);
        g.drawString(s, 119, 45, 17);
    }

    private static void drawTeamNames(Graphics g)
    {
        drawNumberString(g, 85, 10, codeStrings[homeTeamIndex], GameCanvas.backboardImage, 22, 23, 1, 0);
        drawNumberString(g, 155, 10, codeStrings[awayTeamIndex], GameCanvas.backboardImage, 22, 23, 1, 0);
    }

    private static void drawScoreBar(Graphics g)
    {
        g.drawImage(GameCanvas.bannerImage2, 120, 0, 24);
        GameCanvas.directGraphics.drawImage(GameCanvas.bannerImage2, 120, 0, 20, 8192);
        for(int i = 0; i <= lastDirection; i++)
        {
            g.drawImage(GameCanvas.dotImage, 6 + 29 * i, 10, 20);
        }

        g.drawImage(GameCanvas.defenImg, 160, 16, 24);
        drawNumberString(g, 161, 12, GameCanvas.moneyText, GameCanvas.backboardImage, 14, 22, 4, 0);
    }

    private void drawField(Graphics g)
    {
        switch(this.clutchCooldown)
        {
        case 1:
            g.setClip(0, 0, 240, 320);
            for(int i = 0; i < GameCanvas.ballPhysics.length; i += 4)
            {
                g.setColor(GameCanvas.ballPhysics[i + 2], GameCanvas.ballPhysics[i + 3], 255);
                g.fillRect(0, GameCanvas.ballPhysics[i], 240, GameCanvas.ballPhysics[i + 1]);
            }

            initParticles();
            if(++GameCanvas.ballX3 > 20)
            {
                GameCanvas.ballX3 = 0;
                this.clutchCooldown = 2;
            }
            break;

        case 2:
            switch(GameCanvas.clutchShotType)
            {
            case 1:
                if(GameCanvas.ballX3 == 0)
                {
                    if(arrowX != viewY)
                    {
                        for(int k = 0; k < 3; k++)
                        {
                            Player2 player1;
                            if((player1 = players[viewY * 3 + k]) != ballSprite)
                            {
                                player1.startDodge();
                                break;
                            }
                        }

                    }
                } else
                if(GameCanvas.ballX3 >= 12)
                {
                    GameCanvas.ballX3 = 0;
                    this.clutchCooldown = 3;
                }
                break;

            case 2:
            case 3:
                if(GameCanvas.ballX3 == 0)
                {
                    this.ballCarrier.startAttack(GameCanvas.clutchShotType);
                } else
                if(GameCanvas.ballX3 >= 15)
                {
                    GameCanvas.ballX3 = 0;
                    this.clutchCooldown = 3;
                }
                break;

            case 4:
            case 5:
                if(GameCanvas.ballX3 == 0)
                {
                    this.ballCarrier.startCounter(GameCanvas.clutchShotType);
                } else
                if(GameCanvas.ballX3 >= 16)
                {
                    GameCanvas.ballX3 = 0;
                    this.clutchCooldown = 3;
                }
                break;
            }
            GameCanvas.ballX3++;
            Main.flag &= -3;
            break;

        case 3:
            switch(GameCanvas.clutchShotType)
            {
            case 1:
                if(arrowX != viewY)
                {
                    for(int j = 0; j < 3; j++)
                    {
                        Player2 player;
                        if((player = players[viewY * 3 + j]) != ballSprite)
                        {
                            player.startThrow();
                            executeTurnover();
                            break;
                        }
                    }

                }
                break;
            }
            this.clutchCooldown = 0;
            break;
        }
        sortDrawOrder();
        int camX = this.cameraX;
        int camY = this.cameraY;
        for(int l = 0; l < 6; l++)
        {
            this.athletes[l].place(this.players[l].getPosX(), this.players[l].getPosY(), this.players[l].getPosZ(), camX, camY);
            if(GameCanvas.animating && GameCanvas.selectedIndex == l)
            {
                g.setColor(16711680);
                g.drawArc(this.athletes[l].screenX - 15, this.athletes[l].screenY - 8, 30, 16, 0, 360);
            }
        }

        for(int i1 = 6; i1 < this.athletes.length; i1++)
        {
            this.athletes[i1].setScreenPos(camX, camY);
        }

        for(int j1 = 0; j1 < this.drawOrder.length; j1++)
        {
            Player2 ball = this.ballCarrier;
            if(this.drawOrder[j1] != 6 || ball == null || ball.state != 18 && ball.state != 21 && ball.state != 10 && ball.state != 8 && ball.state != 12 && awayScore == 0)
            {
                this.athletes[this.drawOrder[j1]].draw(g, GameCanvas.directGraphics);
                this.athletes[this.drawOrder[j1]].drawShadow(g);
            }
        }

    }

    private void drawBanner(Graphics g)
    {
        int i = 278 - this.cameraY;
        g.drawImage(this.arrowImage3, 0, i, 36);
        GameCanvas.mainMenu.drawAtOffset(g, GameCanvas.directGraphics);
    }

    private static void drawPanels(Graphics g)
    {
        GameCanvas.logoAnim.drawAtOffset(g, GameCanvas.directGraphics);
        for(int i = 0; i < GameCanvas.logoImages.length; i++)
        {
            g.drawImage(GameCanvas.logoImages[i], 120 + (i == 0 ? -99 : 99), 22, 3);
        }

        g.setClip(40, 28, GameCanvas.clearTimes[homeTeamIndex] * 74 / GameCanvas.energyCap[homeTeamIndex], 24);
        g.drawImage(GameCanvas.dialogImage, 114, 28, 24);
        if(GameCanvas.clearTimes[homeTeamIndex] >= GameCanvas.energyCap[homeTeamIndex])
        {
            GameCanvas.animations[homeTeamIndex].drawAtOffset(g, GameCanvas.directGraphics);
            GameCanvas.animations[homeTeamIndex].nextFrame();
        }
        int j;
        g.setClip(200 - (j = GameCanvas.clearTimes[awayTeamIndex] * 74 / GameCanvas.energyCap[awayTeamIndex]), 28, j, 24);
        int i1 = 126;
        GameCanvas.directGraphics.drawImage(GameCanvas.dialogImage, i1, 28, 20, 8192);
        if(GameCanvas.clearTimes[awayTeamIndex] >= GameCanvas.energyCap[awayTeamIndex])
        {
            GameCanvas.animations[awayTeamIndex].drawAtOffset(g, GameCanvas.directGraphics);
            GameCanvas.animations[awayTeamIndex].nextFrame();
        }
    }

    public static int getTeamCount()
    {
        return GameCanvas.ballState2;
    }

    private int getUnitIndex(int i)
    {
        return this.hitCounts[i];
    }

    private int getUnitWeight(int i)
    {
        return this.teamPlayers[i][0].side;
    }

    private int findTeamFor(int i)
    {
        if(getUnitWeight(homeTeamIndex) == i)
        {
            return homeTeamIndex;
        } else
        {
            return awayTeamIndex;
        }
    }

    public static int getLevel(int i)
    {
        return GameCanvas.codes[i];
    }

    public static void setModeValue(int i)
    {
        GameCanvas.gameMode = i;
    }

    public static int getModeValue()
    {
        return GameCanvas.gameMode;
    }

    private void notifyAi()
    {
        if(this.currentPlayer != null)
        {
            this.currentPlayer.recordHit(GameCanvas.gameMode);
        }
    }

    private static boolean isPaused()
    {
        return GameCanvas.isConnected;
    }

    public static void setPaused(boolean flag)
    {
        GameCanvas.isConnected = flag;
    }

    private boolean isFlagged(int i)
    {
        return this.clearedFlags[i];
    }

    public final void setFlag(int i, boolean flag)
    {
        this.clearedFlags[i] = flag;
    }

    public final int getFocusedTeam()
    {
        int i;
        return i = findTeamFor(this.ballX2);
    }

    public final Player2 getPanel(int i, int j)
    {
        return this.teamPlayers[i][j];
    }

    private void setCurrentTeam(int i)
    {
        if(this.arrowTick != i)
        {
            this.arrowTick = i;
            this.arrowCount = 2;
        }
    }

    private static int getPhase()
    {
        return netState;
    }

    public static int getStatTotalA()
    {
        return GameCanvas.ballPosition[0];
    }

    public static int getStatTotalB()
    {
        return ballPosition[1];
    }

    public static int getStatTotalC()
    {
        return ballPosition[2];
    }

    public static int getAverageA()
    {
        return GameCanvas.ballVelocity2[2];
    }

    public static int getAverageB()
    {
        return GameCanvas.ballVelocity2[0];
    }

    public static int getAverageC()
    {
        return GameCanvas.ballVelocity2[1];
    }

    public static int getMaxA()
    {
        return GameCanvas.awayScoreDelta[0];
    }

    public static int getMaxB()
    {
        return GameCanvas.awayScoreDelta[1];
    }

    private static int getTeamOne()
    {
        return homeTeamIndex;
    }

    private static int getTeamTwo()
    {
        return awayTeamIndex;
    }

    private void runMatch(boolean flag)
    {
        if(flag)
        {
            GameCanvas.busy = false;
        }
        GameCanvas.isHidden = true;
        GameCanvas.isFocused = flag;
        GameCanvas.focusX = randomRange(0, 3);
        GameCanvas.awayCount = 0;
        while(GameCanvas.awayCount <= 8)
        {
            startFrameTimer();
            GameCanvas.awayCount++;
            repaintNow();
            waitFrame();
        }
        GameCanvas.busy = true;
        GameCanvas.isHidden = false;
        GameCanvas.isFocused = !GameCanvas.isFocused;
        GameCanvas.awayCount = 0;
    }

    private static void startFrameTimer()
    {
        GameCanvas.frameStart = System.currentTimeMillis();
    }

    // Waits until 100 ms after the previous frame start, and for as long as the game is paused
    private static void waitFrame()
    {
        GameCanvas.frameStart += 100L;
        while(GameCanvas.frameStart > System.currentTimeMillis() || Main.paused) 
        {
            Thread.yield();
        }
    }

    private void repaintNow()
    {
        repaint();
        serviceRepaints();
    }

    private static int randomRange(int i, int j)
    {
        if(j == i)
        {
            return i;
        }
        if(j < i)
        {
            int k = i;
            i = j;
            j = k;
        }
        int l;
        int i1;
        int j1;
        return j1 = (i1 = (l = Math.abs(GameCanvas.random.nextInt())) % (j - i + 1)) + i;
    }

    private static final RecordStore openRecordStore(int i)
        throws Exception
    {
        return RecordStore.openRecordStore((new StringBuffer()).append("KFC3").append(i).toString(), true);
    }

    private static final void closeRecordStore(RecordStore recordstore)
        throws Exception
    {
        if(recordstore != null)
        {
            recordstore.closeRecordStore();
        }
    }

    private static void loadTeamStats()
    {
        System.out.println("LoadTeamStats");
        GameCanvas.cityNames = (new String[] {
            "\u5929\u5802\u706b", "\u795e\u5947", "\u8d85\u7ea7\u65cb\u8f6c", "\u5927\u98d3\u98ce", "\u7266\u725b", "\u5927\u84dd\u9ca8", "\u591c\u72fc", "\u4e07\u80fd\u80f6", "\u70c8\u9633", "\u68a6\u5e7b\u7ec4\u5408"
        });
        DataInputStream datainputstream = null;
        InputStream inputstream = null;
        try
        {
            inputstream = "/players.stats".getClass().getResourceAsStream("/players.stats");
            datainputstream = new DataInputStream(inputstream);
            for(int i = 0; i < 30; i++)
            {
                Main.bufferL[i] = datainputstream.readByte();
                Main.bufferM[i] = datainputstream.readByte();
                Main.bufferN[i] = datainputstream.readByte();
                Main.bufferO[i] = datainputstream.readByte();
                Main.bufferP[i] = datainputstream.readByte();
                Main.bufferQ[i] = datainputstream.readByte();
                Main.bufferR[i] = datainputstream.readByte();
            }

            datainputstream.close();
            return;
        }
        catch(Exception _ex)
        {
            return;
        }
    }

    private static boolean loadSave()
    {
        RecordStore recordstore = null;
        try
        {
            if((recordstore = openRecordStore(0)).getNumRecords() >= 1)
            {
                byte abyte0[];
                GameCanvas.ballState = (abyte0 = recordstore.getRecord(1))[1];
                System.out.println((new StringBuffer()).append("w_iLogoIndex=").append(GameCanvas.ballState).toString());
                GameCanvas.confirmed = abyte0[2] > 0;
                GameCanvas.completed = abyte0[3] > 0;
                GameCanvas.ballY = readInt(abyte0, 4);
                GameCanvas.bonusPoints2 = readInt(abyte0, 8);
                GameCanvas.saveValueB = readInt(abyte0, 12);
                for(int i = 0; i < GameCanvas.ballVelocity.length; i++)
                {
                    GameCanvas.ballVelocity[i] = readInt(abyte0, 16 + i * 4);
                }

                // Up to two characters, stopping at the first zero
                StringBuffer stringbuffer = new StringBuffer();
                char c;
                for(int l = 0; l < 2 && (c = (char)readShort(abyte0, 32 + l * 2)) > 0; l++)
                {
                    stringbuffer.append(c);
                }

                GameCanvas.playerName = stringbuffer.toString();
                return true;
            }
        }
        catch(Exception _ex)
        {
            return true;
        }
        finally
        {
            try
            {
                closeRecordStore(recordstore);
            }
            catch(Exception _ex) { }
        }
        return false;
    }

    private static void writeSave()
    {
        try
        {
            RecordStore recordstore;
            if((recordstore = openRecordStore(0)).getNumRecords() < 1)
            {
                recordstore.addRecord(new byte[1], 0, 1);
            }
            int i = 36;
            byte abyte0[] = new byte[i];
            abyte0[0] = GameCanvas.musicVolume;
            abyte0[1] = (byte)GameCanvas.ballState;
            abyte0[2] = (byte)(GameCanvas.confirmed ? 1 : 0);
            abyte0[3] = (byte)(GameCanvas.completed ? 1 : 0);
            writeInt(GameCanvas.ballY, abyte0, 4);
            writeInt(GameCanvas.bonusPoints2, abyte0, 8);
            writeInt(GameCanvas.saveValueB, abyte0, 12);
            for(int l = 0; l < GameCanvas.ballVelocity.length; l++)
            {
                writeInt(GameCanvas.ballVelocity[l], abyte0, 16 + l * 4);
            }

            for(int j1 = 0; j1 < 2; j1++)
            {
                if(j1 < GameCanvas.playerName.length())
                {
                    char c;
                    writeShort(c = GameCanvas.playerName.charAt(j1), abyte0, 32 + j1 * 2);
                }
            }

            recordstore.setRecord(1, abyte0, 0, abyte0.length);
            closeRecordStore(recordstore);
            return;
        }
        catch(Exception _ex)
        {
            return;
        }
    }

    private static boolean loadCounters()
    {
        RecordStore recordstore = null;
        try
        {
            recordstore = openRecordStore(1);
            System.out.println((new StringBuffer()).append("getNumRecords=").append(recordstore.getNumRecords()).toString());
            if(recordstore.getNumRecords() >= 1)
            {
                byte abyte0[];
                GameCanvas.counterState = (abyte0 = recordstore.getRecord(1))[1];
                System.out.println((new StringBuffer()).append("w_iCounterMatchState=").append(GameCanvas.counterState).toString());
                for(int i = 0; i < GameCanvas.counterMatch.length; i++)
                {
                    GameCanvas.counterMatch[i] = readInt(abyte0, 2 + i * 4);
                }

                GameCanvas.ballOwner = readInt(abyte0, 18);
                GameCanvas.counterB = readInt(abyte0, 22);
                for(int l = 0; l < 10; l++)
                {
                    if(abyte0[26 + l] != 0)
                    {
                        GameCanvas.deckPool.addElement(new Integer(l));
                    }
                }

                for(int i1 = 0; i1 < 10; i1++)
                {
                    if(abyte0[36 + i1] != 0)
                    {
                        GameCanvas.flagsB.addElement(new Integer(i1));
                    }
                }

                return true;
            }
        }
        catch(Exception _ex)
        {
            return true;
        }
        finally
        {
            try
            {
                closeRecordStore(recordstore);
            }
            catch(Exception _ex) { }
        }
        return false;
    }
    private static boolean inAnimation;
    private static Image bottomBar;
    private static Image bgImage;
    private static Image arrowImage2;
    private static Image arrowImage;
    private static Image iconImage14;
    private static Image colonImg;
    private static Image bannerImage;
    private static Image dialogImage;
    private static Image buttonImage2;
    private static Image dotImage;
    private static Image aboardImg;
    private static Image bannerImage2;
    private static Image defenImg;
    private static Image bannerImage3;
    private static Image backboardImage;
    private static Image bannerDigits;
    private static Image courtBackImage;
    private static Image animFrames1[];
    private static Image logoImages[];
    private static Image animFrames3[];
    private static Image animFrames4[];
    private static Image animFrames5[];
    private static Image animFrames6[];
    private static Animation menuPanel;
    private static Animation logoAnim;
    private static Animation dropMenu;
    private static Animation ballAnim;
    private static Animation mainMenu;
    private static Animation animations[];
    private static int ballPhysics[];
    private static boolean confirmed;
    private static boolean completed;
    public static byte accessFlag;
    public static byte counterState;
    public static byte awayTeam;
    public static byte codes[];
    public static String codeStrings[];
    public static byte homeScore2;
    public static byte awayScore2;
    public static byte clutchType;
    public static byte levelData[];
    private static String cityNames[];
    private static Vector deckPool;
    private static Vector flagsB;
    public static boolean inMatch;
    public static boolean animating;
    public static boolean isPaused;
    public static boolean autoPlay;
    private static int selectedIndex;
    public static int animClock;
    public static int activeIndex;
    private static byte ballState;
    private static byte lastDirection;
    private static int counterMatch[];
    private static int ballOwner;
    private static int counterB;
    private static int bonusPoints2;
    private static int saveValueB;
    private static String playerName;
    private static long frameStart;
    public static int cameraX2;
    public static int awayScore3;
    private static String moneyText;
    public static int clutchCooldown;
    public static int clutchShotType;
    public static int ballX3;
    public static int viewY;
    public static int energyCap[];
    public static int clearTimes[];
    public static int courtZones[][];
    public static int ballY;
    public static int ballVelocity[];
    private static final Random random;
    private boolean needsRedraw;
    private int animTick;
    private int awayScore;
    public int activePlayerIndex;
    private int comboStateA;
    private int comboStateB;
    private int comboStateC;
    private int comboStateD;
    private int comboStateE;
    private int comboStateF;
    private int blockChance;
    private int comboStateH;
    private int comboStateI;
    private int actionState;
    private int actionKey;
    private int actionTimer;
    private int frameTicks;
    private int flashTicks;
    public int homeActive;
    public int attack;
    public int defense;
    public int awayBench;
    public int cursorY;
    public int awayCaptain;
    private int ballX2;
    private int[] drawOrder;
    private Actor[] athletes;
    private Player2 ballSprite;
    public Player2[] players;
    public static int homeTeamIndex;
    public static int awayTeamIndex;
    public static int userTeamIndex;
    private static boolean isConnected;
    private static byte netState;
    private static int ballState2;
    private static int gameMode;
    private static int awayScoreDelta[];
    private static int ballPosition[];
    private static int ballVelocity2[];
    public Player2 currentPlayer;
    public Player2 ballCarrier;
    private int arrowX;
    private int arrowTick;
    private int arrowCount = 0;
    public int cameraX;
    public int cameraY;
    private Image arrowImage3;
    private int hitCounts[];
    private boolean clearedFlags[];
    private Player2 teamPlayers[][];
    public static boolean busy;
    public static boolean isHidden;
    public static boolean isFocused;
    public static int focusX;
    public static int awayCount;
    private static byte musicVolume;
    public static final Font font = Font.getFont(0, 0, 8);
    public static final byte cjkCharWidth = (byte)font.charWidth('\u56FD');
    public static final byte fontHeight = (byte)font.getHeight();
    private static DirectGraphics directGraphics;
}
