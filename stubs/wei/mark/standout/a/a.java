// Stand-in for the window library's flag constants (wei.mark.standout), written for this project:
// the library is not served by any package registry. Distinct bits that a window's c() combines.
package wei.mark.standout.a;

public final class a {
	public static final int a = 1;
	public static final int f = 1 << 5;
	public static final int g = 1 << 6;
	public static final int i = 1 << 8;
	public static final int j = 1 << 9;
	public static final int l = 1 << 11;
}
