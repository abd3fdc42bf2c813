package com.bk.advance.chemik.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bk.advance.chemik.app.ComponentElement;

import java.util.Set;

public class Util {

    /**
     * Changes the given pair in place and also returns it. Each divisor is tried, from 11 down to
     * 2, as long as it divides both. For example, 12/18 is divided by 3 to give 4/6, then by 2 to
     * give 2/3, and 4/4 gives 1/1.
     */
    public static int[] crossShorten(int[] x){
        if(x.length !=2)
            throw new IllegalArgumentException("Lengh should be 2 ");
        int divisors[] = {11, 7, 5, 3, 2};
        for(int divisor: divisors){
            while(x[0]%divisor == 0 && x[1]%divisor == 0){
                x[0] /=divisor;
                x[1] /=divisor;
            }
        }
        return x;
    }

    /**
     * DENSITY_DEFAULT is 160 dpi. For example, 240 dp at 320 dpi is 480 px.
     */
    public static float DpToPixels(float dp, Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float deviceDensity = metrics.densityDpi;
        float pixels = dp*(deviceDensity/DisplayMetrics.DENSITY_DEFAULT);
        return pixels;
    }

    public static float pixelsToDp(float px, Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float deviceDensity = metrics.densityDpi;
        float dp = px/(deviceDensity/DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

    /**
     * Compares the ids in the set's iteration order with the array order, one position at a time.
     * An empty set and an empty array count as equal.
     */
    public static boolean elementsEqual(Set<Integer> set, ComponentElement[] elements){
        if(set.size() == elements.length){
            int i=0;
            for(Integer id : set){
                if(id.intValue() != elements[i].getId())
                    return false;
                i++;
            }
            return true;
        }
        return false;
    }

}
