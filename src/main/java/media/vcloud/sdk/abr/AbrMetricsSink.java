/*
 * Sink whose timing hooks take milliseconds and do nothing until overridden. Label starts empty,
 * not null.
 */
package media.vcloud.sdk.abr;

public class AbrMetricsSink {
    public String label="";
    public void onTimestamp( long milliseconds) {}
    public void onDuration(long milliseconds) {}
    public void setLabel(String label) {
        this.label = label;
    }
}
