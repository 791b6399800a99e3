/*
 * Holds the score of the level in play in static fields: load copies a level's arm and wall counts
 * and zeroes the hero and opponent counts, and save writes all four back.
 */
package org.alrebex.flig;

public class GameScore {

	public static GameLevel Level;
	
	public static int accountArm = 0;
	public static int accountWall = 0;
	
	public static int accountHero = 0;
	public static int accountOppon = 0;
	
	public static int accountEnd = 7;
	
	public static void	load(GameLevel l){
		accountHero = 0;
		accountOppon = 0;
		accountArm = l.accountArm;
		accountWall = l.accountWall;
	}

	public static void	save(GameLevel l){
		l.accountArm = accountArm;
		l.accountWall = accountWall;
		l.accountHero = accountHero;
		l.accountOppon = accountOppon;
	}
}
