/*
 * Fetches one image off the UI thread. doInBackground opens the URL, decodes the stream into a
 * Bitmap and closes the stream. onPostExecute, back on the UI thread, puts any decoded bitmap into
 * the ImageViewAsync.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.alvetia.controls.client.uiobjects.ImageViewAsync;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads one picture over HTTP and shows it in its view, unless cancelled first.
 */
public class ArtRetrieveTask extends AsyncTask<String, Void, Bitmap> {
	final ImageViewAsync view;
	private final String key;
	private final String url;

	public ArtRetrieveTask(ImageViewAsync view, String key, String url) {
		this.view = view;
		this.key = key;
		this.url = url;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// The execute() arguments are ignored; the URL is always the one given to the constructor.
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			view.logger.warn(key + " - art not loaded from " + url + ": " + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
