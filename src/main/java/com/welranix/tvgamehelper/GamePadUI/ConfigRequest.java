/*
 * Carries the package name, config name and default flag that GamePadMessageHandler checks against
 * the manager before loading.
 */
package com.welranix.tvgamehelper.GamePadUI;

class ConfigRequest {
	
	final GamePadManager owner;
	public String packageName;
	public String configName;
	public boolean useDefault;
	
	public ConfigRequest(GamePadManager owner,String packageName, String configName, boolean useDefault) {
		super();
		this.owner = owner;
		this.packageName = packageName;
		this.configName = configName;
		this.useDefault = useDefault;
	}

}
