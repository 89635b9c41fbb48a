/*
 * Shares one Log4j logger, named app, through a static field.
 */
package ga.log4j;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GA {

    public static final Logger app = LogManager.getLogger("app");

}
