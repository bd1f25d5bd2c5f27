/*
 * WorkManager worker that finishes at once. startWork builds its future through
 * CallbackToFutureAdapter, and attachCompleter logs and then resolves that future with success
 * before it returns. So the future is already complete when WorkManager receives it.
 */
package cn.brivirix.firebase;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import cn.lanlelin.quicklibrary.util2.Logger;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * WorkManager worker enqueued for a push message's data payload; the work is done at once.
 */
public class MyWorker extends ListenableWorker {

    public MyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
            @Override
            public Object attachCompleter(CallbackToFutureAdapter.Completer<Result> completer) {
                Logger.logNim("MyWorker: performing the push message's work");
                completer.set(Result.success());
                // The returned object only labels the future for debugging and does not affect the
                // result.
                return "MyWorker";
            }
        });
    }
}
