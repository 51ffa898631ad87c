/*
 * Base class for callbacks whose event hooks all do nothing until a subclass overrides them. Label
 * starts null, while message starts empty.
 */
package media.vcloud.sdk.abr;

public class AbrCallbackAdapter {
    public String label;
    public String message = "";

    public void setLabel(String label) {
        this.label = label;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public void onStartEvent(int streamIndex) {}
    public void onStopEvent(int code) {}
    public void onSeekEvent(int positionMs) {}
    public void onSwitchEvent(int direction) {}
    public void onErrorEvent(int code) {}
}
