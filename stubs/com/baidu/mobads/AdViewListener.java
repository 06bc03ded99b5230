// Stand-in for the Baidu mobads SDK's banner callback interface (ad service, not rebuilt).
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {

	void onAdSwitch();

	void onAdShow(JSONObject info);

	void onAdReady(AdView adView);

	void onAdFailed(String reason);

	void onAdClick(JSONObject info);

	void onAdClose(JSONObject info);
}
