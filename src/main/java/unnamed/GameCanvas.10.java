package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

import main.Main;

// Main game canvas: key input, saved records, music and soft-key icons.
public final class GameCanvas extends Canvas {
  private static int cursorX;
  private static int cursorX2;
  private static boolean matchInterrupted;
  public static final Font font = Font.getFont(0, 0, 8);
  public static final byte fontCJK = (byte) font.charWidth('\u56fd');
  private static Image aboardImg;
  private static Animation menu1;
  private static Animation menu2;
  private static Animation courtSpriteAux;
  private static Animation overlaySprite;
  private static Animation effectSprite;
  private static Animation[] animations;
  private static LogoLayer currentScene;
  private static int[][] courtData;
  private static int[] triggers;
  private static String[] labels;
  private static byte menuSelection;
  private static boolean confirmed;
  private static boolean completed;
  public static byte counterState;
  public static byte[] codes;
  public static String[] codeStrings;
  public static byte homeScore2;
  public static byte[] ballData;
  private static Vector deckPool;
  private static Vector flagsB;
  public static boolean inMatch;
  public static boolean animating;
  public static int animClock;
  public static int activeIndex;
  private static int[] counterMatch;
  private static int counterB;
  private static int counter;
  public static int cameraX2;
  public static int viewY;
  public static int[] energyCap;
  public static int[] clearTimes;
  private static int dialogId;
  private static int dialogLine;
  private static int charIndex;
  private static int defendTicks;
  private static String dialogText;
  public int awayCaptain;
  public int homeCaptain;
  public Player2[] players;
  public static int homeTeam;
  public static int awayTeam;
  public int[] counters;
  private boolean[] keyDown;
  private boolean[] clearedFlags;
  private int[] keyCodes;
  private int[] keyTicks;
  private int[] keyRepeat;
  private int[] keyDelay;
  private int[] keyStep;
  private int[] keyLimit;
  private int[][] comboTable;
  private static int[] keyHeld;
  private static int bufferIndex;
  private static int bufferCount;
  private static int bufferLimit;
  public static int buttonState;
  public static int buttonPressed;
  public Image ballImage2;
  public Image awayLogo;
  public int buttonX;
  public int buttonY;
  private static int musicId;
  private static byte musicVolume;
  private static Player bgMusic;
  private static String musicName;
  public static boolean bannerVisible;

  private void saveProgress() {
    writeSave();
    RecordStore store = null;

    try {
      store = openRecordStore(1);
      System.out.println("getNumRecords=" + store.getNumRecords());
      if (store.getNumRecords() < 1) {
        store.addRecord(new byte[1], 0, 1);
      }

      byte[] data = new byte[46];
      data[1] = counterState;
      System.out.println("w_iCounterMatchState=" + counterState);

      for (int i = 0; i < counterMatch.length; ++i) {
        writeInt(counterMatch[i], data, 2 + i * 4);
      }

      writeInt(counterB, data, 18);
      writeInt(counter, data, 22);

      for (int i = 0; i < deckPool.size(); ++i) {
        data[26 + ((Integer) deckPool.elementAt(i)).intValue()] = 1;
      }

      for (int i = 0; i < flagsB.size(); ++i) {
        data[36 + ((Integer) flagsB.elementAt(i)).intValue()] = 1;
      }

      store.setRecord(1, data, 0, data.length);
      addSelectedId(9);
      closeRecordStore(store);
    } catch (Exception e) {
    } finally {
      try {
        closeRecordStore(store);
      } catch (Exception e) {
      }
    }
  }

