/*
 * One network-speed sample, holding the speed, its weight, the request cost time and a timestamp.
 * Samples compare by speed alone, so an array of them can be sorted for percentile estimates such
 * as the weighted median. While the static validate flag is true, the constructor rejects a
 * negative speed or weight. The public fields and setters can change a sample afterwards without
 * any check.
 */
package app.cache.ui.BannerPresenter.DrawPageFragment.stats;

//统计网络状态类
public class SpeedRecord implements Comparable {
    public long costTime;
    public long currentTime;
    public double speed;
    public double weight;
    /**
     * This flag is static, so it turns the check on or off for every instance created after it
     * changes.
     */
    public static boolean validate = true;

    //本次记录的速度
    public SpeedRecord(double speed, double weight, long costTime, long currentTime) {
        this.speed = speed;
        this.weight = weight;
        this.costTime = costTime;
        this.currentTime = currentTime;
        // The check runs only in the constructor. The setters accept any value.
        if (validate) {
            if (speed < 0 || weight < 0) {
                // toString runs after all four fields are assigned, so the exception message shows
                // the rejected values.
                throw new IllegalArgumentException(this.toString());
            }
        }
    }

    @Override
    public int compareTo(Object another) {
        return compareSpeed((SpeedRecord) another);
    }

    @Override
    public String toString() {
        return "SpeedRecord{" +
                "mSpeed=" + speed +
                ", mWeight=" + weight +
                ", mCostTime=" + costTime +
                ", currentTime=" + currentTime +
                '}';
    }

    /**
     * Orders by speed alone, ascending. Weight and times are ignored, so equal speeds compare as
     * 0. compareTo casts, so a non-SpeedRecord argument throws ClassCastException.
     */
    public int compareSpeed(SpeedRecord another) {
        // Returns only -1, 0 or 1. For example, speeds 2.5 and 4.0 give -1, so Arrays.sort puts
        // the 2.5 sample first.
        return this.speed == another.speed ? 0 : (this.speed < another.speed ? -1 : 1);
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }


}
