/*
 * Sizes ad views in pixels from the current Activity's display density, and turns the engine's
 * position codes into Android gravity flags for placing them.
 */
package com.obralix.ad;

import android.view.Gravity;

import com.obralix.AdHelper;

public class Utils {

    public static int dip2px(float dp) {
        // Needs AdHelper.setActivity to have run first.
        float density = AdHelper.getActivity().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 50dp at density 2.625 gives 131.25 + 0.5 =
        // 131.75, which becomes 131.
        return (int) (dp * density + 0.5f);
    }

    /**
     * The engine's position codes: -1 custom (top-left, margins carry the offsets), 0 top, 1 bottom,
     * 2 top-left, 3 top-right, 4 bottom-left, 5 bottom-right, 6 centre.
     */
    public static int getLayoutGravityForPositionCode(int positionCode) {
        switch (positionCode) {
            case 0:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 1:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case 3:
                return Gravity.TOP | Gravity.RIGHT;
            case 4:
                return Gravity.BOTTOM | Gravity.LEFT;
            case 5:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case 6:
                return Gravity.CENTER;
            // Codes 2 and -1 and any unknown code all land here.
            default:
                return Gravity.TOP | Gravity.LEFT;
        }
    }
}
