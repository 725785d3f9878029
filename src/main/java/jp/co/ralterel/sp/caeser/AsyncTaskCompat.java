/*
 * Runs a three-stage task with hooks in the style of Android's AsyncTask. execute posts
 * onPreExecute to the main looper, and that stage then submits doInBackground to a new
 * single-thread executor. The result is posted back to the main looper for onPostExecute.
 * Subclasses override the three protected hooks; params reach only doInBackground, and its return
 * value reaches only onPostExecute. Each stage catches and prints its own exceptions, so a throw
 * in onPreExecute or doInBackground stops the later stages without notice.
 */
package jp.co.ralterel.sp.caeser;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskCompat<Params, Progress, Result> {

    private Runnable CreateMainprocess(final Params... params) {
        return
                new Runnable() {
                    @Override
                    public void run() {
                        try {

                            final Result ret = doInBackground(params);

                            final Handler handler = new Handler(Looper.getMainLooper());

                            handler.post(CreatePostprocess(ret));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
    }

    private Runnable CreatePostprocess(final Result ret) {
        return
                new Runnable() {
                    @Override
                    public void run() {
                        try {

                            onPostExecute(ret);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
    }

    private Runnable CreatePreprocess(final Params... params) {
        return
                new Runnable() {
                    @Override
                    public void run() {
                        try {

                            onPreExecute();

                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.submit(CreateMainprocess(params));
                            // The submitted task still runs; its worker thread then ends.
                            executor.shutdown();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
    }

    protected Result doInBackground(Params... params) {
        return null;
    }


    /**
     * Can be called from any thread, since it only posts the first stage to the main looper.
     */
    public void execute(Params... params) {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(CreatePreprocess(params));

    }

    protected void onPostExecute(Result result) {
    }


    protected void onPreExecute() {
    }
}