  private boolean loadSettings() {
    RecordStore r = null;

    try {
      r = openRecordStore(2);
      if (r.getNumRecords() < 1) {
        return false;
      }

      byte[] data = r.getRecord(1);

      for (int i = 0; i < keyDown.length; ++i) {
        keyDown[i] = data[0 + i] > 0;
      }

      for (int i = 0; i < clearedFlags.length; ++i) {
        clearedFlags[i] = data[2 + i] > 0;
      }

      for (int i = 0; i < keyCodes.length; ++i) {
        keyCodes[i] = readInt(data, 4 + i * 4);
      }

      for (int i = 0; i < keyTicks.length; ++i) {
        keyTicks[i] = readInt(data, 12 + i * 4);
      }

      for (int i = 0; i < keyRepeat.length; ++i) {
        keyRepeat[i] = readInt(data, 20 + i * 4);
      }

      for (int i = 0; i < keyDelay.length; ++i) {
        keyDelay[i] = readInt(data, 28 + i * 4);
      }

      for (int i = 0; i < keyStep.length; ++i) {
        keyStep[i] = readInt(data, 36 + i * 4);
      }

      for (int i = 0; i < keyLimit.length; ++i) {
        keyLimit[i] = readInt(data, 44 + i * 4);
      }

      for (int i = 0; i < keyLimit.length; ++i) {
        for (int j = 0; j < keyLimit.length; ++j) {
          comboTable[i][j] = readInt(data, 52 + i * 12 + j * 4);
        }
      }

      for (int i = 0; i < codes.length; ++i) {
        codes[i] = data[76 + i];
      }

      for (int i = 0; i < codeStrings.length; ++i) {
        codeStrings[i] = (codes[i] / 10) + "" + (codes[i] % 10);
      }

      for (int i = 0; i < counters.length; ++i) {
        counters[i] = readInt(data, 78 + i * 4);
      }

      for (int i = 0; i < clearTimes.length; ++i) {
        clearTimes[i] = readInt(data, 86 + i * 4);
      }

      for (int i = 0; i < energyCap.length; ++i) {
        energyCap[i] = readInt(data, 94 + i * 4);
      }

      return true;
    } catch (Exception e) {
      return true;
    } finally {
      try {
        closeRecordStore(r);
      } catch (Exception e) {
      }
    }
  }

  private void saveSettings() {
    writeSave();
    RecordStore store = null;

    try {
      store = openRecordStore(2);
      if (store.getNumRecords() < 1) {
        store.addRecord(new byte[1], 0, 1);
      }

      byte[] data = new byte[102];

      int i;
      for (i = 0; i < keyDown.length; ++i) {
        data[0 + i] = (byte) (keyDown[i] ? 1 : 0);
      }

      for (i = 0; i < clearedFlags.length; ++i) {
        data[2 + i] = (byte) (clearedFlags[i] ? 1 : 0);
      }

      for (i = 0; i < keyCodes.length; ++i) {
        writeInt(keyCodes[i], data, 4 + i * 4);
      }

      for (i = 0; i < keyTicks.length; ++i) {
        writeInt(keyTicks[i], data, 12 + i * 4);
      }

      for (i = 0; i < keyRepeat.length; ++i) {
        writeInt(keyRepeat[i], data, 20 + i * 4);
      }

      for (i = 0; i < keyDelay.length; ++i) {
        writeInt(keyDelay[i], data, 28 + i * 4);
      }

      for (i = 0; i < keyStep.length; ++i) {
        writeInt(keyStep[i], data, 36 + i * 4);
      }

      for (i = 0; i < keyLimit.length; ++i) {
        writeInt(keyLimit[i], data, 44 + i * 4);
      }

      for (i = 0; i < keyLimit.length; ++i) {
        for (int j = 0; j < keyLimit.length; ++j) {
          writeInt(comboTable[i][j], data, 52 + i * 12 + j * 4);
        }
      }

      for (i = 0; i < codes.length; ++i) {
        data[76 + i] = codes[i];
      }

      for (i = 0; i < counters.length; ++i) {
        writeInt(counters[i], data, 78 + i * 4);
      }

      for (i = 0; i < clearTimes.length; ++i) {
        writeInt(clearTimes[i], data, 86 + i * 4);
      }

      for (i = 0; i < energyCap.length; ++i) {
        writeInt(energyCap[i], data, 94 + i * 4);
      }

      store.setRecord(1, data, 0, data.length);
      closeRecordStore(store);
    } catch (Exception e) {
    } finally {
      try {
        closeRecordStore(store);
      } catch (Exception e) {
      }
    }
  }

