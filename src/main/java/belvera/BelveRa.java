/*
 * Starts a mobile puzzle game: the constructor loads two stored records (a lock record with an
 * install id and a count of remaining games, and a progress record), reads the level pack
 * description, builds the two text boxes and prepares a loading screen that startApp shows.
 * saveLock runs before loadState on each launch and charges one game. destroyApp writes progress
 * back through saveState. commandAction serves both text boxes: the name box ends a level and
 * rebuilds totals, and the key code box checks an unlock code and rewrites the lock record.
 * Screens read and change the public fields here, so they are shared state.
 */
package belvera;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.AccessCode;
import unnamed.GameCanvas;
import unnamed.LevelCanvas;
import unnamed.LoadingCanvas;
import unnamed.LockScreen;
import unnamed.MainMenuCanvas;
import unnamed.PixelFont;

/**
 * Acts as the application and as the single command listener for both text boxes, so commandAction
 * tells them apart by the Displayable it receives.
 */
public class BelveRa extends MIDlet implements CommandListener
{
    

    /**
     * Null until startApp runs; screens reach the display only through this field.
     */
    public Display display;
    
    //Titulo del paquete de niveles
    public String volume;
    
    //Edicion del paquete de niveles
    public String edition;
    
    //Cuantos niveles hay en el paquete de niveles
    public int levelCount = 100;
    
    //Ancho y alto de la pantalla
    public int screenWidth = 100;
    /**
     * screenWidth and screenHeight must hold the real size before LockScreen is built, because it
     * sizes its background image from them.
     */
    public int screenHeight = 100;
    
    //Fuentes
    public Font fontPlain = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public Font fontBold  = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public Font fontSmall = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    //Fuente pixelada
    public PixelFont renderer = new PixelFont();
    
    //El codificador de claves
    public AccessCode keyCodec = new AccessCode("CODE_SECRET_PLACEHOLDER");
    
    //Imagenes
    public Image logo;
    
    //Comandos
    public static final Command okCommand = new Command("OK", Command.OK, 1);
    
    //Pantalla de bloqueo
    public LockScreen lockScreen;
    
    //Pantalla que se muestra al desbloquear
    public MainMenuCanvas unlockedScreen;
    
    //Pantalla de juego
    public GameCanvas gameScreen;
    
    //Pantalla del nivel que se juega
    public LevelCanvas levelScreen;
    
    //Pantalla inicial
    public LoadingCanvas loadingScreen;
    
    //Ventana para codigo de desbloqueo
    public TextBox keyCodeBox;
    
    //Ventana para insertar tu nombre
    public TextBox nameBox;
    
    //Estado que se guarda en record stores para que persista entre ejecuciones
    public int midletId = 0;
    /**
     * These defaults apply only when a stored record is missing or unreadable; remainingGames
     * starts at 10, so a first launch, charged by saveLock(0), leaves 9.
     */
    public int remainingGames = 10;
    public int currentLevel = 1;
    public int gameCount = 0;
    /**
     * lastGameTime holds epoch milliseconds of the last save; playTime holds milliseconds summed
     * over all sessions.
     */
    public long lastGameTime = 0;
    public long playTime = 0;
    public int levelsCompleted = 0;
    public int totalScore = 0;
    /**
     * Set in the constructor; saveState adds the time elapsed since this value to playTime.
     */
    public long sessionStart = 0;
    
    //Tablas
    public RecordStore lockStore;
    /**
     * stateStore is opened by loadState and stays open so saveState can write to it later.
     */
    public RecordStore stateStore;
    public RecordStore recordStore;
    
    //Records
    public int[] recordIds;
    /**
     * commandAction reads levelScores from index 1 to levelCount, so the array needs at least
     * levelCount + 1 entries; index 0 is not read there.
     */
    public int[] levelScores;
    public String[] levelNames;
    public long[] levelTimes;
    
    

    public BelveRa()
    {
        //Fuente pequena en negrita, no se guarda
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

        try
        {
            logo = Image.createImage("/images/logo.png");
        }
        catch (IOException ex)
        {
            System.out.println(ex.toString()+ " Fallo al carga /images/logo.png");
        }

        // saveLock(0) runs first: it opens the lock store, assigns an install id if none is stored
        // and charges this launch, so a stored 5 becomes 4.
        saveLock(0);
        // loadState restores gameCount, and the increment that follows makes the count include
        // this launch; sessionStart then marks when playTime starts counting.
        loadState();
        gameCount++;
        sessionStart = System.currentTimeMillis();

        // Accepts at most 6 characters, and constraint 0 (TextField.ANY) allows any characters.
        keyCodeBox = new TextBox("Enter KEY-CODE", "", 6, 0);
        keyCodeBox.addCommand(okCommand);
        keyCodeBox.setCommandListener(this);

        //Al terminar  un nivel pedira el nombre 
        nameBox = new TextBox("Enter your name", "Anonymous", 16, 0);
        nameBox.addCommand(okCommand);
        // The name box sends its OK to commandAction, where the record is saved and the next level
        // starts.
        nameBox.setCommandListener(this);

        //Pantalla inicial que se muestra al arrancar
        loadingScreen = new LoadingCanvas(this, 1);
        
    }

