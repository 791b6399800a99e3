/*
 * Builds and runs the tunnel level scene. The constructor loads the level's resources and creates
 * the hero object, the strike object, the Tunnel, the movement bounds and the on-screen
 * scoreboard, score, pause button and progress bar, then attaches them. A listener on the Tunnel
 * updates the progress and score. When the level finishes, it decides success or failure, saves
 * progress on success, and opens the matching result dialog on the UI thread. Lifecycle callbacks
 * pause and resume the tunnel through resumeView and pauseView. The needStart and needResume flags
 * can stop a resume after the help or result dialogs.
 */
package org.alrebex.flig.tunnel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.flig.App;
import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameScore;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig._2dspace._2DCollisionType;
import org.alrebex.flig._2dspace._2DObjectGraphic;
import org.alrebex.flig._2dspace._2DPoint;
import org.alrebex.flig._2dspace._2DPoligon;
import org.alrebex.flig._2dspace._2DSprite;
import org.alrebex.flig.components.Background;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.components.Label;
import org.alrebex.flig.components.ProgressBarBmp;
import org.alrebex.flig.media.Fonts;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.Scena;
import org.alrebex.flig.scena.ScenaParametr;

public class ViewTunnel extends Scena
{
	TunnelPhisic tunelPhisic;
	private BmpButton bPause = null;
	
	private ProgressBarBmp progressBar  = null;
	
	/**
	 * Cleared only when the first-level help is shown from the constructor, so the next resumeView
	 * skips Tunnel.Resume once and then sets this back to true.
	 */
	volatile boolean needStart = true;
	/**
	 * Set to false just before a result dialog opens, so later focus gains never resume the
	 * finished tunnel; setResumeView can turn it back on.
	 */
	volatile boolean needResume = true;
	/**
	 * Уровень
	 */
	public	GameLevel levelCurent;
	private Bitmap bmp;
	
	/**
	 * Public because TunnelPhisic reads it together with Bounds on its own thread.
	 */
	public _2DObjectGraphic ObjFlig;
	public _2DObjectGraphic objStrike;
	
	public Tunnel tunel;
	public _2DPoligon Bounds; //Границы движения тела
	
	//-----------------------
	//Объект и его параметры
	//-----------------------
	private Background tablo;
	
	Label score;
	private Background point;
	
	public ViewTunnel(Activity act)
	{
		super(act);
	}
	
