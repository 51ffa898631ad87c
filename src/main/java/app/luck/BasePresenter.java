/*
 * Holds the callback and listeners in static fields, and getLuckView delegates view creation to
 * the callback, returning null while none is set.
 */
package app.luck;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.IDPLuckListener;

public class BasePresenter{

    public static DPLuck.Callback sCallback;
    public static IDPLuckListener sListener;
    public static IDPLuckListener sOtherListener;
    public static IDPLuckListener sExtraListener;

    public static View getLuckView(Context context, int uiType) {
        // The field is copied into a local, so a reset between the null check and the call cannot
        // cause a NullPointerException.
        DPLuck.Callback callback = sCallback;
        if (callback != null) {
            return callback.getLuckView(context, uiType);
        }
        return null;
    }

}
