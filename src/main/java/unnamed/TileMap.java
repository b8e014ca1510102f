/*
 * Computes a square tile size that fits a fixed number of rows on screen, builds a TiledLayer from
 * a resized tile strip, and scrolls it frame by frame. The constructor runs buildLayout, which
 * fixes tile size, map size, the starting y offset and the layer; setLevel then fills the cells.
 * Each paint draws the layer, applies the current offset and, while scrolling is on, moves it one
 * step in the set direction, notifying the listener every few steps and whenever the left scroll
 * passes the map end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Pomocna klasa za crtanje mape na canvas.
 *  
 */
public final class TileMap
{
	private TiledLayer layer;
	private Image tileImage;
	
	/**
	 * Computed by ImageUtil from the view height; also used as the top margin unless the view is
	 * landscape, and added again to startY.
	 */
	private int leftMargin;
	
	/** Top marigin ispod vrha */
	private int topMargin;
	
	private int viewWidth;
	private int viewHeight;
	
	private int tileWidth;
	private int tileHeight;
	
	/** Broj delova na koje se dijeli visina ekrana */
	private int cellDivisor = 15;
	
	/** U kolko delova da podijelim sirinu ili visinu ('SETEP') */ 
	private int stepDivisor = 3;
	
	private int scrollX;
	private int scrollY;
	private int scrollOffset;
	
	/** Pocetna tacka u Y smjeru */
	private int startY;
	
	private int rowCount = 200;
	private int colCount = 10;
	
	private int mapWidth = 0;
    private int mapHeight = 0;
	
	/** Pokazuje smjer skrola */
	private int direction = 0;
	
	public static int DIR_LEFT = 1;
	private static int DIR_UP = 2;
	private static int DIR_DOWN = 3;
	
	public static int EVENT_SCROLL = 11;
	public static int EVENT_REACHED_END = 21;


	/**
	 * Number of tiles laid side by side in tileImage, which is scaled to tileCount tiles wide and
	 * one tile high.
	 */
	private int tileCount = 0;
	/**
	 * Counts scrolling frames and is never reset; every stepDivisor-th frame fires EVENT_SCROLL.
	 */
	private int tick = 0;
	
	private TileEventListener listener;
	
	private boolean scrolling = false;
    private boolean ready = false;
    
	/////////////////
	
	public TileMap(int width, int height, int cols, int rows, int cellSize, TileEventListener listener, Image tileImage, final int tileCount)
	{
		this.viewHeight = height;
		this.viewWidth = width;
		this.colCount = cols;
		this.rowCount = rows;
		// Reset to 15 here, so 15 rows of tiles always span the usable height.
		this.cellDivisor = 15;
		
		
		this.listener = listener;
		
		
		
		this.tileImage = tileImage;
		
		this.tileCount = tileCount;
		
		buildLayout();


	}

    
    private void buildLayout()
    {
        leftMargin = ImageUtil.computeMargin(viewHeight, 10);
	    
	    topMargin = leftMargin;
	    
	    if (viewWidth > viewHeight) topMargin = 0;
		
		// treba zadrzati standardne proporcije quadratic tile-a
		tileHeight = (viewHeight - (leftMargin + topMargin)) / cellDivisor;
		

        System.out.println("cellH 1st " + tileHeight);
		
		// pocevsi od najvise vijednosti: 135.. 134, 133, 132,....
		// dalje poredi sa stepDivisorom i nadji prvo djeljivi broj
		
		// find closest divisible value
		if (tileHeight % stepDivisor != 0)
		{
			// Rounds down to a multiple of stepDivisor so each scroll step is a whole number of
			// pixels; e.g. 300 usable pixels / 15 = 20, rounded to 18. A value of 1 or 2 has no
			// such multiple and stays as is.
			for (int i = tileHeight; i > 0; i--)
			{
				if (i % stepDivisor == 0)
				{
					tileHeight = i;
					break;
				}
			}
		}
		
		System.out.println("cellH After loop " + tileHeight);
			
		// If 15 tiles would be wider than the view, the size is cut to fit the width and rounded
		// again: with a 240-wide view, 18*15 = 270 > 240, so 240/15 = 16, then 15.
		if((tileHeight * cellDivisor) > viewWidth ) 
		{
			tileHeight = viewWidth / cellDivisor; 
		}
			
			
		System.out.println("cellH width wise " + tileHeight);
			
		if (tileHeight % stepDivisor != 0)
		{
			for (int i = tileHeight; i > 0; i--)
			{
				if (i % stepDivisor == 0)
				{
					tileHeight = i;
					break;
				}
			}
		}
		
		
		tileWidth = tileHeight;
		
		System.out.println("cellH finaly " + tileHeight);

		mapWidth = (tileWidth*colCount);
		
		mapHeight = (tileHeight*rowCount);

		scrollX = 0;
		
		scrollOffset = 0;
		
		// Centers the 15-row band between the margins and offsets it by leftMargin; e.g. height
		// 320, margins 10 each, tile 15: (320 - 245)/2 + 10 = 47.
		scrollY = startY = (viewHeight - ((leftMargin + topMargin) + (tileHeight*cellDivisor)))/2 + leftMargin;

		try
		{
			// The strip is scaled to the final tile size before the layer is built; an exception
			// here is discarded and layer stays unassigned.
			tileImage = ImageUtil.resize(tileImage, tileWidth*tileCount, tileHeight);
			
			layer = new TiledLayer(colCount, rowCount, tileImage, tileWidth, tileHeight);
	
		}
		catch (Exception e)
		{
		}

	}

	
    public final void resetScroll()
    {
        scrollX = 0;
        
        scrollY = startY;
    }

