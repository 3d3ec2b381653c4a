/*
 * Receives decoded scene frames; the parameter map may be null.
 */
package com.welranix.callback;

import java.util.HashMap;

public interface SceneDataListener{
	public void onSceneData(int sceneType,String packageName,HashMap data);
}
