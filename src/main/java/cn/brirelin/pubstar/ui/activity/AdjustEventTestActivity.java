/*
 * Lists the events held by the shared event store in a recycler view, on a test screen. The list
 * is read once in onCreate, after the adapter is attached. Events recorded while this screen is
 * open appear only after it is reopened.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.ui.adapter.AdjustEventAdapter;
import cn.brivirix.adjust.AdjustEventStore;
import cn.brivirix.adjust.model.AdjustEventDto;

import java.util.List;

public class AdjustEventTestActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AdjustEventTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_event_test);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        AdjustEventAdapter eventAdapter = new AdjustEventAdapter();
        mRecyclerView.setAdapter(eventAdapter);

        List<AdjustEventDto> eventList = AdjustEventStore.getInstance().getEvents();
        eventAdapter.getDataHolder().setData(eventList);
    }
}
