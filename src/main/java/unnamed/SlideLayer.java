/*
 * Handles a map layer that reacts to pointer moves, turns and per-frame painting by reading game
 * events from its Layer base. Both onMove and paint query getEvents(-2) and then either hand the
 * key to triggerEvent or act themselves, while onTurn shifts the layer by one cell. The finished
 * flag links them: once paint finds an event of type 17, onMove stops reacting and every later
 * paint slides the layer along y instead of checking events.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SlideLayer extends Layer
{
	/**
	 * Loaded once in the constructor and handed to spawnSprite; stays null if the resource cannot
	 * be read.
	 */
	private Image slideImage = null;

	
    private boolean finished = false;
    
	/**
	 * Creates the slide layer
	 */
    public SlideLayer(int x, int y, int row, int column, MapEventListener listener)
    {
        super(x,y,row, column, listener);
		try
		{
			slideImage = Image.createImage("/res/game/slide.png");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

    
    protected final void onMove(int keyCode, boolean fromMouse)
    {
        Vector e = getEvents(keyCode);
		// Becomes 1 if any event for this key has type 2, which suppresses all handling below.
		int matrixFound = 0;
        if(e !=  null)
        {
		for(int i=0;i<e.size();i++)
        {
            GameEvent ee =  (GameEvent) e.elementAt(i);
			if(ee.getType() == 2)
			{
				matrixFound = 1;
			}    
		}
		
		
		if (matrixFound == 0 && !isBlocked())
		{
		    // Only pointer-originated moves are handled, and none after the layer has finished.
		    if(finished == false && fromMouse)
		    {
		        if (keyCode == -2)
		        {  
		            e = getEvents(-2);
		    		
		    		// A sprite is spawned only when at least one event at -2 has a non-negative
		    		// type.
		    		boolean hasVilian = false;
		    		
		            if(e !=  null)
		    		for(int i=0;i<e.size();i++)
		            {
		                GameEvent ee =  (GameEvent) e.elementAt(i);
		                
		                if(ee.getType() >= 0)
		                {
		                    hasVilian = true;
		                }    
		            }
		    		
		    		if (hasVilian) spawnSprite(2, 1, slideImage, 3, 1);                
		        }
		        else
		        {
		            super.triggerEvent(keyCode);
		        }
		    }
		}
        }
    }
    

    /**
     * Pomjerati se kada se udari u bean.
     */
    protected final void onTurn(int direction)
    {
        
        // Direction 1 steps one column right and direction 3 one row up; any other value leaves
        // the layer untouched.
        if (direction == 1) // right
        {
            int x = getColumn();
            int y = getRow();
            
            moveTo(++x, y);
            
            Vector e = getEvents(-4);
            
            boolean move = false;
            
            if(e !=  null)
	        for(int i=0;i<e.size();i++)
            {
                GameEvent ee =  (GameEvent) e.elementAt(i);
                
                // Events of these five types have their tile emptied and show a 50 text here;
                // other types outside the excluded set only set move, which just prints a message.
                if(ee.getType() == 23 || ee.getType() == 55 || ee.getType() == 54 ||
                   ee.getType() == 53 || ee.getType() == 52)
                {
                    MarioGameCanvas.instance.map.clearCell(ee.getColumn(), ee.getRow(), 0);
                    MarioGameCanvas.instance.addText(getX(), getY(), "50", 32768);
                }
                else if(ee.getType() != 0 && ee.getType() != 6 &&
                   ee.getType() != 7 && ee.getType() != 5 &&
                   ee.getType() != 9)
                {
                    move = true;
                }
            }
            
                  
			if(move == true) System.out.println("Stop matrix movement here");            
            
        }
        else if (direction == 3)
        {
            int y = getRow();
            
            moveTo(getColumn(), --y);
            
        }
        
           
    }
	    
    
    
    
	public final void paint(Graphics g)
	{
	    super.paint(g);
	    
	    if (finished == false)
	    {
		    // While stopped or held, paint only draws and skips every event check.
		    if (isStopped() == true || isHeld() == true) return;
		    
		    
	        Vector e = getEvents(-2);
	        
	        
	        // Cleared by the first event at -2 with a positive type, which also scans all events
	        // for type 17 to set finished.
	        boolean hasEvent = true;

	        
	        if(e !=  null)
	        {
			for(int i=0;i<e.size();i++)
	        {
	            GameEvent ee =  (GameEvent) e.elementAt(i);
	            
	            if(ee.getType() > 0)
	            {
		            hasEvent = false;
					e = getAllEvents();
					if(e != null)
		            for(int j=0;j<e.size();j++)
		            {
		                ee =  (GameEvent) e.elementAt(j);
		                if(ee.getType() == 17)
		                {
		                    finished = true;
		                }
		            }
	                
	            }
	            
	        }
	            
			// With hasEvent still true, e is the -2 list, so the trigger fires only when that list
			// is non-empty and every type in it is zero or below.
			if (hasEvent == true && e.size() > 0)
			{
	    		super.triggerEvent(-2);
			}
	        }

	    }
		else
		{
		    // Once finished, every frame moves the layer 5 pixels further along y.
		    setPosition(getX(), getY() + 5);
		    
		}

	}	

	
    public final boolean isFinished() 
    {
        return finished;
    }
    
    
   
}
