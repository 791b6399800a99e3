/*
 * Describes each game world by its asset names and its ordered levels, and keeps every world in
 * the static Worlds list that the game queries for progress. Asset names shared by all worlds are
 * static, while the constructor derives per-world names from a suffix; getContentList and
 * getAllContentList gather them into the list of assets the game needs. Progress comes from the
 * passed flags of levels: the current world and level are the first ones holding an unpassed
 * level, checking all but the last level of each world. load and save move Worlds to and from the
 * file flig.tmp through Serializ, and a loaded list replaces the one built in code.
 */
package org.alrebex.flig;

import android.app.Activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameWorld implements Serializable {
		/**
		 * Fixed so lists written by save still deserialize in load; changing it makes old files
		 * fail, which load ignores, keeping the worlds built in code.
		 */
		private static final long serialVersionUID = -1023630596305387133L;

		/**
		 * Order matters: world indexes, getWorldCurent and getNextLevel all follow the position in
		 * this list.
		 */
		public static List<GameWorld> Worlds = new ArrayList<GameWorld>();
		public static List<GameWorld> WorldsFull = new ArrayList<GameWorld>();
		
		public static  String pathLogo = "logo";
		public static  String pathButtonGoogle = "button_google";
		public static  String pathButtonPlay = "button_play";
		public static  String pathButtonSettings = "button_settings";
		public static  String pathButtonHelp = "button_help";
		public static  String pathButtonAbout = "button_about";
		public static  String pathButtonSoundOn = "button_sound_on";
		public static  String pathButtonSoundOff = "button_sound_off";
		public static  String pathButtonExit = "button_exit";
		public static  String pathButtonRestart = "button_restart";
		public static  String pathButtonInternet = "button_internet";
		public static  String pathButtonVideoEnable = "button_video_enable";
		public static  String pathButtonVideoDesable = "button_video_disable";
		public static  String pathButtonClose = "button_close";
		public static  String pathButtonNext = "button_next";
		public static  String pathButtonExit2 = "button_exit2";
		public static  String pathButtonExit3 = "button_exit3";
		public static  String pathButtonRestart2 = "button_restart2";

		public static  String pathAction = "action";
		public static  String pathButtonGoogleAchieve = "button_google_achieve";
		public static  String pathButtonGoogleLiader = "button_google_liader";
		public static  String pathButtonVK = "button_vk";
		public static  String pathButtonFB = "button_fb";
		public static  String pathButtonTW = "button_tw";
		public static  String pathButtonYT = "button_yt";
		public static  String pathButtonRB = "button_rb";	
		public static  String pathBackDialog = "back_dialog";
		public static  String pathButtonFullVersion = "button_full_version";
		public static  String pathButtonPause = "button_pause";
		public static  String pathButtonBack = "button_back";
		public static  String pathButtonAchive = "button_achive";
		public static  String pathButtonNotice = "button_notice";
		public static  String pathButtonLevelDisable = "button_level_disable";
		public static  String pathHeaderAchive = "header_achive";
		public static  String pathFooterAchive = "footer_achive";
		public static  String pathButtonLevelAchDisable = "button_level_ach_disable";
		
		public static  String pathTabloAchive = "tablo_achive";
		public static  String pathTabloAh = "tablo_ah";

		public static  String pathTabloTunel = "tablo_tunel";
		public static  String pathPointTunel = "point_tunel";

		public static  String pathAmetr = "ametr";
		public static  String pathBarrierAction = "barrier_action";
		public static  String pathPuckAction = "puck_action";
		public static  String pathShadow = "shadow";
		public static  String pathShadowSh = "shadow_sh";
		public static  String pathAim = "aim";
		
		public static  String pathHelp1 = "help1";
		public static  String pathHelp2 = "help2";
		public static  String pathHelp3 = "help3";
		public static  String pathHelp4 = "help4";
		public static  String pathHelp5 = "help5";	
		public static  String pathHelp6 = "help6";	
		public static  String pathHelp7 = "help7";	
		
		public static  String pathFailureFlig = "failure_flig";
		public static  String pathFailureFligy = "failure_fligy";
		public static  String pathFailureSpidy = "failure_spidy";
		
		public static  String pathSuccessFlig = "success_flig";
		public static  String pathSuccessFligy = "success_fligy";
		public static  String pathSuccessSpidy = "success_spidy";
		
		public static  String pathSparkle = "sparkle";
		public static  String pathElectr = "electr";
		public static  String pathElectrVert = "electr_vert";
		public static  String pathButtonElectr = "button_electr";
		
		//Specifict paths
		public String pathBackBase;
		public String pathParticl1;
		public String pathParticl2;
		public String pathPw;
		public String pathBackMenu;
		public String pathButtonMenuEnable;
		public String pathBackAchive;
		public String pathAch1;
		public String pathAch2;
		public String pathAch3;
		public String pathButtonAchEnable;
		public String pathPuckPasiv;
		public String pathMelodyWorld;
		public String soundPuck;
		
		//Melodies and sound
		public static  String pathMelodyMain = "melody_main";
		public static  String pathMelodyRunner = "melody_runner";
		public static  String pathMelodyLabyrint = "melody_labyrint";
		public static  String pathMelodyFailure = "melody_failure";
		public static  String pathMelodySuccess = "melody_success";
		
		public String Caption = "";
		public String Prefix = "";
		
		/**
		 * Filled through AddLevel so each level's World back-reference is set.
		 */
		public List<GameLevel> Levels = new ArrayList<GameLevel>();
		
		/**
		 * Example: caption "A" and suffix "b" give Caption "A_b" and pathBackBase "back_base_b";
		 * getNextLevel matches worlds by Caption, so each pair should give a distinct value.
		 */
		public GameWorld(String caption, String sufix){
			Caption = caption +'_'+ sufix;
			
			pathBackBase = "back_base_"+sufix;
			pathParticl1 = "particl1_"+sufix;
			pathParticl2 = "particl2_"+sufix;
			pathPw = "pw_"+sufix;
			pathBackMenu = "back_menu_"+sufix;
			pathButtonMenuEnable = "button_menu_enable_"+sufix;
			pathBackAchive = "back_achive_"+sufix;
			pathAch1 = "achive1_"+sufix;
			pathAch2 = "achive2_"+sufix;
			pathAch3 = "achive3_"+sufix;
			pathButtonAchEnable = "button_achive_enable_"+sufix;
			pathPuckPasiv = "puck_pasiv_"+sufix;
			pathMelodyWorld =  "melody_"+sufix;
			soundPuck = "sound_puck_"+sufix;
		}
			
		/**
		 * Get content list of this world and its levels
		 * */
		public List<String> getContentList(){
			// World assets come first, then each level's list in level order; duplicates across
			// levels stay here and are removed only in getAllContentList.
			List<String> ret = new ArrayList<String>();
			ret.add(pathBackBase);
			ret.add(pathParticl1);
			ret.add(pathParticl2);
			ret.add(pathPw);
			ret.add(pathBackMenu);
			ret.add(pathButtonMenuEnable);
			ret.add(pathBackAchive);
			ret.add(pathAch1);
			ret.add(pathAch2);
			ret.add(pathAch3);
			ret.add(pathButtonAchEnable);
			ret.add(pathPuckPasiv);
			
			ret.add(pathMelodyWorld);
			
			for(GameLevel l : Levels)
				ret.addAll(l.getContentList());
			return ret;
		}
		
		/**
		 * Get common content list plus the content of all worlds, without duplicates
		 * */
		public static List<String> getAllContentList(){
			List<String> ret = new ArrayList<String>();
			List<String> ret1 = new ArrayList<String>();		
		
			ret.add(pathLogo);
			ret.add(pathButtonGoogle);
			ret.add(pathButtonPlay);
			ret.add(pathButtonSettings);
			ret.add(pathButtonHelp);
			ret.add(pathButtonAbout);
			ret.add(pathButtonSoundOn);
			ret.add(pathButtonSoundOff);
			ret.add(pathButtonExit);
			ret.add(pathButtonRestart);
			ret.add(pathAction);		
			ret.add(pathButtonInternet);
			ret.add(pathButtonVideoEnable);
			ret.add(pathButtonVideoDesable);
			ret.add(pathButtonGoogleAchieve);
			ret.add(pathButtonGoogleLiader);
			ret.add(pathButtonVK);
			ret.add(pathButtonFB);
			ret.add(pathButtonTW);
			ret.add(pathButtonYT);
			ret.add(pathButtonRB);	
			ret.add(pathBackDialog);
			ret.add(pathButtonClose);
			ret.add(pathButtonNext);
			ret.add(pathButtonExit2);
			ret.add(pathButtonExit3);
			ret.add(pathButtonRestart2);
			
			ret.add(pathButtonAchive);
			ret.add(pathButtonNotice);
			ret.add(pathButtonLevelDisable);
			ret.add(pathHeaderAchive);
			ret.add(pathFooterAchive);
			ret.add(pathButtonLevelAchDisable);
			ret.add(pathButtonBack);
			ret.add(pathButtonPause);
			
			ret.add(pathButtonFullVersion);
			
			ret.add(pathTabloAchive);
			ret.add(pathTabloAh);
			
			ret.add(pathTabloTunel);	
			ret.add(pathPointTunel);
			
			ret.add(pathAmetr);	
			ret.add(pathBarrierAction);
			ret.add(pathPuckAction);
			ret.add(pathShadow);	
			ret.add(pathShadowSh);
			ret.add(pathAim);
			
			ret.add(pathHelp1);
			ret.add(pathHelp2);
			ret.add(pathHelp3);
			ret.add(pathHelp4);
			ret.add(pathHelp5);
		
			ret.add(pathHelp6);
			ret.add(pathHelp7);
			
			ret.add(pathFailureFlig);
			ret.add(pathFailureFligy);
			ret.add(pathFailureSpidy);
			
			ret.add(pathSuccessFlig);
			ret.add(pathSuccessFligy);
			ret.add(pathSuccessSpidy);
			
			ret.add(pathSparkle);
			ret.add(pathElectr);
			ret.add(pathElectrVert);
			
			ret.add(pathButtonElectr);
			
			ret.add(pathMelodyMain);
			ret.add(pathMelodyRunner);
			ret.add(pathMelodyLabyrint);
			ret.add(pathMelodyFailure);
			ret.add(pathMelodySuccess);
			
			//Interatc world
			for(GameWorld w : Worlds){				
				ret.addAll(w.getContentList());
			}
			
			//Remove double
			for(String s : ret)
				if(s!=null && !ret1.contains(s))
					ret1.add(s);				
				
			// ret1 keeps the first occurrence of each name in insertion order and drops null
			// entries; the contains scan makes this quadratic in the list length.
			return ret1;
		}
		
		public static GameWorld getWorldCurent(){		
			GameWorld w = null;
			GameWorld wLastPassed = null;
			
			for(int iw=0;iw<Worlds.size();iw++){
				w = Worlds.get(iw);
				// The bound size()-1 leaves out the last level of each world, so it never decides
				// the current world; wLastPassed ends as the last world that had a level checked.
				for(int il=0;il<w.Levels.size()-1;il++){
					GameLevel l = w.Levels.get(il);	
					if(!l.passed) return w;		
					wLastPassed = w;
				}
			}

			// Reached only when every checked level is passed. Example: with four worlds and
			// wLastPassed at index 3, 4 < 3 fails and the last world is returned; with five worlds
			// and wLastPassed at index 2, 3 < 4 holds and world 3 is returned.
			w = (Worlds.indexOf(wLastPassed)+1 < Worlds.size()-1)? Worlds.get(Worlds.indexOf(wLastPassed)+1) : Worlds.get(Worlds.size()-1);			
			return w;
		}
		
		/**
		 * indexOf uses equals, which GameWorld does not override, so only the same instance
		 * matches; a world held from before load replaced Worlds gives -1.
		 */
		public int getIndexWorld(){
			return Worlds.indexOf(this);		
		}
		
		public int getIndexLevel(GameLevel l){
			return Levels.indexOf(l);			
		}
		
		public static int getWorldIndexCurrent(){		
			return Worlds.indexOf(GameWorld.getWorldCurent());		 
		}
		
		public static GameLevel getNextLevel(GameLevel lc){
			int iw = -1;
			int il = -1;
			
			try{
				// Worlds are matched by Caption and levels by caption; the break leaves only the
				// level loop, so a later world with the same Caption would override iw and il.
				for(GameWorld w : Worlds)
					if(w.Caption.equals(lc.World.Caption)){
						for(GameLevel l : w.Levels)
							if(l.caption.equals(lc.caption)){							
								iw = Worlds.indexOf(w);
								il = w.Levels.indexOf(l);	
								break;
							}						
					}			
				// Example: index 3 in world 2 gives level 4 of world 2; index 4 gives level 0 of
				// world 3; from world 9 on, a new GameLevel is returned.
				if(il < 4)
					return Worlds.get(iw).Levels.get(il+1);
				else{
					if(iw < 9)
						return Worlds.get(iw+1).Levels.get(0);
					else
						return new GameLevel();
				}				
			} catch(Exception e) {
				// Any failure, such as lc not found (iw stays -1 and Worlds.get throws), a null
				// World on lc, or a missing next world or level, yields a new GameLevel.
				return new GameLevel();
			}
		}
		
		public GameLevel getLevelCurent(){
			// Like getWorldCurent this skips the last level. Example: six levels with indexes 0 to
			// 4 passed return index 4, the second to last, via size()-2.
			for(int i=0;i<Levels.size()-1;i++)
				if(!Levels.get(i).passed) return Levels.get(i);		
			return Levels.isEmpty()? new GameLevel() : Levels.get(Levels.size()-2);
		} 
		
		public int getLevelCurentIndex(){
			for(int i=0;i<Levels.size()-1;i++)
				if(!Levels.get(i).passed) return i;		
			// When every checked level is passed this returns size()-1, e.g. 5 for six levels, one
			// past the level getLevelCurent returns; an empty world gives -1.
			return Levels.isEmpty()? -1 : Levels.size()-1;
		} 		

		public void AddLevel(GameLevel L)
		{
			Levels.add(L);
			// getNextLevel reads lc.World.Caption, so a level added without this method makes it
			// fall back to a new GameLevel.
			L.World = this;
		}

		public int getCountAchiev(){
			int indexLevNotPassed = getLevelCurentIndex();
			
			int countAchiev = 0;
			// Example: current index 3 gives one, 4 gives two, and 5 or more (all checked levels
			// passed in a six-level world) gives three.
			if(indexLevNotPassed>2) countAchiev++;
			if(indexLevNotPassed>3) countAchiev++;
			if(indexLevNotPassed>4) countAchiev++;			
			return  countAchiev;
		}
		
		public GameLevel getLevelAdditional(){
			for(GameLevel l : Levels)
				if(l.caption.equals("New")) return l;
			return null;
		} 		
		
		public static int getCountLevelAdditional(){
			int countAdd = 0;
			// Counts, over all worlds, "New" levels not yet passed in worlds whose current index
			// exceeds 4, e.g. a six-level world with its first five levels passed.
			for(GameWorld w : Worlds){				
				for(GameLevel l : w.Levels)
					if(l.caption.equals("New"))
						if((w.getLevelCurentIndex()>4) && (!l.passed)) countAdd++;				
			}			
			return countAdd;		 
		}
		
		public static boolean isAllContentDownload(){
			// True when Serializ.checkContentList returns an empty list for the complete,
			// duplicate-free asset list.
			return Serializ.checkContentList(GameWorld.getAllContentList()).isEmpty();
		}
		
		/**
		 * Load game world from file
		 * */
		public static void load(Activity context){
			// Any exception is ignored and leaves Worlds unchanged.
			try {
				@SuppressWarnings("unchecked")
				List<GameWorld> loads = (List<GameWorld>) Serializ.load(context, "flig.tmp");
				// A missing or empty file keeps the worlds built in code.
				if(loads == null || loads.isEmpty())
					loads = GameWorld.Worlds;
				
				GameWorld.Worlds = loads;
			} catch (Exception e) {		
			}			
		}
		
		/**
		 * Save game world to file
		 * */
		public static void save(Activity context){
			// Writes the same file name load reads; static fields are not serialized, so only
			// captions, per-world paths and levels are stored.
			Serializ.save(context, Worlds, "flig.tmp");		
		}
		
	}
