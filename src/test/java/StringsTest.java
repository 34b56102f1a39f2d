/*
 * Joins the text of every .java file directly under src/main/java, then for each of the five
 * languages loads its strings file and checks that each literal key passed to MCPRO.translate has
 * a non-empty text.
 */
import static org.junit.Assert.*;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every label the screens look up has a text in each of the five strings files. */
public class StringsTest {
    @Test
    public void everyKeyHasATextInEveryLanguage() throws Exception {
        StringBuffer code = new StringBuffer();
        DirectoryStream<Path> sources = Files.newDirectoryStream(Paths.get("src/main/java"), "*.java");
        for (Path source : sources) code.append(new String(Files.readAllBytes(source), "UTF-8"));
        for (String lang : new String[] {"en", "de", "fr", "it", "es"}) {
            Map<String, String> texts = new HashMap<String, String>();
            for (String line : Files.readAllLines(Paths.get("src/main/resources/strings-" + lang + ".dat"))) {
                // Splits at the first '=', so a text may itself contain '='; a later line with the
                // same key replaces the earlier one.
                texts.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1).trim());
            }
            // Only string-literal arguments match, so keys built at run time are not checked.
            Matcher key = Pattern.compile("MCPRO\\.translate\\(\"([^\"]+)\"\\)").matcher(code);
            while (key.find()) {
                String text = texts.get(key.group(1));
                assertTrue(lang + ": " + key.group(1), text != null && text.length() > 0);
            }
        }
    }
}
