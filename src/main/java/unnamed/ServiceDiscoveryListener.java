package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

public class ServiceDiscoveryListener implements jl
{
	final ServerBrowser browser;

	public ServiceDiscoveryListener(ServerBrowser browser)
	{
		this.browser = browser;
	}
	   
   @Override
   public void a(ji event)
   {
	  this.browser.jmdnsClient.a(event.b(), event.c(), 1L);

      jj info = event.a().a(event.b(), event.c());   
      
      // Index 0 of the returned array must exist, or building the log text throws.
      final String message = "Added: " + event.c() + " " + info.f()[0];
      ServerBrowser.getLog(this.browser).debug(message);
   }

   @Override
   public void b(ji event)
   {
	   final String message = "Removed: " + event.d().toString();
	   ServerBrowser.getLog(this.browser).debug(message);
   }

   @Override
   public void c(ji event)
   {
	   final String message = "Service resolved: " + event.d().d()
            + " port:" + event.d().h() + " info:" + event.d().e();
	   // Slashes are stripped from the first value and every ".local." from the second, e.g.
	   // "den.local." becomes "den".
	   final ServerInfo server = new ServerInfo( event.d().f()[0].toString().replace( "/", "" ), event.d().e().toString().replace( ".local.", "" ) );
	   
       String wwwPort = event.d().a("wsp");
       String ctrlPort = event.d().a("csp");
       
       // An empty value falls back to web port 80 and control port 5004. A null value is not empty
       // and goes to the setter unchanged.
       if ( "".equalsIgnoreCase( wwwPort ) )
       	server.setWebPortNumber( 80 );
       else
       	server.setWebPort( wwwPort );
       
       if ( "".equalsIgnoreCase( ctrlPort ) )
       	server.setControlPortNumber( 5004 );
       else
       	server.setControlPort( ctrlPort );

       // The info fetch is queued on the executor rather than run in this callback.
       this.browser.executor.execute(new ServerInfoFetcher(this.browser, server));
      
	   ServerBrowser.getLog(this.browser).debug(message);
   }

}
