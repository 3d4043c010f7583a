/*
 * Every call builds a RequestParams for a URL under the configured base URL and hands it to send,
 * which posts it through xUtils. On success the JSON is parsed as a JsonResponse of the caller's
 * content type; on failure the Throwable itself is passed on. Both go to every listener along with
 * the full URL, so a listener tells answers apart by the URL suffix.
 */
package com.quavivex.base.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quavivex.app.document.model.Document;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.project.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Posts to the company's server and hands each answer, or the error of a failed call, to the
 * listeners on the main thread.
 */
public class QuaviVexRequest {

	/**
	 * Dates use yyyy-MM-dd HH:mm:ss in both directions, because the same instance writes request
	 * bodies and reads answers.
	 */
	public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/**
	 * Indexed by the file count minus one, so one file uses the first path and three files use the
	 * last.
	 */
	private static final String[] UPLOADS = { "uploadFileOne.do", "uploadFileTwo.do", "uploadFileThree.do" };

	private final String baseUrl;
	/**
	 * Listeners are only ever added, never removed, so each one is held for the life of this
	 * request.
	 */
	private final List<ResponseListener> listeners = new ArrayList<ResponseListener>();

	public QuaviVexRequest(Context context) {
		baseUrl = context.getString(R.string.base_url);
	}

	public void addResponseListener(ResponseListener listener) {
		listeners.add(listener);
	}

	/**
	 * Sends the argument as JSON to the path under app/express/open/v1/; the answer's content is
	 * read as the given type.
	 */
	public void post(String path, Object argument, Type contentType) {
		RequestParams params = new RequestParams(baseUrl + "app/express/open/v1/" + path);
		params.setAsJsonContent(true);
		params.setBodyContent(GSON.toJson(argument));
		send(params, contentType);
	}

	/**
	 * Uploads 1, 2 or 3 files; the answer's content is their stored paths joined by commas.
	 */
	public void uploadFile(List<Document> docs) {
		// docs.size() must be between 1 and 3; an empty list or more than three files indexes
		// outside UPLOADS and throws.
		RequestParams params = new RequestParams(baseUrl + "app/express/open/v1/costExpenditureagent/" + UPLOADS[docs.size() - 1]);
		params.setMultipart(true);
		for (int i = 0; i < docs.size(); i++) {
			// The parts are named file1, file2 and file3, in list order.
			params.addBodyParameter("file" + (i + 1), new File(docs.get(i).getLocalPath()));
		}
		send(params, String.class);
	}

	public void uploadFileOne(Document doc) {
		uploadFile(Collections.singletonList(doc));
	}

	private void send(final RequestParams params, final Type contentType) {
		final String url = params.getUri();
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String json) {
				// Wraps the content type into the envelope type, e.g. String for an upload becomes
				// JsonResponse<String>, so Gson reads the envelope and its content in one pass.
				Type type = TypeToken.getParameterized(JsonResponse.class, contentType).getType();
				respond(url, GSON.fromJson(json, type));
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				// isOnCallback marks an error thrown from onSuccess itself; such errors are only
				// printed, so the listeners are not called a second time for a call already
				// answered.
				if (!isOnCallback) {
					respond(url, ex);
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void respond(String url, Object result) {
		for (ResponseListener listener : listeners) {
			listener.OnMessageResponse(url, result);
		}
	}

	public interface ResponseListener {
		void OnMessageResponse(String url, Object result);
	}
}
