/*
 * Feeds accelerometer readings into the averaging lists inherited from StatementsSensor. The
 * constructor binds a listener to the default accelerometer; Register starts delivery at the
 * fastest rate and UnRegister stops it and clears the stored readings. Each event passes x, y, z
 * and its nanosecond timestamp to addStatement with a 20-sample moving average.
 */
package org.alrebex.flig.accelerometr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.alrebex.flig._3dspace._3DVector;

public class StatementsAccelerometr extends StatementsSensor {

    SensorManager SM;
    Sensor        Sac;
    SensorEventListener SacE;


    /**
     * Text for the last accuracy change: non-empty only for an unreliable sensor, empty for low,
     * medium and high; other values leave it unchanged.
     */
    String Accur;
    public StatementsAccelerometr(Context Cont){
        SM = (SensorManager) Cont.getSystemService(Context.SENSOR_SERVICE);
        Sac = SM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        SacE = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(
                    Sensor sensor, int accuracy) {
                switch (accuracy) {
                    case SensorManager.SENSOR_STATUS_UNRELIABLE:      Accur = "Хуже некуда"; break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_LOW:    Accur = ""; break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM: Accur = ""; break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:   Accur = ""; break;
                    default: break;
                }
            }
            @Override
            public void onSensorChanged(SensorEvent event) {

                // The period of 20 means Last is the mean of up to the 20 newest readings; fewer
                // exist right after Register.
                addStatement(new _3DVector(event.values[0], event.values[1], event.values[2]),event.timestamp,20);
        }
    };
}
    public void Register(){
        SM.registerListener(SacE, Sac, SensorManager.SENSOR_DELAY_FASTEST);
    }

    public void UnRegister(){
        SM.unregisterListener(SacE);
        // Clearing after unregistering keeps old readings out of the averages on the next
        // Register.
        Recycle();
    }

    /**
     * Returns the fixed standard gravity constant, not a measured value.
     */
    public float getGravity(){
        return SensorManager.STANDARD_GRAVITY;
    }
}
