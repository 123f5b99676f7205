/*
 * Runs one box-pushing level on a MIDP canvas. The constructor reads the level's text resource
 * into an integer grid, marks the cells outside the walls, sizes and centres the cells for the
 * screen, and takes any saved best score from the midlet's arrays. keyPressed turns keys into
 * moves through tryMove, which edits the grid and returns a direction code; that code is kept in
 * moveHistory so undoMove can replay it backwards. The same handler drives the pop-ups, whose
 * state lives in menuOpen, overlayMode and menuIndex. paint reads the clip fields the handler
 * leaves behind, redraws either the whole board or just the cells around the player, then draws
 * the HUD and any overlay image built by makeOverlay.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

import belvera.BelveRa;

public final class LevelCanvas extends Canvas {
    public BelveRa midlet;

    /**
     * paint indexes this array directly by cell code 0 to 7, so it must hold an image for each
     * code before the first paint.
     */
    public Image[] tiles;
    /**
     * When true, paint clears the screen, draws every cell, recounts goalBoxCount and then resets
     * this flag; it starts true so the first paint draws everything.
     */
    public boolean redrawAll = true;
    /**
     * While set, keyPressed sends keys to the pop-up chosen by overlayMode instead of moving the
     * player, and paint draws that pop-up on top.
     */
    public boolean menuOpen = false;
    public boolean hudVisible = true;

    /**
     * Rectangle for the next paint's clip: keyPressed sets it to the cells a move can change,
     * makeOverlay overwrites it with the pop-up box, and a full redraw widens it to the whole
     * screen.
     */
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    public Image overlayImage;

    /**
     * Pixel position of the board's top-left corner, chosen so the board sits centred on screen.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * Which pop-up is shown: 0 menu, 1 controls, 7 record, 9 level info, 12 about, 13 quit, 20
     * cleared, 21 cleared with a new record; 20 and above react to any key.
     */
    public int overlayMode = 0;
    /**
     * Highlighted entry of the open menu, 0 to 3 in the main menu and 0 to 1 in the quit menu;
     * opening a menu with key 0 does not reset it.
     */
    public int menuIndex = 0;
    public int levelNumber = 1;
    public String levelTitle = "";
    public String levelAuthor = "";

    /**
     * Board size found by loadLevel: columns is the widest line, rows the number of counted lines.
     */
    public int columns = 0;
    public int rows = 0;
    /**
     * Pixel size of one square cell, set by the constructor.
     */
    public int cellSize = 4;
    /**
     * Cell codes: 0 floor, 1 wall, 2 goal, 3 player, 4 box, 5 player on goal, 6 box on goal, 7
     * outside; 5 and 6 are the sums 2+3 and 2+4, which is why moves add and subtract 3 or 4.
     */
    public int[][] board;
    /**
     * Holds tryMove codes at indexes 1 to moveCount; index 0 is never written because the count is
     * raised before each store.
     */
    public int moveHistory[];
    public int moveCount;
    /**
     * Lowest recorded move count, or 9999999 meaning no record; the HUD and the record overlay
     * test for that value.
     */
    public int bestMoves;
    public String recordName = "";
    public long recordTime = 0;
    /**
     * Number of goal cells counted while loading; the level is clear once goalBoxCount reaches it.
     */
    public int goalCount = 0;
    public int goalBoxCount = 0;
    /**
     * Grid position of the player, kept in step with the board by tryMove.
     */
    public int playerRow,
        playerCol;

    /**
     * Loading comes before sizing because the cell size is derived from columns and rows.
     */
    public LevelCanvas(BelveRa game, int level) {
        midlet = game;
        levelNumber = level;
        moveCount = 0;
        bestMoves = 9999999;
        moveHistory = new int[200];

        loadLevel();
        fillOutside();

        // Fits the board to the screen, e.g. a 176x208 screen and a 19x11 board give 176/19 = 9
        // across and 208/11 = 18 down, so cells are 9 pixels, then the size is held between 4 and
        // 20.
        cellSize = midlet.screenWidth / columns;

        if(cellSize > midlet.screenHeight / rows)
                cellSize = midlet.screenHeight / rows;

        if(cellSize < 4)
                cellSize = 4;

        if(cellSize > 20)
                cellSize = 20;

        // With the numbers above, (176 - 19*9)/2 = 2 and (208 - 11*9)/2 = 54.
        offsetX = (midlet.screenWidth - columns * cellSize) / 2;
        offsetY = (midlet.screenHeight - rows * cellSize) / 2;

        // A stored score of 0 means the level has no record, so the defaults set above stay.
        if(midlet.levelScores[midlet.currentLevel] != 0)
                loadRecord();
    }

    /**
     * Recounts boxes on goals by tallying every cell code into eight slots and keeping the tally
     * for code 6.
     */
    private void updateGoalBoxCount() {
        int count[] = new int[8];
        for(int row = 0; row < rows; row++)
            for(int col = 0; col < columns; col++)
                count[board[row][col]]++;

        goalBoxCount = count[6];
    }

    // mover 3 moves the player, mover 4 moves a box; returns the move code or -1
    private int tryMove(int mover, int fromRow, int fromCol, int toRow, int toCol) {
        int boxMoved = 0;
        int from = board[fromRow][fromCol];
        int rowDiff = toRow - fromRow;
        int colDiff = toCol - fromCol;

        // A box in the target cell is pushed by a recursive call with mover 4 aimed at the cell
        // beyond it; a box mover that meets another box gets -1, so two boxes in a row cannot be
        // pushed. The box moves before the player, so the target already holds 0 or 2 when the
        // player's 3 is added.
        switch(board[toRow][toCol]) {
        case 1: // WALL
            return -1;
        case 4: // BOX
        case 6: // BOX + GOAL
            // only the player can push a box, and only if the box can move on
            if(mover == 3) {
                if(tryMove(4, toRow, toCol, toRow + rowDiff, toCol + colDiff) == -1)
                    return -1;
                boxMoved = 1;
                break;
            }
            return -1;
        default:
            break;
        }

        // The mover's code leaves its cell and joins the target: for the player 3 becomes 0 or 5
        // becomes 2 behind, and 0 becomes 3 or 2 becomes 5 ahead; for a box the same happens with
        // 4 and 6.
        switch(from) {
        case 3: // PLAYER from
        case 5: // PLAYER + GOAL from
            board[fromRow][fromCol] -= 3;
            board[toRow][toCol] += 3;

            playerRow = toRow;
            playerCol = toCol;
            break;

        // BOX
        case 4:
        // BOX + GOAL
        case 6:
            board[fromRow][fromCol] -= 4;
            board[toRow][toCol] += 4;
            break;
        default:
            break;
        }

        // Only a push can change which boxes sit on goals, so only a push triggers the recount.
        if(boxMoved == 1)
                updateGoalBoxCount();

        // Encodes the direction plus 4 for a push: up (rowDiff -1) gives 1*0 = 0, left gives 1*1 =
        // 1, down gives 1*2 = 2, right gives 1*3 = 3, and a push left gives 1 + 4 = 5; undoMove's
        // cases expect exactly these codes.
        return ((Math.abs(rowDiff) * (1 + rowDiff)) + (Math.abs(colDiff) * (2 + colDiff)) + (boxMoved * 4));
    }

    /**
     * Reverses a code from tryMove by replaying the opposite step; values outside 0..7 do nothing.
     * Pulling a box here never calls updateGoalBoxCount, so goalBoxCount is only corrected by the
     * full redraw that undo requests.
     */
    private void undoMove(int moveType) {
        // Each plain step sends the player back opposite to the recorded direction, into the cell
        // it just left, so no box can be in the way.
        switch(moveType) {
        case 0: // PLAYER UP
            tryMove(3, playerRow, playerCol, playerRow + 1, playerCol);
            break;
        case 1: // PLAYER LEFT
            tryMove(3, playerRow, playerCol, playerRow, playerCol + 1);
            break;
        case 2: // PLAYER DOWN
            tryMove(3, playerRow, playerCol, playerRow - 1, playerCol);
            break;
        case 3: // PLAYER RIGHT
            tryMove(3, playerRow, playerCol, playerRow, playerCol - 1);
            break;
        // For pushes the player steps back first and the box is then pulled into the vacated cell:
        // after a push up from row r the player is at r-1 and the box at r-2; stepping back puts
        // the player at r, then the box moves from r-2 to r-1.
        case 4: // UP BOX
            tryMove(3, playerRow, playerCol,playerRow + 1, playerCol);
            tryMove(4, playerRow - 2, playerCol, playerRow - 1, playerCol);
            break;
        case 5: // LEFT BOX
            tryMove(3, playerRow, playerCol,playerRow, playerCol + 1);
            tryMove(4, playerRow, playerCol - 2, playerRow, playerCol - 1);
            break;
        case 6: // DOWN BOX
            tryMove(3, playerRow, playerCol,playerRow - 1, playerCol);
            tryMove(4, playerRow + 2, playerCol, playerRow + 1, playerCol);
            break;
        case 7: // RIGHT BOX
            tryMove(3, playerRow, playerCol,playerRow, playerCol - 1);
            tryMove(4, playerRow, playerCol + 2, playerRow, playerCol + 1);
            break;
        default:
            return;
        }
    }

    // SAVE RECORD
    public final void saveRecord() {

        // Record layout: level as int, move count as int, name as UTF, save time as long.
        // recordIds[levelNumber] holds its record id in the store.
        try {
            // The bytes are built in memory first; if a write fails, the bytes written before the
            // error are still stored.
            ByteArrayOutputStream s = new ByteArrayOutputStream();
            try {
                DataOutputStream dos = new DataOutputStream(s);
                dos.writeInt(levelNumber);
                dos.writeInt(moveCount);
                dos.writeUTF(recordName);
                dos.writeLong(System.currentTimeMillis());
            } catch(IOException e) {
                System.out.println(e.toString() + " guardarRecord::ERROR::dos");
            }

            byte rd[] = s.toByteArray();
            // Overwrites the level's existing record; a RecordStoreException there, such as for an
            // id that is not in the store, falls back to adding a new record and keeping its id
            // for later saves.
            try {
                midlet.recordStore.setRecord(midlet.recordIds[levelNumber], rd, 0, rd.length);
            } catch(RecordStoreException e) {
                midlet.recordIds[levelNumber] = midlet.recordStore.addRecord(rd, 0, rd.length);
            }

            System.out.println("guardarRecord::OK");
            System.out.println("    RegistroID=" + midlet.recordIds[levelNumber]);
        } catch(RecordStoreException e) {
            System.out.println(e.toString() + " guardarRecord::ERROR::baos");
        }

        // The midlet's arrays are the copies loadRecord reads back when a canvas for this level is
        // built again.
        bestMoves = moveCount;
        midlet.levelScores[levelNumber] = moveCount;
        midlet.levelNames[levelNumber] = recordName;
        midlet.levelTimes[levelNumber] = System.currentTimeMillis();
    }

    /**
     * Copies this level's entry from the midlet's arrays, mapping a stored 0 back to the no-record
     * value so the HUD hides it.
     */
    private void loadRecord() {
        recordName = midlet.levelNames[levelNumber];
        bestMoves = midlet.levelScores[levelNumber];
        if(bestMoves == 0)
            bestMoves = 9999999;

        recordTime = midlet.levelTimes[levelNumber];
    }

    /**
     * Reads /levels/level.N as a title ending at '|', an author ending at '|' or a newline, then
     * one board line per text line. Returns false if the resource is absent or a read fails. The
     * grid is a fixed 30 by 30, so a level needs at most 30 rows and 30 columns.
     */
    private boolean loadLevel() {
        int rowNum = 0,
            colNum = 0,
            c;

        board = new int[30][30];
        InputStream inputStream = null;

        try {
            if((inputStream = getClass().getResourceAsStream("/levels/level." + levelNumber)) != null) {
                StringBuffer sb = new StringBuffer();
                while((c = inputStream.read()) != -1 && c != '|')
                    sb.append((char)c);

                levelTitle = sb.toString();
                sb = new StringBuffer();

                while((c = inputStream.read()) != -1 && c != '|' && c != '\n')
                    sb.append((char)c);

                levelAuthor = sb.toString();

                System.out.println("Nivel " + levelNumber + " " + levelTitle + " cargado");
                if(inputStream != null) {
                    // If the author ends at '|', the rest of that header line is read here; its
                    // newline adds no row because no cells were read.
                    while((c = inputStream.read()) != -1) {
                        switch(c) {
                        // A newline ends a line: columns keeps the widest line seen, and rowNum
                        // only advances after a line with at least two cells, so a blank or
                        // one-cell line is written over by the next line.
                        case '\n':
                            if(colNum > columns)
                                columns = colNum;

                            if(colNum > 1)
                                rowNum++;
                            colNum = 0;
                            continue;

                        case ' ': // EMPTY SPACE
                        case '0':
                            board[rowNum][colNum] = 0;
                            break;

                        case '1': // WALL
                            board[rowNum][colNum] = 1;
                            break;

                        case '2': // EMPTY GOAL
                            board[rowNum][colNum] = 2;
                            // goalCount counts the goal cells: 2, 5 and 6.
                            goalCount++;
                            break;

                        // If several player cells appear, the last one read sets the position.
                        case '3': // PLAYER
                            board[rowNum][colNum] = 3;
                            playerCol = colNum;
                            playerRow = rowNum;
                            break;

                        case '4': // BOX
                            board[rowNum][colNum] = 4;
                            break;

                        case '5': // PLAYER + EMPTY GOAL
                            board[rowNum][colNum] = 5;
                            goalCount++;
                            playerCol = colNum;
                            playerRow = rowNum;
                            break;

                        case '6': // BOX + GOAL
                            board[rowNum][colNum] = 6;
                            goalCount++;
                            break;

                        // Any other character, such as '\r', is skipped without taking a column.
                        default:
                            continue;
                        }
                        colNum++;
                    }

                    // Only lines ended by a newline are counted, so a last line without one is
                    // read into the grid but left outside rows.
                    rows = rowNum;
                } else {
                    System.out.println("Could not find the game board for level " + levelNumber);
                    return false;
                }
            } else {
                System.out.println("Could not find the game board for level " + levelNumber);
                return false;
            }
        } catch(IOException e) {
                return false;
        } finally {
            try {
                if(inputStream != null)
                    inputStream.close();
            } catch(IOException e) {
            }
        }

        return true;
    }

    /**
     * Sets code 7 on every cell left of a row's first wall and right of its last wall, including
     * cells past a short line's end that are still 0. For example, "  1 2 1" on an 8-column board
     * turns columns 0, 1 and 7 into 7 and keeps the floor and goal between the walls; a row with
     * no wall becomes all 7.
     */
    private void fillOutside() {
        for(int row = 0; row < rows; row++) {
            int col2 = 0;
            do {
                if(col2 >= columns || board[row][col2] == 1)
                    break;
                board[row][col2] = 7;
                col2++;
            } while(true);
            for(col2 = columns - 1; col2 >= 0 && board[row][col2] != 1; col2--)
                board[row][col2] = 7;

        }
    }

    /**
     * Checks the open pop-ups first, in order: the cleared screens, the quit menu, the main menu,
     * then any other pop-up; the player moves only when no pop-up is open.
     */
    public final void keyPressed(int keyCode) {
        int movement;
        int keyAction = getGameAction(keyCode);

        // Both cleared screens take any key: 21 shows the midlet's nameBox, and 20 moves on to the
        // next level, capped at levelCount, and shows a new GameCanvas.
        if(menuOpen && overlayMode >= 20) {
            switch(overlayMode) {
            case 21: // ABRIR NOMBREBOX
                midlet.display.setCurrent(midlet.nameBox);
                break;
            case 20: // JUGAR SIGUIENTE NIVEL
                midlet.currentLevel++;
                if(midlet.currentLevel > midlet.levelCount)
                    midlet.currentLevel = midlet.levelCount;

                midlet.gameScreen = null;
                midlet.gameScreen = new GameCanvas(midlet);
                midlet.display.setCurrent(midlet.gameScreen);
                break;
            default:
                break;
            }
        } else if(menuOpen && overlayMode == 13) { // MENU DE SALIR
            switch(keyAction) {
            case Canvas.DOWN:
                if(menuIndex < 1)
                    menuIndex++;
                break;

            case Canvas.UP:
                if(menuIndex > 0)
                    menuIndex--;
                break;

            case Canvas.FIRE:
                switch(menuIndex) {
                case 1: // LEAVE GAME
                    midlet.destroyApp(false);
                    midlet.notifyDestroyed();
                    repaint();
                    serviceRepaints();
                    return;
                case 0: // CONTINUAR
                    menuOpen = false;
                    redrawAll = true;
                    repaint();
                    serviceRepaints();
                    return;
                default:
                    break;
                }
            default:
                break;
            }
            repaint();
            serviceRepaints();
        } else if(menuOpen && overlayMode == 0) { // MENU PRINCIPAL
            switch(keyAction){
            case Canvas.DOWN:
                if(menuIndex < 3)
                    menuIndex++;
                break;

            case Canvas.UP:
                if(menuIndex > 0)
                    menuIndex--;
                break;

            // Entries 1 to 3 switch to another screen, then fall through the outer default to the
            // repaint below.
            case Canvas.FIRE:
                switch(menuIndex) {
                case 0: // CONTINUAR
                    menuOpen = false;
                    redrawAll = true;
                    repaint();
                    serviceRepaints();
                    return;
                case 2: // MENU DE SELECCION
                    menuIndex = 0;
                    midlet.gameScreen = new GameCanvas(midlet);
                    midlet.display.setCurrent(midlet.gameScreen);
                    break;
                case 3: // VOLVER AL MENU PRINCIPAL
                    menuIndex = 0;
                    menuOpen = false;
                    redrawAll = true;
                    // Replaces midlet.levelScreen with a fresh canvas for the current level, so
                    // progress on this canvas is dropped.
                    midlet.levelScreen = new LevelCanvas(midlet, midlet.currentLevel);
                    midlet.unlockedScreen.popupChanged = true;
                    midlet.unlockedScreen.initImages();
                    midlet.unlockedScreen.startAnimation();
                    midlet.display.setCurrent(midlet.unlockedScreen);
                    break;

                case 1: // REINICIAR NIVEL
                    // Restarting builds a fresh canvas for the level and shows a LoadingCanvas
                    // rather than this canvas.
                    midlet.levelScreen = new LevelCanvas(midlet, midlet.currentLevel);
                    midlet.loadingScreen = new LoadingCanvas(midlet, 0);
                    midlet.display.setCurrent(midlet.loadingScreen);
                    break;

                default:
                    break;
                }
            default:
                break;
            }
            repaint();
            serviceRepaints();
        } else if(menuOpen) {
            menuOpen = false;
            redrawAll = true;
            repaint();
            serviceRepaints();
        } else {
            switch (keyAction) {

            // Each direction clips to a three-cell strip running from the player along the move,
            // covering the old cell, the new cell and the cell a pushed box lands in; for LEFT
            // that is columns playerCol-2 to playerCol.
            case Canvas.LEFT:
                clipX = offsetX + ((playerCol - 2) * cellSize);
                clipY = offsetY + ((playerRow) * cellSize);
                clipWidth = cellSize * 3;
                clipHeight = cellSize;
                // MOVE ACTION
                if((movement = tryMove(3, playerRow, playerCol, playerRow, playerCol - 1)) == -1)
                        return;
                break;

            case Canvas.UP:
                clipX = offsetX + ((playerCol) * cellSize);
                clipY = offsetY + ((playerRow - 2) * cellSize);
                clipWidth = cellSize;
                clipHeight = cellSize * 3;
                if((movement = tryMove(3, playerRow, playerCol, playerRow - 1, playerCol)) == -1)
                        return;
                break;

            case Canvas.RIGHT:
                clipX = offsetX + ((playerCol) * cellSize);
                clipY = offsetY + ((playerRow) * cellSize);
                clipWidth = cellSize * 3;
                clipHeight = cellSize;
                // MOVE ACTION
                if((movement = tryMove(3, playerRow, playerCol, playerRow, playerCol + 1)) == -1)
                        return;
                break;

            case Canvas.DOWN:
                clipX = offsetX + ((playerCol) * cellSize);
                clipY = offsetY + ((playerRow) * cellSize);
                clipWidth = cellSize;
                clipHeight = cellSize * 3;
                if((movement = tryMove(3, playerRow, playerCol, playerRow + 1, playerCol)) == -1)
                        return;
                break;

            // The 5x5 clip set here gives way to the full screen in paint because redrawAll is
            // set.
            case Canvas.FIRE: // UNDO LAST MOVEMENT
                if(moveCount == 0)
                        return;

                clipX = offsetX + ((playerCol - 2) * cellSize);
                clipY = offsetY + ((playerRow - 2) * cellSize);
                clipWidth = cellSize * 5;
                clipHeight = cellSize * 5;

                undoMove(moveHistory[moveCount]);

                moveCount--;
                redrawAll = true;
                repaint();
                serviceRepaints();
                return;

            // Keys with no game action: 0 opens the main menu, # the quit menu, * the about box, 1
            // the controls, 7 the record, 9 the level info, and 3 toggles the HUD; any other key
            // just repaints.
            default:
                switch (keyCode) {
                case KEY_NUM0:
                    overlayMode = 0;
                    menuOpen = true;
                    break;

                case KEY_POUND: // MENU OPTION
                case KEY_STAR:
                    overlayMode = (keyCode == Canvas.KEY_POUND ? 13 : 12);
                    menuOpen = true;
                    break;

                case KEY_NUM1:
                    overlayMode = 1;
                    menuOpen = true;
                    break;

                case KEY_NUM7:
                case KEY_NUM9:
                    overlayMode = (keyCode == Canvas.KEY_NUM9 ? 9 : 7);
                    menuOpen = true;
                    break;

                case KEY_NUM3:
                    redrawAll = true;
                    hudVisible = !hudVisible;
                    break;
                }
                repaint();
                serviceRepaints();
                return;
            }

            if(movement == -1) // ERROR
                return;

            // The history array grows by 100 when full: at move 200 it becomes 300 long and the
            // code lands at index 200.
            moveCount++;

            if(moveCount >= moveHistory.length) {
                int [] aux = new int[moveHistory.length + 100];
                System.arraycopy(moveHistory, 0, aux, 0, moveHistory.length);
                moveHistory = aux;
            }

            moveHistory[moveCount] = movement;
            repaint();
            serviceRepaints();

            // goalCount is the number of goal cells and goalBoxCount the number of boxes on goals,
            // so equality means every goal is covered.
            if(goalCount == goalBoxCount) { // LEVEL CLEAR
                menuOpen = true;
                // A clear with fewer moves than the record shows 21; with no record the value to
                // beat is 9999999, so a first clear counts as a new record.
                overlayMode = (moveCount < bestMoves ? 21 : 20);
                repaint();
                serviceRepaints();
            }
        }
    }

    /**
     * With the HUD on, the clip is stretched to the bottom-right corner so the move counter drawn
     * there is refreshed after a partial redraw.
     */
    public final void paint(Graphics g) {
        if(hudVisible) {
                clipWidth = midlet.screenWidth - clipX;
                clipHeight = midlet.screenHeight - clipY;
        }

        // makeOverlay both builds the image and moves the clip fields to the pop-up box, so the
        // box area is what gets redrawn beneath it.
        if(menuOpen)
                overlayImage = makeOverlay(overlayMode);

        if(redrawAll) { // REDRAW EVERYTHING
            clipX = 0;
            clipY = 0;
            clipWidth = midlet.screenWidth;
            clipHeight = midlet.screenHeight;
        }

        g.setClip(clipX,clipY,clipWidth,clipHeight);

        if(redrawAll) {
            redrawAll = false;
            g.setColor(0xDDEEEE);
            g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
            int[] count = new int[8];
            for(int row = 0; row < rows; row++)
                for(int col = 0; col < columns; col++) {
                    count[board[row][col]]++;
                    g.drawImage(tiles[board[row][col]], offsetX + col * cellSize, offsetY + row * cellSize, Graphics.TOP|Graphics.LEFT);
                }

            goalBoxCount = count[6];
        } else {
            g.drawImage(tiles[board[playerRow][playerCol-1]],offsetX + ((playerCol-1) * cellSize), offsetY + ((playerRow) * cellSize), Graphics.TOP|Graphics.LEFT);
            g.drawImage(tiles[board[playerRow][playerCol+1]],offsetX + ((playerCol+1) * cellSize), offsetY + ((playerRow) * cellSize), Graphics.TOP|Graphics.LEFT);
            g.drawImage(tiles[board[playerRow][playerCol]],offsetX + ((playerCol) * cellSize), offsetY + ((playerRow) * cellSize), Graphics.TOP|Graphics.LEFT);
            g.drawImage(tiles[board[playerRow-1][playerCol]],offsetX + ((playerCol) * cellSize), offsetY + ((playerRow-1) * cellSize), Graphics.TOP|Graphics.LEFT);
            g.drawImage(tiles[board[playerRow+1][playerCol]],offsetX + ((playerCol) * cellSize), offsetY + ((playerRow+1) * cellSize), Graphics.TOP|Graphics.LEFT);
        }

        if(hudVisible) { //DRAW HUD
            String totalMoves = "";
            // The "R:" prefix appears only when a record exists.
            if(bestMoves != 9999999)
                totalMoves = "R:" + bestMoves + " ";

            g.setFont(midlet.fontBold);
            g.setColor(0x0099FF);

            // The title is drawn in blue at x 0 and x 2 and then in black at x 1, giving a blue
            // outline; the move counter gets the same treatment around screenWidth-1.
            g.drawString("L" + levelNumber + ":" + levelTitle,
                    0, 0, Graphics.TOP|Graphics.LEFT);

            g.drawString("L" + levelNumber + ":" + levelTitle,
                    2, 0, Graphics.TOP|Graphics.LEFT);

            g.drawString(totalMoves + "M:" + moveCount,
                    midlet.screenWidth, midlet.screenHeight, Graphics.BOTTOM|Graphics.RIGHT);

            if(moveCount-1 >= 0)
                g.drawString(totalMoves + "M:" + (moveCount - 1),
                            midlet.screenWidth - 1, midlet.screenHeight, Graphics.BOTTOM|Graphics.RIGHT);

            g.drawString(totalMoves + "M:" + moveCount,
                        midlet.screenWidth - 2, midlet.screenHeight, Graphics.BOTTOM|Graphics.RIGHT);

            g.setColor(0);
            g.drawString("L" + levelNumber + ":" + levelTitle,1, 0, Graphics.TOP|Graphics.LEFT);
            g.drawString(totalMoves + "M:" + moveCount,
                    midlet.screenWidth - 1, midlet.screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
        }

        // The pop-up goes last, at the origin makeOverlay chose, over the board and HUD.
        if(menuOpen)
                g.drawImage(overlayImage,clipX, clipY,Graphics.LEFT|Graphics.TOP);
    }

    /**
     * Sizes the pop-up from its line count: the height is lines*(font height+1) plus 20 for the
     * two bars, so 2 lines with a 12-pixel font give 2*13+20 = 46. The width is the screen less
     * 10, centred, so the box starts at x 5. It writes clipX to clipHeight as a side effect, and
     * paint relies on that.
     */
    private Image makeOverlay(int option) {
        int lines = 4;

        switch (option) {
        case 20: // LEVEL COMPLETED
        case 13: // MENU DE SALIR
        case 10:
            lines = 2;
            break;
        case 7: // OPCION RECORD
        case 9: // OPCION CREADOR
        case 21: // NEW RECORD
            lines = 3;
            break;
        case 12:
            lines = 5;
            break;
        }

        clipWidth = (midlet.screenWidth - 10);
        clipHeight = (lines * (midlet.fontBold.getHeight() + 1)) + 10 + 10;

        clipX = (midlet.screenWidth - clipWidth) / 2;
        clipY = (midlet.screenHeight - clipHeight) / 2;

        Image image1 = Image.createImage(clipWidth,clipHeight);
        Graphics g = image1.getGraphics();

        g.setColor(0);
        g.fillRect(0, 0, clipWidth, clipHeight);

        g.setColor(0xFF0000);
        g.drawRect(0, 0, clipWidth - 1, clipHeight - 1);
        g.drawRect(1, 1, clipWidth - 3, clipHeight - 3);

        // Two 9-pixel bars inside the border carry the header at y 4 and the footer at
        // clipHeight-11.
        g.setColor(0x884444);
        g.fillRect(3, 3, clipWidth - 6, 9);
        g.fillRect(3, clipHeight - 9 - 3, clipWidth - 6, 9);

        switch (option) {
        // Header offsets subtract three pixels per character, e.g. the 15 characters of
        // CONGRATULATIONS give 45 and the 13 of PRESS ANY KEY give 39.
        case 21: // NEW RECORD
            midlet.renderer.drawTextColored("CONGRATULATIONS",clipWidth / 2 - 45, 4, g, 0xFFAA00, 0);
            midlet.renderer.drawTextColored("PRESS ANY KEY", clipWidth / 2 - 39, clipHeight - 9 - 2 , g, 0xDD0000, 0);

            g.setFont(midlet.fontBold);
            g.setColor(0xFF0000);
            // Body lines start at y 12, just below the top bar, and step down by one bold font
            // height.
            g.drawString("LEVEL", clipWidth / 2, 6 + 6, Graphics.HCENTER | Graphics.TOP);
            g.drawString("COMPLETED!", clipWidth / 2, 6 + 6 + midlet.fontBold.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xffffff);
            g.drawString("NEW RECORD!", clipWidth / 2, 6 + 6 + (2 * midlet.fontBold.getHeight()), Graphics.HCENTER | Graphics.TOP);
            break;

        case 20:
            midlet.renderer.drawTextColored("CONGRATULATIONS",clipWidth / 2 - 45, 4, g, 0xFFAA00, 0);
            midlet.renderer.drawTextColored("PRESS ANY KEY", clipWidth / 2 - 39, clipHeight - 9 - 2 , g, 0xDD0000, 0);

            g.setFont(midlet.fontBold);
            g.setColor(0xffffff);
            g.drawString("LEVEL", clipWidth / 2, 6 + 6, Graphics.HCENTER | Graphics.TOP);
            g.drawString("COMPLETED!", clipWidth / 2, 6 + 6 + midlet.fontBold.getHeight(), Graphics.HCENTER | Graphics.TOP);
            break;

        case 13: // MENU DE SALIR
            midlet.renderer.drawTextColored("QUIT GAME?",clipWidth / 2 - 30, 4, g, 0xFFAA00, 0);
            midlet.renderer.drawTextColored("SELECT AN OPTION", clipWidth / 2 - 48, clipHeight - 9 - 2 , g, 0xDD0000, 0);

            g.setFont(midlet.fontBold);
            g.setColor(0xffffff);

            // The selected entry is drawn red and the rest white.
            if(menuIndex == 0)
                    g.setColor(0xff0000);

            g.drawString("Continue", clipWidth / 2, 6 + 6, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xffffff);

            if(menuIndex == 1)
                    g.setColor(0xff0000);

            g.drawString("Quit", clipWidth / 2, 6 + 6 + midlet.fontBold.getHeight(), Graphics.HCENTER | Graphics.TOP);
            break;

        case 7: // OPCION RECORD
            midlet.renderer.drawTextColored("LEVEL RECORD", clipWidth / 2 - 36, 4, g, 0xFFAA00, 0);
            midlet.renderer.drawTextColored("PRESS ANY KEY", clipWidth / 2 - 39, clipHeight - 9 - 2, g, 0xDD0000, 0);

            g.setFont(midlet.fontBold);

            // Reads midlet.levelScreen rather than this canvas, so it shows whichever level screen
            // the midlet currently holds.
            if(midlet.levelScreen.bestMoves == 9999999) {
                g.setColor(0xff0000);
                g.drawString("NO RECORD", clipWidth / 2, 6 + 12, Graphics.HCENTER | Graphics.TOP);
                g.setColor(0xffffff);
                g.drawString("Level incomplete!", clipWidth / 2, 6 + 12 + midlet.fontBold.getHeight(), Graphics.HCENTER | Graphics.TOP);
            } else {
                g.setColor(0xff0000);
                g.drawString(midlet.levelScreen.bestMoves + " moves", clipWidth / 2, 6 + 6, Graphics.HCENTER | Graphics.TOP);
                g.setColor(0xffffff);
                g.setFont(midlet.fontPlain);
                g.drawString(midlet.levelScreen.recordName, clipWidth / 2, 6 + 6 + midlet.fontBold.getHeight(), Graphics.HCENTER | Graphics.TOP);
                g.drawString(midlet.formatDate(4, midlet.levelScreen.recordTime), clipWidth / 2, 6 + 6 + (2 * midlet.fontBold.getHeight()), Graphics.HCENTER | Graphics.TOP);
            }
            break;

        case 9: // LEVEL INFO
            midlet.renderer.drawTextColored("LEVEL AUTHOR", clipWidth / 2 - 36, 4, g, 0xFFAA00, 0);
            midlet.renderer.drawTextColored("PRESS ANY KEY", clipWidth / 2 - 39, clipHeight - 9 - 2, g, 0xDD0000, 0);

            g.setFont(midlet.fontBold);

            g.setColor(0xff0000);
            g.drawString("Level: " + levelNumber, clipWidth / 2, 6 + 6, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xffffff);
            g.drawString(levelTitle, clipWidth / 2, 6 + 6 + midlet.fontBold.getHeight() , Graphics.HCENTER | Graphics.TOP);
            g.setFont(midlet.fontPlain);
            g.drawString("(c)" + levelAuthor, clipWidth / 2, 6 + 6 + (2 * midlet.fontBold.getHeight()), Graphics.HCENTER | Graphics.TOP);
            break;

        case 12: //ACERCA DE
            midlet.renderer.drawTextColored("AZ7 BELVERA", clipWidth / 2 - 36, 4, g, 0xFFAA00, 0);
            midlet.renderer.drawTextColored("PRESS ANY KEY", clipWidth / 2 - 39, clipHeight - 9 - 2, g, 0xDD0000, 0);

            g.setFont(midlet.fontBold);
            g.setColor(0xff0000);
            g.drawString("(c)A. Sample", clipWidth / 2, 6 + 6, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xffffff);
            g.setFont(midlet.fontPlain);
            g.drawString("L: " + midlet.levelScreen.columns + "x" + midlet.levelScreen.rows + "x" + midlet.levelScreen.cellSize, clipWidth / 2, 6 + 6 + midlet.fontBold.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.drawString("S: " + midlet.screenWidth + "x" + midlet.screenHeight + "x" + midlet.display.numColors(), clipWidth / 2, 6 + 6 + (2 * midlet.fontBold.getHeight()), Graphics.HCENTER | Graphics.TOP);
            // Free and total heap are shown in whole kilobytes by integer division by 1024.
            g.drawString("M: " + Runtime.getRuntime().freeMemory() / 1024 + "KB./" + Runtime.getRuntime().totalMemory() / 1024 + "KB.", clipWidth / 2, 6 + 6 + (3 * midlet.fontBold.getHeight()), Graphics.HCENTER | Graphics.TOP);
            g.drawString(System.getProperty("microedition.platform"), clipWidth / 2, 6 + 6 + (4 * midlet.fontBold.getHeight()), Graphics.HCENTER | Graphics.TOP);
            break;
        case 0: // MENU PRINCIPAL
            midlet.renderer.drawTextColored("MENU", clipWidth / 2 - 12, 4, g, 0xFFAA00, 0);
            midlet.renderer.drawTextColored("SELECT AN OPTION", clipWidth / 2 - 48, clipHeight - 9 - 2, g, 0xDD0000, 0);

            g.setFont(midlet.fontBold);
            g.setColor(0xffffff);

            if(menuIndex == 0)
                    g.setColor(0xff0000);

            g.drawString("Continue", clipWidth / 2, 6 + 6, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xffffff);

            if(menuIndex == 1)
                    g.setColor(0xff0000);

            g.drawString("Restart Level", clipWidth / 2, 6 + 6 + midlet.fontBold.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xffffff);

            if(menuIndex == 2)
                    g.setColor(0xff0000);

            g.drawString("Change Level", clipWidth / 2, 6 + 6 + (2 * midlet.fontBold.getHeight()), Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xffffff);

            if(menuIndex == 3)
                    g.setColor(0xff0000);

            g.drawString("Main Menu", clipWidth / 2, 6 + 6 + (3 * midlet.fontBold.getHeight()), Graphics.HCENTER | Graphics.TOP);
            break;

        case 1: // AYUDA TECLADO EN JUEGO
            midlet.renderer.drawTextColored("CONTROLS", clipWidth / 2 - 24, 4, g, 0xFFAA00, 0);
            midlet.renderer.drawTextColored("PRESS ANY KEY", clipWidth / 2 - 39, clipHeight - 9 - 2 , g, 0xDD0000, 0);

            g.setFont(midlet.fontBold);
            g.setColor(0xffffff);
            g.drawString("2,4,6,8: Move", clipWidth / 2, 6 + 6, Graphics.HCENTER | Graphics.TOP);
            g.drawString("5: Undo move", clipWidth / 2, 6 + 6 + midlet.fontBold.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.drawString("0,#: Menus", clipWidth / 2, 6 + 6 + (2 * midlet.fontBold.getHeight()), Graphics.HCENTER | Graphics.TOP);
            g.drawString("1,3,7,9,*: Info", clipWidth / 2, 6 + 6 + (3 * midlet.fontBold.getHeight()), Graphics.HCENTER | Graphics.TOP);
            break;
        // Modes with no drawing case, such as 10, still move the clip to the box sized above but
        // return a 1x1 image.
        default:
            return Image.createImage(1,1);
        }
        return image1;
    }
}
