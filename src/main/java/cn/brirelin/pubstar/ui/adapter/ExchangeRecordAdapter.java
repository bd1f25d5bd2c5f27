/*
 * Lists exchange records, each with a goods image, its exchange time and a title that starts with
 * a type icon. On first attachment to a RecyclerView the adapter installs an empty-state holder
 * using view_exchange_empty. Each record holder builds its title as a SpannableString whose
 * leading bracketed tag is drawn as an image chosen by the record's type.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.mall.ExchangeRecordDto;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.EmptyViewHolder;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMRoundedImageView;

public class ExchangeRecordAdapter extends BaseRecyclerAdapter<ExchangeRecordDto> {

    /**
     * Created on the first attach and then kept, so attaching again reuses the same empty holder
     * instead of building another.
     */
    private EmptyViewHolder<ExchangeRecordDto> mEmptyHolder;

    @Override
    protected BaseRecyclerViewHolder<ExchangeRecordDto> onCreateVHolder(ViewGroup parent, int viewType) {
        return new ExchangeRecordViewHolder(parent);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // 初始化默认空界面 ViewHolder
        if (mEmptyHolder == null) {
            mEmptyHolder = new EmptyViewHolder<>(recyclerView, R.layout.view_exchange_empty);
            setEmptyViewHolder(mEmptyHolder);
        }
    }

    @Override
    protected void onBindData(BaseRecyclerViewHolder<ExchangeRecordDto> holder, ExchangeRecordDto data, int position) {

    }

    /**
     * Raw holder type: every item must be an ExchangeRecordDto, or the cast in onBindData throws.
     */
    private static final class ExchangeRecordViewHolder extends BaseRecyclerViewHolder {

        private XMRoundedImageView imageView;
        private TextView titleText;
        private TextView timeText;

        @Override
        public void onBindData(Object data, int position) {
            bindRecord((ExchangeRecordDto) data, position);
        }

        private ExchangeRecordViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_exchange_record);
        }

        @Override
        public void onInit() {
            imageView = findViewById(R.id.iv_icon);
            titleText = findViewById(R.id.tv_title);
            timeText = findViewById(R.id.tv_time);
        }

        public void bindRecord(ExchangeRecordDto data, int position) {
            ImageLoader.loadImage(itemView.getContext(), data.getPicture(), imageView);

            timeText.setText(data.getExchangeTime());

            // The title is "[" + tag + "]" + goods name, and the span covers the tag plus its two
            // brackets. For "type" the end index is 4 + 2 = 6, so for "[type]Shoes" the icon
            // replaces characters 0 to 6 and "Shoes" stays as text.
            String tagStr = "type";
            String titleStr = "[" + tagStr + "]" + data.getGoodsName();
            SpannableString title = new SpannableString(titleStr);
            int start = 0;
            int end = tagStr.length() + 2;

            // Type 1 selects the yellow icon and type 2 the green one. Any other type leaves
            // imgRes at 0.
            int imgRes = 0;
            int type = data.getType();
            switch (type) {
                case 1:
                    imgRes = R.mipmap.duijiang_icon_yellow;
                    break;
                case 2:
                    imgRes = R.mipmap.duijiang_pic_green;
                    break;
                default:
                    break;
            }

            ImageSpan span = new ImageSpan(itemView.getContext(), imgRes);
            // With exclusive-exclusive flags, text inserted right before or after the tag does not
            // become part of the image span.
            int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            title.setSpan(span, start, end, flags);

            titleText.setText(title);
        }
    }

}
