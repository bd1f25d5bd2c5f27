/*
 * Holds one line of round text and shows it split at a marker string read from the app's string
 * resources. The front part keeps the marker and the rest follows, each in its own HTML font
 * colour. The split is cached in normalText and goodsName, and it only runs while both parts are
 * still empty.
 */
package cn.brirelin.pubstar.data.model;

import android.text.Html;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.brirelin.pubstar.R;

public class RoundListVo extends BaseModel {
    private String roundData;
    private String normalText;
    private String goodsName;

    public CharSequence getRoundData() {
        splitRoundData();
        return buildDisplayText();
    }

    public void setRoundData(String data) {
        this.roundData = data;
    }

    private void splitRoundData() {
        if (roundData.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(normalText) && TextUtils.isEmpty(goodsName)) {
            String splitStr = AppGlobals.getStringFromAppContext(R.string.wish_draw_marquee_split_key);
            int splitIndex = roundData.indexOf(splitStr);
            if (splitIndex < 0) {
                return;
            }
            // startIndex points just past the marker, so the marker ends normalText: with marker "
            // : ", "a : b" gives "a : " and "b".
            int startIndex = splitIndex + splitStr.length();
            normalText = roundData.substring(0, startIndex);
            goodsName = roundData.substring(startIndex);
        }
    }


    private CharSequence buildDisplayText() {
        // When no marker was found both parts stay empty, so the raw text comes back with no
        // colour.
        if (TextUtils.isEmpty(normalText) && TextUtils.isEmpty(goodsName)) {
            return roundData;
        }
        return Html.fromHtml(String.format("<font color='#43A818'>%s</font><font color='#FCFF23'>%s</font>", normalText, goodsName));
    }

}
