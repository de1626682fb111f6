// Writes the dictionary assets from the plain sources ek.txt and kk.txt (a word, a tab, its
// definition, a line each): the word lists ek.txt and kk.txt in code-point order, and for each first
// letter one definition file, line i defining the letter's i-th word, stored as DES(gzip(UTF-8))
// with frmWord.desKey under the name Floating.hashHex gives the key that loadDefinition builds.
// Run at build time: java MakeAssets.java <source folder> <assets folder>
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class MakeAssets {
	static final String DES_KEY = "EKdict08";

	public static void main(String[] args) throws Exception {
		Path out = Path.of(args[1]);
		Files.createDirectories(out);
		write(Path.of(args[0]), out, "ek.txt", 4);
		write(Path.of(args[0]), out, "kk.txt", 2);
	}

	// A Khmer letter's code stands khmerTimes in its key, a Latin letter's twice.
	static void write(Path source, Path out, String list, int khmerTimes) throws Exception {
		TreeMap<String, String> entries = new TreeMap<String, String>();
		for (String line : Files.readAllLines(source.resolve(list))) {
			String[] pair = line.split("\t", 2);
			entries.put(pair[0], pair[1]);
		}
		Files.write(out.resolve(list), entries.keySet());

		TreeMap<Character, List<String>> letters = new TreeMap<Character, List<String>>();
		for (Map.Entry<String, String> entry : entries.entrySet()) {
			letters.computeIfAbsent(entry.getKey().charAt(0), k -> new ArrayList<String>()).add(entry.getValue());
		}
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(DES_KEY.getBytes(StandardCharsets.US_ASCII))));
		for (Map.Entry<Character, List<String>> letter : letters.entrySet()) {
			int code = letter.getKey();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
				gzip.write(String.join("\n", letter.getValue()).getBytes(StandardCharsets.UTF_8));
			}
			String key = String.valueOf(code).repeat(code > 'z' ? khmerTimes : 2);
			Files.write(out.resolve(hashHex(key)), cipher.doFinal(bytes.toByteArray()));
		}
	}

	// As Floating.hashHex: each byte of the MD5 digest in hex, unpadded.
	static String hashHex(String key) throws Exception {
		StringBuilder builder = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.US_ASCII))) {
			builder.append(Integer.toHexString(0xff & b));
		}
		return builder.toString();
	}
}
