/*
 * Shows one row per Adjust event. Each row pairs the event's configured fields from its dto with
 * live counters that AdjustEventStore keeps under the event's identification code. The adapter
 * only creates view holders. The holder's own onBindData casts the item and fills every view, so
 * the adapter-level onBindData hook does nothing. Rows whose statistics model is marked reported
 * get a green background, and all others get a white one.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brivirix.adjust.AdjustEventStore;
import cn.brivirix.adjust.model.AdjustEventDto;
import cn.brivirix.adjust.model.AdjustEventStatisticsModel;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class AdjustEventAdapter extends BaseRecyclerAdapter<AdjustEventDto> {

    @Override
    protected BaseRecyclerViewHolder<AdjustEventDto> onCreateVHolder(ViewGroup parent, int viewType) {
        return new AdjustEventViewHolder(parent);
    }

    @Override
    protected void onBindData(BaseRecyclerViewHolder<AdjustEventDto> holder, AdjustEventDto data, int position) {

    }

    /**
     * Extends the raw BaseRecyclerViewHolder, so onBindData receives a plain Object. The cast to
     * AdjustEventDto therefore requires every item in this adapter to be that type, or binding
     * throws ClassCastException.
     */
    private static final class AdjustEventViewHolder extends BaseRecyclerViewHolder {

        private TextView nameText;
        private TextView tokenText;
        private TextView descText;
        private TextView typeText;
        private TextView numText;
        private TextView ecpmText;
        private TextView ltvText;

        /**
         * This group shows values read from the statistics model at bind time, while the group
         * above shows the values stored in the dto.
         */
        private TextView currentNumText;
        private TextView currentEcpmText;
        private TextView averageEcpmText;
        private TextView currentLtvText;
        private TextView averageLtvText;

        @Override
        public void onBindData(Object data, int position) {
            bindEvent((AdjustEventDto) data, position);
        }

        private AdjustEventViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_adjust_event);
        }

        @Override
        public void onInit() {
            // Views are looked up once here and reused on every bind, so each of these ids must
            // exist in item_adjust_event.
            nameText = findViewById(R.id.tv_name);
            tokenText = findViewById(R.id.tv_token);
            descText = findViewById(R.id.tv_desc);
            typeText = findViewById(R.id.tv_type);
            numText = findViewById(R.id.tv_num);
            ecpmText = findViewById(R.id.tv_ecpm);
            ltvText = findViewById(R.id.tv_ltv);

            currentNumText = findViewById(R.id.tv_num_current);
            currentEcpmText = findViewById(R.id.tv_ecpm_current);
            averageEcpmText = findViewById(R.id.tv_ecpm_average);
            currentLtvText = findViewById(R.id.tv_ltv_current);
            averageLtvText = findViewById(R.id.tv_ltv_average);

            // The barrier sits at the edge of the widest referenced label, and setting the ids
            // here replaces any list declared in the layout. A label added to the layout but not
            // to this array is ignored when the barrier is placed.
            Barrier barrierLabel = findViewById(R.id.barrier_label);
            barrierLabel.setReferencedIds(new int[]{
                    R.id.tv_name_label,
                    R.id.tv_token_label,
                    R.id.tv_desc_label,
                    R.id.tv_type_label,
                    R.id.tv_num_label,
                    R.id.tv_ecpm_label,
                    R.id.tv_ltv_label,

                    R.id.tv_num_current_label,
                    R.id.tv_ecpm_current_label,
                    R.id.tv_ecpm_average_label,
                    R.id.tv_ltv_current_label,
                    R.id.tv_ltv_average_label,
            });
        }

        public void bindEvent(AdjustEventDto eventDto, int position) {
            nameText.setText(eventDto.getAdjustName());
            tokenText.setText(eventDto.getIdentificationCode());
            descText.setText(eventDto.getEventExplain());

            // Type 2 maps to Ecpm and 3 to LTV. Any other value, including 0 or 1, falls through
            // to the video-count label.
            String eventTypeStr;
            if (eventDto.getEventType() == 2){
                eventTypeStr = "Ecpm";
            } else if (eventDto.getEventType() == 3) {
                eventTypeStr = "LTV";
            } else {
                eventTypeStr = "视频数";
            }
            typeText.setText(eventTypeStr);
            // Numbers are shown with String.valueOf, so they appear as raw values with no
            // formatting or units.
            numText.setText(String.valueOf(eventDto.getVideoNum()));
            ecpmText.setText(String.valueOf(eventDto.getEcpm()));
            ltvText.setText(String.valueOf(eventDto.getAccountLtv()));

            // The store is keyed by the same identification code shown in the token field, so two
            // events that share a code display the same counters.
            AdjustEventStatisticsModel model = AdjustEventStore.getInstance().getOrCreateModel(eventDto.getIdentificationCode());
            currentNumText.setText(String.valueOf(model.getNum()));
            currentEcpmText.setText(String.valueOf(model.getEcpm()));
            averageEcpmText.setText(String.valueOf(model.getAverageEcpm()));
            currentLtvText.setText(String.valueOf(model.getLtv()));
            averageLtvText.setText(String.valueOf(model.getAverageLtv()));

            // The background is set in both cases on every bind, so a recycled row never keeps the
            // previous row's green.
            int color = AppGlobals.getColorById(model.isReported() ? R.color.green : R.color.white);
            itemView.setBackgroundColor(color);
        }
    }

}
