/*
 * Runs one labyrinth level as a scene. The constructor loads the hero images, sounds and tiled
 * map, places the hero at the centre of map polygon 2, and wires the accelerometer so that tilt
 * sets the hero's velocity. Start and window-focus events drive resumeView and pauseView;
 * resumeView always calls pauseView first, then re-registers the sensor and creates a new
 * LabirintPhisic only when both needStart and needResume allow it. spidyDead and Finish end the
 * level: each plays a two-step sprite animation, saves progress and opens a result dialog, first
 * setting needResume to false.
 */
package org.alrebex.flig.labirint;

import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.View;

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
import org.alrebex.flig._3dspace._3DVector;
import org.alrebex.flig.accelerometr.StatementsAccelerometr;
import org.alrebex.flig.accelerometr.StatementsSensor;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.Scena;
import org.alrebex.flig.scena.ScenaParametr;
import org.alrebex.flig.tmx.tmxMap;

public class LabirintView extends Scena {

	public tmxMap					labirint	= null;
	public _2DObjectGraphic			objSpidy;
	public _2DPoligon				bounds;
	private StatementsAccelerometr	accSpidy	= null;
	/**
	 * Cleared when the help dialog opens from the constructor, so the next resumeView skips
	 * starting physics; that resumeView sets it back to true.
	 */
	volatile boolean				needStart = true;
	/**
	 * Set to false just before a result dialog opens, so later resumes do not start physics again;
	 * setResumeView lets a caller change it.
	 */
	volatile boolean				needResume = true;
	volatile Boolean				finished = false;
	/**
	 * Replaced by a new instance on each resumeView that passes both flags; pauseView calls stoped
	 * on the current one when it is not null.
	 */
	LabirintPhisic					PH;
	public GameLevel				levelCurent;
	Activity activity;
	
