package org.alrebex.flig.accelerometr;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.flig._3dspace._3DVector;

public class StatementsSensor {
    public AverageChangeListener Listener = null;

    public float CalibrMod = 0;


    /*Класс для хранения, выведения итоговой информации, калибровки приборов*/

    public _3DVector Calibr = new _3DVector(0,0,0);                         //Вектор калибровки
    public _3DVector Last   = new _3DVector(0,0,0);                         //Последнее итоговое значение
    public List<_3DVector> SE = new ArrayList<_3DVector>();                 //Лист со значениями с сенсора
    public List<_3DVector> SA = new ArrayList<_3DVector>();                 //Лист с итоговыми (усредненными) значениями
    public List<long[]>    ET = new ArrayList<long[]>();                    // Лист со временем тиков в миллисекундах

    public _3DVector addStatement(_3DVector Stat, long NanoSec,int AverPeriod){         //добавить новое значение к листу значений

        if (Float.isInfinite(Stat.X) || Float.isNaN(Stat.X)
                || Float.isInfinite(Stat.Y) || Float.isNaN(Stat.Y)
                || Float.isInfinite(Stat.Z) || Float.isNaN(Stat.Z)) {
            Stat.set(0,0,0);
        }
        SE.add(Stat);                                                            //добавление в конец листа нового значения с сенсора
        ET.add(new long[]{NanoSec / 1000000});
        if (SE.size()>100) {
            SE.remove(0);
            ET.remove(0);
        }
        if (AverPeriod>1){
            Last = AverMove(AverPeriod);
        }else{
            Last = new _3DVector(Stat.X,Stat.Y,Stat.Z);
        }

        SA.add(Last);                                                            //добавление итогового значения в лист

        if (SA.size()>100) SA.remove(0);

        if (Listener!=null) Listener.onAverageChange(Last);                      //если назначен слушатель, то передать ему значение

        return Last;                                                             //возвращаем итоговое значение
    }

    public void Calibration(int Period, boolean Mod){                            //Калибровка -  выведение среднего значения и среднего модуля
        Calibr = AverMove(Period);

        if (Mod)CalibrMod = Calibr.thisModul();
    }



    public _3DVector AverMove(int Period){                                   //среднее по последним Period значениям сенсора

        if (Period>=SE.size()) Period=SE.size();
        _3DVector Aver = new _3DVector(0,0,0);
        int EndIndex   = SE.size()-1;
        int StartIndex = EndIndex-Period+1;
        for(int i = StartIndex;i<=EndIndex;i++)                                  //берем последние значения сенсора в размере Period
                    if (i>=0)Aver.thisSum(SE.get(i));

            if (Period>0) Aver.thisMultipByScalar(1/(float)Period);
        return Aver;
    }

    public void Recycle(){
        SE.clear();
        SA.clear();
        ET.clear();
    }

    public void setAverageChangeListener(AverageChangeListener Listener){
        this.Listener = null;
        this.Listener = Listener;
    }

    public interface AverageChangeListener {
        public void onAverageChange(_3DVector average);
    }
    }
