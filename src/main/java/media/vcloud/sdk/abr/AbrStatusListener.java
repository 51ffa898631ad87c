/*
 * Listener base class whose stop, seek and switch hooks do nothing until overridden. statusText
 * starts empty, while errorMessage stays null until its setter runs.
 */
package media.vcloud.sdk.abr;

public class AbrStatusListener {

    public String statusText = "";
    public String errorMessage;
    public void setStatusText( String message) { this.statusText = message; }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
    public void onStopEvent(int code) {}
    public void onSeekEvent(int positionMs) {}

    public void onSwitchEvent(int level) {

    }
}
