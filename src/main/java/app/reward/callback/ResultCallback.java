package app.reward.callback;

public interface ResultCallback{
    void onResult(String str);
}
