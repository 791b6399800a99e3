/*
 * Defines one game level's settings and builds the static catalogue of all levels. init clears and
 * refills the shared GameWorld.Worlds with ten worlds, "01" to "10". Each world gets six levels,
 * built with the string constructors, which store resource names for the background, hero,
 * opponent and their arms, plus arm count and zone numbers. getLevel reads a level back by 1-based
 * world and level numbers, so init must run before it. getContentList gathers a level's resource
 * names into one list in a fixed order.
 */
package org.alrebex.flig;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable lets a level, with its flags and resource names, be written and read by Java
 * serialization; a non-null World must also be serializable, or writing the level throws
 * NotSerializableException.
 */
public class GameLevel implements Serializable{
    
	/**
	 * Fixed so that serialized levels stay readable after recompiling; changing it makes data
	 * written earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7570882706456176328L;
	
	/**
	 * In init only level "1" of world "01" is built with true; every other entry gets false.
	 * Nothing in this file sets passed, so fresh levels keep false.
	 */
	public boolean enable = false;
	public boolean passed = false;
	/**
	 * init uses "1" to "5" and "New" as captions. sufix stays "" unless the string constructor
	 * runs; that constructor copies the background name into it, so sufix then equals pathBack.
	 */
	public String caption = "";
	public String sufix = "";
	/**
	 * The id fields are filled only by the int constructor; the string and default constructors
	 * leave them at 0.
	 */
	public int idField;
	public int idFligPasiv;
	public int idFligAction;
	public int idFligNacout;
	public int idOponPasiv;
	public int idOponAction;
	public int idOponNacout;
	public int idArmPasiv;
	public int idArmAction;
	/**
	 * Both the int and the string constructors write these two, so they are the only arm numbers
	 * set whichever constructor builds the level.
	 */
	public int OpponCountArm;
	public int OpponZonaArm;
	public int idVagonPasiv;
	
	/**
	 * Receives the int constructor's idBack argument; no other code here writes it.
	 */
	public int idTask;
	
	
	// resource table
	public final static String BackGame 	= "back_game";
	/**
	 * Like BackGame above, these constants hold the lowercase stems seen in the resource names
	 * below; init appends "_01_01" to BackGame, which gives "back_game_01_01".
	 */
	public final static String HeroAction 	= "hero_action";
	public final static String HeroPasiv	= "hero_pasiv";
	public final static String HeroNacout	= "hero_nacout";	
	public final static String ArmPasiv		= "arm_pasiv";
	public final static String ArmAction	= "arm_action";
	public final static String OponAction	= "oppon_action";
	public final static String OpponPasiv	= "oppon_pasiv";
	public final static String OpponNacout	= "oppon_nacout";
	public final static String Opponent 	= "opponent";
	public final static String PuckAction	= "puck_action";
	public final static String PuckPasiv	= "puck_pasiv";
	
	/**
	 * Both constructor styles set these counters to 0, and no code in this class changes them
	 * afterwards.
	 */
	public int accountHero;
	public int accountOppon;
	public int accountArm;
	public int accountWall;
		
	/**
	 * Each path field holds a bare resource name, mostly a stem plus a two-digit world and level,
	 * e.g. "opponent_03_04"; a field stays null wherever init passes null.
	 */
	public String pathBack;
	public String pathHero;
	/**
	 * init gives "hero_tablo_..." names here for levels "2" to "5" and null for levels "1" and
	 * "New".
	 */
	public String pathAvatarHero;
	public String pathHeroPasiv;
	public String pathHeroAction;
	public String pathHeroNacout;
	public String pathHeroArmPasiv;
	public String pathHeroArmAction;
	/**
	 * In init these repeat the count and zone of the opponent arm whose names the hero takes, e.g.
	 * world "01" level "4" gets arm_pasiv_01_03 with 1 and 60, exactly as level "3"'s opponent had
	 * them.
	 */
	public int HeroCountArm;
	public int HeroZonaArm;
	
	/**
	 * Every level "1" uses "opponent_01_01" here, and every "New" level passes null.
	 */
	public String pathOpponent;
	public String pathAvatartOpponent;
	
	public String pathOpponPasiv;
	public String pathOpponAction;
	public String pathOpponNacout;
	public String pathOpponArmPasiv;
	public String pathOpponArmAction;
	
	/**
	 * Only the 24-argument constructor sets these; in init just level "2" of worlds "02" and "06"
	 * gives them values, and the 21-argument constructor passes null for all three.
	 */
	public String pathOpponSPasiv;
	public String pathOpponSAction;
	public String pathOpponSNacout;	
	

	/**
	 * No constructor here assigns World, so it stays null after construction.
	 */
	public GameWorld World;
	
	/**
	 * Leaves every field at its initializer: flags false, caption and sufix "", ints 0, references
	 * null; getContentList then returns 18 nulls.
	 */
	public GameLevel(){
	}
	
	/**
	 * Fills the flags, the caption and the int ids but no path field, and sufix stays "", so
	 * getContentList on such a level returns 18 nulls.
	 */
	public GameLevel(boolean enable,
					 String caption, 
					 int idField, 
					 int idFligPasiv,
					 int idFligAction,
					 int idFligNacout,
					 int idOponPasiv,
					 int idOponAction,
					 int idOponNacout,
					 int idArmPasiv,
					 int idArmAction,
					 int countArm,
					 int zonaArm,
					 int idVagonPasiv,
					 int idBack){
		this.enable 		= enable;
		this.caption 		= caption;
		this.idField 		= idField;
		this.idFligPasiv 	= idFligPasiv;
		this.idFligAction 	= idFligAction;
		this.idFligNacout 	= idFligNacout;
		this.idOponPasiv 	= idOponPasiv;
		this.idOponAction 	= idOponAction;
		this.idOponNacout 	= idOponNacout;
		this.idArmPasiv 	= idArmPasiv;
		this.idArmAction 	= idArmAction;
		// countArm and zonaArm go into the opponent fields; HeroCountArm and HeroZonaArm stay 0
		// with this constructor.
		this.OpponCountArm 	= countArm;
		this.OpponZonaArm 	= zonaArm;
		this.idVagonPasiv 	= idVagonPasiv;
		this.idTask			= idBack;
		
		this.accountHero	= 0;
		this.accountOppon	= 0;
		this.accountArm		= 0;
		this.accountWall	= 0;
	}
	
