// Stand-in for the MaterialIntroView library's dismiss callback.
package co.mobiwise.materialintro.a;

public interface c {

	/** Called once the guide with this usage id has been dismissed. */
	void a(String usageId);
}
