/*
 * Steers one opponent Pl on its own thread, stepping about every 20 ms. When the puck is past a
 * set line it heads for a guard point on row posBase that follows the puck sideways and faces the
 * puck; otherwise it aims at a spot offset from the puck, depending on which side it is on. It
 * moves at a speed tied to Level, snaps onto the guard point instead of overshooting, and calls
 * GV.OponAtacka after random cooldowns.
 */
package org.alrebex.flig.intell;

import java.util.Random;

import org.alrebex.flig._2dspace._2DObjectGraphic;
import org.alrebex.flig._2dspace._2DPoint;
import org.alrebex.flig._2dspace._2DSprite;
import org.alrebex.flig._2dspace._2DVector;
import org.alrebex.flig.game.GameView;
import org.alrebex.flig.scena.ScenaParametr;

public class IntellectArtifical extends Thread {

   _2DSprite.SpriteFrameListener SprLis = null;
   _2DSprite.SpriteFrameListener SprActLis = null;
   _2DSprite SprAct = null;
   _2DObjectGraphic Arm;

   /**
    * Volatile so the loop sees the false written by stoped.
    */
   private volatile boolean cont = true;
   int timeSleep = 20;

   long timeNew;
   long timePrev = System.currentTimeMillis();
   float timeInterval = 0;
   float posBase = 0;
   /**
    * Scales how far the guard point follows the puck sideways; 0 keeps it at the centre.
    */
   int trace = 0;
   private _2DPoint pTarget = new _2DPoint(0, 0);
   private _2DVector vTemp = new _2DVector(0, 0);
   
   private _2DVector vLook = new _2DVector(0, 0);
   private _2DVector vVelo = new _2DVector(0, 0);

   Random rnd = new Random();
   long periodAtak = 0;
   long periodAtakCurr = 0;
   
 
   GameView GV;
   float Level;
   _2DObjectGraphic Pl;
   _2DObjectGraphic Sh;
   
   public IntellectArtifical(GameView GV, _2DObjectGraphic pl, float posBase, int trace, float Level) {
      this.GV = GV;
      this.posBase = posBase;
      this.trace = trace;
      this.Level = Level;
      Pl = pl;
      Sh = GV.objPuck;      
      
      setName("Calc action opponent");
      start();
   }

   public void run() {
      compute();
   }

   public void stoped() {
      cont = false;
      try {
         join();
      } catch (InterruptedException e) {
      }
   }

   private void compute() {
      
      while (cont) {
         timeNew = System.currentTimeMillis();
         timeInterval = (timeNew - timePrev) / 1000f;

         // Sum of the puck's and player's scaled half-heights, the distance used for offsets and
         // the look check.
         float Kasan = Sh.H / 2f * Sh.SP*ScenaParametr.P.SD + Pl.H / 2f * Pl.SP*ScenaParametr.P.SD;         
         
         if ( GV.objPuck.Pos.Y > ScenaParametr.P.FT + 247f*ScenaParametr.P.SP ){

            float XC = ScenaParametr.P.WT * 0.5f;
            // E.g. WT 400 gives XC 200; puck X 280 with trace 1 gives target X 80*0.25+200 = 220.
            pTarget.set((Sh.Pos.X -XC) * 0.25f * trace + XC, posBase);
            
            vVelo.set((Sh.Pos.X -XC) * 0.25f * trace + XC - Pl.Pos.X, posBase - Pl.Pos.Y);
            vLook.set(Sh.Pos.getVectorEnding(Pl.Pos));
            
         } else {
            // NaN means no fixed point, so the snap below is skipped.
            pTarget.set(Float.NaN,Float.NaN);
            if( Pl.Pos.Y < GV.objPuck.Pos.Y){   //выйти назад
               vTemp.set(0,-Kasan/2f);
               vVelo.set(Sh.Pos.getSum(vTemp).getVectorEnding(Pl.Pos));               
            }else if( Pl.Pos.X < Sh.Pos.X ){   //выйти влево
               vTemp.set(-Kasan*2f,-Kasan);
               vVelo.set(Sh.Pos.getSum(vTemp).getVectorEnding(Pl.Pos));
            } else{   //выйти вправо
               vTemp.set(Kasan*2f,-Kasan);
               vVelo.set(Sh.Pos.getSum(vTemp).getVectorEnding(Pl.Pos));
            }               
            vLook.set(vVelo);
         }
         
         // Normal Velo
         if( vVelo.thisModul() > 0){
            // Speed becomes (70+Level)*SP, e.g. Level 10 and SP 1 give 80 per second; a zero
            // vector is left unnormalized.
            vVelo.thisNormal();
            vVelo.thisMultipByScalar( (70 + Level) * ScenaParametr.P.SP);
         }
         
         // Updated Player
         if( Pl.getSpriteCurent() != Pl.getSprite("oppon_nacout") ){
            // If the target is nearer than one step's travel, land on it exactly; velocity isn't
            // updated then.
            if( !Float.isNaN(pTarget.X) && !Float.isNaN(pTarget.X) && 
               Pl.Pos.getDistance(pTarget) < 
               Pl.Pos.getDistance(Pl.Pos.getSum(vVelo.getMultipByScalar(timeInterval)))               ){
               Pl.Pos.set(pTarget);
            }else{
               Pl.Pos.thisSum(vVelo.getMultipByScalar(timeInterval));
               Pl.setVelocity(vVelo);
            }
            
            // if velo with escape from radius then look in direction trajectories
            if( Pl.Pos.getDistance(Sh.Pos) > 1.05f * Kasan){
               Pl.setVelocityCourse(vLook);
            }
            
            if(GV.objHero.Pos.getDistance(Sh.Pos) <  20f * ScenaParametr.P.SP + Kasan
               && periodAtakCurr >= periodAtak){
               GV.OponAtacka(Pl);               
               
               // Cooldown in whole seconds, e.g. Level 4: nextInt(10) + 2 gives 2 to 11 s.
               periodAtak = (rnd.nextInt((int)(40f/Level)) + 2)*1000;
               periodAtakCurr = 0;
            }else{
               // periodAtak starts at 0, so the first attack can fire as soon as the hero nears
               // the puck.
               periodAtakCurr += timeNew - timePrev;
            }
         }
         
         timePrev = timeNew;
         try {
            sleep(20);
         } catch (InterruptedException e) {
         }
      }
   }
}
