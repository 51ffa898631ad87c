package app.ecpm.price;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    public final static int CORE_POOL_SIZE = Math.max(Runtime.getRuntime().availableProcessors(), 5);

    public static ThreadPoolExecutor executor
            = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));

    static {
        new Handler(Looper.getMainLooper());
    }
 }
