/*
 * Builds an art image URL from an item, a GUID or a ready location, and starts an ArtRetrieveTask
 * bound to this view to fetch it. The two overloads that take height and width only assemble a URL
 * and then call asyncRetrieve(String, String), which sets the port, adds query flags and starts
 * the task. The last task started is kept so that cancel() can stop it.
 */
package com.alvetia.controls.client.uiobjects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Toast;

import com.alvetia.controls.client.Containers.MirageItemBase;
import com.alvetia.controls.client.Containers.MirageItemMetaBase;
import com.alvetia.controls.client.R;

import unnamed.ArtRetrieveTask;
import unnamed.Globals;
import org.apache.log4j.Logger;

public class ImageViewAsync extends ImageView
{
  private Context context;
  /**
   * Holds only the most recently started task, since each asyncRetrieve call overwrites it, so
   * cancel() reaches only that one.
   */
  private ArtRetrieveTask asyncRetriever;
  public final Logger logger = Logger.getLogger("ImageViewAsync");

  public ImageViewAsync(Context context)
  {
    super(context);
    this.context = context;
  }

  public ImageViewAsync(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
  }

  public ImageViewAsync(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
  }

  public void asyncRetrieve(MirageItemBase object, int itemH, int itemW, String url, String initStrKey)
  {
    String thumbUrl;
    if ((object instanceof MirageItemMetaBase) && (((MirageItemMetaBase)object).getMArt().length() > 0))
    {
      thumbUrl = String.valueOf(((MirageItemMetaBase)object).getMArt()) + "&h=" + itemH + "&w=" + itemW;
    }
    else
    {
      thumbUrl = String.valueOf(url) + "getart?&h=" + itemH + "&w=" + itemW + "&c=1&fmt=png&guid=" + ((MirageItemBase)object).getGUID();
    }

    asyncRetrieve(thumbUrl, initStrKey);
  }

  public void asyncRetrieve(String guid, int itemH, int itemW, String url, String initStrKey)
  {
    String item = String.valueOf(url) + "getart?&h=" + itemH + "&w=" + itemW + "&c=1&fmt=png&guid=" + guid;

    asyncRetrieve(item, initStrKey);
  }

  public void asyncRetrieve(String fileLocation, String initStrKey)
  {
    String ip = Globals.state.getSettings().getPort();

    // Every ":80" in the string is replaced by a colon plus the configured port, so port 8080
    // turns h:80/ into h:8080/.
    String url = fileLocation.replace(":80", ":" + ip);

    String thumbUrl;
    // A key containing NP gets the current time appended, so repeated requests for the same art
    // have distinct URLs.
    if (initStrKey.contains("NP"))
    {
      thumbUrl = String.valueOf(url) + "&ms=" + System.currentTimeMillis();
    }
    else
    {
      thumbUrl = url;
    }

    String furl = String.valueOf(thumbUrl) + "&nolabel=1";

    // A statusCode of 15 or more starts no task and only shows the art_fail toast.
    if (Globals.statusCode < 15)
    {
      this.asyncRetriever = new ArtRetrieveTask(this, initStrKey, furl);
      this.asyncRetriever.execute(new String[0]);
    }
    else
    {
      Toast.makeText(this.context, this.context.getText(R.string.art_fail), Toast.LENGTH_LONG).show();
    }
  }

  public void cancel()
  {
    if (this.asyncRetriever != null)
      this.asyncRetriever.cancel(true);
  }
}
