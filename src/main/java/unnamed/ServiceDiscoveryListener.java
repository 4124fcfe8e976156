/*
 * Receives JmDNS service events for the browser. An added service only gets a resolve request and
 * a log line, and a removal is only logged. A resolved service becomes a ServerInfo with address,
 * host name and ports, which is queued to a ServerInfoFetcher.
 */
package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class ServiceDiscoveryListener implements ServiceListener
{
	final ServerBrowser browser;

	public ServiceDiscoveryListener(ServerBrowser browser)
	{
		this.browser = browser;
	}
	   
   @Override
   public void serviceAdded(ServiceEvent event)
   {
	  // Asks JmDNS to resolve the service with a 1 ms timeout, so that serviceResolved can follow.
	  this.browser.jmdnsClient.requestServiceInfo(event.getType(), event.getName(), 1L);

      ServiceInfo info = event.getDNS().getServiceInfo(event.getType(), event.getName());   
      
      // Assumes the lookup found the service and that it has at least one address.
      final String message = "Added: " + event.getName() + " " + info.getInetAddresses()[0];
      ServerBrowser.getLog(this.browser).debug(message);
   }

   @Override
   public void serviceRemoved(ServiceEvent event)
   {
	   final String message = "Removed: " + event.getInfo().toString();
	   ServerBrowser.getLog(this.browser).debug(message);
   }

   @Override
   public void serviceResolved(ServiceEvent event)
   {
	   final String message = "Service resolved: " + event.getInfo().getName()
            + " port:" + event.getInfo().getPort() + " info:" + event.getInfo().getServer();
	   // Slashes are stripped from the first address's text, and ".local." from the host name; for
	   // example, "box.local." becomes "box".
	   final ServerInfo server = new ServerInfo( event.getInfo().getInetAddresses()[0].toString().replace( "/", "" ), event.getInfo().getServer().toString().replace( ".local.", "" ) );
	   
       String wwwPort = event.getInfo().getPropertyString("wsp");
       String ctrlPort = event.getInfo().getPropertyString("csp");
       
       // An empty property gives the default of 80; any other value goes to setWebPort as text.
       if ( "".equalsIgnoreCase( wwwPort ) )
       	server.setWebPortNumber( 80 );
       else
       	server.setWebPort( wwwPort );
       
       // Same rule for the control port, with 5004 as the default.
       if ( "".equalsIgnoreCase( ctrlPort ) )
       	server.setControlPortNumber( 5004 );
       else
       	server.setControlPort( ctrlPort );

       this.browser.executor.execute(new ServerInfoFetcher(this.browser, server));
      
	   ServerBrowser.getLog(this.browser).debug(message);
   }

}
