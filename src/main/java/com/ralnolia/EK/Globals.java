package com.ralnolia.EK;

/**
 * Values shared by the window and its helpers.
 */
public class Globals {
	static String currentWord = "";
	static String currentDefinition = "";
	static boolean legacyKhmer;
	static boolean nativeKhmer;
	static int screenWidth;
	static int screenHeight;

	/**
	 * [1] the digest of asset names, [2] the cipher of definition files, [3] the page separator of
	 * a definition, [4] to [16] the tags of definition rows and [17] to [24] the HTML they become,
	 * [38] and [39] preference keys.
	 */
	static final String[] strings = new String[40];

	static {
		strings[1] = "MD5";
		strings[2] = "DES";
		strings[3] = "<pg>";
		// Part of speech, example, synonym, grammar and Khmer gloss, each closed by [22].
		strings[4] = "<e>";
		strings[5] = "</e>";
		strings[6] = "<x>";
		strings[7] = "</x>";
		strings[8] = "<s>";
		strings[9] = "</s>";
		// A note in brackets: [12] opens it, [10] closes it with a comma, [11] with a bracket.
		strings[10] = "<c>";
		strings[11] = "<r>";
		strings[12] = "<l>";
		strings[13] = "<g>";
		strings[14] = "</g>";
		strings[15] = "<k>";
		strings[16] = "</k>";
		strings[17] = "<font color=\"#1565C0\">";
		strings[18] = "<font color=\"#2E7D32\">";
		strings[19] = "<font color=\"#6A1B9A\">";
		strings[20] = "<font color=\"#C62828\">";
		strings[21] = "<font color=\"#EF6C00\">";
		strings[22] = "</font>";
		strings[23] = "</i>";
		strings[24] = "(<i>";
		strings[38] = "fontSize";
		strings[39] = "dictionaryType";
	}
}