    // Procesa el candado y actualiza los datos
    public final void saveLock(int newRemainingGames)
    {
        //Abrir la tabla del candado
        try
        {
            // Passing true creates the store on first run; record 1 holds two ints, midletId then
            // remainingGames, 8 bytes in all.
            lockStore = RecordStore.openRecordStore("ej3Candado", true);
            System.out.println("Tabla del candado abierta");
            //Si existe el registro se lee
            try
            {
                // getRecord(1) throws a RecordStoreException when there is no record yet; that is
                // treated as a first install and the field defaults stay.
                ByteArrayInputStream bais = new ByteArrayInputStream(lockStore.getRecord(1));
                try
                {
                    DataInputStream dis = new DataInputStream(bais);
                    midletId = dis.readInt();
                    remainingGames = dis.readInt();
                }
                catch (IOException ex)
                {
                    System.out.println(ex.toString()+ " Leyendo Candado::dis registro:");
                }
            }
            catch (RecordStoreException ex)
            {
                //Si no existe es la primera instalacion del MIDLET
                System.out.println(ex.toString()+" Leyendo Candado::bais registro:");
                System.out.println("PRIMERA EJECUCION");
            }

            // Reached whether or not the record was read, so the printed values may be the
            // defaults.
            System.out.println("    midletID="+midletId);
            System.out.println("    numPartidasRestantes="+remainingGames);
        }
        catch (RecordStoreException ex)
        {
            System.out.println(ex.toString());
        }

        //Si no existe coloco el ID
        if (midletId == 0)
            midletId = keyCodec.generateCodeNumber();

        //Actualizar el estado del candado
        if (newRemainingGames == 0) //No se ha forzado un cambio
            remainingGames--; //Descuenta una partida
        else
            remainingGames = newRemainingGames; //Se ha forzado un cambio

        //Escribir los nuevos datos
        ByteArrayOutputStream baos;
        // Writes the same two-int layout that the read above expects, so both must change
        // together.
        try
        {
            baos = new ByteArrayOutputStream();
            try
            {
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeInt(midletId);
                dos.writeInt(remainingGames);
            }
            catch (IOException ex)
            {
                System.out.println(ex.toString()+ " actualizarCandado::ERROR::dos");
            }
            byte[] data = baos.toByteArray();
            try
            {
                // On an empty store setRecord(1) fails and addRecord creates the record; in a
                // newly created store the first added record gets id 1, which keeps later reads of
                // record 1 working.
                lockStore.setRecord(1, data, 0, data.length);
            }
            catch (RecordStoreException ex)
            {
                lockStore.addRecord(data, 0, data.length);
            }
            System.out.println("actualizarCandado::OK");
        }

        catch (RecordStoreException ex)
        {
            System.out.println(ex.toString()+" actualizarCandado::ERROR::baos");
        }
    }