  private static void setDialog(int id, String text) {
    dialogId = id;
    dialogText = text;
    charIndex = 0;
    defendTicks = 0;
    dialogLine = 0;
  }

  private static Image loadImage(String filename) {
    try {
      return Image.createImage('/' + filename + ".png");
    } catch (Exception e) {
      return null;
    }
  }

  // Splits text into lines at '|' and wherever a line would grow wider than maxWidth.
  private static String[] wrapText(String text, int maxWidth) {
    Vector lines = new Vector();
    int pos = 0;
    StringBuffer lineBuffer = new StringBuffer();
    int nlIdx = 0;

    if (font.stringWidth(text) <= maxWidth) {
      do {
        if ((nlIdx = text.indexOf('|', pos)) == -1) {
          lines.addElement(text.substring(pos, text.length()));
          pos = text.length();
        } else {
          lines.addElement(text.substring(pos, nlIdx));
          pos = nlIdx + 1;
        }
      } while (nlIdx != -1);
    }

    while (pos < text.length()) {
      if (text.charAt(pos) == '|') {
        lines.addElement(lineBuffer.toString());
        lineBuffer = new StringBuffer();
        ++pos;
        continue;
      }

      lineBuffer.append(text.charAt(pos));

      if (font.stringWidth(lineBuffer.toString()) > maxWidth) {
        lineBuffer.setLength(lineBuffer.length() - 1);
        --pos;
        lines.addElement(lineBuffer.toString());
        lineBuffer = new StringBuffer();
      }

      ++pos;
      if (pos == text.length() && lineBuffer.length() > 0) {
        lines.addElement(lineBuffer.toString());
      }
    }

    String[] result = new String[lines.size()];

    for (int i = 0; i < lines.size(); ++i) {
      result[i] = (String) lines.elementAt(i);
    }

    return result;
  }

  private static byte[] writeShort(int value, byte[] buffer, int offset) {
    buffer[offset] = (byte) ((value & '\uff00') >> 8);
    ++offset;
    buffer[offset] = (byte) (value & 255);
    return buffer;
  }

  private static short readShort(byte[] buffer, int offset) {
    int val = buffer[offset] << 8 & '\uff00';
    ++offset;
    val |= buffer[offset] & 255;
    return (short) val;
  }

  private static byte[] writeInt(int value, byte[] buffer, int offset) {
    buffer[offset] = (byte) ((value & -16777216) >> 24);
    ++offset;
    buffer[offset] = (byte) ((value & 16711680) >> 16);
    ++offset;
    buffer[offset] = (byte) ((value & '\uff00') >> 8);
    ++offset;
    buffer[offset] = (byte) (value & 255);
    return buffer;
  }

  private static int readInt(byte[] buffer, int offset) {
    int val = buffer[offset] << 24 & -16777216;
    ++offset;
    val |= buffer[offset] << 16 & 16711680;
    ++offset;
    val |= buffer[offset] << 8 & '\uff00';
    ++offset;
    val |= buffer[offset] & 255;
    return val;
  }

  // Maps a device key code to the game's key bit mask.
  private int keyMask(int keyCode) {
    switch (keyCode) {
      case -203:
      case -22:
      case -11:
      case -7:
        return 524288;
      case -202:
      case -21:
      case -6:
        return 262144;
      default: {
        int action = 0;
        try {
          action = getGameAction(keyCode);
        } catch (Exception e) {
        }

        switch (action) {
          case 1:
            return 8192;
          case 2:
            return 32768;
          case 5:
            return 65536;
          case 6:
            return 16384;
          case 8:
            return 131072;
          default:
            switch (keyCode) {
              case 35:
                return 2048;
              case 42:
                return 4096;
              case 48:
                return 2;
              case 49:
                return 4;
              case 50:
                return 8;
              case 51:
                return 16;
              case 52:
                return 32;
              case 53:
                return 64;
              case 54:
                return 128;
              case 55:
                return 256;
              case 56:
                return 512;
              case 57:
                return 1024;
              default:
                return 0;
            }
        }
      }
    }
  }

