/*
 * Downloads a fixed device description XML from the server's address and port and copies the
 * STORAGE, AVAILABLE, PNRENUM and PRODUCT values from its one-line comments into the ServerInfo.
 * It then hands the whole body to ServerXmlParser together with the autoMode and forceRefresh
 * flags. Each caught failure is only logged and the thread ends, so the ServerInfo may keep any
 * values set before the failure.
 */
package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;
import org.apache.log4j.Logger;

/**
 * ServerInfoFetcher
 * 
 * This thread does two separate things:
 * 1) Establish an HttpClient to retrieve the XML located at the server,
 *    reading the STORAGE, AVAILABLE, PNRENUM and PRODUCT values
 *    from its comments
 * 2) Calls the ServerXmlParser to parse the XML
 */
public class ServerInfoFetcher implements Runnable {
  
  final ServerBrowser browser;
  
  private final Logger log;
  private boolean autoMode;
  private boolean forceRefresh;
  private ServerInfo server;
  
  public ServerInfoFetcher(ServerBrowser browser, ServerInfo server) {
    this(browser, server, false, false);
  }
  
  public ServerInfoFetcher(ServerBrowser browser, ServerInfo server, boolean autoMode, boolean forceRefresh) {
    this.browser = browser;
    log = Logger.getLogger("ServerProcessor");
    this.server = server;
    this.autoMode = autoMode;
    this.forceRefresh = forceRefresh;
  }

  @Override
  public void run() {
    
    long threadId = Thread.currentThread().getId();
    log.debug("[" + threadId + "] - Thread started");
    log.debug("[" + threadId + "] - " + server.getAddress());

    try {
      log.info((Object) ("Getting server info from http://" + server.getAddress() + ":" + server.getPort()
          + "/upnp/DevDesc/00000000-0000-0000-0000-000000000000.xml"));
      HttpClient client = new DefaultHttpClient();
      HttpGet get = new HttpGet("http://" + server.getAddress() + ":" + server.getPort()
          + "/upnp/DevDesc/00000000-0000-0000-0000-000000000000.xml");

      HttpResponse response = client.execute(get);
      HttpEntity entity = response.getEntity();

      // Buffering reads the entity into a repeatable copy that the reader below then walks line by
      // line.
      BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
      InputStream inputStream = bufHttpEntity.getContent();

      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
      String temp;
      StringBuilder sb = new StringBuilder();
      while ((temp = reader.readLine()) != null) {
        // readLine strips line endings, so "\n" is added back to keep the text given to the parser
        // split into its lines.
        sb.append(temp + "\n");
        // Example: the line "<!-- STORAGE : 1024 -->" loses its spaces and markers to become
        // "STORAGE:1024". It splits into ["STORAGE", "1024"], and setStorage receives 1024. Keys
        // match without regard to case.
        if (temp.contains("<!--")) {
          String comment = temp.replace(" ", "").replace("<!--", "").replace("-->", "");
          String[] args = comment.split(":");
          // A comment made only of colons splits into an empty array, which this test skips. Only
          // args[1] is read, so any text after a second colon is dropped.
          if (args.length > 0) {
            if ("STORAGE".equalsIgnoreCase(args[0]))
              server.setStorage(Long.parseLong(args[1]));
            else if ("AVAILABLE".equalsIgnoreCase(args[0]))
              server.setAvailable(Long.parseLong(args[1]));
            else if ("PNRENUM".equalsIgnoreCase(args[0]))
              server.setPartNumber(args[1]);
            else if ("PRODUCT".equalsIgnoreCase(args[0]))
              server.setProduct(args[1]);
          }
        }
      }
      // The body is in memory, so the client's connections can go.
      client.getConnectionManager().shutdown();
      // The parser gets the full body, comment lines included, not only the values taken out
      // above.
      ServerXmlParser parser = new ServerXmlParser(browser, server, autoMode, forceRefresh);

      parser.parse(sb.toString());
    } catch (ClientProtocolException e) {
      log.error(e.getMessage(), e);
    } catch (IOException e) {
      log.error(e.getMessage(), e);
    } catch (SAXException e) {
      log.error(e.getMessage(), e);
    } catch (ParserConfigurationException e) {
      log.error(e.getMessage(), e);
    } catch (FactoryConfigurationError e) {
      log.error(e.getMessage(), e);
    }
    
    log.debug("[" + threadId + "] - Thread Yielding");
    Thread.yield();
  }
}