	/**
	 *  Конструктор
	 * @param act Activity
	 * @param LevelCurent GameLevel
	 */
	public ViewTunnel(final Activity act, final GameLevel LevelCurent)
	{
		//Инициализация контекста
		super(act);
		
		//Инициализация уровня
		this.levelCurent = LevelCurent;
		
		// The current level is stored in GameScore and its score is loaded before any resource is
		// requested.
		GameScore.Level = this.levelCurent;
		
		GameScore.load(LevelCurent);
		//Инициализация необходимых и используемых ресурсов текущего уровня
		Resource.put(this.levelCurent.pathBack, null);
		Resource.put(GameWorld.pathButtonPause, null);
		Resource.put(GameWorld.pathTabloTunel, null);	
		Resource.put(GameWorld.pathPointTunel, null);
		Resource.put(GameWorld.pathShadow, null);
		
		Resource.put(GameWorld.pathBarrierAction, null);
		
		Resource.put(this.levelCurent.pathHeroNacout, null);
		Resource.put(this.levelCurent.pathHeroArmPasiv, null);
		Resource.put(this.levelCurent.pathOpponPasiv, null);
		Resource.put(this.levelCurent.pathOpponAction, null);
		Resource.put(this.levelCurent.pathOpponNacout, null);
		Resource.put(this.levelCurent.pathOpponArmPasiv, null);
		loadResource();
		
		List<String> sounds = new ArrayList<String>();
		sounds.add("sound_amo_add");
		sounds.add("sound_hit_tunel");
		Media.loadSounds(sounds);
		
		this.bmp = Resource.get(GameWorld.pathShadow);
		// The hero starts at the horizontal centre, 50 SP above FB, with a 50x50 SP size, and uses
		// the shadow bitmap as its base image.
		this.ObjFlig = new _2DObjectGraphic(
				this.bmp ,
				new _2DPoint(ScenaParametr.P.WT * 0.5f,
							ScenaParametr.P.FB - ScenaParametr.P.SP * 50),
							ScenaParametr.P.SP * 50,
							ScenaParametr.P.SP * 50,
									1);		
		
		// The sprite is registered under a key and selected at once, starting at frame 0.
		this.ObjFlig.addSprite("hero_nacout", new _2DSprite(Resource.get(this.levelCurent.pathHeroNacout), 16, 15, this.ObjFlig));
		this.ObjFlig.setSprite("hero_nacout").setFrameMoment(0);
		
		this.ObjFlig.setOnGestureListener(new OnGestListener(this));
		
		// Same position and size as the hero, but with no base bitmap; its sprite key is the
		// resource path itself.
		this.objStrike = new _2DObjectGraphic(
				null,
				new _2DPoint(ScenaParametr.P.WT * 0.5f,
							ScenaParametr.P.FB - ScenaParametr.P.SP * 50),
							ScenaParametr.P.SP * 50,
							ScenaParametr.P.SP * 50,
									1);
		
		this.objStrike.addSprite(GameWorld.pathBarrierAction, 
				new _2DSprite(Resource.get(GameWorld.pathBarrierAction), 7, 20, this.objStrike));
		this.objStrike.setSprite(GameWorld.pathBarrierAction).setFrameMoment(0);
		
		this.bmp = Resource.get(this.levelCurent.pathBack);
      
		// The nine opponent bitmaps and the nine ints match by index: the three arm images in
		// positions 3 to 5 get 1, and the others get 0.
		this.tunel = new Tunnel(this.ObjFlig,
								this.objStrike,
									this.bmp,
										Resource.get(this.levelCurent.pathHeroArmPasiv),
											60000,
											new Bitmap[]{
														 Resource.get(this.levelCurent.pathOpponPasiv), 		
														 Resource.get(this.levelCurent.pathOpponAction),
														 Resource.get(this.levelCurent.pathOpponNacout),
														 Resource.get(this.levelCurent.pathOpponArmPasiv),
														 Resource.get(this.levelCurent.pathOpponArmPasiv),
														 Resource.get(this.levelCurent.pathOpponArmPasiv),														
														 Resource.get(this.levelCurent.pathOpponPasiv),																						
														 Resource.get(this.levelCurent.pathOpponAction), 
														 Resource.get(this.levelCurent.pathOpponNacout)
														 },
											new int[]{0, 0, 0, 1, 1, 1, 0, 0, 0}
										);
		
		// The tunnel is centred on the screen at the background bitmap's own size.
		this.tunel.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.5f,
				this.bmp.getWidth(), this.bmp.getHeight());
		
		
		this.tunel.setListener(new Tunnel.ITunelGameListener()
		{
			public void onProgressChange(float Proc)
			{
				progressBar.setProgress(Proc);
			}

			public void onResultChange(int accountOppon, int accountHero, boolean finish)
			{
				// The score label and GameScore are updated on every change, not only when the
				// level finishes.
				score.setText(String.format("%d", accountHero));
				GameScore.accountHero = accountHero;
				GameScore.accountOppon = accountOppon;
				
				if (finish)
				{	
					// Integer division sets the failure rule: opponent 7 and hero 3 gives 7/2 = 3
					// >= 3, a failure, while hero 4 succeeds.
					if (GameScore.accountOppon / 2 >= GameScore.accountHero)
					{
						// The dialog is opened from a Runnable posted to the activity's UI thread.
						getActivityShow().runOnUiThread(new Runnable()
						{
							public void run()
							{
								Media.playSound("melody_failure");
								
								String ph;																			
								
								// World index 9 selects a different hero image for the dialog.
								if (GameWorld.Worlds.indexOf(levelCurent.World) == 9)								
									ph = GameWorld.pathFailureFligy;										
								else								
									ph = GameWorld.pathFailureFlig;
								
								// The shared template intent is cloned, so extras put here never
								// change App.IntDialogFailure.
								Intent intent = (Intent) App.IntDialogFailure.clone();
								intent.putExtra("hero_image", ph);
								
								intent.putExtra("index_world", levelCurent.World.getIndexWorld());
								intent.putExtra("index_level",  levelCurent.World.getIndexLevel(levelCurent));
								
								
								intent.putExtra("account_hero", GameScore.accountHero);
								intent.putExtra("account_oppon", GameScore.accountOppon);
								// No arm reward is passed on failure.
								intent.putExtra("account_arm", 0);
							
							
								// Cleared before the dialog starts, so the focus gain when it
								// closes does not resume the tunnel.
								needResume = false;
								getActivityShow().startActivityForResult(intent, 1);					
							}
						});
					}
					else
					{
						getActivityShow().runOnUiThread(new Runnable()
						{
							public void run()
							{																
								Media.playSound("melody_success");
								
								String ph;																			
								
								if (GameWorld.Worlds.indexOf(levelCurent.World) == 9)								
									ph = GameWorld.pathSuccessFligy;										
								else								
									ph = GameWorld.pathSuccessFlig;																								
																
								// The score is saved before the level is marked passed; does keeps
								// the old passed state to choose the reward below.
								GameScore.save(levelCurent);
								
								boolean does = levelCurent.passed;
															
								levelCurent.passed = true;																	
							
								// First pass: the current level's accountArm gets this level's
								// accountArm plus accountHero added. For example, a=10,
								// accountArm=5 and accountHero=3 give 18. A repeat pass adds only
								// accountHero, which gives 13.
								if (!does)
								{
									int a = GameWorld.getWorldCurent().getLevelCurent().accountArm;
									
									GameWorld.getWorldCurent().getLevelCurent().accountArm = levelCurent.accountArm + levelCurent.accountHero + a;
																		
									Log.d("",String.format("AA  %d", GameWorld.getWorldCurent().getLevelCurent().accountArm));
								
								}
								else
								{
									int a = GameWorld.getWorldCurent().getLevelCurent().accountArm;
									GameWorld.getWorldCurent().getLevelCurent().accountArm = levelCurent.accountHero + a;
								}
								
								// The world state is saved after passed and accountArm change, so
								// the reward is kept.
								GameWorld.save(act);
																
								Intent intent = (Intent) App.IntDialogSuccess.clone();
																							
								intent.putExtra("hero_image", ph);
								
								intent.putExtra("index_world", levelCurent.World.getIndexWorld());
								intent.putExtra("index_level", levelCurent.World.getIndexLevel(levelCurent));
								intent.putExtra("account_hero", GameScore.accountHero);
								intent.putExtra("account_oppon", GameScore.accountOppon);
								// On success, account_arm carries the hero score.
								intent.putExtra("account_arm", GameScore.accountHero);
								
								needResume = false;
								getActivityShow().startActivityForResult(intent, 1);
								
							}
						});
					}
				}
			}
		});
		
