/*
 * Steps the labyrinth object objSpidy on its own thread about every 20 ms: bound collisions, then
 * the current polygon or the first colliding neighbour, then flag bits of the polygon it is in for
 * death, button, hole and finish, then movement. poligonPrev and flagPrev make buttons and holes
 * fire once on entry.
 */
package org.alrebex.flig.labirint;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.flig._2dspace._2DBound;
import org.alrebex.flig._2dspace._2DCollision;
import org.alrebex.flig._2dspace._2DPoligon;
import org.alrebex.flig.media.Media;

public class LabirintPhisic extends Thread {

   long TimeNew;
   long TimePrev = System.currentTimeMillis();
   float TimeInterval = 0;
   
   private LabirintView lv;
   
   private _2DPoligon poligonPrev;
   
   private volatile boolean contTh = true;

   public LabirintPhisic(LabirintView LV, boolean anew) {
      lv = LV;
      
      start();
   }

   public void run() {
      // Named here, so the thread keeps its default name until run starts.
      setName("LabirintPhisic");
      Comput();
   }

   public void stoped() {
      contTh = false;
      try {
         join();
      } catch (InterruptedException e) {
      }
   }

   private void Comput() {

      List<_2DBound> bounds = new ArrayList<_2DBound>();

      int flagPrev = 0;
             
      while (contTh) {
         TimeNew = System.currentTimeMillis();
         TimeInterval = (TimeNew - TimePrev) / 1000f;

         // Labirint and boundaries
         _2DCollision.FindCollision(lv.objSpidy, lv.bounds, lv.objSpidy.Pos, bounds);

         int flag = lv.labirint.getFlag(lv.objSpidy.Pos);    // flag for current poligon
         _2DPoligon center = lv.labirint.getPoligon(lv.objSpidy.Pos);

         // The current polygon is tried first; neighbours are tried in order only if it has no
         // collision, stopping at the first that has.
         if(center != null && ! _2DCollision.FindCollisionLabirinnt(lv.objSpidy, center)) {
            for (_2DPoligon near : lv.labirint.getPoligonsNear(center)) {
               if(near != null && _2DCollision.FindCollisionLabirinnt(lv.objSpidy, near)){
                  break;
               }
            }            
         }
         
         // death
         if ((flag & 0x20) == 0x20)
            lv.spidyDead(lv.objSpidy);

         // pressed button
         if ((flag & 0x10) == 0x10 && center != poligonPrev) {

            // Fires only on the step the object enters a new button polygon; staying makes the
            // test false and clears the bit.
            if ((flagPrev & 0x10) == 0) {
               Media.playSound("sound_button_2");
               lv.labirint.switchObject(center);
               flagPrev |= 0x10;
            }

         } else {
            flagPrev &= ~0x10;
         }

         // in hole
         if ((flag & 0x08) == 0x08 && center != poligonPrev) {

            if ((flagPrev & 0x08) == 0) {
               Media.playSound("sound_in_hole");
               // center now holds the destination, so poligonPrev becomes it and a hole there
               // won't fire on the next step.
               center = lv.labirint.getNewLocation(center);
               lv.objSpidy.Pos.set(lv.labirint.getCenterForPoligon(center));
               flagPrev |= 0x08;
            }
            
         } else {
            flagPrev &= ~0x08;
         }

         // finish
         if ((flag & 0x04) == 0x04)
            lv.Finish(lv.objSpidy);

         // calculate vector next
         lv.objSpidy.onUpdate(TimeInterval);

         poligonPrev = center;

         TimePrev = TimeNew;
         try {
            sleep(20);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }
   }
}
