/*
 * Lists articles as rows with a cover image, a title and a view count. The adapter only creates
 * holders. Each holder casts its item to InformationPageDto in onBindData and fills the three
 * views; the image is loaded through ImageLoader and the count is formatted from a string
 * resource.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.article.InformationPageDto;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMRoundedImageView;

public class ArticleListAdapter extends BaseRecyclerAdapter<InformationPageDto> {

    @Override
    protected BaseRecyclerViewHolder<InformationPageDto> onCreateVHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(parent);
    }

    @Override
    protected void onBindData(BaseRecyclerViewHolder<InformationPageDto> holder, InformationPageDto data, int position) {

    }

    /**
     * Raw holder type: every item must be an InformationPageDto, or the cast in onBindData throws.
     */
    private static final class ArticleViewHolder extends BaseRecyclerViewHolder {

        private XMRoundedImageView imageView;
        private TextView titleText;
        private TextView numText;

        @Override
        public void onBindData(Object data, int position) {
            bindArticle((InformationPageDto) data, position);
        }

        private ArticleViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_article_list);
        }

        @Override
        public void onInit() {
            imageView = findViewById(R.id.iv_image);
            titleText = findViewById(R.id.tv_title);
            numText = findViewById(R.id.tv_num);
        }

        public void bindArticle(InformationPageDto data, int position) {
            // The context comes from the image view itself, so the load is tied to the context
            // that hosts this row.
            ImageLoader.loadImage(imageView.getContext(), data.getPicture(), imageView);

            titleText.setText(data.getTitle());
            // The page view count is inserted into the article_views_num format string rather than
            // shown as a bare number.
            numText.setText(AppGlobals.getFormattedString(R.string.article_views_num, data.getPageView()));
        }
    }

}