    /**
     * Restores progress from record 1 of the state store and then reads the level pack
     * description; each part catches its own errors and keeps the current field values.
     */
    public final void loadState()
    {
        //Abrir la tabla de estado, si no existe se crea
        try
        {
            // Record layout, in order: currentLevel and gameCount (ints), lastGameTime and
            // playTime (longs), levelsCompleted and totalScore (ints), 32 bytes; saveState must
            // write the same order.
            stateStore = RecordStore.openRecordStore("ej3Estado", true);
            System.out.println("Tabla de estado abierta");
            //Leer el registro de estado
            try
            {
                ByteArrayInputStream bais = new ByteArrayInputStream(stateStore.getRecord(1));
                try
                {
                    DataInputStream dis = new DataInputStream(bais);
                    currentLevel = dis.readInt();
                    gameCount = dis.readInt();
                    lastGameTime = dis.readLong();
                    playTime = dis.readLong();
                    levelsCompleted = dis.readInt();
                    totalScore = dis.readInt();
                }
                catch (IOException ex)
                {
                    System.out.println(ex.toString()+" Estado Juego::dis registro:");
                }
            }
            catch (RecordStoreException ex)
            {
                //Si no existe es la primera instalacion del MIDLET
                System.out.println(ex.toString()+" Estado Juego::bais registro:");
                System.out.println("PRIMERA EJECUCION");            
            }

            System.out.println("    nivelActual="+currentLevel);
            System.out.println("    numPartidas="+gameCount);
            System.out.println("    ultimaPartida="+lastGameTime);
            System.out.println("    duracionPartida="+playTime);
            System.out.println("    nivelesCompletados="+levelsCompleted);
        }
        catch (RecordStoreException ex)
        {
            System.out.println(ex.toString());
        }

        // level.inf holds three fields, each ended by '|' or end of file: volume, edition and
        // level count; for "Vol 1|First|50|" the result is volume "Vol 1", edition "First",
        // levelCount 50.
        InputStream in = null;
        try
        {
            if ((in = this.getClass().getResourceAsStream("/levels/level.inf")) != null)
            {
                //Leemos el volumen
                StringBuffer sb = new StringBuffer();
                int c;

                // Each byte is cast to a char on its own, so only single-byte characters come
                // through unchanged.
                while ((c=in.read()) != -1 && c != '|')
                {
                    sb.append((char)c);
                }
                volume = sb.toString();
        System.out.println("VOLUMEN: "+volume);

                //Leemos la edicion
                sb = new StringBuffer();

                while ((c=in.read()) != -1 && c != '|')
                {
                    sb.append((char)c);
                }
                edition = sb.toString();
        System.out.println("EDICION: "+edition);

                //Leemos el numero de niveles
                sb = new StringBuffer();

                while ((c=in.read()) != -1 && c != '|')
                {
                    sb.append((char)c);
                }
        // The third field must be plain decimal digits: Integer.parseInt throws
        // NumberFormatException, which is not an IOException and so is not caught here.
        levelCount=Integer.parseInt(sb.toString());
        System.out.println("NIVELES: "+levelCount);

            }
            else
            {
                System.out.println("Could not find info file");
            }
        }
        catch (IOException ex)
        {
            System.out.println(ex.toString());
        }
        finally
        {
            // Closing in finally releases the stream whether reading succeeded or not; an error
            // while closing is ignored.
            try
            {
                if (in != null)
                    in.close();
            }
            catch (IOException ex)
            {
            }
        }
    }


    /**
     * Stamps the save time and adds the milliseconds since sessionStart to playTime, so a session
     * begun 90,000 ms ago adds 90,000; then overwrites record 1 in the layout loadState reads,
     * using the stateStore that loadState opened.
     */
    public final void saveState()
    {
        //Actualizar el estado del juego
        lastGameTime = System.currentTimeMillis();
        playTime += System.currentTimeMillis() - sessionStart;
        //Escribir los nuevos datos
        ByteArrayOutputStream baos;
        try
        {
            baos = new ByteArrayOutputStream();
            try
            {
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeInt(currentLevel);
                dos.writeInt(gameCount);
                dos.writeLong(lastGameTime);
                dos.writeLong(playTime);
                dos.writeInt(levelsCompleted);
                dos.writeInt(totalScore);
            }
            catch (IOException ex)
            {
                System.out.println(ex.toString()+ " guardarEstado::ERROR::dos");
            }
            byte[] data = baos.toByteArray();
            try
            {
                // Same fallback as in saveLock: the first save to an empty store goes through
                // addRecord.
                stateStore.setRecord(1, data, 0, data.length);
            }
            catch (RecordStoreException ex)
            {
                stateStore.addRecord(data, 0, data.length);
            }
            System.out.println("guardarEstado::OK");
        }
        catch (RecordStoreException ex)
        {
            System.out.println(ex.toString()+" guardarEstado::ERROR::baos");
        }
    }

