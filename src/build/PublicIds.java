/*
 * Generates an Android values file from a built R.java and the res/ directory, run as a build step
 * with three paths: R.java, the resource directory and the output file. It first walks res/ to
 * collect every resource it can see as a "type/name" key in one set, reading XML files under
 * values* folders and taking file names elsewhere. It then scans R.java line by line, tracking the
 * current inner class as the resource type. It emits a public entry with the R.java id for each
 * field whose key is in the set, plus every id field. Ids are written both as id items and as
 * public entries.
 */
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Build step: writes a values file that pins every resource res/ holds to the id that R.java gives it
 * (aapt honours public entries), and declares every R.id as an id item.
 * Usage: java PublicIds.java R.java resDir out.xml
 */
public class PublicIds {

	public static void main(String[] args) throws Exception {
		Set<String> present = new HashSet<>();
		// Each child of res/ is a qualifier folder such as "drawable-hdpi" or "values-zh", so only
		// the part before the first dash is kept as the type.
		for (File dir : new File(args[1]).listFiles()) {
			String type = dir.getName().split("-")[0];
			for (File f : dir.listFiles()) {
				if (type.equals("values")) {
					values(f, present);
				} else {
					// The name stops at the first dot, so "ic_launcher.9.png" in drawable-xhdpi
					// becomes the key "drawable/ic_launcher".
					present.add(type + "/" + f.getName().split("\\.")[0]);
				}
			}
		}
		StringBuilder items = new StringBuilder(), pub = new StringBuilder();
		Pattern cls = Pattern.compile("static final class (\\w+)");
		// Matches one constant per line, for example "public static final int icon=0x7f020000;"
		// gives name "icon" and id "0x7f020000".
		Pattern member = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
		String type = null;
		for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
			Matcher m = cls.matcher(line);
			// A class line such as "public static final class drawable {" sets the type for every
			// constant line that follows until the next class line.
			if (m.find()) {
				type = m.group(1);
				continue;
			}
			m = member.matcher(line);
			if (!m.find()) {
				continue;
			}
			String name = m.group(1);
			// Id constants skip the presence check and are also appended to items, so each one is
			// declared even when no values file defines it.
			if (type.equals("id")) {
				items.append("\t<item type=\"id\" name=\"").append(name).append("\"/>\n");
			} else if (!present.contains(type + "/" + name)) {
				continue;
			}
			pub.append("\t<public type=\"").append(type).append("\" name=\"").append(name)
					.append("\" id=\"").append(m.group(2)).append("\"/>\n");
		}
		File out = new File(args[2]);
		out.getParentFile().mkdirs();
		try (PrintWriter w = new PrintWriter(out, "UTF-8")) {
			// The id items are written before the public entries, all inside one resources
			// element.
			w.print("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + items + pub + "</resources>\n");
		}
	}

	/**
	 * Adds a "type/name" key for each top-level element of one values XML file into the shared set
	 * used by main.
	 */
	private static void values(File f, Set<String> present) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element e = (Element) n;
			String tag = e.getTagName();
			// A styleable contributes its attr children as "attr/name" keys, except "android:"
			// ones, which belong to the platform; the styleable element itself gets no key.
			if (tag.equals("declare-styleable")) {
				for (Node a = e.getFirstChild(); a != null; a = a.getNextSibling()) {
					if (a instanceof Element && !((Element) a).getAttribute("name").startsWith("android:")) {
						present.add("attr/" + ((Element) a).getAttribute("name"));
					}
				}
				continue;
			}
			// An item element takes its type from its type attribute, so an item with type "id"
			// and name "x" yields "id/x"; string-array and integer-array both map to "array".
			if (tag.equals("item")) {
				tag = e.getAttribute("type");
			} else if (tag.endsWith("-array")) {
				tag = "array";
			}
			present.add(tag + "/" + e.getAttribute("name"));
		}
	}
}
