/*
 * Loads the resources proxy off the UI thread by fetching it from the model under its name and
 * loading it with the stored context.
 */
package com.ls.spelling.model;

import android.content.Context;
import android.os.AsyncTask;

import com.ls.model.Model;

public class InitTask extends AsyncTask<Void, Integer, Void> {

	private Context context;
	public InitTask(Context theContext) {
		context = theContext;
	}
	@Override
	protected Void doInBackground(Void... params) {
		ResourcesProxy proxy = Model.instance().getProxy(ResourcesProxy.NAME);
		proxy.load(context);
		return null;
	}

}
