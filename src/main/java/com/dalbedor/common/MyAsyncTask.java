/*
 * An AsyncTask whose final doInBackground hands the execute arguments straight to runInBackground,
 * so subclasses supply only that method and its result reaches onPostExecute or onCancelled as
 * usual.
 */
package com.dalbedor.common;

import android.os.AsyncTask;

/**
 * 异步任务，子类在runInBackground中完成后台工作，
 * 其余（execute、cancel、getStatus、onPreExecute、onPostExecute、onCancelled）同AsyncTask
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	@Override
	protected final Result doInBackground(Params... params) {
		return runInBackground(params);
	}

	/**
	 * 后台线程中执行
	 * 
	 * @param params
	 *            execute传入的参数
	 * @return 交给onPostExecute（被取消时交给onCancelled）的结果
	 */
	protected abstract Result runInBackground(Params... params);
}
