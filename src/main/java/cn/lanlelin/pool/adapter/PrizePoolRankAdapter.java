/*
 * Shows a list of AccountJackpotRankVo rows through the BaseRecyclerAdapter base. onCreateVHolder
 * makes a PrizePoolRankHolder for each row. The holder finds its four views in onInit and fills
 * them in bindData. A null item draws a placeholder row with the default avatar, a computed rank,
 * a no-data name and a zero count. A real item shows its own avatar, rank, name and count.
 * showPassNum builds the count line and colours only the number inside the formatted string.
 */
package cn.lanlelin.pool.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanlelin.pool.model.AccountJackpotRankVo;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMCircleImageView;

public class PrizePoolRankAdapter extends BaseRecyclerAdapter<AccountJackpotRankVo> {

    @Override
    protected BaseRecyclerViewHolder<AccountJackpotRankVo> onCreateVHolder(ViewGroup parent, int viewType) {
        // Every call inflates a new item_prize_pool_rank row. viewType is ignored, so all rows
        // share one layout.
        return new PrizePoolRankHolder(parent);
    }

    @Override
    protected void onBindData(BaseRecyclerViewHolder<AccountJackpotRankVo> h, AccountJackpotRankVo data, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is a constant 27 and does not depend on the data the adapter holds.
        return 27;
    }

    private static final class PrizePoolRankHolder extends BaseRecyclerViewHolder {

        private XMCircleImageView avatarView;
        private TextView indexText;
        private TextView nameText;
        private TextView passNumText;

        public PrizePoolRankHolder(ViewGroup parent) {
            super(parent, R.layout.item_prize_pool_rank);
        }

        @Override
        public void onInit() {
            // The views are looked up here and kept in fields for bindData to use, so onInit must
            // run before any binding or those fields are null.
            indexText = (TextView) findViewById(R.id.tv_index);
            avatarView = (XMCircleImageView) findViewById(R.id.iv_head);
            nameText = (TextView) findViewById(R.id.tv_name);
            passNumText = (TextView) findViewById(R.id.tv_pass_num);
        }

        @Override
        public void onBindData(Object data, int position) {
            // The holder extends the raw base type, so data arrives as Object and is cast. A null
            // value passes through the cast and takes the placeholder branch.
            AccountJackpotRankVo vo = (AccountJackpotRankVo) data;
            bindData(vo, position);
        }

        public void bindData(AccountJackpotRankVo vo, int position) {
            if (vo == null) {
                // Example of the placeholder rank: position 0 shows 4 and position 5 shows 9.
                avatarView.setImageResource(R.mipmap.pic_mrtx);
                // empty rows are numbered after the top three
                indexText.setText(String.valueOf(position + 3 + 1));
                nameText.setText(R.string.prize_pool_rank_no_data);
                showPassNum(0);
            } else {
                // A null or empty avatar URL sets the default image instead of calling
                // ImageLoader.
                if (!TextUtils.isEmpty(vo.getHeadAvatar())) {
                    ImageLoader.loadImage(avatarView.getContext(), vo.getHeadAvatar(), avatarView);
                } else {
                    avatarView.setImageResource(R.mipmap.pic_mrtx);
                }
                // The rank shown is the item's own rankIndex, not its position in the list.
                indexText.setText(String.valueOf(vo.getRankIndex()));
                nameText.setText(vo.getAccountName());
                showPassNum(vo.getPassNum());
            }
        }

        private void showPassNum(int passNum) {
            String strPass = String.valueOf(passNum);
            String text = AppGlobals.getFormattedString(R.string.prize_pool_pass_level_others, strPass);
            // The span covers the first place the digits occur in the formatted text. For passNum
            // 12, strPass is "12", so the span runs from that index to index + 2.
            int start = text.indexOf(strPass);
            int end = start + strPass.length();
            SpannableString spanStr = new SpannableString(text);
            // Only the number's characters get this fixed colour. SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // text inserted at either edge out of the span.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#6081E7"));
            spanStr.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            passNumText.setText(spanStr);
            spanStr.removeSpan(colorSpan);
        }
    }
}