	public LabirintView(Activity activity, GameLevel level) {
		super(activity);
		this.activity = activity;
		
		this.levelCurent = level;
		// Stored in a static field, so the current level can be read outside this view.
		GameScore.Level = level;
		
		// Load resources
		Resource.put(level.pathHeroPasiv, null);
		Resource.put(level.pathHeroNacout, null);
		// Fills every key registered above with a null value; the Resource.get calls for the hero
		// sprites below depend on this running first.
		loadResource();

		// Load sounds
		List<String> sounds = new ArrayList<String>();
		sounds.add("sound_electr");
		sounds.add("sound_electr_vert");
		sounds.add("sound_sparkle");
		sounds.add("sound_button_2");
		sounds.add("sound_in_hole");
		Media.loadSounds(sounds);

		// Each progress step of the map load is passed on to the scene's load-progress listener.
		labirint = new tmxMap(activity, level.pathOpponPasiv, new tmxMap.TmxMapLoadListener() {	@Override public void onChangeProgress(float progress) {
																									getLoadProgressListener().onLoadProgressChange(progress);
																								}});
		labirint.setParam(ScenaParametr.P.WT * 0.5f, 
						ScenaParametr.P.HT * 0.5f, 
						ScenaParametr.P.WW, 
						ScenaParametr.P.HW);
		attachCommun(labirint);

		// Polygon 2 of the map is the hero's start; its centre becomes the hero's first position
		// below.
		_2DPoligon poligonStart = labirint.getPoligon(2);

		accSpidy = new StatementsAccelerometr(activity);
		// objSpidy is assigned only further down, but the listener reads the field when it runs,
		// not when it is created. Each axis is divided by standard gravity and scaled by 300 and
		// SP, and only X is negated: for example X = 4.9 gives about -(0.5 × 300) = -150 × SP.
		accSpidy.setAverageChangeListener(new StatementsSensor.AverageChangeListener() {
			@Override
			public void onAverageChange(_3DVector Average) {
				objSpidy.setVelocity(	-(Average.X / SensorManager.STANDARD_GRAVITY) * 300 * ScenaParametr.P.SP, 
										(Average.Y / SensorManager.STANDARD_GRAVITY) * 300 * ScenaParametr.P.SP);
				objSpidy.setVelocityCourse(objSpidy.getVelocity());
			}
		});

		// Init hero gameworld
		objSpidy = new _2DObjectGraphic(null, 
										labirint.getCenterForPoligon(poligonStart), 
										20 * ScenaParametr.P.SP, 
										20 * ScenaParametr.P.SP, 1);
		objSpidy.addSprite("hero_pasiv" , new _2DSprite(Resource.get(level.pathHeroPasiv), true, 16, 40, objSpidy));
		objSpidy.addSprite("hero_action", new _2DSprite(Resource.get(level.pathHeroPasiv), 16, 40, objSpidy));
		objSpidy.addSprite("hero_nacout", new _2DSprite(Resource.get(level.pathHeroNacout), 16, 40, objSpidy));
		// Starts on the passive sprite at frame 0; spidyDead and Finish compare the current sprite
		// with nacout and action so that their animation runs only once.
		objSpidy.setSprite("hero_pasiv").setFrameMoment(0);
		objSpidy.setPerspective(false);
		attachCommun(objSpidy);

		// A four-point polygon from the FL, FR, FT and FB values, with every vertex using the
		// Shift collision type.
		bounds = new _2DPoligon();
		bounds.addPoint(new _2DPoint(ScenaParametr.P.FL, ScenaParametr.P.FT), _2DCollisionType.Shift);
		bounds.addPoint(new _2DPoint(ScenaParametr.P.FR, ScenaParametr.P.FT), _2DCollisionType.Shift);
		bounds.addPoint(new _2DPoint(ScenaParametr.P.FR, ScenaParametr.P.FB), _2DCollisionType.Shift);
		bounds.addPoint(new _2DPoint(ScenaParametr.P.FL, ScenaParametr.P.FB), _2DCollisionType.Shift);
		
	      // Any click on the view opens the pause dialog.
	      setOnClickListener(new View.OnClickListener() {	public void onClick(View v) {
	    	  																						pause();
	      																						}});
	      
	      // Unpassed levels of these worlds show the help dialog before starting
	      if (  (GameWorld.Worlds.indexOf(levelCurent.World) == 0 && !levelCurent.passed) ||
	    		(GameWorld.Worlds.indexOf(levelCurent.World) == 1 && !levelCurent.passed) ||
	    		(GameWorld.Worlds.indexOf(levelCurent.World) == 3 && !levelCurent.passed) ||
	    		(GameWorld.Worlds.indexOf(levelCurent.World) == 6 && !levelCurent.passed)
	    		) 
	      {
  	    	// Worlds at index 0, 1, 3 and 6 show help on an unpassed level. needStart is cleared
  	    	// so the first resumeView does not start physics beneath the dialog, and the resume
  	    	// after it does.
  	    	needStart = false;
  	    	help();
	      }
 	}

	public void setResumeView(boolean resume) {
		needResume = resume;
	}
	
	/**
	 * Builds the list cumulatively by world index. Index 0 gets only pathHelp7, 1 or 2 adds
	 * pathHelp4, 3 to 5 also adds pathHelp5, and 6 or more gets all four in the order 6, 5, 4, 7.
	 * A world not in Worlds gives index -1 and gets only pathHelp7.
	 */
	private ArrayList<String> getHelpImages() {
		final ArrayList<String> helpImages = new ArrayList<String>();

    	if(GameWorld.Worlds.indexOf(levelCurent.World) >= 6) helpImages.add(GameWorld.pathHelp6);
    	if(GameWorld.Worlds.indexOf(levelCurent.World) >= 3) helpImages.add(GameWorld.pathHelp5);
    	if(GameWorld.Worlds.indexOf(levelCurent.World) >= 1) helpImages.add(GameWorld.pathHelp4);
    	helpImages.add(GameWorld.pathHelp7);
    	
    	return helpImages;
	}
	
   /**
    * Clones the shared pause intent, so the help-image extra stays off the template in App;
    * request code 1 is the same one that help and both endings use.
    */
   public void pause() {
    	Intent intent = (Intent) App.IntDialogPause.clone();
    	intent.putStringArrayListExtra("help_images", getHelpImages());
   		getActivityShow().startActivityForResult(intent, 1);
   }
	
   /**
    * Works like pause but uses the help intent and the activity from getActivityCreate; the
    * constructor calls it.
    */
   public void help() {
	   Intent intent = (Intent) App.IntDialogHelp.clone();
	   intent.putStringArrayListExtra("help_images", getHelpImages());
	   getActivityCreate().startActivityForResult(intent, 1);
   }
	
