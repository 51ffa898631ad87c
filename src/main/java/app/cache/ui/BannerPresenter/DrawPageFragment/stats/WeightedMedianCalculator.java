/*
 * Estimates speed as a weighted median. It copies the queued samples into the caller's scratch
 * array and sorts the filled part by speed. It then walks the samples, subtracting each weight
 * from half the total, and returns the speed of the first sample that brings the remainder to zero
 * or below.
 */
package app.cache.ui.BannerPresenter.DrawPageFragment.stats;

import java.util.Arrays;
import java.util.Queue;

//用加权中位数计算估计速度
public class WeightedMedianCalculator implements SpeedEstimator.PercentileCalculator {

    @Override
    public double calculate(Queue<SpeedRecord> records, SpeedRecord[] mTempArray) {
        return weightedMedian(records, mTempArray);
    }


    /**
     * mTempArray must hold at least records.size() entries. An empty queue returns -1. Example:
     * speeds 1, 2, 3 with weights 1, 1, 2 give a total of 4 and a half of 2. That half reaches 0
     * at speed 2, so 2 is returned.
     */
    public double weightedMedian(Queue<SpeedRecord> records, SpeedRecord[] mTempArray) {
        double guess = -1;
        if (records.size() < 1) {
            return -1;
        }
        // Queue.toArray fills the given array when it is large enough. If the array has spare
        // room, it sets the slot just after the last copied sample to null.
        records.toArray(mTempArray);
        // Sorting stops at size, so the null slot and any older entries left in the tail of the
        // scratch array are never touched.
        Arrays.sort(mTempArray, 0, records.size());
        double totalWeight = 0;
        int size = records.size();
        for (int i = 0; i < size; i++) {
            totalWeight += mTempArray[i].weight;
        }
        double weightMid = totalWeight / 2;
        for (int i = 0; i < size; i++) {
            weightMid -= mTempArray[i].weight;
            if (weightMid <= 0) {
                guess = mTempArray[i].speed;
                break;
            }
        }
        // With all weights 0 the first sample is returned, because 0 - 0 <= 0. A negative guess
        // here therefore means a negative weight or speed, which ends in an exception. The -1
        // result is reserved for the empty queue.
        if (guess < 0) {
            throw new IllegalArgumentException();
        }
        return guess;
    }


}
