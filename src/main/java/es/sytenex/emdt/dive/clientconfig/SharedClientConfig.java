package es.sytenex.emdt.dive.clientconfig;

import a.a.a.c_2;

/**
 * 
 * Singleton con la configuración compartida, creada de forma perezosa
 * la primera vez que se pide.
 *
 */
public class SharedClientConfig {
	private static volatile c_2 instance = null;
	
	/**
	 * The method is synchronized, so concurrent first calls build only one instance; the volatile
	 * field makes it visible to other threads.
	 */
	public static synchronized c_2 getInstance()
	{
		if (instance == null)
		{
			// Both boolean options are switched off explicitly before the config is built.
			instance = c_2.a()
				.a(false)
				.b(false).a();
		}
		return instance;
	}
}