  private static void updateKeyEdges() {
    bufferCount = ~bufferLimit & bufferIndex;
    bufferLimit = bufferIndex;
  }

  public final void keyPressed(int keyCode) {
    int mask = this.keyMask(keyCode);
    this.handleKeyPress(mask, keyCode);
    bufferIndex |= mask;
    bufferCount |= mask;

    if (mask == 8192) {
      keyHeld[0] = 1;
    } else if (mask == 16384) {
      keyHeld[1] = 1;
    } else if (mask == 32768) {
      keyHeld[2] = 1;
    } else if (mask == 65536) {
      keyHeld[3] = 1;
    }
  }

  public final void keyReleased(int keyCode) {
    int mask = this.keyMask(keyCode);
    this.handleKeyRelease(mask, keyCode);
    bufferIndex &= ~mask;

    if (mask == 8192) {
      keyHeld[0] = 0;
    } else if (mask == 16384) {
      keyHeld[1] = 0;
    } else if (mask == 32768) {
      keyHeld[2] = 0;
    } else if (mask == 65536) {
      keyHeld[3] = 0;
    }
  }

  private static final void tickKeyHeld() {
    for (int i = keyHeld.length - 1; i >= 0; --i) {
      if (keyHeld[i] > 0) {
        ++keyHeld[i];
      }
    }
  }

  private static final void clearKeys() {
    bufferCount = bufferIndex = 0;
  }

  private static boolean isKeyDown(int keyMask) {
    return (bufferCount & keyMask) != 0;
  }

  public final void hideNotify() {
    pauseGame();
  }

  public final void showNotify() {
    ++buttonState;
    Main.paused = false;
  }

  private static void pauseGame() {
    for (int i = keyHeld.length - 1; i >= 0; --i) {
      keyHeld[i] = 0;
    }

    clearKeys();
    stopMusic();
    if (cursorX == 6 && cursorX2 == 1 || cursorX == 5 && cursorX2 == 1) {
      matchInterrupted = true;
      inMatch = true;
    } else {
      Main.paused = true;
    }
  }

  private static void resumeGame() {
    try {
      Thread.sleep(100L);
    } catch (Exception e) {
    }

    if (cursorX != 6 || cursorX2 != 1) {
      if (cursorX != 5 || cursorX2 != 1) {
        playMusic(musicId, -1);
      }
    }

    Main.paused = false;
  }

  // Reads string number index from the /string.res table; null if it cannot be read.
  private static String loadString(int index) {
    StringBuffer text = new StringBuffer();
    DataInputStream in = null;

    try {
      in = new DataInputStream("".getClass().getResourceAsStream("/string.res"));
      in.skip(index << 1);
      in.skip(in.readUnsignedShort());

      for (int count = in.readUnsignedShort() / 2 - 1; count >= 0; --count) {
        text.append((char) in.readUnsignedShort());
      }
    } catch (Exception e) {
      return null;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (Exception e) {
      }
    }

    return text.toString();
  }

  private void setLeftKey(int buttonX, int iconId) {
    this.buttonX = buttonX;
    this.ballImage2 = loadKeyIcon(iconId);
  }

  private void setRightKey(int buttonY, int iconId) {
    this.buttonY = buttonY;
    this.awayLogo = loadKeyIcon(iconId);
  }

  private static Image loadKeyIcon(int index) {
    String name = null;
    switch (index) {
      case 1:
        name = "ok";
        break;
      case 2:
        name = "back";
        break;
      case 3:
        name = "cancel";
        break;
      case 4:
        name = "pause";
        break;
      case 5:
        name = "skip";
        break;
      case 6:
        name = "up";
        break;
      case 7:
        name = "next";
        break;
      case 9:
        name = "change";
        break;
      case 8:
        name = "start";
    }

    return name != null ? loadImage(name) : null;
  }