	/**
	 * Builds a new list on each call from all 18 path fields, nulls included, so the size is
	 * always 18 and each slot keeps its position; callers must allow for null entries. The count
	 * and zone ints are left out. For world "01" level "1", index 0 is "back_game_01_01", index 1
	 * "hero_flig", index 2 "opponent_01_01", and indexes 3 and 4 are null.
	 */
	public List<String> getContentList() {
		List<String> ret = new ArrayList<String>();
		ret.add(pathBack);
		ret.add(pathHero);
		ret.add(pathOpponent);

		ret.add(pathAvatarHero);
		ret.add(pathAvatartOpponent);
		
		// Indexes 5 to 7 hold the hero passive, action and nacout names, and indexes 8 and 9 hold
		// the hero arm names.
		ret.add(pathHeroPasiv);
		ret.add(pathHeroAction);
		ret.add(pathHeroNacout);
		
		ret.add(pathHeroArmPasiv);
		ret.add(pathHeroArmAction);
		
		// Indexes 10 to 12 hold the opponent's three names, and indexes 13 and 14 hold the
		// opponent arm names.
		ret.add(pathOpponPasiv);
		ret.add(pathOpponAction);
		ret.add(pathOpponNacout);

		ret.add(pathOpponArmPasiv);
		ret.add(pathOpponArmAction);
		
		// The S names fill the last three slots, 15 to 17, and are null for every level built by
		// the 21-argument constructor.
		ret.add(pathOpponSPasiv);
		ret.add(pathOpponSAction);
		ret.add(pathOpponSNacout);
		
		return ret;
	}
	/**
	 * Inside this body the parameters BackGame, HeroPasiv, HeroAction, HeroNacout, Opponent,
	 * OpponPasiv and OpponNacout shadow the static constants of the same names, so BackGame here
	 * is the argument, not "back_game". The int id fields stay 0.
	 */
	public GameLevel(boolean enable,
					 String caption, 
					 String BackGame, 
					 String Hero, 
					 String AvatarHero,
					 String HeroPasiv,
					 String HeroAction,
					 String HeroNacout,
					 String HeroArmPasiv,
					 String HeroArmAction,
					 int HeroCountArm,
					 int HeroZonaArm,
					 String Opponent,
					 String AvatartOpponent,
					 String OpponPasiv,
					 String OpponAction,
					 String OpponNacout,
					 String OpponArmPasiv,
					 String OpponArmAction,
					 int OpponCountArm,
					 int OpponZonaArm,
					 String OpponSPasiv,
					 String OpponSAction,
					 String OpponSNacout){
		
		
		this.enable 		= enable;
		this.accountHero	= 0;
		this.accountOppon	= 0;
		this.accountArm		= 0;
		this.accountWall	= 0;
		
		this.caption 		= caption;
		
		// sufix takes the background name, and init gives every level its own background name, so
		// no two levels share a sufix.
		this.sufix = BackGame;
		this.pathBack		= BackGame;
		this.pathHero 		= Hero;
		this.pathAvatarHero = AvatarHero;
		this.pathHeroPasiv	= HeroPasiv;
		this.pathHeroAction	= HeroAction;
		this.pathHeroNacout = HeroNacout;
		this.pathHeroArmPasiv 	= HeroArmPasiv;
		this.pathHeroArmAction 	= HeroArmAction;
		this.HeroCountArm 		= HeroCountArm;
		this.HeroZonaArm 		= HeroZonaArm;
		
		this.pathOpponent		= Opponent;
		this.pathAvatartOpponent= AvatartOpponent;
		this.pathOpponPasiv 	= OpponPasiv;
		this.pathOpponAction	= OpponAction;
		this.pathOpponNacout 	= OpponNacout;
		this.pathOpponArmPasiv 	= OpponArmPasiv;
		this.pathOpponArmAction	= OpponArmAction;
		this.OpponCountArm 		= OpponCountArm;
		this.OpponZonaArm 		= OpponZonaArm;
		this.pathOpponSPasiv	= OpponSPasiv;
		this.pathOpponSAction	= OpponSAction;
		this.pathOpponSNacout   = OpponSNacout;
	}

	/**
	 * Serves levels without the three S names; it forwards every argument unchanged and adds three
	 * nulls.
	 */
	public GameLevel(boolean enable,
			 String caption, 
			 String BackGame, 
			 String Hero, 
			 String AvatarHero,
			 String HeroPasiv,
			 String HeroAction,
			 String HeroNacout,
			 String HeroArmPasiv,
			 String HeroArmAction,
			 int HeroCountArm,
			 int HeroZonaArm,
			 String Opponent,
			 String AvatartOpponent,
			 String OpponPasiv,
			 String OpponAction,
			 String OpponNacout,
			 String OpponArmPasiv,
			 String OpponArmAction,
			 int OpponCountArm,
			 int OpponZonaArm){
    // The this(...) call must be the first statement; its three trailing nulls leave the S fields
    // null.
    this( enable, caption, 
			 BackGame, 
			 Hero, 
			 AvatarHero,
			 HeroPasiv,
			 HeroAction,
			 HeroNacout,
			 HeroArmPasiv,
			 HeroArmAction,
			 HeroCountArm,
			 HeroZonaArm,
			 Opponent,
			 AvatartOpponent,
			 OpponPasiv,
			 OpponAction,
			 OpponNacout,
			 OpponArmPasiv,
			 OpponArmAction,
			 OpponCountArm,
			 OpponZonaArm,
			 null,
			 null,
			 null);
		}
	
