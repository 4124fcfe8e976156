package unnamed;

/**
 * ServerFoundRunnable
 * 
 * Runs on the UI thread when the ServerFoundObserver is
 * notified with a ServerInfo
 */
class ServerFoundRunnable implements Runnable {
  
  final ServerFoundObserver owner;
  private final ServerInfo server;

  ServerFoundRunnable(ServerFoundObserver scanner, ServerInfo server) {
    owner = scanner;
    this.server = server;
  }

  @Override
  public void run() {

    // This runs on the UI thread, so the dialog can be shown here.
    owner.browser.showFirmwareUpdateDialog(server);
  }
}
