/*
 * Runs one side-scrolling level game on a single full-screen canvas, with the game logic advanced
 * inside paint and repaints scheduled by a Timer every 100 ms. An integer state picks what each
 * frame draws and updates: intro banner, menu, play, full-screen ad, level transition, game over,
 * win or pause. Play loads a level grid from LevelLoader into a TileMap, and initEntities builds
 * the player and up to five enemies from marker cells. Key, pointer, map, sprite and ad callbacks
 * change state and nextState. When an ad is skipped, onAdEvent uses nextState to choose the screen
 * that follows, and a lost game ends on a name form whose command saves the score.
 */
package unnamed;

import com.sensiblemobiles.mario.BannerType;
import com.sensiblemobiles.mario.GameMenu;
import com.sensiblemobiles.mario.LevelLoader;
import com.sensiblemobiles.mario.MainScreen;
import com.sensiblemobiles.mario.MarioMidlet;
import com.sensiblemobiles.mario.ScoreStore;
import com.sensiblemobiles.mario.TitleBanner;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public final class MarioGameCanvas extends Canvas implements TileEventListener, AdEventListener, MapEventListener,CommandListener {

    /**
     * Created in the constructor and never cancelled here; it drives RepaintTask with this canvas.
     */
    private Timer timer;
    /**
     * Rebuilt by each loadLevel call. resetLevel and the level-advance path in paint reuse the
     * existing map, so loadLevel must run before them.
     */
    public TileMap map;  
    /**
     * The level grid is 201 columns by 15 rows, set in the constructor and passed both to
     * LevelLoader.load and to the TileMap.
     */
    private int columns;   
    private int rows;
  
    /**
     * The cell value 24 marks where initEntities places the player.
     */
    private int playerMarker;
 
    private SlideLayer player;
    /**
     * Counts drag events so that pointerDragged acts only on every fourth one.
     */
    private int dragCount;
    
    /**
     * Holds the most recently constructed canvas, assigned in the constructor.
     */
    public static MarioGameCanvas instance;
    
    private LevelLoader levelLoader;
    private Image   backgroundImage =  null;
      
    private Image levelImage;
    private Image gameOverImage;
    private Image unsubImage;
    private Image backImage;
    private Image slsSubImage;
    private Image sbackImage,pausedImage,resumeImage,sresumeImage;
    private Image winImage,skipImage;
    
    private static int screenWidth;
    private static int screenHeight;
    private AdBanner adManager;
      
  
    /**
     * Holds five enemy slots, where null means free. addEnemy fills the first free slot, and a
     * bullet hit, a tap or a level change sets a slot back to null.
     */
    private Enemy[] enemies = new Enemy[5];
    /**
     * Codes: 7 intro banner with skip button (the start value), 8 menu, 0 play, 5 full-screen ad
     * before the screen picked by nextState, 2 level complete, 3 game over, 6 game won, 1 paused.
     */
    private int state = 7;
    /**
     * Read by onAdEvent when the ad is skipped: 1 goes to level complete, 2 to game over, 3 back
     * to play and 4 to game won. Any other value leaves the state unchanged.
     */
    private int nextState = 0;
     
    /**
     * Counts painted frames in state 2; the next level loads when it reaches 20.
     */
    private int stateTimer = 0;
    
    /**
     * This value is 1-based, so level n reads levelFiles[n-1].
     */
    private int levelNumber = 1;
    /**
     * Game-over choice: 0 is the left button (name entry, then a restart) and 1 is the right
     * button (back to the main canvas).
     */
    private int selectedOption = 0;
    private int score = 0 ;
   
    private int maxTexts = 10;
    /**
     * Floating texts use ten slots, where null means free. addText fills them and paintTexts frees
     * them.
     */
    private FloatingText[] texts = new FloatingText[maxTexts];

    
  private TitleBanner hud;
   private GameMenu menu;
    
    /**
     * Bullets use five slots, where null means free. A bullet is freed once it passes the right
     * edge or when resetLevel runs.
     */
    private Bullet[] bullets = new Bullet[5];
    
    /**
     * Indexed by levelNumber-1, so the array length is also the number of the last level.
     */
    private String[] levelFiles = {
        "/res/level/level_1.txt",
        "/res/level/level_2.txt",
        "/res/level/level_3.txt",
        "/res/level/level_4.txt",
        "/res/level/level_5.txt",
        "/res/level/level_6.txt",
        "/res/level/level_7.txt",
        "/res/level/level_8.txt",
        "/res/level/level_9.txt",
        "/res/level/level_10.txt"
    };
   /**
    * The height of the top ad bar, read in the constructor. The level and score text is drawn just
    * below it.
    */
   private int topBarHeight;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * The tile width in pixels, copied from the map by initEntities. paint uses it to decide when
     * the player is near the right edge.
     */
    private int cellWidth = 0;
    
    /**
     * True while the map is scrolling. During play it also shifts each enemy left every frame.
     */
    private boolean scrolling = false;
       
    /**
     * Only indices 2 (left arrow) and 3 (right arrow) are loaded and drawn.
     */
    private static Image [] keypadImages = new Image[5];
    
    /**
     * The side of the on-screen arrow images in pixels. pointerPressed also uses it as their touch
     * area.
     */
    private int keypadSize;
    
    /**
     * While this is true, a scroll that reaches scrollDuration restarts at once. A key or pointer
     * release clears it.
     */
    private boolean holdScroll = false;
 
    /**
     * The number of frames since the current scroll started, counted in paint.
     */
    private int scrollTicks = 0;
    
    /**
     * The number of frames a scroll lasts: 3 for scrolls started by play or the right key, 9 for
     * those started by sprite events.
     */
    private int scrollDuration = 0;
    
    /**
     * The y of the last press in menu state, which pointerDragged compares against.
     */
    private int pointerY;
    
    private Form nameForm;
    private Command okCommand;
	private Command cancelCommand;
	private TextField nameField;
    
     
    
    
    
    public MarioGameCanvas() {
            try{
                setFullScreenMode(true);
                
                // These two values must match the layout of the level files, because both
                // LevelLoader.load and the loops in initEntities and loadLevel walk rows by
                // columns.
                columns = 201;
                rows = 15;
                playerMarker =24; 
                    
                // Assigned before any other setup, so the static reference exists even if an image
                // fails to load.
                instance  = this;
                
                screenWidth = getWidth();
                screenHeight = getHeight();
              
                cellWidth =0;
            
                hud = new TitleBanner();
                
                // The menu gets the screen size, grid size and number of level files, so it knows
                // how many levels can be chosen.
                menu = new GameMenu(screenWidth, screenHeight, rows, columns ,levelFiles.length);
                 
                
                levelLoader = new LevelLoader();    
                
                 backgroundImage = Image.createImage("/res/game/background.png");
            
                    levelImage = Image.createImage("/res/game/LEVEL.png");
                    
                    gameOverImage = Image.createImage("/res/game/gameover.png");
                    // The game-over picture is scaled to a share of the screen. The state-3
                    // buttons are placed below it using its scaled height.
                    gameOverImage=ImageUtil.resize(gameOverImage,ImageUtil.percent(screenWidth, 60), 
                                        ImageUtil.percent(screenHeight, 17));
                      // Every button image is scaled to this same width and height. pointerPressed
                      // relies on that when it uses unsubImage's size as the hit area for both
                      // game-over buttons.
                      int buttonWidth =  ImageUtil.percent(screenWidth, 33);
                      int buttonHeight  = ImageUtil.percent(screenHeight, 12);
                    
                    unsubImage = Image.createImage("/res/game/unsub.png");
                    unsubImage=ImageUtil.resize(unsubImage,buttonWidth,buttonHeight);
                    backImage = Image.createImage("/res/game/back.png");
                    backImage=ImageUtil.resize(backImage,buttonWidth,buttonHeight);
                    slsSubImage = Image.createImage("/res/game/slssub.png");
                    slsSubImage=ImageUtil.resize(slsSubImage,buttonWidth,buttonHeight);
                    sbackImage =  Image.createImage("/res/game/Sback.png");
                    sbackImage=ImageUtil.resize(sbackImage,buttonWidth,buttonHeight);
                     
                    pausedImage = Image.createImage("/res/game/paused.png");
                    pausedImage=  ImageUtil.resize(pausedImage,buttonWidth,buttonHeight);
                    resumeImage = Image.createImage("/res/game/resume.png");
                    resumeImage=  ImageUtil.resize(resumeImage,buttonWidth,buttonHeight);
                    sresumeImage = Image.createImage("/res/game/Sresume.png");
                    sresumeImage =  ImageUtil.resize(sresumeImage,buttonWidth,buttonHeight);
                    winImage =  Image.createImage("/res/game/win.png");
                    winImage =  ImageUtil.resize(winImage,buttonWidth,buttonHeight);
                    skipImage = Image.createImage("/res/game/skip.png");
                    skipImage  =  ImageUtil.resize(skipImage,buttonWidth,buttonHeight);
                    
                    backgroundImage = ImageUtil.resize(backgroundImage, screenWidth, screenHeight);
                    
                    keypadImages[2] = Image.createImage("/res/keypad/left.png");
                    keypadImages[3] = Image.createImage("/res/keypad/right.png");
                    
                    // The arrows are 40 px on screens at least 320 px tall and 22 px otherwise.
                    // For example, a height of 240 gives 22.
                    keypadSize=40;
                    if (screenHeight<320){
                        keypadSize=22;
                    }
                       
                    keypadImages[2] = ImageUtil.resize(keypadImages[2], keypadSize, keypadSize);
                    keypadImages[3] = ImageUtil.resize(keypadImages[3], keypadSize, keypadSize);
              
                // The timer is created inside the try, so an IOException from an earlier image
                // load skips it and no periodic repaint is scheduled.
                if (timer == null) {
                        timer = new Timer();
                        timer.schedule(new RepaintTask(this), 0L, 100L);
                    }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
        
       
                // Runs outside the try, so the ad manager exists even when image loading failed.
                // The later code calls it without null checks.
                adManager = AdBanner.getInstance(MarioMidlet.midlet,screenWidth,  screenHeight,  
                                                          instance ,this, MarioMidlet.isRFWP);
                
                  topBarHeight = adManager.getTopHeight();
                    int footerHeight = adManager.getBottomHeight();
                    // The HUD gets the height left between the two ad bars. For example, a 320 px
                    // screen with a 40 px top bar and a 50 px footer gives 230.
                    int hudHeight=screenHeight-(topBarHeight+footerHeight);
                    
                    
                  
                      
                      hud.setSize(ImageUtil.percent(screenWidth, 96),hudHeight );
		hud.setPosition(ImageUtil.percent(screenWidth, 2), topBarHeight+6);
		hud.setType(BannerType.INTRO);
         
      
    }
     /**
      * Switches to the menu screen. The change shows on the next repaint.
      */
     public void showMenu(){
            state=8;
        }
    
      
    // load each level 
    public void loadLevel(int[][] level,int levelId) {
        // Builds a new TileMap and sets the level before initEntities, because initEntities reads
        // tile sizes and clears cells on that map. Afterwards the score is zeroed and play starts,
        // with levelNumber set one above levelId. For example, levelId 0 gives level 1.
        try{
              
            Image spriteSheet = Image.createImage("/res/game/gameSprite.png");
            map = new TileMap(getWidth(), getHeight(), columns, rows, 15 , this,spriteSheet,55);
           
            map.setDirection(TileMap.DIR_LEFT);
            map.setLevel(level);
            
            
            // The slots must be emptied first, because addEnemy only fills null slots.
            for(int i=0;i<enemies.length;i++){
                if(enemies[i] !=null){
                    enemies[i]=null;
                }
            }
            initEntities(level);
            levelNumber = levelId+1;
            score =0;
            state = 0;
            
            // Clears every enemy marker (21) on the map. This includes markers beyond the fifth
            // enemy, which addEnemy skipped and so left uncleared.
            for(int jrow=0;jrow < rows;jrow++){
                for(int jcolumns=0;jcolumns < columns;jcolumns++){
                    if (level[jrow][jcolumns] == 21 ) {
                        map.clearCell(jcolumns , jrow,0 );
                    }
                }
            }
          
        }catch(IOException e){
            e.printStackTrace();
        }
        
    }
    
     /**
      * Drops the shot silently when all five bullet slots are in use.
      */
     private void addBullet(int bx, int by) {
        for (int i = 0; i < bullets.length; i++) {
            if (bullets[i] == null) {
                bullets[i] = new Bullet(bx, by, 1, map.getTileWidth() / 3);
                return;
            }
        }
    }
    
    /**
     * Walks the grid row by row and turns marker cells into the player (24) and enemies (21).
     * Pixel x starts at 0 and grows by one tile width per column. Pixel y starts at the map's
     * start y and grows by one tile height per row. Here the parameter map is the level grid,
     * while this.map is the TileMap.
     */
    private void initEntities(int[][] map) {
     
        int x=0, y=this.map.getStartY(), cellHeight = this.map.getTileHeight();
         
         cellWidth = this.map.getTileWidth();

         for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                    // If the grid holds several player markers, each one builds a new player, and
                    // the last one found is kept.
                    if (map[row][col] == playerMarker ) {
                            try {
                                    System.out.println("player Initilize ");
                                    player = new SlideLayer(x,y,row,col,this);
                                    player.setStepX(2);
                                    player.setStepY(2);
                                    this.map.clearCell(col, row,0);
                                    
                                    final Image img = Image.createImage("/res/game/player.png");
                                    // The sprite image is three times the player's width in cells.
                                    // For example, with 16 px tiles and a player one cell wide,
                                    // the image is 48 px wide.
                                    final int w=player.getCols()*this.map.getTileWidth()*3;
                                    final int h=player.getRows()*this.map.getTileHeight();
                                   
                                    final Image ri=ImageUtil.resize(img, w, h);
                                    System.out.println("matrix cellW "+this.map.getTileWidth()+ 
                                    		"  CH "+ this.map.getTileHeight()+" playerW "+w+" playerH "+h);
                                    player.setSprite(ri, 3, 0);
                                    player.setActive(true);
                                    player.setLayer(this.map.getLayer());
                                    // The player's speed is the tile width divided by the map's
                                    // step divisor, and the same divisor is passed as the step
                                    // size.
                                    player.setSpeed(this.map.getTileWidth()/this.map.getStepDivisor());
                                    player.setColumns(this.columns);
                                    player.setCellHeight(this.map.getTileHeight());
                                    player.setCellWidth(this.map.getTileWidth());
                                    player.setRows(this.rows);
                                    player.setStepSize(this.map.getStepDivisor());
                            } catch (IOException e) {
                                    e.printStackTrace();
                            }
                    }
                    // Enemies beyond the fifth find no free slot and are not created.
                    if (map[row][col] == 21) {
                        
                        addEnemy(x, y, row, col);
                    }
                    x += cellWidth;
                }
                y += cellHeight;
            // x goes back to the left edge before the next row.
            x = 0;
        }
    }
    
    /**
     * Fills the first free slot: it clears the marker cell, builds the enemy and scales its sprite
     * to three times its width in cells. Any exception is swallowed, and the loop then moves on to
     * the next free slot.
     */
    private void addEnemy(int ex, int ey, int row, int col) {
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i] == null) {
                try {
                    map.clearCell(col, row, 0);
                    enemies[i] = new Enemy(ex, ey, row, col);
                    enemies[i].setStepX(2);
                    enemies[i].setStepY(2);
                    enemies[i].setLayer(map.getLayer());
                    enemies[i].setColumns(columns);
                    enemies[i].setRows(rows);
                    enemies[i].setScreen(getWidth(), getHeight());
                    enemies[i].setActive(true);
                    
                     Image img = Image.createImage("/res/game/enemy_rgh.png");
                     int w=enemies[i].getCols()*map.getTileWidth()*3;
                    int h=enemies[i].getRows()*map.getTileHeight();
             
                    Image ri=ImageUtil.resize(img, w, h);
                    System.out.println("matrix cellW "+map.getTileWidth()+ "  CH "+ map.getTileHeight()+" playerW "+w+" playerH "+h);
                    enemies[i].setSprite(ri,3, 0 );
                    return;
                } catch (Exception e) { }
            }
        }
    }
  
    /**
     * Each call is one game tick as well as a draw: play movement, collisions, scrolling, score
     * and the state-2 countdown all advance here. After the per-state branch, the footer ad, back
     * highlight and arrow buttons are drawn over everything.
     */
    protected void paint(Graphics g) {
          
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        g.setFont(font);
        
        if(backgroundImage != null){
            g.drawImage(backgroundImage, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER
           );
        }
     
        
        if(state == 8){
             menu.paint(g);
               
        }else if(state == 7){
              // The intro shows the main screen's background and the HUD, which is INTRO from the
              // constructor. It paints the footer here itself, because the shared footer code at
              // the end skips state 7.
              if(MainScreen.backgroundImage != null){
            g.drawImage(MainScreen.backgroundImage, screenWidth/2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER);
            }
            hud.paint(g);
            
            
              
            g.setClip(0, 0, screenWidth, screenHeight);
             adManager.setFullScreenArmed(false );
            adManager.paintFooter(g, 0, 0);
            
           g.drawImage(skipImage,screenWidth, screenHeight,Graphics.BOTTOM| Graphics.RIGHT );
            
         }else if(state == 0){
            map.paint(g);
             
            if(player != null){
                player.paintSlide(g);
                    // Falling below the screen bottom shows the ad first, then game over
                    // (nextState 2).
                    if(player.getY() > screenHeight){
                                state=5;
                                nextState=2;
                            }
                    // The map starts scrolling once the player is within three tiles of the right
                    // edge. For example, with a width of 240 and a cellWidth of 16, that is x of
                    // 192 or more.
                    if(player.getX()>=screenWidth-cellWidth*3){
                        scrolling=true;
                        scrollTicks=0;
                        map.setScrolling(true);
                    }
            }
            
            
            for (int i = 0; i < enemies.length; i++) {
                if (enemies[i] != null) { 
                    enemies[i].paint(g);
                    if(scrolling){
                            // Enemies are moved left by a third of a tile each scrolled frame, so
                            // they keep pace with the map. With 16 px tiles that is 5 px, because
                            // the division is integer.
                            int newX=enemies[i].getX()-map.getTileWidth()/3;
                            enemies[i].setPosition(newX,enemies[i].getY());
                    }
                }
            }
             
             
            for (int i = 0; i < bullets.length; i++) {
                if (bullets[i] != null) {
                    bullets[i].paint(g);
                    if (bullets[i].getX() > screenWidth) {
                        bullets[i] = null;
                    }
                }
            }
            
            // A hit removes only the enemy. The bullet stays in its slot and can hit another
            // enemy.
            for (int i = 0; i < bullets.length; i++) {
                for (int j = 0; j < enemies.length; j++) {
                    if (bullets[i] != null && enemies[j] != null) {
                    	 System.out.println("try to collide i = "+i+" j "+j);
                        if (bullets[i].getBounds().collidesWith(
                            enemies[j].getBounds(), true)) {
                        	System.out.println(" bullet collide with enemy "+j);
                            enemies[j] = null;
                        }
                    }
                }
            }
            
           
 
            checkPlayerCollision();
            // In play this restarts a held 3-frame scroll on any frame where no scroll is running.
            // As a result, scrolling is true whenever the tick code below runs.
            if(!scrolling){
		scrollDuration = 3;
		scrolling = true;
		holdScroll = true;
		scrollTicks = 0;
		map.setScrolling(true);
            }
          
               // When a scroll reaches scrollDuration it ends. If holdScroll is set, it starts
               // again straight away with the tick count reset, so a held key keeps the map
               // moving.
               if(scrolling){
                   ++scrollTicks;
                    if(scrollTicks==scrollDuration){
                         scrolling = false;
                         scrollTicks=0;
                         map.setScrolling(scrolling);
                         if(holdScroll){
                        	 scrolling = true;
                         	 scrollTicks=0;
                         	 map.setScrolling(scrolling);
                        }
                    }
                     
                }
              
             
            g.setColor(0x000000);
            g.drawString("Level " + levelNumber, 1,   topBarHeight+2, 0);
            g.drawString("Score " + score, screenWidth-1, topBarHeight+2, Graphics.TOP | Graphics.RIGHT);
             
            // Adds 50 points on each painted frame of play while the player is not finished.
            if(player != null && !player.isFinished()){
                score += 50;
            }
            
            paintTexts(g);
             
             
        }
        else if(state == 5){
        	adManager.setFullScreenArmed(true);
           // If the ad cannot paint, the code acts as if it was skipped, so onAdEvent moves on at
           // once to the screen chosen by nextState.
           if(!adManager.paintFullScreen(g))   onAdEvent(AdBanner.ACTION_SKIP);
      
        }else if(state == 2){
            // The level-complete screen stays for 20 painted frames before the next level loads.
            stateTimer++;
            if(stateTimer == 20){
                stateTimer =0;
                 
                    System.out.println( " currentLevel in goNextLevel"+levelNumber);
                    
                    // levelNumber is 1-based: after level 3 it becomes 4 and levelFiles[3] is
                    // loaded. This path keeps the score and reuses the existing map; only
                    // loadLevel resets the score. The previous level's enemies are cleared, as
                    // addEnemy only fills null slots.
                    if(levelNumber < levelFiles.length ){	
                        levelNumber++;
                        menu.setLevel(levelNumber);
                        int data[][] = levelLoader.load(levelFiles[levelNumber-1], columns, rows);
                        map.setLevel(data);
                        for(int i=0;i<enemies.length;i++){
                            enemies[i]=null;
                        }
                        initEntities(data);
                        map.setScrolling(true);
                        map.resetScroll();
                        state = 0;
                    }else{
                    	hud.setType(BannerType.GAME_WON);
			state = 6;
		}
            }
            
            if(MainScreen.backgroundImage != null){
            g.drawImage(MainScreen.backgroundImage, screenWidth/2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER);
            }
            // The screen draws the HUD and the LEVEL picture on every frame of state 2, including
            // the frame on which the level advances.
            hud.paint(g);
            
            g.setClip(0, 0, screenWidth, screenHeight);
            if(levelImage != null){
                    g.drawImage(levelImage, screenWidth/2, screenHeight/2,Graphics.VCENTER |Graphics.HCENTER );
            }
        }else if(state == 3){
           try{
            if(MainScreen.backgroundImage != null){
                g.drawImage(MainScreen.backgroundImage, screenWidth/2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER);
            }
                g.setClip(0, 0, screenWidth, screenHeight);
           if(gameOverImage != null){
                     g.drawImage(gameOverImage, screenWidth/2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER);
                          // The highlighted image marks the current choice: slsSubImage or
                          // unsubImage on the left for option 0, sbackImage or backImage on the
                          // right for option 1.
                          if(selectedOption==0){
                              g.drawImage(slsSubImage,10,screenHeight/2+gameOverImage.getHeight()+5,Graphics.LEFT|Graphics.TOP);
                          }else{
                              g.drawImage(unsubImage,10,screenHeight/2+gameOverImage.getHeight()+5,Graphics.LEFT|Graphics.TOP);
                          }
                          if(selectedOption==1){
                               g.drawImage(sbackImage ,screenWidth-10 , screenHeight/2+gameOverImage.getHeight()+5,Graphics.RIGHT|Graphics.TOP);
                          }else{
                              g.drawImage(backImage ,screenWidth-10 , screenHeight/2+gameOverImage.getHeight()+5,Graphics.RIGHT|Graphics.TOP);
                          }
                        }
         }catch(Exception ex){}   
            
        }else if(state == 6){
            if(MainScreen.backgroundImage != null){
                g.drawImage(MainScreen.backgroundImage, screenWidth/2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER);
            }
          hud.paint(g);
            
            
          g.setClip(0, 0, screenWidth, screenHeight);
            if(winImage != null){
                    g.drawImage(winImage, screenWidth/2, screenHeight/2,Graphics.VCENTER |Graphics.HCENTER );
            }
            
         }else if(state == 1){
           // While paused, the full-screen ad is painted with the paused picture over it. Unlike
           // state 5, a failed ad paint does not skip ahead.
           adManager.setFullScreenArmed(true);
        	adManager.paintFullScreen(g);
            if(pausedImage != null){
                g.drawImage(pausedImage, screenWidth/2, screenHeight/2,Graphics.VCENTER |Graphics.HCENTER );
            }
        }  
        
        // The shared footer ad is painted in every state except the ad, intro and pause screens.
        if(state != 5&& state != 7 && state != 1 ){
                adManager.setFullScreenArmed(false);
                adManager.paintFooter(g, 0, 0);
            }
        if(state != 7&& MainScreen.backSelected){
            g.drawImage(sbackImage,screenWidth, screenHeight,Graphics.BOTTOM| Graphics.RIGHT );
        }
        // Leaving play clears scrolling, so play code that checks it sees no stale scroll.
        if(state !=  0&& scrolling ){
        	scrolling = false;
        }
         
            try{
                // The arrows sit just above the footer at the bottom-left and bottom-right
                // corners. Exceptions, such as unloaded images, are ignored.
                g.drawImage(keypadImages[2], 0, screenHeight - adManager.getBottomHeight(), 
                    Graphics.BOTTOM|Graphics.LEFT);
                g.drawImage(keypadImages[3], screenWidth, screenHeight-adManager.getBottomHeight(), 
                Graphics.BOTTOM|Graphics.RIGHT );
            }catch(Exception ex){
                }
        
    }
    /**
     * Each text is painted and then freed once its lifetime has dropped below zero.
     */
    private void paintTexts(Graphics g) {
        for (int i = 0; i < maxTexts; i++) {
            if (texts[i] != null) {
                texts[i].paint(g);
                if (texts[i].lifetime < 0) {
                    texts[i] = null;
                }
            }
        }
    }
    
    /**
     * Contact between the player and any enemy shows the ad and then game over, the same outcome
     * as falling off the screen.
     */
    private void checkPlayerCollision() {
        for (int i = 0; i < enemies.length; i++) {
            if (player != null && enemies[i] != null) {
                if (player.getBounds().collidesWith(enemies[i].getBounds(), true)) {
                   state = 5;
                    nextState = 2;
                    
                }
            }
        }
    }
    
    // the color argument is not used; texts are always drawn in green
    public void addText(int x, int y, String value, int color) {
        // The text is dropped when all ten slots are full.
        for (int i = 0; i < maxTexts; i++) {
            if (texts[i] == null) {
                texts[i] = new FloatingText(x, y, value, 0x8000);
                return;
            }
        }
    }
     
    
    /**
     * Always restarts at level 1 with score 0 and no bullets or old enemies. map must already
     * exist, so loadLevel has to have run first.
     */
    private void resetLevel() {
        levelNumber = 1;
        score = 0;
        // Hides both ad bars. Bullets and enemies are emptied before initEntities, because
        // addEnemy only fills null slots.
        adManager.setVisibility(false, false);
        int data[][] = levelLoader.load(levelFiles[levelNumber-1], columns, rows);
        for (int i = 0; i < bullets.length; i++) {
            bullets[i] = null;
        }
        for (int i = 0; i < enemies.length; i++) {
            enemies[i] = null;
        }
        map.setLevel(data);
        initEntities(data);
        map.setScrolling(true);
        map.resetScroll();
        state = 0;
    }
    
    
    /**
     * Handles raw key codes. The up and down codes -1 and -2 set ad-bar visibility from the menu
     * selection. The left and right codes -3 and -4 move the game-over choice, and -4 also scrolls
     * during play. -5 fires a bullet or confirms the game-over choice, and -6 and -7 pause or go
     * back. After the switch, every key goes to the menu in state 8, to the player with the stop
     * flag, and to the ad manager, followed by a repaint.
     */
    protected void keyPressed(int c) {
        boolean stop=true;

        System.out.println("isBackGroundMove  "+scrolling);
        switch (c) {
        // In the menu, setVisibility(true, false) is passed only when selection index 0 is chosen.
        // Outside the menu it is passed every time.
        case -1 : if(state==8){
        	         int selIndex=  menu.getSelectedIndex();
        	         System.out.println(" selIndex  "+selIndex);
                    if(selIndex  > 0){
                     adManager.setVisibility(false, false);
                    }else{
                        adManager.setVisibility(true, false);
                    }
                }else{
                	adManager.setVisibility(true, false);
                }
                break;
        case -2 :if(state==8){
        	         int selIndex=  menu.getSelectedIndex();
        	         System.out.println(" selIndex  "+selIndex);
                    // In the menu, setVisibility(false, true) is passed only when the selection
                    // index is above 8. Outside the menu it is passed every time.
                    if(selIndex  > 8){
                    	adManager.setVisibility(false, true);
                    }else{
                        adManager.setVisibility(false, false);
                    }
                }else{
                    adManager.setVisibility(false, true);
                }
                break;
				
        case -3:
			adManager.setVisibility(false, false);
			
			if(state==3 && selectedOption==1){
				selectedOption=0;
			}
			break;
        case -4:
			adManager.setVisibility(false, false);
			
			if(state==3 && selectedOption==0){
				selectedOption=1;
			}
			// Once the player has reached a quarter of the screen width, the right key stops it
			// through the stop flag and starts a held scroll. The map then moves instead of the
			// player.
			if (player != null && player.getX() >= screenWidth/4){
				stop=false;
				if(!scrolling){
					scrollDuration = 3;
					scrolling = true;
					holdScroll = true;
					scrollTicks = 0;
					map.setScrolling(scrolling);
				}
			}
			break;
        case -5:if(state == 0){
                    if(player != null){
                      // The bullet starts at the player's right edge and at the player's y.
                      addBullet(player.getX() + player.getWidth(), player.getY());
                    }
                    
                }
                // On game over, option 1 returns to the main canvas; option 0 asks for a name and
                // restarts at level 1 once the form is closed.
                if(state == 3){
                    
                    if(selectedOption==1){
                        resetLevel();
                        state= 8;
                         MarioMidlet.midlet.callMainCanvas();
                    }else if(selectedOption==0){
                    	
                        // The state is set to play before the name form appears. commandAction
                        // then resets the level and goes to the menu.
                        state = 0;
                       showNameEntry();
                    }
                        
                }
				break;
        // During play this pauses with nextState 3, so skipping the pause ad returns to play.
        case -6:
                if(player != null){
                     if(!player.isFinished()){
                         if(state == 0){
                                nextState=3;
                                state = 1;
                          }
                    }
                }
                break;
               case -7:
                if(player != null){
                    
                    // If a player exists but is finished, this key does nothing. In the intro it
                    // opens the menu. After a win or a game over it first resets to level 1; then,
                    // from any state except play and intro, it returns to the main canvas.
                    if(!player.isFinished()){
                         if(state == 0){
                                nextState=3;
                                state = 1;
                                
                            }else if(state == 7){
                                state = 8;
                            }else{
                                 if(state == 6 || state == 3){
                                        resetLevel();
                                    }
                                     state=8;
                                    MarioMidlet.midlet.callMainCanvas();
                           }
                     }
                }else{
                    
                    // Before any level has built a player, the back key opens the menu from the
                    // intro and otherwise returns to the main canvas.
                    if(state == 7){
                        state = 8;
                    }else{
                        state=8;
                        MarioMidlet.midlet.callMainCanvas();
                    }
                }
                break;
        default:
        	
        }
        // This check runs after the switch, so a key that has just moved the state to the menu is
        // also passed to the menu.
        if(state==8){
        	 if(null != menu){
        		 menu.onKey(c);
        	 }
       		
        }
        if(null != player){
        	player.onMove(c,stop);
        }
        
        adManager.onKeyPressed(c);
        repaint();
    }
  
    /**
     * Clearing holdScroll lets the scroll in progress end at scrollDuration instead of restarting
     * at once.
     */
    protected void keyReleased(int c) {
        holdScroll = false;
    }
    /**
     * Lifting the pointer clears holdScroll, the same as releasing a key.
     */
    protected void pointerReleased(int x, int y) {
        holdScroll = false;
        
        
    }
    /**
     * pointerY holds the press y for menu drags; pointerDragged compares later y values against
     * it.
     */
    protected void pointerPressed(int x, int y) {
        if(state == 8){
            pointerY=y;
        }
        if(state == 0){
            // on-screen arrows above the footer: left one acts as key -3, right one as key -4
            if(x>0 && y>screenHeight-(adManager.getBottomHeight()+keypadSize) && x<keypadSize && y<screenHeight-adManager.getBottomHeight() ){
                  keyPressed(-3);
                  return;
            }else if(x>screenWidth-keypadSize && y>screenHeight-(adManager.getBottomHeight()+keypadSize) && x<screenWidth && y<screenHeight-adManager.getBottomHeight()){
               keyPressed(-4);
                return;
            }
        }
        
	
             // A tap inside a skipImage-sized area at the bottom-right corner acts as the back key
             // in every state. During play this is checked after the arrow areas.
             if(x > screenWidth - skipImage.getWidth() && 
                      y > screenHeight - skipImage.getHeight()){
                    System.out.println(" Touch On Back Button ");
                   
                  keyPressed(-7);
                 repaint();
                     return;
             }  
          
          // A tap during play first passes -1 with stop to the player. It then removes any enemy
          // whose box strictly contains the tap point.
          if (state== 0){
              
               if(player != null){
                    player.onMove(-1,true);
                }
            
                for (int i = 0; i < enemies.length; i++) {
                        if (enemies[i] != null) {
                            if(x > enemies[i].getX() && y > enemies[i].getY() &&
                                    x < enemies[i].getX() + enemies[i].getWidth() &&
                                    y < enemies[i].getY() + enemies[i].getHeight()){
                                enemies[i] = null;
                            }
                        }
                    }
          }else if(state == 3){
              // These areas match the two buttons drawn on game over. unsubImage's size serves
              // both because every button is scaled to buttonWidth by buttonHeight. Left acts like
              // option 0, right like option 1.
              if(x > 10 && x < 10 + unsubImage.getWidth() &&
            		 
                      y > screenHeight/2+gameOverImage.getHeight()+5 && y < screenHeight/2+gameOverImage.getHeight()+5+unsubImage.getHeight()){
                        state = 0;
                        showNameEntry();
              }else if(x > (screenWidth-(10+unsubImage.getWidth()))  && x < screenWidth-10 &&
                        y > screenHeight/2+gameOverImage.getHeight()+5 && y < screenHeight/2+gameOverImage.getHeight()+5+unsubImage.getHeight()){
                	         resetLevel();
                        	state= 8;
                        	 MarioMidlet.midlet.callMainCanvas();
              }              
          }
            
            
         // The ad manager gets every press that was not consumed above, and the menu also gets it
         // in state 8.
         adManager.onPointer(x, y);
         if(state == 8){
        	 menu.onPointer(x, y);
         }
        
    }
    /**
     * A scroll event turns the player to face the map's direction. Reaching the end of the map
     * shows the ad first, then level complete, or game won on the last level. For example,
     * levelNumber 10 with ten files gives nextState 4.
     */
    public void onMapEvent( int eventID){
        if (eventID == TileMap.EVENT_SCROLL){
             if (player != null){
                player.onTurn(map.getDirection());
             }
        }
        if(eventID == TileMap.EVENT_REACHED_END){
            if(levelNumber < levelFiles.length){
                nextState=1;
            }else{
                nextState=4;
            }
            state=5;
        }
    }
    
     /**
      * Any ad event hides both bars, but only a skip moves to another screen. If nextState is 0,
      * as it is before the first transition, a skip leaves the state unchanged.
      */
     public void onAdEvent(int id){
          System.out.println("advertisementsCallBack gameCanvas");
           adManager.setVisibility(false, false);
      if (id == AdBanner.ACTION_SKIP){
          
             if(nextState == 1){
                 hud.setType(BannerType.LEVEL_COMPLETE);
                 state = 2;
             }else if(nextState == 2){
                hud.setType(BannerType.GAME_OVER);
                 state = 3;
             }else if(nextState == 3){
                 state = 0;
             }else if(nextState == 4){
                 hud.setType(BannerType.GAME_WON);
                 state = 6;
             }
      }
     }
    
    /**
     * Each batch of sprite events starts a 9-tick scroll if none is running, without holdScroll.
     * A coin (52 to 55) is cleared and shows "50". Other events with a non-zero type need a player:
     * they clear player.turning if it is set, otherwise restart the player.
     */
    public void onSpriteEvents(Vector events) {
        // A scroll started here does not set holdScroll, so it ends after 9 frames unless
        // something else sets holdScroll.
        if(!scrolling){
	scrolling = true;
	scrollDuration = 9;
	scrollTicks = 0;
	map.setScrolling(scrolling);
        }
	if (events != null) {
	for (int i = 0; i < events.size(); i++) {
	     GameEvent event = (GameEvent) events.elementAt(i);
	     if(event.getType() == 55 || event.getType() == 54 || event.getType() == 53 || event.getType() == 52){
                        // The "50" text appears at the player's position, not at the collected
                        // cell.
                        addText(player.getX(),player.getY(),"50",  0x8000);
                        
                      map.clearCell(event.getColumn(),event.getRow(),0);
             }else if (event.getType() != 0) {
		if (player.turning){
		   player.turning = false;
        	}else{
                     player.restart();
                }
             }
                 
         }
	}
    }

    /**
     * Builds a new form with a text field of at most 12 characters, sets this canvas as its
     * listener and puts the form on the display in place of the canvas.
     */
    private void showNameEntry() {
         
        System.out.println("come in Enter Name");
        nameForm = new Form("");
        nameField = new TextField("Enter Name", "",12,TextField.ANY);
        okCommand = new Command("Ok", Command.OK, 2);
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
	 
		nameForm.append(nameField);
		
		nameForm.addCommand(okCommand);
                nameForm.addCommand(cancelCommand);
                
                nameForm.setCommandListener(this);

		MarioMidlet.display.setCurrent(nameForm);
        
    }

    /**
     * Only every fourth drag event is acted on. A drag above the press point acts as key -1 and
     * any other drag as -2. For example, a press at y 200 dragged to 180 gives -1. pointerY is
     * updated only by presses in the menu.
     */
    protected void pointerDragged(int x, int y) {
        dragCount++;
        if(dragCount%4==0){

                if(pointerY > y){
                    keyPressed(-1);
                }else{
                    keyPressed( -2 );
                }
           }
    }
    /**
     * Runs when the name form is closed, resetting the game and returning to the menu as the
     * comment below describes.
     */
    public void commandAction(Command command, Displayable displayable) {

        // An empty name is stored as "No Name". Both commands restart at level 1, return to the
        // menu and drop the form; the score of the lost game is kept for the save first.
        long lostScore = score;
        resetLevel();
        if (command == okCommand) {
           
           String name = nameField.getString();
           if(name.length()==0){
        	   name="No Name";
           }
           
           // Both the key and the label passed to save are the entered name.
           ScoreStore saved=new ScoreStore(MarioMidlet.midlet.mainCanvas);
                          saved.save(lostScore, name, name);
                          
           state=8;
           MarioMidlet.midlet.callMainCanvas();
           
        } else if (command == cancelCommand) {
          state=8;
           MarioMidlet.midlet.callMainCanvas();
        }
        nameField = null;
        nameForm = null;
		
	}

	/**
	 * Repaints so that a changed ad shows without waiting for the timer.
	 */
	public void onAdUpdated() {
	   repaint();
		
	}
     
}