    /**
     * Expects map indexed [row][col] covering rowCount by colCount; a failing cell ends the fill,
     * keeps earlier cells and prints the exception.
     */
    public final void setLevel(int map[][])
    {
    
	    try
	    {
	     
	     System.out.println("maxRow " + rowCount);
	     System.out.println("maxCol " + colCount);
	     
	     for (int row = 0; row < rowCount; row++)
	     {
	        for (int col = 0; col < colCount; col++)
	        {
	           layer.setCell(col, row, map[row][col]);
	        }
	     }
	    }
	    catch (Exception e)
	    {
	        System.out.println("Exception in setLevel " + e);
	    }
    }

	
	public final void clearCell(int x, int y, int status)
	{
		// The status argument is ignored; tile index 0 leaves the cell empty in a TiledLayer.
		layer.setCell(x, y, 0);
		
	}


	public final int getTileHeight()
	{
	    return tileHeight;
	}


    public final int getTileWidth()
    {
        return tileWidth;
    }

	
	/////////////////////////////////////////////////////
	
	
	public final void paint(Graphics g)
	{
		
		layer.paint(g);
		
		// The position is set after drawing, so it shows on the next paint and the drawn offset
		// lags the scroll by one frame.
		layer.setPosition(scrollX, scrollY);
		
		if (scrolling)
		{
			// scroll left
			if (direction == DIR_LEFT)
			{
				// Moves a third of a tile per frame, one tile every three frames; e.g. a 15-pixel
				// tile moves 5 pixels.
				scrollX -= (tileWidth / stepDivisor);
			
				if (scrollX < -(mapWidth - viewWidth))
				{
					// Fires on every frame once the map's right edge has passed the view's right
					// edge, for as long as scrolling stays on.
					listener.onMapEvent(EVENT_REACHED_END);
				}
				
				
				// scroll up
			}
			else if (direction == DIR_UP)
			{
				scrollY -= (tileHeight / stepDivisor);
				
				
				// scroll down
			}
			else if (direction == DIR_DOWN)
			{
				scrollY += (tileHeight / stepDivisor);


			}
			
			tick++;
			
			if (tick % stepDivisor == 0)
			{
				 listener.onMapEvent(EVENT_SCROLL);
			}

		}
	}
	
	
	
	
	public final void setDirection(int direction)
	{
		this.direction = direction;
		
		if (this.direction == DIR_DOWN)
		{
		    // Aligns the map's bottom row with the view bottom before scrolling down; e.g. 200
		    // rows of 15 in a 320 view gives -2680.
		    scrollY = -(mapHeight - viewHeight);
		    System.out.println(" tiletYcord " + scrollY + " maxYLength " + mapHeight);
		}
	}

    public final int getDirection()
    {
        return direction;
    }

	public final void setScrolling(boolean scroll)
	{
		this.scrolling = scroll;		
	}



	public final int getStepDivisor()
	{
		return stepDivisor;
	}


    public final TiledLayer getLayer()
    {
        return layer;
    }
    

    public final int getStartY()
    {
        return startY;
    }

}
