package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import belvera.BelveRa;

public final class LoadingCanvas extends Canvas
{


	public int loadStep;
	
	public BelveRa midlet;	
	
	/** estado del progreso */
	public int progressValue=0;
	
	/** estado maximo del progreso */
	public int progressMax;
	
	/** titulo de la pagina */
	public String pageTitle="";	
	
	/* texto del status */
	public String statusMessage="";
	
	public boolean first;
	
	public LoadingCanvas(BelveRa game,int step) 
	{
		midlet=game;
		loadStep=step;		
		first=true;
	
		//se asegura que los atributos sean los correctos
	    midlet.screenWidth=getWidth();
	    midlet.screenHeight=getHeight();
	    
	}

	/** ejecuta la etapa de carga actual */
	private void runLoadStep()
	{				
		switch(loadStep)
		{
			case 0:		
				pageTitle = "L" + midlet.levelScreen.levelNumber + ": " + midlet.levelScreen.levelTitle;
			
				statusMessage = "Loading level...";
			
				progressMax = 7;
			
				// cargar las imagenes			
				Image imgSrc=null;
			
				// crear el array de imagenes/teselas
		        midlet.levelScreen.tiles=new Image[8]; 													        
			
				// hacer la ultima imagen vacia, rellenada con un color fijo
				midlet.levelScreen.tiles[7] = Image.createImage(midlet.levelScreen.cellSize,midlet.levelScreen.cellSize);
				Graphics imgGraphics=midlet.levelScreen.tiles[7].getGraphics();
				imgGraphics.setColor(0xDDEEEE);	
				imgGraphics.fillRect(0,0,midlet.levelScreen.cellSize,midlet.levelScreen.cellSize);
			
			    try
			    {			   		       
			        imgSrc=Image.createImage("/images/"+midlet.levelScreen.cellSize+".png");			        
			    } 
			    catch(IOException e) 
			    {			    	
			    	System.out.println(e.toString()+" Fallo al carga /images/"+midlet.levelScreen.cellSize+".png");
			    }			   
			
				// extraer sub-imagenes de la imagen fuente y dibujarlas			
				for(int t=0;t<=6;t++)
				{
					midlet.levelScreen.tiles[t]=Image.createImage(midlet.levelScreen.cellSize,midlet.levelScreen.cellSize);
					imgGraphics=midlet.levelScreen.tiles[t].getGraphics();
					imgGraphics.drawImage(imgSrc,0,-t*midlet.levelScreen.cellSize,Graphics.TOP|Graphics.LEFT);			
				
					progressValue++;
					repaint();
					serviceRepaints();
				}
			
				//imagenes cargadas, y en la RAM
				//lista para repintar completamente area de juego
				midlet.levelScreen.redrawAll=true;
			
				// todo cargado, continuar jugando
				midlet.display.setCurrent(midlet.levelScreen);
			break;
			case 1:
				// si el tamano d la fuente es demasiado grande, utilizar tamanos pequenos
				if(midlet.fontBold.getHeight()*8>midlet.screenHeight)
				{
					midlet.fontPlain=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
				    midlet.fontBold=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL);
				}
				
				pageTitle="Vol."+midlet.volume+": "+midlet.edition;

				statusMessage = "Loading data...";
				progressMax = midlet.levelsCompleted;
				if(progressMax==0)progressMax=1;
		
				midlet.recordIds=new int[midlet.levelCount+1];
				midlet.levelScores=new int[midlet.levelCount+1];
				midlet.levelNames=new String[midlet.levelCount+1];
				midlet.levelTimes=new long[midlet.levelCount+1];
		       
				try
				{		
					midlet.recordStore = RecordStore.openRecordStore("ej3Records",true);			
					System.out.println("Tabla de records abierta");
						
					//leer datos (solo los hasta ahora completados)
					for( int regID=1; regID<=midlet.levelsCompleted; regID ++)
					{
						try
						{
							ByteArrayInputStream bais=new ByteArrayInputStream(midlet.recordStore.getRecord(regID));
				    	
							try
							{
								DataInputStream dis=new DataInputStream(bais);
								int id   = dis.readInt();
								int puntaje   = dis.readInt();							
								String name  = dis.readUTF();
								long tiempo= dis.readLong();
								
								midlet.recordIds[id]=regID;
								midlet.levelScores[id]=puntaje;
								midlet.levelNames[id]=name;
								midlet.levelTimes[id]=tiempo;					
						    	System.out.println("    cargarRecord::nivel "+id+" :: registroID="+regID);															
							}								
							catch (IOException e)
							{
								//no se pudo leer el registro
								System.out.println(e.toString()+" cargarRecord::dis registro:"+regID);				
							}
						}
						catch(RecordStoreException rse)
						{
							System.out.println(rse.toString()+" cargarRecord::bais registro:"+regID);
						}
						progressValue++;
						if (progressValue%10==0)
						{
							repaint();
					    	serviceRepaints();
						}
					}// del for
				}
				catch(RecordStoreException rse)
				{
					//la tabla no pudo ser abierta
					System.out.println(rse.toString());
				}			
		
				// juego cargado
				midlet.unlockedScreen=new MainMenuCanvas(midlet); //el juego inicia en el menu principal

				//si no esta activa, ir a la pantalla de bloqueo
				if(midlet.remainingGames<0)
				{
					midlet.lockScreen=new LockScreen(midlet);
					midlet.lockScreen.startRepaintLoop();
					midlet.display.setCurrent(midlet.lockScreen);
				}
				else //prueba OK, continuar en el menu principal  
				{
					midlet.unlockedScreen.startAnimation();
					midlet.display.setCurrent(midlet.unlockedScreen);
				}
			break;
		}		
	}

	/** ejecuta los pasos de carga y repinta el progreso */
	public final void paint(Graphics g)
	{
		
		g.setFont(midlet.fontBold);
		
		if(first)
		{
			first=false;
			
			//iniciar carga
						
			// pantalla negra y el logo centrado
			g.setColor(0);
			g.fillRect(0,0,midlet.screenWidth,midlet.screenHeight);	   					    					
			g.drawImage(midlet.logo,midlet.screenWidth/2,midlet.screenHeight/2,Graphics.VCENTER|Graphics.HCENTER);
			
			// el cuadro de progreso
			g.setColor(0xFFFFFF);
			g.drawRect(4,midlet.screenHeight-midlet.fontBold.getHeight()-3,midlet.screenWidth-8,midlet.fontBold.getHeight());

			runLoadStep();
		}
	   		
	    // progreso
		g.setColor(0xFF0000);
		g.drawString(pageTitle,midlet.screenWidth/2,0,Graphics.TOP|Graphics.HCENTER);
		g.fillRect(6,midlet.screenHeight-midlet.fontBold.getHeight()-1,
						    progressValue*(midlet.screenWidth-11)/progressMax,midlet.fontBold.getHeight()-3);
		
		//texto del progreso
		g.setColor(0xFFFFFF);
		g.drawString(statusMessage,midlet.screenWidth/2,midlet.screenHeight-3,Graphics.BOTTOM|Graphics.HCENTER);
	}	      
} // class
