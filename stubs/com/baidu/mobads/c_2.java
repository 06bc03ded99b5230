// Stand-in for the Baidu mobads SDK's obfuscated ad holder that fragments release (ad service, not rebuilt).
package com.baidu.mobads;

public class c_2 {

	/** Releases the ad; nothing is held here. */
	public void a() {
	}
}