	/**
	 * Rebuilds the catalogue each time it is called: ten worlds, each with levels "1" to "5" then
	 * "New", added in that order. The new objects replace earlier ones, so enable or passed values
	 * set on old level objects do not carry into the new catalogue. Levels "2" to "5" pass the
	 * hero's arm numbers on from the previous opponent that had an arm, so changing one opponent's
	 * arm means editing the next such hero entry by hand.
	 */
	public static void init(Context ctx){
		
		GameWorld W;
		
		// Clearing first keeps a repeat call from appending a second copy of every world.
		GameWorld.Worlds.clear();
		
		// The "01" matches the two-digit world number in this world's resource names; getLevel
		// looks worlds up by position, so the first world added is reached as getLevel(1, n).
		W = new GameWorld("world", "01");
		GameWorld.Worlds.add(W);
		// The only level built with enable true. Level "1" uses tunnel names in other slots:
		// "tunel_rails_01" in the hero arm passive slot, three barrier names in the opponent
		// passive, action and nacout slots, "tunel_action_01" in the opponent arm passive slot,
		// with count and zone 0.
		W.AddLevel(new GameLevel(true,"1",BackGame+"_01_01","hero_flig",null,null,null,
							"hero_nacout_01_01","tunel_rails_01",null,0,0,
							"opponent_01_01",null,"tunel_barrier1_01","tunel_barrier2_01","tunel_barrier3_01",
							"tunel_action_01",null,0,0));

		// Level "2" has a hero avatar and passive name but no hero action and no arm on either
		// side, so every count and zone is 0.
		W.AddLevel(new GameLevel(false, "2",BackGame+"_01_02",
				 "hero_flig",
				 "hero_tablo_01_02",
				 "hero_pasiv_01_02",
				 null,
				 null,
				 null,
				 null,
				 0,
				 0,
				 "opponent_01_02",
				 "oppon_tablo_01_02",
				 "oppon_pasiv_01_02",
				 null,
				 null,
				 null,
				 null,
				 0,
				 0));
		
		// Level "3" gives the opponent its first arm, arm_pasiv_01_03 with count 1 and zone 60;
		// the hero still has none.
		W.AddLevel(new GameLevel(false, "3", BackGame+"_01_03",
				 "hero_flig",
				 "hero_tablo_01_02",
				 "hero_pasiv_01_02",
				 null,
				 "hero_nacout_01_02",
				 null,
				 null,
				 0,
				 0,
				 "opponent_01_03",
				 "oppon_tablo_01_03",
				 "oppon_pasiv_01_03",
				 "oppon_action_01_03",
				 null,
				 "arm_pasiv_01_03",
				 "arm_action_01_03",
				 1,
				 60));

		// The hero takes level "3"'s opponent arm with the same 1 and 60, while the opponent gets
		// arm_pasiv_01_04 with 2 and 40.
		W.AddLevel(new GameLevel(false, "4", BackGame+"_01_04",
				 "hero_flig",
				 "hero_tablo_01_02",
				 "hero_pasiv_01_02",
				 "hero_action_01_04",
				 "hero_nacout_01_02",
				 "arm_pasiv_01_03",
				 "arm_action_01_03",
				 1,
				 60,
				 "opponent_01_04",
				 "oppon_tablo_01_04",
				 "oppon_pasiv_01_04",
				 "oppon_action_01_04",
				 "oppon_nacout_01_04",
				 "arm_pasiv_01_04",
				 "arm_action_01_04",
				 2,
				 40));

		// The hero repeats level "4"'s 2 and 40; the opponent's 1 and 100 become the hero's
		// numbers in world "02" level "2".
		W.AddLevel(new GameLevel(false, "5", BackGame+"_01_05",
				 "hero_flig",
				 "hero_tablo_01_02",
				 "hero_pasiv_01_02",
				 "hero_action_01_05",
				 "hero_nacout_01_02",
				 "arm_pasiv_01_04",
				 "arm_action_01_04",
				 2,
				 40,
				 "opponent_01_05",
				 "oppon_tablo_01_05",
				 "oppon_pasiv_01_05",
				 "oppon_action_01_05",
				 "oppon_nacout_01_05",
				 "arm_pasiv_01_05",
				 "arm_action_01_05",
				 1,
				 100));

		// Every "New" level passes null for Hero and Opponent, so getContentList indexes 1 and 2
		// are null. Each one uses the same two hero names ending in _01_06, and puts its own
		// "tmx_XX_06" name in the opponent passive slot.
		W.AddLevel(new GameLevel(false,
				                "New",
                                "back_game_01_06",
                                null,
                                null,
                                "hero_pasiv_01_06",
                                null,
                                "hero_nacout_01_06",
                                null,
                                null,
                                0,
                                0,
                                null,
                                null,
                                "tmx_01_06",
                                null,
                                null,
                                null,
                                null,
                                0,
                                0));
		
		// World "02" repeats the six-level layout with its own world number in most names.
		W = new GameWorld("world", "02");
		GameWorld.Worlds.add(W);

		// Differs from world "01" level "1" only in the background and the barrier suffix _02; the
		// hero nacout, rails, opponent and tunel_action names keep their _01 forms.
		W.AddLevel(new GameLevel(false, "1", "back_game_02_01",
				 "hero_flig",
				 null,
				 null,
				 null,
				 "hero_nacout_01_01",
				 "tunel_rails_01",
				 null,
				 0,
				 0,
				 "opponent_01_01",
				 null,
				 "tunel_barrier1_02",
				 "tunel_barrier2_02",
				 "tunel_barrier3_02",
				 "tunel_action_01",
				 null,
				 0,
				 0));

		// Uses the 24-argument form to add S passive and nacout names, with S action null. The
		// hero carries world "01" level "5"'s arm with 1 and 100, and the opponent has no arm
		// here.
		W.AddLevel(new GameLevel(false, "2", "back_game_02_02",
				 "hero_flig",
				 "hero_tablo_01_02",
				 "hero_pasiv_01_02",
				 "hero_action_02_02",
				 null,
				 "arm_pasiv_01_05",
				 "arm_action_01_05",
				 1,
				 100,
				 "opponent_02_02",
				 "oppon_tablo_02_02",
				 "oppon_pasiv_02_02",
				 null,
				 "oppon_nacout_02_02",
				 null,
				 null,
				 0,
				 0,
				 "oppon_s_pasiv_02_02",
				 null,
				 "oppon_s_nacout_02_02"));

		// The hero keeps arm_pasiv_01_05 with 1 and 100, because level "2"'s opponent had no arm
		// to pass on.
		W.AddLevel(new GameLevel(false, "3", "back_game_02_03",
				 "hero_flig",
				 "hero_tablo_01_02",
				 "hero_pasiv_01_02",
				 "hero_action_02_02",
				 "hero_nacout_01_02",
				 "arm_pasiv_01_05",
				 "arm_action_01_05",
				 1,
				 100,
				 "opponent_02_03",
				 "oppon_tablo_02_03",
				 "oppon_pasiv_02_03",
				 "oppon_action_02_03",
				 "oppon_nacout_02_03",
				 "arm_pasiv_02_03",
				 "arm_action_02_03",
				 1,
				 50));
		
		// The opponent's count 3 and zone 30 reappear as the hero's numbers on level "5".
		W.AddLevel(new GameLevel(false, "4", "back_game_02_04",
				 "hero_flig",
				 "hero_tablo_01_02",
				 "hero_pasiv_01_02",
				 "hero_action_02_04",
				 "hero_nacout_01_02",
				 "arm_pasiv_02_03",
				 "arm_action_02_03",
				 1,
				 50,
				 "opponent_02_04",
				 "oppon_tablo_02_04",
				 "oppon_pasiv_02_04",
				 "oppon_action_02_04",
				 "oppon_nacout_02_04",
				 "arm_pasiv_02_04",
				 "arm_action_02_04",
				 3,
				 30));		
		
		// The opponent's 1 and 90 are taken over by the hero of world "03" level "2".
		W.AddLevel(new GameLevel(false, "5", "back_game_02_05",
				 "hero_flig",
				 "hero_tablo_01_02",
				 "hero_pasiv_01_02",
				 "hero_action_02_05",
				 "hero_nacout_01_02",
				 "arm_pasiv_02_04",
				 "arm_action_02_04",
				 3,
				 30,
				 "opponent_02_05",
				 "oppon_tablo_02_05",
				 "oppon_pasiv_02_05",
				 "oppon_action_02_05",
				 "oppon_nacout_02_05",
				 "arm_pasiv_02_05",
				 "arm_action_02_05",
				 1,
				 90));	
		 
		// The background and "tmx_02_06" are the only names specific to world "02"; the rest match
		// world "01"'s "New" level.
		W.AddLevel(new GameLevel(false, "New", "back_game_02_06",
                null,
                null,
                "hero_pasiv_01_06",
                null,
                "hero_nacout_01_06",
                null,
                null,
                0,
                0,
                null,
                null,
                "tmx_02_06",
                null,
                null,
                null,
                null,
                0,
                0));

		// World "03", built the same way; its third position in Worlds makes it getLevel(3, n).
		W = new GameWorld("world", "03");
		GameWorld.Worlds.add(W);

	 	W.AddLevel(new GameLevel(false, "1", "back_game_03_01",
				 "hero_flig",
				 null,
				 null,
				 null,
				 "hero_nacout_01_01",
				 "tunel_rails_01",
				 null,
				 0,
				 0,
				 "opponent_01_01",
				 null,
				 "tunel_barrier1_03",
				 "tunel_barrier2_03",
				 "tunel_barrier3_03",
				 "tunel_action_01",
				 null,
				 0,
				 0));
		
	 	// As in every world, level "2" has no hero nacout and no opponent action or arm. The hero
	 	// arm is world "02" level "5"'s, with 1 and 90.
	 	W.AddLevel(new GameLevel(false, "2", "back_game_03_02",
				 "hero_flig",
				 "hero_tablo_01_02",
				 "hero_pasiv_01_02",
				 "hero_action_03_02",
				 null,
				 "arm_pasiv_02_05",
				 "arm_action_02_05",
				 1,
				 90,
				 "opponent_03_02",
				 "oppon_tablo_03_02",
				 "oppon_pasiv_03_02",
				 null,
				 "oppon_nacout_03_02",
				 null,
				 null,
				 0,
				 0));
		
		// The hero repeats level "2"'s arm; the opponent's 1 and 40 pass to level "4"'s hero.
		W.AddLevel(new GameLevel(false, "3", "back_game_03_03",
				 "hero_flig",
				 "hero_tablo_01_02",
				 "hero_pasiv_01_02",
				 "hero_action_03_02",
				 "hero_nacout_01_02",
				 "arm_pasiv_02_05",
				 "arm_action_02_05",
				 1,
				 90,
				 "opponent_03_03",
				 "oppon_tablo_03_03",
				 "oppon_pasiv_03_03",
				 "oppon_action_03_03",
				 "oppon_nacout_03_03",
				 "arm_pasiv_03_03",
				 "arm_action_03_03",
				 1,
				 40));
		
		// The opponent's new arm uses 2 and 80, which level "5"'s hero repeats.
		W.AddLevel(new GameLevel(false, "4", "back_game_03_04",
				 "hero_flig",
				 "hero_tablo_01_02",
				 "hero_pasiv_01_02",
				 "hero_action_03_04",
				 "hero_nacout_01_02",
				 "arm_pasiv_03_03",
				 "arm_action_03_03",
				 1,
				 40,
				 "opponent_03_04",
				 "oppon_tablo_03_04",
				 "oppon_pasiv_03_04",
				 "oppon_action_03_04",
				 "oppon_nacout_03_04",
				 "arm_pasiv_03_04",
				 "arm_action_03_04",
				 2,
				 80));
		
		// The opponent's 2 and 50 go to world "04" level "2"'s hero.
		W.AddLevel(new GameLevel(false, "5", "back_game_03_05",
				 "hero_flig",
				 "hero_tablo_01_02",
				 "hero_pasiv_01_02",
				 "hero_action_03_05",
				 "hero_nacout_01_02",
				 "arm_pasiv_03_04",
				 "arm_action_03_04",
				 2,
				 80,
				 "opponent_03_05",
				 "oppon_tablo_03_05",
				 "oppon_pasiv_03_05",
				 "oppon_action_03_05",
				 "oppon_nacout_03_05",
				 "arm_pasiv_03_05",
				 "arm_action_03_05",
				 2,
				 50));
		
		// "New" level of world "03", differing from the others only in background and tmx name.
		W.AddLevel(new GameLevel(false, "New", "back_game_03_06",
                null,
                null,
                "hero_pasiv_01_06",
                null,
                "hero_nacout_01_06",
                null,
                null,
                0,
                0,
                null,
                null,
                "tmx_03_06",
                null,
                null,
                null,
                null,
                0,
                0));

		// World "04", fourth in Worlds.
		W = new GameWorld("world", "04");
		GameWorld.Worlds.add(W);

	 	W.AddLevel(new GameLevel(false, "1", "back_game_04_01",
				 "hero_flig",
				 null,
				 null,
				 null,
				 "hero_nacout_01_01",
				 "tunel_rails_01",
				 null,
				 0,
				 0,
				 "opponent_01_01",
				 null,
				 "tunel_barrier1_04",
				 "tunel_barrier2_04",
				 "tunel_barrier3_04",
				 "tunel_action_01",
				 null,
				 0,
				 0));
		
	 	// The hero carries arm_pasiv_03_05 with 2 and 50 from world "03" level "5".
	 	W.AddLevel(new GameLevel(false, "2", "back_game_04_02",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_04_02",
				null,
				"arm_pasiv_03_05",
				"arm_action_03_05",
				2,
				50,
				"opponent_04_02",
				"oppon_tablo_04_02",
				"oppon_pasiv_04_02",
				null,
				"oppon_nacout_04_02",
				null,
				null,
				0,
				0));
		
		W.AddLevel(new GameLevel(false, "3", "back_game_04_03",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_04_02",
				"hero_nacout_01_02",
				"arm_pasiv_03_05",
				"arm_action_03_05",
				2,
				50,
				"opponent_04_03",
				"oppon_tablo_04_03",
				"oppon_pasiv_04_03",
				"oppon_action_04_03",
				"oppon_nacout_04_03",
				"arm_pasiv_04_03",
				"arm_action_04_03",
				1,
				60));
		
		// The hero's 1 and 60 come from level "3"'s opponent; the opponent's arm here has 2 and
		// 60.
		W.AddLevel(new GameLevel(false, "4", "back_game_04_04",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_04_04",
				"hero_nacout_01_02",
				"arm_pasiv_04_03",
				"arm_action_04_03",
				1,
				60,
				"opponent_04_04",
				"oppon_tablo_04_04",
				"oppon_pasiv_04_04",
				"oppon_action_04_04",
				"oppon_nacout_04_04",
				"arm_pasiv_04_04",
				"arm_action_04_04",
				2,
				60));
		
		// The opponent's 1 and 80 pass to world "05" level "2".
		W.AddLevel(new GameLevel(false, "5", "back_game_04_05",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_04_05",
				"hero_nacout_01_02",
				"arm_pasiv_04_04",
				"arm_action_04_04",
				2,
				60,
				"opponent_04_05",
				"oppon_tablo_04_05",
				"oppon_pasiv_04_05",
				"oppon_action_04_05",
				"oppon_nacout_04_05",
				"arm_pasiv_04_05",
				"arm_action_04_05",
				1,
				80));
		
		// "New" level of world "04".
		W.AddLevel(new GameLevel(false, "New", "back_game_04_06",
                null,
                null,
                "hero_pasiv_01_06",
                null,
                "hero_nacout_01_06",
                null,
                null,
                0,
                0,
                null,
                null,
                "tmx_04_06",
                null,
                null,
                null,
                null,
                0,
                0));

		// World "05", fifth in Worlds.
		W = new GameWorld("world", "05");
		GameWorld.Worlds.add(W);

	 	W.AddLevel(new GameLevel(false, "1", "back_game_05_01",
				 "hero_flig",
				 null,
				 null,
				 null,
				 "hero_nacout_01_01",
				 "tunel_rails_01",
				 null,
				 0,
				 0,
				 "opponent_01_01",
				 null,
				 "tunel_barrier1_05",
				 "tunel_barrier2_05",
				 "tunel_barrier3_05",
				 "tunel_action_01",
				 null,
				 0,
				 0));
		
	 	// The hero arm is arm_pasiv_04_05 with 1 and 80.
	 	W.AddLevel(new GameLevel(false, "2", "back_game_05_02",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_05_02",
				null,
				"arm_pasiv_04_05",
				"arm_action_04_05",
				1,
				80,
				"opponent_05_02",
				"oppon_tablo_05_02",
				"oppon_pasiv_05_02",
				null,
				"oppon_nacout_05_02",
				null,
				null,
				0,
				0));
		
		W.AddLevel(new GameLevel(false, "3", "back_game_05_03",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_05_02",
				"hero_nacout_01_02",
				"arm_pasiv_04_05",
				"arm_action_04_05",
				1,
				80,
				"opponent_05_03",
				"oppon_tablo_05_03",
				"oppon_pasiv_05_03",
				"oppon_action_05_03",
				"oppon_nacout_05_03",
				"arm_pasiv_05_03",
				"arm_action_05_03",
				1,
				50));
		
		// The opponent's 3 and 30 reappear on level "5"'s hero.
		W.AddLevel(new GameLevel(false, "4", "back_game_05_04",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_05_04",
				"hero_nacout_01_02",
				"arm_pasiv_05_03",
				"arm_action_05_03",
				1,
				50,
				"opponent_05_04",
				"oppon_tablo_05_04",
				"oppon_pasiv_05_04",
				"oppon_action_05_04",
				"oppon_nacout_05_04",
				"arm_pasiv_05_04",
				"arm_action_05_04",
				3,
				30));
		
		// The opponent's 1 and 90 pass to world "06" level "2".
		W.AddLevel(new GameLevel(false, "5", "back_game_05_05",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_05_05",
				"hero_nacout_01_02",
				"arm_pasiv_05_04",
				"arm_action_05_04",
				3,
				30,
				"opponent_05_05",
				"oppon_tablo_05_05",
				"oppon_pasiv_05_05",
				"oppon_action_05_05",
				"oppon_nacout_05_05",
				"arm_pasiv_05_05",
				"arm_action_05_05",
				1,
				90));
		
		// "New" level of world "05".
		W.AddLevel(new GameLevel(false, "New", "back_game_05_06",
                null,
                null,
                "hero_pasiv_01_06",
                null,
                "hero_nacout_01_06",
                null,
                null,
                0,
                0,
                null,
                null,
                "tmx_05_06",
                null,
                null,
                null,
                null,
                0,
                0));

		// World "06", sixth in Worlds.
		W = new GameWorld("world", "06");
		GameWorld.Worlds.add(W);

	 	// The only level "1" that uses "tunel_rails_06" instead of "tunel_rails_01".
	 	W.AddLevel(new GameLevel(false, "1", "back_game_06_01",
				 "hero_flig",
				 null,
				 null,
				 null,
				 "hero_nacout_01_01",
				 "tunel_rails_06",
				 null,
				 0,
				 0,
				 "opponent_01_01",
				 null,
				 "tunel_barrier1_06",
				 "tunel_barrier2_06",
				 "tunel_barrier3_06",
				 "tunel_action_01",
				 null,
				 0,
				 0));
		
	 	// The second level using the 24-argument form, with S passive and nacout names ending
	 	// _06_02 and S action null.
	 	W.AddLevel(new GameLevel(false, "2", "back_game_06_02",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_06_02",
				null,
				"arm_pasiv_05_05",
				"arm_action_05_05",
				1,
				90,
				"opponent_06_02",
				"oppon_tablo_06_02",
				"oppon_pasiv_06_02",
				null,
				"oppon_nacout_06_02",
				null,
				null,
				0,
				0,
				"oppon_s_pasiv_06_02",
				null,
				"oppon_s_nacout_06_02"));
		
		// The hero keeps world "05"'s 1 and 90, since level "2"'s opponent has no arm.
		W.AddLevel(new GameLevel(false, "3", "back_game_06_03",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_06_02",
				"hero_nacout_01_02",
				"arm_pasiv_05_05",
				"arm_action_05_05",
				1,
				90,
				"opponent_06_03",
				"oppon_tablo_06_03",
				"oppon_pasiv_06_03",
				"oppon_action_06_03",
				"oppon_nacout_06_03",
				"arm_pasiv_06_03",
				"arm_action_06_03",
				1,
				60));
		
		W.AddLevel(new GameLevel(false, "4", "back_game_06_04",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_06_04",
				"hero_nacout_01_02",
				"arm_pasiv_06_03",
				"arm_action_06_03",
				1,
				60,
				"opponent_06_04",
				"oppon_tablo_06_04",
				"oppon_pasiv_06_04",
				"oppon_action_06_04",
				"oppon_nacout_06_04",
				"arm_pasiv_06_04",
				"arm_action_06_04",
				1,
				80));
		
		// The opponent's 1 and 100 pass to world "07" level "2".
		W.AddLevel(new GameLevel(false, "5", "back_game_06_05",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_06_05",
				"hero_nacout_01_02",
				"arm_pasiv_06_04",
				"arm_action_06_04",
				1,
				80,
				"opponent_06_05",
				"oppon_tablo_06_05",
				"oppon_pasiv_06_05",
				"oppon_action_06_05",
				"oppon_nacout_06_05",
				"arm_pasiv_06_05",
				"arm_action_06_05",
				1,
				100));
		
		// "New" level of world "06".
		W.AddLevel(new GameLevel(false, "New", "back_game_06_06",
                null,
                null,
                "hero_pasiv_01_06",
                null,
                "hero_nacout_01_06",
                null,
                null,
                0,
                0,
                null,
                null,
                "tmx_06_06",
                null,
                null,
                null,
                null,
                0,
                0));

		// World "07", seventh in Worlds.
		W = new GameWorld("world", "07");
		GameWorld.Worlds.add(W);

	 	W.AddLevel(new GameLevel(false, "1", "back_game_07_01",
				 "hero_flig",
				 null,
				 null,
				 null,
				 "hero_nacout_01_01",
				 "tunel_rails_01",
				 null,
				 0,
				 0,
				 "opponent_01_01",
				 null,
				 "tunel_barrier1_07",
				 "tunel_barrier2_07",
				 "tunel_barrier3_07",
				 "tunel_action_01",
				 null,
				 0,
				 0));
		
	 	// The hero arm is arm_pasiv_06_05 with 1 and 100.
	 	W.AddLevel(new GameLevel(false, "2", "back_game_07_02",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_07_02",
				null,
				"arm_pasiv_06_05",
				"arm_action_06_05",
				1,
				100,
				"opponent_07_02",
				"oppon_tablo_07_02",
				"oppon_pasiv_07_02",
				null,
				"oppon_nacout_07_02",
				null,
				null,
				0,
				0));
		
		// The opponent's 2 and 50 reappear on level "4"'s hero.
		W.AddLevel(new GameLevel(false, "3", "back_game_07_03",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_07_02",
				"hero_nacout_01_02",
				"arm_pasiv_06_05",
				"arm_action_06_05",
				1,
				100,
				"opponent_07_03",
				"oppon_tablo_07_03",
				"oppon_pasiv_07_03",
				"oppon_action_07_03",
				"oppon_nacout_07_03",
				"arm_pasiv_07_03",
				"arm_action_07_03",
				2,
				50));
		
		W.AddLevel(new GameLevel(false, "4", "back_game_07_04",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_07_04",
				"hero_nacout_01_02",
				"arm_pasiv_07_03",
				"arm_action_07_03",
				2,
				50,
				"opponent_07_04",
				"oppon_tablo_07_04",
				"oppon_pasiv_07_04",
				"oppon_action_07_04",
				"oppon_nacout_07_04",
				"arm_pasiv_07_04",
				"arm_action_07_04",
				1,
				80));
		
		// The opponent's 1 and 90 pass to world "08" level "2".
		W.AddLevel(new GameLevel(false, "5", "back_game_07_05",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_07_05",
				"hero_nacout_01_02",
				"arm_pasiv_07_04",
				"arm_action_07_04",
				1,
				80,
				"opponent_07_05",
				"oppon_tablo_07_05",
				"oppon_pasiv_07_05",
				"oppon_action_07_05",
				"oppon_nacout_07_05",
				"arm_pasiv_07_05",
				"arm_action_07_05",
				1,
				90));
		
		// "New" level of world "07".
		W.AddLevel(new GameLevel(false, "New", "back_game_07_06",
                null,
                null,
                "hero_pasiv_01_06",
                null,
                "hero_nacout_01_06",
                null,
                null,
                0,
                0,
                null,
                null,
                "tmx_07_06",
                null,
                null,
                null,
                null,
                0,
                0));

		// World "08", eighth in Worlds.
		W = new GameWorld("world", "08");
		GameWorld.Worlds.add(W);

	 	W.AddLevel(new GameLevel(false, "1", "back_game_08_01",
				 "hero_flig",
				 null,
				 null,
				 null,
				 "hero_nacout_01_01",
				 "tunel_rails_01",
				 null,
				 0,
				 0,
				 "opponent_01_01",
				 null,
				 "tunel_barrier1_08",
				 "tunel_barrier2_08",
				 "tunel_barrier3_08",
				 "tunel_action_01",
				 null,
				 0,
				 0));
		
	 	// The hero arm is arm_pasiv_07_05 with 1 and 90.
	 	W.AddLevel(new GameLevel(false, "2", "back_game_08_02",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_08_02",
				null,
				"arm_pasiv_07_05",
				"arm_action_07_05",
				1,
				90,
				"opponent_08_02",
				"oppon_tablo_08_02",
				"oppon_pasiv_08_02",
				null,
				"oppon_nacout_08_02",
				null,
				null,
				0,
				0));
		
		W.AddLevel(new GameLevel(false, "3", "back_game_08_03",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_08_02",
				"hero_nacout_01_02",
				"arm_pasiv_07_05",
				"arm_action_07_05",
				1,
				90,
				"opponent_08_03",
				"oppon_tablo_08_03",
				"oppon_pasiv_08_03",
				"oppon_action_08_03",
				"oppon_nacout_08_03",
				"arm_pasiv_08_03",
				"arm_action_08_03",
				1,
				40));
		
		// The opponent's 2 and 80 reappear on level "5"'s hero.
		W.AddLevel(new GameLevel(false, "4", "back_game_08_04",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_08_04",
				"hero_nacout_01_02",
				"arm_pasiv_08_03",
				"arm_action_08_03",
				1,
				40,
				"opponent_08_04",
				"oppon_tablo_08_04",
				"oppon_pasiv_08_04",
				"oppon_action_08_04",
				"oppon_nacout_08_04",
				"arm_pasiv_08_04",
				"arm_action_08_04",
				2,
				80));
		
		// The opponent's 1 and 100 pass to world "09" level "2".
		W.AddLevel(new GameLevel(false, "5", "back_game_08_05",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_08_05",
				"hero_nacout_01_02",
				"arm_pasiv_08_04",
				"arm_action_08_04",
				2,
				80,
				"opponent_08_05",
				"oppon_tablo_08_05",
				"oppon_pasiv_08_05",
				"oppon_action_08_05",
				"oppon_nacout_08_05",
				"arm_pasiv_08_05",
				"arm_action_08_05",
				1,
				100));
		
		// "New" level of world "08".
		W.AddLevel(new GameLevel(false, "New", "back_game_08_06",
                null,
                null,
                "hero_pasiv_01_06",
                null,
                "hero_nacout_01_06",
                null,
                null,
                0,
                0,
                null,
                null,
                "tmx_08_06",
                null,
                null,
                null,
                null,
                0,
                0));


		// World "09", ninth in Worlds.
		W = new GameWorld("world", "09");
		GameWorld.Worlds.add(W);

	 	W.AddLevel(new GameLevel(false, "1", "back_game_09_01",
				 "hero_flig",
				 null,
				 null,
				 null,
				 "hero_nacout_01_01",
				 "tunel_rails_01",
				 null,
				 0,
				 0,
				 "opponent_01_01",
				 null,
				 "tunel_barrier1_09",
				 "tunel_barrier2_09",
				 "tunel_barrier3_09",
				 "tunel_action_01",
				 null,
				 0,
				 0));
		
	 	// The hero arm is arm_pasiv_08_05 with 1 and 100.
	 	W.AddLevel(new GameLevel(false, "2", "back_game_09_02",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_09_02",
				null,
				"arm_pasiv_08_05",
				"arm_action_08_05",
				1,
				100,
				"opponent_09_02",
				"oppon_tablo_09_02",
				"oppon_pasiv_09_02",
				null,
				"oppon_nacout_09_02",
				null,
				null,
				0,
				0));
		
		// The opponent's 2 and 50 reappear on level "4"'s hero.
		W.AddLevel(new GameLevel(false, "3", "back_game_09_03",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_09_02",
				"hero_nacout_01_02",
				"arm_pasiv_08_05",
				"arm_action_08_05",
				1,
				100,
				"opponent_09_03",
				"oppon_tablo_09_03",
				"oppon_pasiv_09_03",
				"oppon_action_09_03",
				"oppon_nacout_09_03",
				"arm_pasiv_09_03",
				"arm_action_09_03",
				2,
				50));
		
		W.AddLevel(new GameLevel(false, "4", "back_game_09_04",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_09_04",
				"hero_nacout_01_02",
				"arm_pasiv_09_03",
				"arm_action_09_03",
				2,
				50,
				"opponent_09_04",
				"oppon_tablo_09_04",
				"oppon_pasiv_09_04",
				"oppon_action_09_04",
				"oppon_nacout_09_04",
				"arm_pasiv_09_04",
				"arm_action_09_04",
				1,
				80));
		
		// The last numbered level before world "10", whose level "2" does not take this opponent's
		// arm.
		W.AddLevel(new GameLevel(false, "5", "back_game_09_05",
				"hero_flig",
				"hero_tablo_01_02",
				"hero_pasiv_01_02",
				"hero_action_09_05",
				"hero_nacout_01_02",
				"arm_pasiv_09_04",
				"arm_action_09_04",
				1,
				80,
				"opponent_09_05",
				"oppon_tablo_09_05",
				"oppon_pasiv_09_05",
				"oppon_action_09_05",
				"oppon_nacout_09_05",
				"arm_pasiv_09_05",
				"arm_action_09_05",
				1,
				100));
		
		// "New" level of world "09".
		W.AddLevel(new GameLevel(false, "New", "back_game_09_06",
                null,
                null,
                "hero_pasiv_01_06",
                null,
                "hero_nacout_01_06",
                null,
                null,
                0,
                0,
                null,
                null,
                "tmx_09_06",
                null,
                null,
                null,
                null,
                0,
                0));

		// World "10" uses "hero_fligy" and hero names ending _10_01 and _10_02 instead of the
		// shared _01_02 ones.
		W = new GameWorld("world", "10");
		GameWorld.Worlds.add(W);

	 	W.AddLevel(new GameLevel(false, "1", "back_game_10_01",
				 "hero_fligy",
				 null,
				 null,
				 null,
				 "hero_nacout_10_01",
				 "tunel_rails_01",
				 null,
				 0,
				 0,
				 "opponent_01_01",
				 null,
				 "tunel_barrier1_10",
				 "tunel_barrier2_10",
				 "tunel_barrier3_10",
				 "tunel_action_01",
				 null,
				 0,
				 0));
		
	 	// Unlike levels "2" of worlds "02" to "09", the hero here has no action and no arm, with 0
	 	// and 0, so world "09" level "5"'s 1 and 100 are not carried over.
	 	W.AddLevel(new GameLevel(false, "2", "back_game_10_02",
				"hero_fligy",
				"hero_tablo_10_02",
				"hero_pasiv_10_02",
				null,
				null,
				null,
				null,
				0,
				0,
				"opponent_10_02",
				"oppon_tablo_10_02",
				"oppon_pasiv_10_02",
				null,
				null,
				null,
				null,
				0,
				0));
		
		// The hero still has no arm; the opponent's arm_pasiv_10_03 with 1 and 80 is the first in
		// this world.
		W.AddLevel(new GameLevel(false, "3", "back_game_10_03",
				"hero_fligy",
				"hero_tablo_10_02",
				"hero_pasiv_10_02",
				null,
				"hero_nacout_10_02",
				null,
				null,
				0,
				0,
				"opponent_10_03",
				"oppon_tablo_10_03",
				"oppon_pasiv_10_03",
				"oppon_action_10_03",
				null,
				"arm_pasiv_10_03",
				"arm_action_10_03",
				1,
				80));
		
		// The hero takes level "3"'s arm with 1 and 80; the opponent's new arm also uses 1 and 80.
		W.AddLevel(new GameLevel(false, "4", "back_game_10_04",
				"hero_fligy",
				"hero_tablo_10_02",
				"hero_pasiv_10_02",
				"hero_action_10_04",
				"hero_nacout_10_02",
				"arm_pasiv_10_03",
				"arm_action_10_03",
				1,
				80,
				"opponent_10_04",
				"oppon_tablo_10_04",
				"oppon_pasiv_10_04",
				"oppon_action_10_04",
				"oppon_nacout_10_04",
				"arm_pasiv_10_04",
				"arm_action_10_04",
				1,
				80));
		
		// The last numbered level: the opponent's arm uses count 2 and zone 100, and no later
		// level takes it.
		W.AddLevel(new GameLevel(false, "5", "back_game_10_05",
				"hero_fligy",
				"hero_tablo_10_02",
				"hero_pasiv_10_02",
				"hero_action_10_05",
				"hero_nacout_10_02",
				"arm_pasiv_10_04",
				"arm_action_10_04",
				1,
				80,
				"opponent_10_05",
				"oppon_tablo_10_05",
				"oppon_pasiv_10_05",
				"oppon_action_10_05",
				"oppon_nacout_10_05",
				"arm_pasiv_10_05",
				"arm_action_10_05",
				2,
				100));
		
		// The final entry: getLevel(10, 6) reaches this level.
		W.AddLevel(new GameLevel(false, "New", "back_game_10_06",
                null,
                null,
                "hero_pasiv_01_06",
                null,
                "hero_nacout_01_06",
                null,
                null,
                0,
                0,
                null,
                null,
                "tmx_10_06",
                null,
                null,
                null,
                null,
                0,
                0));
		
	}		
 	
	
	/**
	 * Both numbers are 1-based: getLevel(10, 6) reads Worlds index 9 and Levels index 5, the "New"
	 * level of world "10". Nothing checks the range, so 0 or a number past the last world or level
	 * fails in the lookup. Inside this static method World names the int parameter. init must have
	 * filled Worlds first.
	 */
	public static GameLevel getLevel(int World, int Level){
		return GameWorld.Worlds.get(World-1).Levels.get(Level-1);
	}
}