	/**
	 * Calling pauseView first unregisters the sensor and stops any running physics, so repeated
	 * start and focus events never leave two physics objects running. If either flag is false, no
	 * physics is created and needStart is reset to true.
	 */
	public void resumeView() {
		Log.d("", String.format("LV resumeView %s", ""));
		pauseView();
		    Media.playMelody(getContext(), GameWorld.pathMelodyLabyrint);
			accSpidy.Register();
			accSpidy.Calibration(20, true);
			if(needStart && needResume) PH = new LabirintPhisic(this, true);
			else needStart = true;
	}

	public void pauseView() {
		Log.d("", String.format("LV pauseView %s", ""));
		accSpidy.UnRegister();
		if(PH!=null) PH.stoped();
	}

	/**
	 * Both the view starting and each gain of window focus go through resumeView.
	 */
	@Override
	public void onStartView() {
		resumeView();
		super.onStartView();
	};

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Losing focus, for example when a dialog activity opens, unregisters the sensor and stops
		// physics.
		if (hasWindowFocus) resumeView(); else pauseView();
    	super.onWindowFocusChanged(hasWindowFocus);
    }

	/**
	 * Does nothing if the hero already shows the nacout sprite, so repeated calls during the death
	 * animation are ignored. Otherwise it plays the spark sound and sets frame 0. Its callback
	 * switches to nacout and calls setFrame(1, 15); that callback advances one frame, saves, and
	 * opens the failure dialog with the hero image and the world and level indices.
	 */
	public void spidyDead(_2DObjectGraphic Parent) {
		if(Parent.getSpriteCurent() != Parent.getSprite("hero_nacout")) {
			Media.playSound("sound_sparkle");
			Parent.getSpriteCurent().setFrame(0, 0, new _2DSprite.SpriteFrameListener() {
				@Override public void onFrame(_2DObjectGraphic Parent) {
					Parent.setSprite("hero_nacout").setFrame(1, 15, new _2DSprite.SpriteFrameListener() {
						@Override public void onFrame(_2DObjectGraphic Parent) {
							Parent.getSpriteCurent().setFrameNext();
							GameWorld.save(activity);
							String ph = GameWorld.pathFailureSpidy;

							Intent intent = (Intent) App.IntDialogFailure.clone();
							intent.putExtra("hero_image", ph);
							intent.putExtra("index_world", levelCurent.World.getIndexWorld());
							intent.putExtra("index_level", levelCurent.World.getIndexLevel(levelCurent));
						    // Cleared before the dialog starts, so regaining focus afterwards does
						    // not restart physics.
						    needResume = false;
				    		getActivityShow().startActivityForResult(intent, 1);
						}
					});
				}
			});
		}
	}

	/**
	 * Mirrors spidyDead for success, with the action sprite as the guard. The final callback marks
	 * the level passed, sets accountHero to 3 and adds 3 to accountArm. It then saves and opens
	 * the success dialog with account_arm set to 3.
	 */
	public void Finish(_2DObjectGraphic Parent) {
	    Log.d("", "flig Finish");
	    
	  	if(Parent.getSpriteCurent() != Parent.getSprite("hero_action")) {
			Parent.getSpriteCurent().setFrame(0, 0, new _2DSprite.SpriteFrameListener() {
				@Override public void onFrame(_2DObjectGraphic Parent) {
					Parent.setSprite("hero_action").setFrame(1, 15, new _2DSprite.SpriteFrameListener() {
						@Override public void onFrame(_2DObjectGraphic Parent) {
							Parent.getSpriteCurent().setFrameNext();
							levelCurent.passed = true;
							levelCurent.accountHero = 3;
							// The bonus goes to the level reached through GameWorld's current
							// world, not through levelCurent.
							GameWorld.getWorldCurent().getLevelCurent().accountArm += 3;
							GameWorld.save(activity);

							String ph = GameWorld.pathSuccessSpidy;
							Intent intent = (Intent) App.IntDialogSuccess.clone();
							intent.putExtra("hero_image", ph);
							intent.putExtra("index_world", levelCurent.World.getIndexWorld());
							intent.putExtra("index_level", levelCurent.World.getIndexLevel(levelCurent));
							intent.putExtra("account_arm", 3);
						    needResume = false;
				    		getActivityShow().startActivityForResult(intent, 1);
						}
					});
				}
			});
		}
	}

}
