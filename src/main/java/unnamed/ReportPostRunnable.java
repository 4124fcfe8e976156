/*
 * Runs once per report. It copies every report entry except url into a JSON object, POSTs that as
 * UTF-8 to the url and logs the status line. When a(service) is false nothing is sent and a
 * warning is logged instead. Whichever path runs, it then calls b(service) and calls stopSelf only
 * when c(service) reads 0.
 */
package unnamed;

import android.os.Bundle;

import com.mindscapehq.android.raygun4android.RaygunPostService;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RaygunPostService's worker: posts one crash report as JSON when the network is up, then counts
 * itself off and stops the service once no worker is left.
 */
public class ReportPostRunnable implements Runnable {
	final RaygunPostService service;
	private final Logger log = Logger.getLogger("ReportPostRunnable");
	private final Bundle report;

	public ReportPostRunnable(RaygunPostService service, Bundle report) {
		this.service = service;
		this.report = report;
	}

	@Override
	public void run() {
		if (RaygunPostService.a(service)) {
			try {
				JSONObject body = new JSONObject();
				for (String key : report.keySet()) {
					// The url entry is the destination, so it is kept out of the body.
					if (!"url".equals(key)) {
						// getString yields null for a value that is not a String, and
						// JSONObject.put with a null value leaves the key out of the body.
						body.put(key, report.getString(key));
					}
				}
				HttpPost post = new HttpPost(report.getString("url"));
				post.setHeader("Content-Type", "application/json");
				post.setEntity(new StringEntity(body.toString(), "UTF-8"));
				// A new DefaultHttpClient is made for each report, and this worker blocks until
				// the post answers or fails.
				HttpResponse response = new DefaultHttpClient().execute(post);
				EntityUtils.consume(response.getEntity());
				log.info("Crash report posted: " + response.getStatusLine());
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			} catch (JSONException e) {
				log.error(e.getMessage(), e);
			}
		} else {
			log.warn("No network, the crash report is dropped");
		}
		// Reached after a success, a failure and a dropped report alike, so the stop check never
		// depends on the post going through.
		RaygunPostService.b(service);
		if (RaygunPostService.c(service) == 0) {
			service.stopSelf();
		}
	}
}
