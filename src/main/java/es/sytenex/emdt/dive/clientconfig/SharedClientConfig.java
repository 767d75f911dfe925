package es.sytenex.emdt.dive.clientconfig;

import de.greenrobot.event.EventBus;

/**
 * 
 * Singleton con la configuración compartida, creada de forma perezosa
 * la primera vez que se pide.
 *
 */
public class SharedClientConfig {
	private static volatile EventBus instance = null;
	
	/**
	 * The method is synchronized, so concurrent first calls build only one instance; the volatile
	 * field makes it visible to other threads.
	 */
	public static synchronized EventBus getInstance()
	{
		if (instance == null)
		{
			// Both boolean options are switched off explicitly before the config is built.
			instance = EventBus.builder()
				.logNoSubscriberMessages(false)
				.sendNoSubscriberEvent(false).build();
		}
		return instance;
	}
}
