/*
 * Supplies the rows of a VerticalBannerView broadcast: each row is inflated from
 * item_wish_draw_marquee, and its tv_text shows the text of one RoundListVo.
 */
package cn.lanlelin.wish_draw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.RoundListVo;
import cn.brivirix.verticalbannerview.VerticalBannerAdapter;
import cn.brivirix.verticalbannerview.VerticalBannerView;

import java.util.List;

/**
 * 许愿抽奖轮播播报 Adapter
 *
 */
public class MarqueeAdapter extends VerticalBannerAdapter<RoundListVo> {

    public MarqueeAdapter(List<RoundListVo> datas) {
        super(datas);
    }

    @Override
    public View createView(VerticalBannerView parent) {
        // attachToRoot is false because the banner view adds the returned row itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish_draw_marquee, parent, false);
    }

    /**
     * Rows are reused, so the text is set every time a row is bound.
     */
    @Override
    public void bindView(View view, RoundListVo data) {
        ((TextView) view.findViewById(R.id.tv_text)).setText(data.getRoundData());
    }
}