		// Reflecting rectangle in clockwise order: 10 SP in from FL and FR, from 100 SP above FB
		// down to FB. The hero's start, 50 SP above FB, lies halfway up it.
		Bounds = new _2DPoligon();
		Bounds.addPoint(new _2DPoint(ScenaParametr.P.FL + ScenaParametr.P.SP * 10, ScenaParametr.P.FB - ScenaParametr.P.SP * 100), _2DCollisionType.Reflect);
		Bounds.addPoint(new _2DPoint(ScenaParametr.P.FR - ScenaParametr.P.SP * 10, ScenaParametr.P.FB - ScenaParametr.P.SP * 100), _2DCollisionType.Reflect);
		Bounds.addPoint(new _2DPoint(ScenaParametr.P.FR - ScenaParametr.P.SP * 10, ScenaParametr.P.FB), _2DCollisionType.Reflect);
		Bounds.addPoint(new _2DPoint(ScenaParametr.P.FL + ScenaParametr.P.SP * 10, ScenaParametr.P.FB), _2DCollisionType.Reflect);

		this.bmp = Resource.get(GameWorld.pathTabloTunel);
		this.tablo = new Background(this.bmp);
		// The scoreboard is centred horizontally, with its centre at half the bitmap height scaled
		// by SD.
		this.tablo.setParam(ScenaParametr.P.WT * 0.5f, this.bmp.getHeight() * 0.5f * ScenaParametr.P.SD, this.bmp.getWidth(), this.bmp.getHeight());
		
		// Starts at "0" and is rewritten by onResultChange with the hero's score.
		this.score = new Label("0" , Fonts.FontText, Color.DKGRAY, Paint.Align.CENTER,
				ScenaParametr.P.FL + ScenaParametr.P.SP * 100,
				ScenaParametr.P.SP * 40, ScenaParametr.P.SP * 30 / ScenaParametr.P.SD);
		
		this.bmp = Resource.get(GameWorld.pathButtonPause);
		// Any click opens the pause dialog through pause().
		this.bPause = new BmpButton(this.bmp, null, 1, 1, true, new BmpButton.BmpButtonClickListener()
		{
			public void onClick(MotionEvent e, boolean pressed, boolean flips)
			{
				pause();
			}
		});
		
