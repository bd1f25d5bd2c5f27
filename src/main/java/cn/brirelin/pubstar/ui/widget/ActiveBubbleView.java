/*
 * Shows one active task as a bubble with the task name and progress, the reward count and a
 * received mark, styled by task status. setBubbleInfo fills the child views found in initViews.
 * For status 1 or 2 it starts a slow vertical float; for status 3 it stops the float and keeps the
 * bubble image selected.
 */
package cn.brirelin.pubstar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.ActiveTaskVo;

import com.misano.library.animation.builder.TranslateAnimBuilder;

import java.util.Random;

public class ActiveBubbleView extends BaseAppView {
    private TextView activeNumText;
    private TextView nameText;
    private ImageView receivedImage;

    private ImageView bubbleImage;


    public ActiveBubbleView(Context context) {
        super(context);
    }

    public ActiveBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActiveBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        bubbleImage = (ImageView)findViewById(R.id.iv_bubble);
        activeNumText = (TextView)findViewById(R.id.tv_active_num);
        nameText = (TextView)findViewById(R.id.tv_name);
        receivedImage = (ImageView)findViewById(R.id.iv_can_received);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_active_bubble;
    }


    public void setBubbleInfo(ActiveTaskVo activeTaskVo) {
        if (activeTaskVo == null) {
            setVisibility(GONE);
            return;
        }
        // Progress appears only when the task has more than one step: task "Share" with 1 of 3
        // done reads "Share(1/3)", while a one-step task shows just the name.
        StringBuilder sb = new StringBuilder();
        sb.append(activeTaskVo.getTaskName());
        if (activeTaskVo.getTaskNum() > 1) {
            sb.append("(")
                    .append(activeTaskVo.getCompleteNum())
                    .append("/")
                    .append(activeTaskVo.getTaskNum())
                    .append(")");
        }
        nameText.setText(sb);

        activeNumText.setText(String.valueOf(activeTaskVo.getRewardNum()));

        // The received mark shows only for status 2.
        ViewUtils.setVisible(receivedImage, activeTaskVo.getStatus() == 2);

        switch (activeTaskVo.getStatus()) {
            case 1:
            case 2:
                setVisibility(VISIBLE);
                bubbleImage.setSelected(false);
                startBubbleAnimation();
                break;
            // Status 3 stops the float, selects the bubble image and replaces the name with the
            // received tip, leaving visibility as it was. Statuses other than 1, 2 and 3 change
            // only the texts and the mark.
            case 3:
                clearAnimation();
                bubbleImage.setSelected(true);
                nameText.setText(AppGlobals.getStringFromAppContext(R.string.active_received_tips));


                break;
        }
    }

    private void startBubbleAnimation() {
        // An animation that is already set is kept, so repeated updates do not restart the float.
        if (getAnimation() != null) {
            return;
        }
        // The offset is 50 to 349 ms, so several bubbles start their float at different moments.
        final int offset = new Random().nextInt(300) + 50;
        // Moves down by 20% of the view's own height over 2000 ms. repeatMode 2 is
        // Animation.REVERSE, so each repeat runs back up.
        TranslateAnimation animationTop = (TranslateAnimation) TranslateAnimBuilder.create(Animation.RELATIVE_TO_SELF)
                .fromXValue(0f)
                .toXValue(0f)

                .fromYValue(0f)
                .toYValue(0.2f)
                .duration(2000L)
                .repeatMode(2)
                .startOffset(offset)
                .build();
        startAnimation(animationTop);
    }
}