    /**
     * Turns epoch milliseconds into text using the default time zone; formato chooses the layout,
     * and any value outside 0 to 4 returns an empty string.
     */
    public final String formatDate(int formato, long relojJava)
    {
        String s = "";
        int minuto;
        String ampm;

        // Calendar.MONTH counts from 0, so January (0) maps to "I" and February (1) to "II".
        String romanos[] = new String[] {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII"};

        Date date = new Date(relojJava);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        switch (formato)
        {
            case 0: //Solo la fecha: 13.II.2010
                s = calendar.get(Calendar.DAY_OF_MONTH)+"."+romanos[calendar.get(Calendar.MONTH)]+"."+calendar.get(Calendar.YEAR);
                break;
            case 1: //Solo la hora de 0 a 23 (formato 24) : 13:01 o 23:01
                minuto = calendar.get(Calendar.MINUTE);
                // Only the minutes get a leading zero: 9 hours 5 minutes gives "9:05", and the
                // hour is never padded.
                s = calendar.get(Calendar.HOUR_OF_DAY)+":"+(minuto < 10 ? "0" : "")+minuto;
                break;
            case 2: //Solo la hora de 0 a 11 (formato am/pm) : 1:01 am o 11:01 pm
                minuto = calendar.get(Calendar.MINUTE);
                ampm = "am";
                if (calendar.get(Calendar.AM_PM) == Calendar.PM)
                    ampm = "pm";
                // Calendar.HOUR runs from 0 to 11, so half past noon prints as "0:30 pm".
                s = calendar.get(Calendar.HOUR)+":"+(minuto < 10 ? "0" : "")+minuto+" "+ampm;
                break;
            case 3: //Hora y fecha: 13:01 13.II.2010
                // Formats 3 and 4 call this method again, with 1 or 2 for the time and 0 for the
                // date.
                s = formatDate(1, relojJava)+" "+formatDate(0, relojJava);
                break;
            case 4: //Hora y fecha: 1:01 am 13.II.2010
                s = formatDate(2, relojJava)+" "+formatDate(0, relojJava);
                break;
        }
        return s;
    }

    /**
     * The display is fetched here and not in the constructor; the loading screen built in the
     * constructor is shown first.
     */
    public final void startApp()
    {
        display=Display.getDisplay(this);
        display.setCurrent(loadingScreen);
    }

    public final void pauseApp()
    {
    }

    /**
     * Called when the application ends; progress is saved first and then the stores are closed.
     */
    public final void destroyApp(boolean unconditional)
    {
        // State is written before the record stores are closed, so this run's progress is kept.
        saveState();

        // Both closes share one try, and any RecordStoreException from them is ignored.
        try
        {
            recordStore.closeRecordStore();
            stateStore.closeRecordStore();
            System.out.println("Tabla de records cerrada");
        }
        catch (RecordStoreException rse)
        {
        }
    }

    public final void commandAction(Command c, Displayable d)
    {
        //Capturar cuando se escribio el nombre y se pulso OK
        if (d == nameBox && c == okCommand)
        {
            // levelScreen must be set before the name box is shown: the entered name is stored on
            // it and saveRecord runs before totals are rebuilt.
            levelScreen.recordName = nameBox.getString();
            levelScreen.saveRecord();

            // Totals are rebuilt from the score table: each level with a nonzero score counts as
            // completed, so scores 120, 0 and 80 on levels 1 to 3 give levelsCompleted 2 and
            // totalScore 200.
            levelsCompleted = 0;
            totalScore = 0;
            for (int i = 1; i <= levelCount; i++)
            {
                //Nivel con puntuacion
                if (levelScores[i] != 0)
                {
                    levelsCompleted++;
                    totalScore += levelScores[i];
                }
            }

            // Moves to the next level but stops at the last one: with levelCount 100, finishing
            // level 100 keeps currentLevel at 100.
            currentLevel++;
            if (currentLevel > levelCount)
                currentLevel = levelCount;
            gameScreen = null; //Liberar memoria
            // A new GameCanvas is built for the next level, replacing the old one, and becomes the
            // current screen.
            gameScreen = new GameCanvas(this);
            display.setCurrent(gameScreen);
        }

        //Se introdujo el codigo de desbloqueo
        if (d == keyCodeBox && c == okCommand)
        {
            //Procesar el codigo insertado
            lockScreen.enteredCode = keyCodeBox.getString();

            // The code is first checked against the base-36 text of this install's midletId; a
            // match stores Integer.MAX_VALUE remaining games, which each later saveLock(0) lowers
            // by only one.
            if (keyCodec.verifyDouble(AccessCode.toBase36(midletId), lockScreen.enteredCode))
            {
                //Clave maestra: partidas ilimitadas
                lockScreen.screenState = LockScreen.STATE_FULL;

                saveLock(Integer.MAX_VALUE);
            }
            else if (keyCodec.verifyTriple(lockScreen.lockCode, lockScreen.enteredCode))
            {
                //Codigo valido: se renuevan las partidas
                lockScreen.screenState = LockScreen.STATE_FULL;

                saveLock(10);
            }
            else
            {
                //Codigo incorrecto
                lockScreen.screenState = LockScreen.STATE_INCORRECT;
                // Setting stateChanged makes the lock screen's next paint redraw the background
                // and the whole box.
                lockScreen.stateChanged = true;
            }

            // All three outcomes go back to the lock screen, which shows the result until a key is
            // pressed.
            display.setCurrent(lockScreen);
        }
    }
}
