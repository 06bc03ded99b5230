// Stand-in for the MaterialIntroView library's focus gravity (only the constant the app uses).
package co.mobiwise.materialintro.c;

public enum c {
	CENTER
}
