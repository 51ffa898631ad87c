/*
 * The three factories create a PlayState, call setCode, and then call one lifecycle hook. Every
 * one of these methods has an empty body, so the code is discarded and each instance carries no
 * state.
 */
package app.draw.ad.video;

public class PlayState {

    public static PlayState createResumed(int code){
        PlayState playState = new PlayState();
        playState.setCode(code);
        playState.onResume();
        return playState;
    }


    public static PlayState createStarted(int code){
        PlayState playState = new PlayState();
        playState.setCode(code);
        playState.onStart();
        return playState;
    }

    public static PlayState createStopped(int code){
        PlayState playState = new PlayState();
        playState.setCode(code);
        playState.onStop();
        return playState;
    }

    public void setCode(int code){

    }


    public void onResume(){

    }


    public void onStart(){

    }

    public void onStop(){

    }

}
