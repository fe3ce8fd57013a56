package com.tencent.tms.qlauncher.compatibility;

/**
 * The platform AsyncTask under the launcher's own name, so statistics code does not depend on
 * how a platform release schedules tasks: execute runs doInBackground off the calling thread.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
