// Stand-in for the MaterialIntroView library's focus size (only the constant the app uses; no spotlight is drawn).
package co.mobiwise.materialintro.c;

public enum b_2 {
	MINIMUM
}