  private void clearSoftKeys() {
    this.buttonX = 0;
    this.ballImage2 = null;
    this.buttonY = 0;
    this.awayLogo = null;
  }

  private void paintSoftKeys(Graphics g) {
    if (buttonX == 0 && buttonY == 0) {
      return;
    }

    g.setColor(16777215);
    if (ballImage2 != null) {
      g.drawImage(ballImage2, 20, 317, 33);
    }

    if (awayLogo != null) {
      g.drawImage(awayLogo, 220, 317, 33);
    }
  }

  private static final void playMusic(int trackId, int loopCount) {
    if (musicVolume <= 0) {
      stopMusic();
      musicId = trackId;
    } else if (musicId != 0 || trackId != 0) {
      InputStream in = null;

      try {
        try {
          if (musicId != trackId || bgMusic == null) {
            stopMusic();
            switch (trackId) {
              case 11:
              case 13:
                bgMusic = Manager.createPlayer(in = "".getClass().getResourceAsStream("/music1.mid"), "audio/midi");
                break;
              case 12:
              case 14:
                bgMusic = Manager.createPlayer(in = "".getClass().getResourceAsStream("/music2.mid"), "audio/midi");
                break;
              default:
                bgMusic = Manager.createPlayer(in =
                  "".getClass().getResourceAsStream("/s" + trackId + ".mid"), "audio/midi");
            }

            bgMusic.realize();
            bgMusic.prefetch();
            musicId = trackId;
            bgMusic.setLoopCount(loopCount);
            bgMusic.addPlayerListener(new PlayerListener() {
              public final void playerUpdate(Player player, String event, Object eventData) {
                try {
                  // Restart the music once the audio device is given back.
                  if (GameCanvas.getProxyHost() != null && GameCanvas.getPlayer() == player && GameCanvas.buttonState == 0 && GameCanvas.buttonPressed == 0 && event != null && event.equals("deviceAvailable")) {
                    Thread.sleep(1000L);
                    GameCanvas.getPlayer().prefetch();
                    GameCanvas.getPlayer().start();
                  }

                  GameCanvas.setProxyHost(event);
                } catch (Exception e) {
                }
              }
            });
          }

          VolumeControl control;
          if ((control = (VolumeControl) ((Controllable) bgMusic).getControl("VolumeControl")) != null) {
            control.setLevel(musicVolume * 100 / 3);
          }

          bgMusic.start();
        } catch (Exception e) {
          bgMusic = null;
        }
      } finally {
        try {
          if (in != null) {
            in.close();
          }
        } catch (Exception e) {
        }
      }
    }
  }

  private static final void stopMusic() {
    if (bgMusic != null) {
      try {
        if (bgMusic.getState() == 400) {
          bgMusic.stop();
        }

        if (bgMusic.getState() == 300) {
          bgMusic.deallocate();
        }

        bgMusic.close();
        bgMusic = null;
      } catch (Exception e) {
        bgMusic = null;
      }
    }
  }

  private static final boolean readProxySetting() {
    try {
      RecordStore store = RecordStore.openRecordStore("NETPROXY", true);
      if (store.getNumRecords() < 1) {
        return false;
      }

      byte[] data = store.getRecord(1);
      bannerVisible = data[0] == 1;
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  private static final void writeProxySetting() {
    try {
      RecordStore store = RecordStore.openRecordStore("NETPROXY", true);
      byte[] data = new byte[1];
      data[0] = (byte) (bannerVisible ? 1 : 0);
      if (store.getNumRecords() < 1) {
        store.addRecord(data, 0, data.length);
      } else {
        store.setRecord(1, data, 0, data.length);
      }
    } catch (Exception e) {
    }
  }

  public static void flushProxySetting() {
    writeProxySetting();
  }

  public static String getProxyHost() {
    return musicName;
  }

  public static Player getPlayer() {
    return bgMusic;
  }

  public static void setProxyHost(String name) {
    musicName = name;
  }
}