		this.bPause.setParam(ScenaParametr.P.WT / 2, ScenaParametr.P.SP * 40, this.bmp.getWidth(), this.bmp.getHeight());
	
		this.bmp = Resource.get(GameWorld.pathPointTunel);
		this.point  = new Background(this.bmp);
		this.point.setParam(0, 0, this.bmp.getWidth(), this.bmp.getHeight());
				
		this.progressBar = new ProgressBarBmp(this.point);
		// The stroke width is half the point bitmap's width, scaled by SD.
		this.progressBar.setWidthStroke((int) (this.bmp.getWidth() * 0.5f * ScenaParametr.P.SD));
		this.progressBar.setParam(ScenaParametr.P.FR - ScenaParametr.P.SP * 65, ScenaParametr.P.SP * 36, ScenaParametr.P.SP * 105, this.bmp.getHeight());

		this.bmp = Resource.get(this.levelCurent.pathOpponPasiv);
		Background b = new Background(this.bmp);
		b.setParam(ScenaParametr.P.WT * 0.2f,  ScenaParametr.P.FB - ScenaParametr.P.SP * 50, this.bmp.getWidth(), this.bmp.getHeight());

		
		// The tunnel and game objects are attached first, then the scoreboard, score, pause button
		// and progress bar.
		attachCommun(this.tunel);
		attachCommun(this.objStrike);
		attachCommun(this.ObjFlig);
		
		attachCommun(this.tablo);
		attachCommun(this.score);
		attachCommun(this.bPause);
		attachCommun(this.progressBar);
		
		// Only on the first level of the first world, while it is not yet passed: the help dialog
		// opens and needStart is cleared, so the tunnel does not resume behind it.
		if (GameWorld.Worlds.indexOf(LevelCurent.World) == 0)		
			if (LevelCurent.World.Levels.indexOf(LevelCurent) == 0)			
				if (!LevelCurent.passed)
				{					
					this.needStart = false;
					help();									
				}
	}
	
	/**
	 * Lets a caller turn tunnel resuming back on after a result dialog has cleared it.
	 */
	public void setResumeView(boolean needResume)
	{
		this.needResume = needResume;
 	}
	
	/**
	 * Holds one help image; both the pause and help dialogs get this same list.
	 */
	private ArrayList<String> getHelpImages()
	{
		ArrayList<String> ar = new ArrayList<String>();
		ar.add(GameWorld.pathHelp1);
		
		return ar;
	}
	
	/**
	 * Opens the pause dialog with request code 1 from getActivityShow(); it does not call
	 * tunel.Pause itself.
	 */
	public void pause()
	{
		Intent intent = (Intent) App.IntDialogPause.clone();
		intent.putStringArrayListExtra("help_images", getHelpImages());
		
		getActivityShow().startActivityForResult(intent, 1);
	}
	
	/**
	 * Same as pause() but with the help intent, started from getActivityCreate().
	 */
	public void help()
	{
		Intent intent = (Intent) App.IntDialogHelp.clone();
		intent.putStringArrayListExtra("help_images", getHelpImages());
		
		getActivityCreate().startActivityForResult(intent, 1);
	}

	
	/**
	 * Plays the level melody on every call. The else goes with the inner if: when either flag is
	 * false the tunnel stays paused and only needStart is reset, while needResume keeps its value.
	 */
	public void resumeView()
	{
		Log.d("", String.format("GV onResumeView %s", ""));
		
		Media.playMelody(getContext(), GameWorld.pathMelodyRunner);
					
    	if (this.tunel != null)
    		if (this.needStart && this.needResume)
    			this.tunel.Resume();
    		else
    			this.needStart = true;
	}
	
	public void pauseView()
	{
		Log.d("", String.format("GV onPauseView %s", ""));
		
		// The null check covers calls made before the constructor has created the tunnel.
		if (this.tunel != null) this.tunel.Pause();
	}
	
	@Override
	public void onStartView()
	{
		// Resumes before the base class handles the start.
		resumeView();
		
		super.onStartView();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Gaining focus resumes the tunnel and losing it pauses it, so each dialog opening and
		// closing passes through here.
		if (hasFocus)
			resumeView();
		else
			pauseView();
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void onRecycle(boolean isFree)
	{
		// The tunnel is paused before the base class recycles the scene.
		pauseView();
		
		super.onRecycle(isFree);		
	}
}
