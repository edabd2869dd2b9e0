/*
 * Runs a live wallpaper that shows the user's emergency details, read from shared preferences, as
 * a red-boxed text card on a black screen and moves it across the screen every two seconds,
 * bouncing off the edges. Each engine's onCreate sizes a backing bitmap from the display and
 * schedules a WallPaperTask on the service's Timer. On each tick, when the wallpaper is visible,
 * getNextPointTarget moves the card using the card size measured in the previous frame. Then
 * drawOnCanvas redraws it, and the text methods record the new size in mTotalOffsetX and
 * mTotalOffsetY. The Timer's thread does all of this, not the UI thread.
 */
package com.jalmevia.aaemergency;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class LiveWallpaper extends WallpaperService {

	private static final boolean DOLOG = true;
    private static String TAG = null;
	/**
	 * One Timer is shared by every engine this service creates; each engine schedules its own task
	 * on it.
	 */
	private Timer timer = new Timer();
	private int screen_w, screen_h;
	/** Android density */
	private float mDensity;
	/** Current text position */
	private float mX, mY=0;
	/** Previous text position */
	private float mX0 = 10,mY0 = 30 ;
	/** Your velocity */
	private float VX=10,VY=10;	
	/**
	 * Current velocity in pixels per tick; only its sign changes at the edges, while VX and VY
	 * keep the magnitude.
	 */
	private float mVx = 10, mVy = 10;
	/**
	 * Stays 1, so each tick moves the card by exactly mVx and mVy pixels.
	 */
	private float time=1;
	/**
	 * Shared by every drawing method; color and text size are set again before each use, so a
	 * later setting overrides an earlier one.
	 */
	private Paint mPaint = new Paint();
	/**
	 * TAG is static, so the most recently constructed service sets it for all.
	 */
	public LiveWallpaper() {
        TAG = getClass().getSimpleName();
	}
   @Override
    public Engine onCreateEngine() {
        if (DOLOG) Log.d(TAG, "onCreateEngine");

        return new OffsetEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the shared Timer stops the tasks of every engine still scheduled on it.
        timer.cancel();
    }
    class OffsetEngine extends Engine {
    	private Bitmap mImage = null;
    	/**
    	 * Tick period in milliseconds.
    	 */
    	private int TIMER_TIME = 2000;
    	/**
    	 * Height of the detail rows below the title, set by setWallPaperAndText; mTotalOffsetX is
    	 * the widest text line. The box and the edge test both use them.
    	 */
    	private int mTotalOffsetY=0;
    	private int mTotalOffsetX=0;
    	/**
    	 * Tracks visibility; the task skips whole ticks while this is false.
    	 */
    	private boolean mDrawWallpaper = true;
    	
    	private int wallWidth, wallHeight;
    	private TimerTask wallpaperTask;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.RED);
            
            wallWidth = getDesiredMinimumWidth();
            wallHeight = getDesiredMinimumHeight();       

            final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    		final DisplayMetrics metrics = new DisplayMetrics();
    		display.getMetrics(metrics);

    		// The screen size bounds the bouncing card and sizes the backing bitmap.
    		screen_w = metrics.widthPixels;
    		screen_h = metrics.heightPixels;
    		mDensity = metrics.density;
    		
            
            if (wallWidth==0) wallWidth = screen_w;
            if (wallHeight==0) wallHeight = screen_h;
            // HACK
            wallWidth = screen_w;
            wallHeight = screen_h;
            //Create an empty image that will be a resource of our wallpaper
            mImage = Bitmap.createBitmap(wallWidth, wallHeight, Bitmap.Config.RGB_565);
            
            //create and start the timer for calculating offsets
        	wallpaperTask = new WallPaperTask();
        	// The first run has no delay, then the task repeats every TIMER_TIME ms.
        	timer.scheduleAtFixedRate(wallpaperTask, 0, TIMER_TIME);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Only this engine's task is cancelled; the shared Timer keeps running.
            wallpaperTask.cancel();
        }
        
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                float xOffsetStep, float yOffsetStep,
                int xPixelOffset, int yPixelOffset) 
        {
        }
        
        
        /**
         * Draws "title: value" and returns the next baseline Y, advancing only when something was
         * drawn. An empty value or a single space is skipped: a name and surname that are both
         * empty give " ", so that row is not drawn.
         */
        private int drawLine(String title,String strValue, int startPositionX, int startPositionY, int offset, Canvas c)
        {
            String str = strValue;
        	if (title.length()>0)
            {
        	   str = title+": "+strValue;
            }
        	if (strValue.length()>0 && strValue.compareTo(" ")!=0)
        	{
        		c.drawText(str, startPositionX, startPositionY, mPaint);
        		startPositionY += offset;
                float width = mPaint.measureText(str, 0,str.length());
                if (width>mTotalOffsetX)
                 mTotalOffsetX = (int) width;
        	}
        	return startPositionY;
        }
        
        /**
         * Fixed pixel offsets, not scaled by density. For a card at (100,50) that is 200 wide with
         * rows 80 high, the top line is at y=32, the line under the title at y=59, the right side
         * at x=309, the bottom at y=139 and the left side at x=91.
         */
        private void drawBoundingBox(int initStartPosX, int initStartPosY, Canvas c)
        {
        	int offset=9;
        	c.drawLine(initStartPosX-offset, initStartPosY-18, mTotalOffsetX+initStartPosX+offset, initStartPosY-18, mPaint);
			c.drawLine(initStartPosX-offset, initStartPosY-18+27, mTotalOffsetX+initStartPosX+offset, initStartPosY-18+27, mPaint);
			c.drawLine(mTotalOffsetX+initStartPosX+offset, initStartPosY-18, mTotalOffsetX+initStartPosX+offset, mTotalOffsetY+initStartPosY+offset, mPaint);
			c.drawLine(mTotalOffsetX+initStartPosX+offset, mTotalOffsetY+initStartPosY+offset, initStartPosX-offset, mTotalOffsetY+initStartPosY+offset, mPaint);
			c.drawLine(initStartPosX-offset, mTotalOffsetY+initStartPosY+offset, initStartPosX-offset, initStartPosY-18, mPaint);	
        }
        
        /**
         * Rows start one rowHeight below the title baseline at 10*density text size; the title is
         * drawn last at 12*density, centered on the measured width.
         */
        private void setWallPaperAndText(int initStartPosX, int initStartPosY, float density,Canvas c)
        {
        	String title = "AA Emergency";
        	
        	SharedPreferences settings = getSharedPreferences(AAEmergencyActivity.SHARED_PREFERENCES, Context.MODE_PRIVATE);

        	mPaint.setAntiAlias(true);
        	mPaint.setColor(Color.GRAY);
    		mPaint.setTextSize(Math.round(12 * density));
    	    
            // At density 2 this is 40 px per row.
            int rowHeight = Math.round(20 * density);
            
            int startPositionX = initStartPosX;
            int startPositionY = initStartPosY+rowHeight;
            
            mPaint.setTextSize(Math.round(10 * density));
            mPaint.setUnderlineText(false);          
            String strTitle = getResources().getString(R.string.info_info_name);
            String strValue = settings.getString(AAEmergencyActivity.INFO_NAME, "")+" "+settings.getString(AAEmergencyActivity.INFO_SURNAME, "");
            startPositionY = drawLine(strTitle,strValue,startPositionX,startPositionY,rowHeight,c);
            
            strTitle = getResources().getString(R.string.info_info_birddate);
            strValue = settings.getString(AAEmergencyActivity.INFO_BIRDDATE, "");
            startPositionY = drawLine(strTitle,strValue,startPositionX,startPositionY,rowHeight,c);
            
            strTitle = getResources().getString(R.string.info_info_cardid);
            strValue = settings.getString(AAEmergencyActivity.INFO_CARDID, "");
            startPositionY = drawLine(strTitle,strValue,startPositionX,startPositionY,rowHeight,c);
            
            strTitle = getResources().getString(R.string.info_info_sanitaryid);
            strValue = settings.getString(AAEmergencyActivity.INFO_SANITARYID, "");
            startPositionY = drawLine(strTitle,strValue,startPositionX,startPositionY,rowHeight,c);
            
            strTitle = getResources().getString(R.string.info_info_blood);
            strValue = settings.getString(AAEmergencyActivity.INFO_BLOODTYPE, "");
            startPositionY = drawLine(strTitle,strValue,startPositionX,startPositionY,rowHeight,c);
            
            String strDBAllergies = settings.getString(AAEmergencyActivity.DB_WALLPAPER_ALLERGIES_STRING, "");
            String strDBMedicines = settings.getString(AAEmergencyActivity.DB_WALLPAPER_MEDICINES_STRING, "");
            String strDBContacts = settings.getString(AAEmergencyActivity.DB_WALLPAPER_CONTACTS_STRING, "");
            
            String strToDraw = "";
            // The stored string is kept only when it sorts after its bare label plus ": ". A
            // string that is just the label, with no items after it, compares as 0 and is left
            // out.
            if ((strDBAllergies.length()>0) &&
            		(strDBAllergies.compareTo(getResources().getString(R.string.tab_info_name_allergies)+": ")>0) )
            {
            	strToDraw = strToDraw + strDBAllergies+"\n";
            }
            if ((strDBMedicines.length()>0) &&
            		(strDBMedicines.compareTo(getResources().getString(R.string.tab_info_name_medicines)+": ")>0) )
            {
            	strToDraw = strToDraw + strDBMedicines+"\n";
            }
                        
            // Contacts get no label check; any non-empty string is drawn.
            if (strDBContacts.length()>0 )
            {
            	strToDraw = strToDraw + strDBContacts+"\n";
            }

            // Each entry, and any newline inside a stored string, gets its own row. An empty
            // strToDraw still splits into one empty token, which draws nothing but adds one
            // rowHeight.
            String [] tokens = strToDraw.split("\n");
           
            for (int i=0; i<tokens.length; i++)
            {
            	c.drawText(tokens[i], startPositionX, startPositionY, mPaint);
            	startPositionY += rowHeight;
                float width = mPaint.measureText(tokens[i], 0, tokens[i].length());
                if (width>mTotalOffsetX)
                 mTotalOffsetX = (int) width;
            }

            // startPositionY ends at initStartPosY + rowHeight + n*rowHeight, so this is
            // n*rowHeight; for example, 3 rows at 40 px give 120.
            mTotalOffsetY = startPositionY-initStartPosY-rowHeight;

            //title
    		mPaint.setTextSize(Math.round(12 * density));
    		// x = left + width/2 - titleWidth/2; for a 200-px width and a 120-px title, the title
    		// starts 40 px right of the card's left edge.
    		float x1 = initStartPosX+mTotalOffsetX/2-mPaint.measureText(title, 0, title.length())/2;
 	        c.drawText(title, (int)x1, initStartPosY, mPaint);	      
        }
        
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible)
                mDrawWallpaper = true;
            else mDrawWallpaper = false;            
        }
        
        /**
         * This is the main function of the Wallpaper
         * it is responsible for drawing the bitmap and
         * the text box on the surface canvas
         */
        public void drawOnCanvas()
        { 
        	//Get a canvas
        	final SurfaceHolder holder = getSurfaceHolder();
        	// Stays null if locking fails, so the finally block posts only a canvas that was
        	// really locked.
        	Canvas c = null;
        	        
        	try {
                c = holder.lockCanvas();
                if (c != null) {
                	c.drawColor(Color.BLACK);
                	//dawn an empty bitmap
                	c.drawBitmap(mImage, 0, 0, null);
                	// Text must come before the box, because the box uses the widths and height
                	// measured while the text is drawn.
                	setWallPaperAndText(Math.round(mX),Math.round(mY),mDensity,c);
                	drawBoundingBox(Math.round(mX),Math.round(mY),c);
                }
            } catch (Exception e) {
            	// Any drawing error is logged and that frame is dropped.
            	Log.e(this.toString(), e.toString());
            } finally {
                //release the canvas
            	if (c != null) holder.unlockCanvasAndPost(c);
            }
        }
        
        class WallPaperTask extends TimerTask {
			@Override
			public void run() {
				// While hidden the position does not advance either, so the card resumes where it
				// stopped.
				if (!mDrawWallpaper) return;
				getNextPointTarget();
				drawOnCanvas();
			}
			
			public void getNextPointTarget()
			{
				// For example, mX0=10 and mVx=10 give mX=20.
				mX=mVx*time+mX0;
				mY=mVy*time+mY0;
				float minX=10, minY=10;
				// These extents come from the previous frame and must be read before the reset
				// below.
				float bottomEdge = mY+mTotalOffsetY;
				float rightEdge = mX+mTotalOffsetX;
				// Cleared so that the next draw measures the card from scratch.
				mTotalOffsetY=0;
				mTotalOffsetX=0;
				//check for borders
				if (mX<=minX)
				{
					mVx=VX;
				}
				if (mY<=minY)
				{
					mVy=VY;
				}
				// The left and top tests use the position, while the right and bottom tests use
				// the far edges. When both tests on one axis match, as with a card wider than the
				// screen, the later assignment wins and the velocity turns negative.
				if (rightEdge>=screen_w-minX)
				{
					mVx=-1*VX;
				}
				if (bottomEdge>=screen_h-minY)
				{
					mVy=-1*VY;
				}
				// The new position becomes the base for the next tick.
				mX0=mX;
				mY0=mY;
			}    	
        }
    }
}
