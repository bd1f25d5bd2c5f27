package cn.brivirix.firebase;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * WorkManager worker whose startWork returns null instead of a future.
 */
public class MyWorker extends ListenableWorker {

    public MyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        return null;
    }
}
