/*
 * Parses one server XML string through its own new ServerXmlHandler when run, so each document
 * starts with fresh parse state. Parse failures are logged and not rethrown.
 */
package unnamed;

import java.io.IOException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.apache.log4j.Logger;

class ServerXmlProcessor implements Runnable {
    final MainController controller;

	private ServerXmlHandler handler;
	private final Logger logger;
	private String xml;

	public ServerXmlProcessor(MainController mainController, final String xml){
        this.controller = mainController;
		this.handler = new ServerXmlHandler(mainController);
		this.logger = Logger.getLogger("ServerXMLProcessor");
		this.xml = xml;
	}
	
	@Override
	public void run(){
		// The thread id tags the start and end log lines so the two can be matched when several
		// processors run.
		final long tid = Thread.currentThread().getId();
		logger.trace("[" + tid + "] - Thread started");
		try {
            this.handler.parse(this.xml);
		} catch (SAXException e) {
			logger.error(e.getMessage(),e);
		} catch (ParserConfigurationException e) {
			logger.error(e.getMessage(),e);
		} catch(FactoryConfigurationError e){
			logger.error(e.getMessage(), e);
		} catch (IOException e) {
			logger.error(e.getMessage(),e);
		}
		logger.trace("[" + tid + "] - Thread Yielding");
		Thread.yield();
	}
}
